/*
 * Request body of three public Strings: id, operation and property.
 */
package com.weltavio.canya.models;

public class AddNewParticipantBody {
    public String id;

    public String operation;

    public String property;
}
