/*
 * Matches MyBookings field for field: start and end date and time strings from JSON, with getters
 * that convert them through CanyaUtils. The local time results are kept after the first call, and
 * the local dates are recomputed on each call.
 */
package com.weltavio.canya.models;

import com.weltavio.canya.utils.CanyaUtils;
import com.google.gson.annotations.SerializedName;

public class OtherBooking {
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

    public String getLocalEndDate(){
        return CanyaUtils.convertDateFromUTCToLocal(endDate + " " + endTime);
    }

    /**
     * Once localEndTime holds a value, later changes to endDate or endTime no longer affect the
     * result. A null conversion result is tried again on the next call.
     */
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
