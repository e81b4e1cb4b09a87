/*
 * Gson target for the calendar events reply: a response string, a numeric status_code, a message,
 * and the CalendarData under "data".
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalendarEventsResponse {

    @SerializedName("response")
    @Expose
    public String response;
    @SerializedName("status_code")
    @Expose
    public Integer statusCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public CalendarData calendarData;

}
