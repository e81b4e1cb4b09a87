package com.weltavio.canya.models;

import java.io.Serializable;

/**
 * The error of a geolocation reply. A blank one (no message) stands for a body that could not be
 * read.
 */
public class LocationError implements Serializable {

    private String message;

    public String getMessage() {
        return message;
    }
}
