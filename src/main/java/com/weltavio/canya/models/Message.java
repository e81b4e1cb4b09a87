/*
 * A plain holder of three public strings: message, param and code.
 */
package com.weltavio.canya.models;

public class Message {

    public String message;
    public String param;
    public String code;

}
