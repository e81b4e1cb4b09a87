/*
 * Represents one unavailable slot kept as UTC date, start and end time strings, and derives
 * local-time text from them through CanyaUtils. Each getLocal… method converts once and caches the
 * result in its own field, so date, startTime and endTime must be set before the first call, and
 * later setter calls do not change a value already cached. equals compares two slots by the
 * converted date of their start.
 */
package com.weltavio.canya.models;

import com.weltavio.canya.utils.CanyaUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Unavailable implements Serializable {

    private String date;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    private String localDate;
    private String localStartTime;
    private String localEndTime;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Map<java.lang.String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public String getLocalDate() {
        // Joins date and startTime with a single space before converting. A null field means the
        // value is not yet computed, so a conversion that returns null is attempted again on the
        // next call.
        localDate = localDate == null ? CanyaUtils.convertDateFromUTCToLocal(date + " " + startTime) : localDate;
        return localDate;
    }


    public String getLocalStartTime() {
        // Uses the date-and-time conversion, unlike getLocalDate, which uses the date-only
        // conversion on the same joined string.
        localStartTime = localStartTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(date + " " + startTime) : localStartTime;
        return localStartTime;
    }


    public String getLocalEndTime() {
        // Pairs endTime with the same date field, so the end is always converted on the start's
        // day.
        localEndTime = localEndTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(date + " " + endTime) : localEndTime;
        return localEndTime;
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false when obj is null or this slot has no date. Otherwise obj must be an
        // Unavailable, because it is cast without a type check.
        if (obj != null && this.date != null) {
            Unavailable tdLog = (Unavailable) obj;

            // Converts afresh instead of reading the cached localDate, so the comparison reflects
            // the current field values.
            String logTime = CanyaUtils.convertDateFromUTCToLocal(tdLog.date + " " + tdLog.startTime);
            String currentTime = CanyaUtils.convertDateFromUTCToLocal(this.date + " " + this.startTime);
            if (logTime.equals(currentTime))
                return true;
        }
        return false;
    }
}
