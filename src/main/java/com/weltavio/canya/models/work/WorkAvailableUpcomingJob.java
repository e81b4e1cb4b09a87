/*
 * Holds one upcoming job as the provider sees it: parties, address, schedule, pricing, line items
 * and commission settings, read from JSON by Gson and Java-serializable. Most members are plain
 * accessors, but the four getLocal* getters join a date with its time, pass the result to a
 * CanyaUtils from-UTC converter and cache it in its own field on first call. Because the caches
 * are never cleared, the start and end date and time must be set before any getLocal* getter runs.
 */
package com.weltavio.canya.models.work;

import com.weltavio.canya.models.Item;
import com.weltavio.canya.utils.CanyaUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every field value held, including Item elements, must itself be serializable
 * for Java serialization to succeed.
 */
public class WorkAvailableUpcomingJob implements Serializable {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("service_name")
    private String serviceName;
    /**
     * Status, job id, job type, rate type, rating and service id are primitive ints, so an absent
     * JSON key leaves them at 0, which reads the same as a real 0.
     */
    @SerializedName("status_type")
    private int statusType;
    @SerializedName("business_name")
    private String businessName;
    @SerializedName("provider_profile_image_url")
    private String providerProfileImageUrl;
    @SerializedName("client_profile_image_url")
    private String clientProfileImageUrl;
    @SerializedName("client_username")
    private String clientUsername;
    @SerializedName("job_id")
    private int jobId;
    @SerializedName("chat_conversation_id")
    private String chatConversationId;
    private String rate;
    @SerializedName("rate_type")
    private int rateType;
    @SerializedName("overall_rating")
    private int overallRating;
    @SerializedName("call_out")
    private String callOut;
    private String address2;
    private String address1;
    @SerializedName("city")
    private String city;
    /**
     * startDate and startTime are kept as separate strings and only joined, with one space, inside
     * getLocalStartDate and getLocalStartTime.
     */
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("start_time")
    private String startTime;
    private String zip;
    @SerializedName("job_type")
    private int jobType;
    /**
     * Cost fields are strings, so formatting and arithmetic on them happen outside this class.
     */
    @SerializedName("additional_materials_cost")
    private String additionalMaterialsCost;
    @SerializedName("total_cost_excluding_taxes")
    private String totalCostExcludingTaxes;
    @SerializedName("net_total_cost_for_client")
    private String netTotalCostForClient;
    @SerializedName("job_code")
    private String jobCode;
    @SerializedName("service_id")
    private int serviceId;
    /**
     * scheduleType is text here while jobType and rateType are ints.
     */
    @SerializedName("schedule_type")
    private String scheduleType;
    /**
     * Boxed, so it is null when the JSON lacks total_work_time; unboxing it unchecked would throw.
     */
    @SerializedName("total_work_time")
    private Integer totalWorkTime;
    /**
     * Line items of type Item; null when absent, and the getter returns the stored list itself.
     */
    private ArrayList<Item> items;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("registered_for_GST")
    private int registeredForGst;
    /**
     * Held as a string, not a boolean; its text is returned as received.
     */
    @SerializedName("call_out_enabled")
    private String callOutEnabled;
    @SerializedName("end_time")
    private String endTime;
    private String frequency;
    private Integer defaultProviderCommissionPer;
    private Integer tier1ProviderCommissionCutoff;
    private Integer tier1ProviderCommissionPer;
    private Integer tier2ProviderCommissionCutoff;
    private Integer tier2ProviderCommissionPer;
    private Integer clientFeePer;
    private Integer clientCappedFee;
    /**
     * Caches for the getLocal* results, where null means not yet computed; they are not transient,
     * so Java serialization and Gson output include them.
     */
    private String localStartDate;
    private String localEndDate;
    private String localStartTime;
    private String localEndTime;


    public String getAdditionalMaterialsCost() {
        return additionalMaterialsCost;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getCallOut() {
        return callOut;
    }

    public String getCallOutEnabled() {
        return this.callOutEnabled;
    }

    public void setCallOutEnabled(String callOutEnabled) {
        this.callOutEnabled = callOutEnabled;
    }

    public String getChatConversationId() {
        return chatConversationId;
    }

    public String getCity() {
        return city;
    }

    public String getClientProfileImageUrl() {
        return clientProfileImageUrl;
    }

    public String getClientUsername() {
        return clientUsername;
    }

    public String getFrequency() {
        return this.frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public ArrayList<Item> getItems() {
        return items;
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

    // The local date/time values are converted from UTC on first access and cached.
    public String getLocalEndDate() {
        // The first call joins endDate and endTime with a space, so D and T become "D T", and
        // converts that text; a null part shows up as the word null in the joined string. If the
        // converter returns null the cache stays empty and the next call converts again.
        this.localEndDate = this.localEndDate == null ? CanyaUtils.convertDateFromUTCToLocal(this.endDate + " " + this.endTime) : this.localEndDate;
        return this.localEndDate;
    }

    public String getLocalEndTime() {
        // Same input as getLocalEndDate but a different converter, cached in its own field, so the
        // two results are computed and held independently.
        this.localEndTime = this.localEndTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(this.endDate + " " + this.endTime) : this.localEndTime;
        return this.localEndTime;
    }

    public String getLocalStartDate() {
        // Mirrors getLocalEndDate for the start, joining startDate and startTime.
        this.localStartDate = this.localStartDate == null ? CanyaUtils.convertDateFromUTCToLocal(this.startDate + " " + this.startTime) : this.localStartDate;
        return this.localStartDate;
    }

    public String getLocalStartTime() {
        // Start counterpart of getLocalEndTime, using the date-and-time converter.
        this.localStartTime = this.localStartTime == null ? CanyaUtils.convertDateAndTimeFromUTCToLocal(this.startDate + " " + this.startTime) : this.localStartTime;
        return this.localStartTime;
    }

    public String getNetTotalCostForClient() {
        return netTotalCostForClient;
    }

    public int getOverallRating() {
        return overallRating;
    }

    public String getProviderProfileImageUrl() {
        return providerProfileImageUrl;
    }

    public String getRate() {
        return rate;
    }

    public int getRateType() {
        return rateType;
    }

    /**
     * Returns the raw int flag from registered_for_GST; no meaning is applied here.
     */
    public int getRegisteredForGst() {
        return registeredForGst;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getTotalCostExcludingTaxes() {
        return totalCostExcludingTaxes;
    }

    public Integer getTotalWorkTime() {
        return totalWorkTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getZip() {
        return zip;
    }

    public void setAdditionalMaterialsCost(String additionalMaterialsCost) {
        this.additionalMaterialsCost = additionalMaterialsCost;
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

    public void setCallOut(String callOut) {
        this.callOut = callOut;
    }

    public void setChatConversationId(String chatConversationId) {
        this.chatConversationId = chatConversationId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientProfileImageUrl(String clientProfileImageUrl) {
        this.clientProfileImageUrl = clientProfileImageUrl;
    }

    public void setClientUsername(String clientUsername) {
        this.clientUsername = clientUsername;
    }

    /**
     * Does not reset localEndDate or localEndTime, so a value set after either has been read is
     * not reflected in them.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Stores the caller's list by reference.
     */
    public void setItems(ArrayList<Item> items) {
        this.items = items;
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

    public void setNetTotalCostForClient(String netTotalCostForClient) {
        this.netTotalCostForClient = netTotalCostForClient;
    }

    public void setOverallRating(int overallRating) {
        this.overallRating = overallRating;
    }

    public void setProviderProfileImageUrl(String providerProfileImageUrl) {
        this.providerProfileImageUrl = providerProfileImageUrl;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    public void setRegisteredForGst(int registeredForGst) {
        this.registeredForGst = registeredForGst;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Likewise leaves localStartDate and localStartTime untouched once they are cached.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public void setTotalCostExcludingTaxes(String totalCostExcludingTaxes) {
        this.totalCostExcludingTaxes = totalCostExcludingTaxes;
    }

    public void setTotalWorkTime(Integer totalWorkTime) {
        this.totalWorkTime = totalWorkTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public Integer getDefaultProviderCommissionPer() {
        return defaultProviderCommissionPer;
    }

    /**
     * Commission setters store the Integer as given, null included; no range or tier order is
     * checked.
     */
    public void setDefaultProviderCommissionPer(Integer defaultProviderCommissionPer) {
        this.defaultProviderCommissionPer = defaultProviderCommissionPer;
    }

    public Integer getTier1ProviderCommissionCutoff() {
        return tier1ProviderCommissionCutoff;
    }

    public void setTier1ProviderCommissionCutoff(Integer tier1ProviderCommissionCutoff) {
        this.tier1ProviderCommissionCutoff = tier1ProviderCommissionCutoff;
    }

    public Integer getTier1ProviderCommissionPer() {
        return tier1ProviderCommissionPer;
    }

    public void setTier1ProviderCommissionPer(Integer tier1ProviderCommissionPer) {
        this.tier1ProviderCommissionPer = tier1ProviderCommissionPer;
    }

    public Integer getTier2ProviderCommissionCutoff() {
        return tier2ProviderCommissionCutoff;
    }

    public void setTier2ProviderCommissionCutoff(Integer tier2ProviderCommissionCutoff) {
        this.tier2ProviderCommissionCutoff = tier2ProviderCommissionCutoff;
    }

    public Integer getTier2ProviderCommissionPer() {
        return tier2ProviderCommissionPer;
    }

    public void setTier2ProviderCommissionPer(Integer tier2ProviderCommissionPer) {
        this.tier2ProviderCommissionPer = tier2ProviderCommissionPer;
    }

    public Integer getClientFeePer() {
        return clientFeePer;
    }

    public void setClientFeePer(Integer clientFeePer) {
        this.clientFeePer = clientFeePer;
    }

    public Integer getClientCappedFee() {
        return clientCappedFee;
    }

    /**
     * Stored as given, null included; this class does no fee arithmetic.
     */
    public void setClientCappedFee(Integer clientCappedFee) {
        this.clientCappedFee = clientCappedFee;
    }
}
