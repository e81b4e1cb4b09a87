/*
 * Describes one scheduled offer for a job, with raw dates and times, line items, total work time
 * and a total cost, as read by Gson. Its four getLocal methods build local-time strings lazily
 * from the raw start and end fields and cache them, the same way JobDetailsData does.
 * JobDetailsData holds two instances, one for the quoted details and one for the confirmed
 * details.
 */
package com.weltavio.canya.models.bookings;

import com.weltavio.canya.models.Item;
import com.weltavio.canya.utils.CanyaUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QuoteDetails implements Serializable {
    @SerializedName("created_date")
    private String createdDate;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("end_time")
    private String endTime;
    /**
     * getItems returns this list by reference, and it is null when absent.
     */
    private ArrayList<Item> items;
    /**
     * Null means not yet converted. setLocalStartDate can preset this value, or force the next
     * getLocalStartDate call to convert again by passing null. The other three caches have no
     * setter.
     */
    private String localStartDate;
    private String localStartTime;
    private String localEndDate;
    private String localEndTime;
    @SerializedName("schedule_type")
    private String scheduleType;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("start_time")
    private String startTime;
    /**
     * This is an Integer, so it is null when absent, and unboxing it into an int throws
     * NullPointerException.
     */
    @SerializedName("total_work_time")
    private Integer totalWorkTime;

    public Integer getTotalWorkTime() {
        return totalWorkTime;
    }

    /**
     * The field is named in snake_case, so under Gson's default naming it matches the key
     * total_cost_excluding_taxes directly. It is a String here, unlike the int behind the same key
     * in JobDetailsData.
     */
    private String total_cost_excluding_taxes;

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public String getLocalStartDate() {
        // The conditional writes the field back on every call. With startDate "D" and startTime
        // "T" the converter receives "D T", and a null result is retried on the next call.
        localStartDate = (null == localStartDate) ? CanyaUtils.convertDateFromUTCToLocal(startDate + " " + startTime) : localStartDate;

        return localStartDate;
    }

    public String getLocalStartTime() {
        localStartTime = (null == localStartTime) ? CanyaUtils.convertDateAndTimeFromUTCToLocal(startDate + " " + startTime) : localStartTime;

        return localStartTime;
    }

    public String getLocalEndDate() {
        localEndDate = (null == localEndDate) ? CanyaUtils.convertDateFromUTCToLocal(endDate + " " + endTime) : localEndDate;

        return localEndDate;
    }

    public String getLocalEndTime() {
        localEndTime = (null == localEndTime) ? CanyaUtils.convertDateAndTimeFromUTCToLocal(endDate + " " + endTime) : localEndTime;

        return localEndTime;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTotal_cost_excluding_taxes() {
        return total_cost_excluding_taxes;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setLocalStartDate(String localStartDate) {
        this.localStartDate = localStartDate;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotal_cost_excluding_taxes(String total_cost_excluding_taxes) {
        this.total_cost_excluding_taxes = total_cost_excluding_taxes;
    }

    public void setTotalWorkTime(Integer totalWorkTime) {
        this.totalWorkTime = totalWorkTime;
    }
}
