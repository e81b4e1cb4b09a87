/*
 * Holds a value, an operation and a property name in public, serializable fields.
 */
package com.weltavio.canya.models;

import java.io.Serializable;

public class UpdateIdentityBody implements Serializable {
    public String value;
    public String operation;
    public String property;
}
