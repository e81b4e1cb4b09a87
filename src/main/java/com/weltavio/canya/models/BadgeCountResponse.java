/*
 * Wraps a BadgeCountData under key data together with a message, a response string and a status
 * code from status_code.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

public class BadgeCountResponse {


    /**
     * Null when the data key is absent, so callers check it before reading counts.
     */
    @SerializedName("data")
    private BadgeCountData badgecountData;

    private String message;

    private String response;

    /**
     * An int, so a missing status_code reads as 0 rather than null.
     */
    @SerializedName("status_code")
    private int statusCode;

    public BadgeCountData getBadgecountData() {
        return badgecountData;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
        return response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setBadgecountData(BadgeCountData badgecountData) {
        this.badgecountData = badgecountData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
