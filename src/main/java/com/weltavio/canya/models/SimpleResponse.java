package com.weltavio.canya.models;

import com.google.a.a.c_2;

public class SimpleResponse {

    @c_2(a = "message")
    protected String message;

    @c_2(a = "response")
    protected String response;

    @c_2(a = "status_code")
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
     * statusCode is an Integer unboxed here, so call this only once a status code is set. A null
     * value throws NullPointerException.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }


}
