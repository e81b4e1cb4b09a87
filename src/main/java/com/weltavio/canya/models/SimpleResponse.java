/*
 * Base reply that Gson fills with a message, a response string and a status code; subclasses reach
 * the protected fields directly.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

public class SimpleResponse {

    @SerializedName("message")
    protected String message;

    @SerializedName("response")
    protected String response;

    @SerializedName("status_code")
    protected Integer statusCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /**
     * Unboxes statusCode, so calling this when status_code was absent from the JSON throws
     * NullPointerException.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }


}
