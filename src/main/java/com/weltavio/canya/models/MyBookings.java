/*
 * Holds a booking's start and end as separate date and time strings from JSON and exposes them
 * converted through CanyaUtils. The time getters cache their first result in a private field, and
 * the date getters convert again on every call.
 */
package com.weltavio.canya.models;

import com.weltavio.canya.utils.CanyaUtils;
import com.google.gson.annotations.SerializedName;

public class MyBookings {
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("end_date")
    public String endDate;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    private String localDate;


    private String localStartTime;
    private String localEndTime;

    /**
     * Passes the time along with the date, as "D T", so the converter gets the full moment rather
     * than the date alone. Nothing is cached here.
     */
    public String getLocalEndDate(){
        return CanyaUtils.convertDateFromUTCToLocal(endDate + " " + endTime);
    }

    public String getLocalEndTime(){
        localEndTime = localEndTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(endDate + " " + endTime) : localEndTime;
        return localEndTime;
    }

    public String getLocalStartDate(){
        return CanyaUtils.convertDateFromUTCToLocal(startDate + " " + startTime);

    }

    public String getLocalStartTime(){
        localStartTime = localStartTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(startDate + " " + startTime) : localStartTime;
        return localStartTime;
    }
}
