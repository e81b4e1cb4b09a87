/*
 * Models one booking entry as parsed by Gson, used as the item type of the booking history lists.
 * Most members just store and return values, but two kinds of getter add behaviour: getIsInstant
 * substitutes no for a missing value, and the four local date and time getters build their value
 * on first call from the raw start or end date and time via CanyaUtils, then cache it in the
 * matching local field. The raw date and time fields have setters only and are read solely by
 * those local getters, so the order matters: set the raw parts before the first local read.
 */
package com.weltavio.canya.models.bookings;

import android.text.TextUtils;

import com.weltavio.canya.utils.CanyaUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Job Class used to show information of the Jobs in bookings section
 */
public class Job implements Serializable {

    private String address1;
    private String address2;

    @SerializedName(value = "business_name")
    private String businessName;

    @SerializedName(value = "chat_conversation_id")
    private String chatConversationId;

    private String city;

    /**
     * Filled from the JSON key user_id, not client_id, so the field name and key differ.
     */
    @SerializedName(value = "user_id")
    private String clientId;

    @SerializedName(value = "client_profile_image_url")
    private String clientProfileImageUrl;

    @SerializedName(value = "client_username")
    private String clientUsername;

    private String country;

    @SerializedName(value = "end_date")
    private String endDate;

    @SerializedName(value = "end_time")
    private String endTime;

    /**
     * Kept as text rather than boolean; the getter below supplies a default when it is empty.
     */
    @SerializedName(value = "is_instant")
    private String isInstant;

    @SerializedName(value = "job_code")
    private String jobCode;

    @SerializedName(value = "job_id")
    private int jobId;

    @SerializedName(value = "job_type")
    private int jobType;

    /**
     * These four have no SerializedName, so under Gson's default naming a JSON key with the same
     * name would prefill them and skip the conversion in their getters.
     */
    private String localEndDate;
    private String localEndTime;

    private String localStartDate;
    private String localStartTime;

    /**
     * Holds the service name from service_name; getName returns it.
     */
    @SerializedName(value = "service_name")
    private String name;

    /**
     * Unlike the invoice model, costs here are text, so they are returned as received and must be
     * parsed before any arithmetic.
     */
    @SerializedName(value = "net_total_cost_for_client")
    private String netTotalCostForClient;

    @SerializedName(value = "provider_id")
    private String providerId;

    @SerializedName(value = "provider_profile_image_url")
    private String providerProfileImageUrl;

    @SerializedName(value = "provider_username")
    private String providerUsername;

    @SerializedName(value = "schedule_type")
    private String scheduleType;

    @SerializedName(value = "service_id")
    private int serviceId;

    @SerializedName(value = "start_date")
    private String startDate;

    @SerializedName(value = "start_time")
    private String startTime;

    private String state;

    @SerializedName(value = "status_type")
    private int statusType;

    @SerializedName(value = "total_cost_excluding_taxes")
    private String totalCostExcludingTaxes;

    private String zip;


    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getChatConversationId() {
        return chatConversationId;
    }

    public String getCity() {
        return city;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientProfileImageUrl() {
        return clientProfileImageUrl;
    }

    public String getClientUsername() {
        return clientUsername;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Check if job is instant or later, "no" when not set
     */
    public String getIsInstant() {
        // TextUtils.isEmpty is true for both null and zero-length text, so either yields no; any
        // other value, even whitespace, is returned unchanged.
        return !TextUtils.isEmpty(isInstant) ? isInstant : "no";
    }

    public String getJobCode() {
        return jobCode;
    }

    public int getJobId() {
        return jobId;
    }

    public int getJobType() {
        return jobType;
    }

    public String getLocalEndDate() {
        // Joins endDate and endTime with one space, so D and T give D T, passes that to
        // CanyaUtils.convertDateFromUTCToLocal and stores the result; Java string joining writes a
        // null part as null, so an unset part still yields an argument. A null result is not
        // cached and is recomputed on the next call.
        localEndDate = (localEndDate == null)?CanyaUtils.convertDateFromUTCToLocal(endDate+ " "+endTime) : localEndDate;
        return localEndDate;
    }

    public String getLocalEndTime() {
        // Same join as the end date, but passed to convertDateAndTimeFromUTCToLocal, so the date
        // getter and the time getter may return different text for the same inputs.
        localEndTime = (localEndTime == null)?CanyaUtils.convertDateAndTimeFromUTCToLocal(endDate+ " "+endTime) : localEndTime;
        return localEndTime;
    }

    public String getLocalStartDate() {
        // Start-side twin of getLocalEndDate: once localStartDate holds a value, later calls
        // return it without reading startDate or startTime again.
        localStartDate = (localStartDate == null)?CanyaUtils.convertDateFromUTCToLocal(startDate+ " "+startTime) : localStartDate;
        return localStartDate;
    }

    public String getLocalStartTime() {
        localStartTime = (localStartTime == null)?CanyaUtils.convertDateAndTimeFromUTCToLocal(startDate+ " "+startTime) : localStartTime;
        return localStartTime;
    }

    public String getName() {
        return name;
    }

    public String getNetTotalCostForClient() {
        return netTotalCostForClient;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProviderProfileImageUrl() {
        return providerProfileImageUrl;
    }

    public String getProviderUsername() {
        return providerUsername;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getState() {
        return state;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getTotalCostExcludingTaxes() {
        return totalCostExcludingTaxes;
    }

    public String getZip() {
        return zip;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setChatConversationId(String chatConversationId) {
        this.chatConversationId = chatConversationId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientProfileImageUrl(String clientProfileImageUrl) {
        this.clientProfileImageUrl = clientProfileImageUrl;
    }

    public void setClientUsername(String clientUsername) {
        this.clientUsername = clientUsername;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Changing the raw end value after getLocalEndDate or getLocalEndTime has run does not refresh
     * the cached local value, which keeps the old result.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsInstant(String isInstant) {
        this.isInstant = isInstant;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetTotalCostForClient(String netTotalCostForClient) {
        this.netTotalCostForClient = netTotalCostForClient;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setProviderProfileImageUrl(String providerProfileImageUrl) {
        this.providerProfileImageUrl = providerProfileImageUrl;
    }

    public void setProviderUsername(String providerUsername) {
        this.providerUsername = providerUsername;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Same rule as setEndDate: a cached localStartDate or localStartTime stays as it was after
     * this call.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public void setTotalCostExcludingTaxes(String totalCostExcludingTaxes) {
        this.totalCostExcludingTaxes = totalCostExcludingTaxes;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
