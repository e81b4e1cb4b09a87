/*
 * Carries a failed call's status code, message and response text; ErrorUtils fills it from an
 * error body, and only the message can be changed later.
 */
package com.weltavio.canya.api;

public class APIError {

    private int status_code;
    private String message;
    private String response;

    public APIError() {
    }

    public String message() {
        return message;
    }

    public String response() {
        return response;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int status() {
        return status_code;
    }
}
