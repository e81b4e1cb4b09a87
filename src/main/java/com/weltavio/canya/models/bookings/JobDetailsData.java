/*
 * Models the full details of one booking job as Gson reads it. It bundles the JobDetailsClient and
 * JobDetailsProvider parties, the job's schedule, cost and commission fields, and two QuoteDetails
 * snapshots, one quoted and one confirmed. Most getters return the stored field. The exceptions
 * are getIsInstant and getFrequency, which substitute a default for a null or empty value, and the
 * four getLocal methods, which build a local-time string from the raw date and time fields on
 * first call and cache it. Because those caches are shared between getters and setters, set the
 * raw dates and times before the first local getter call; later changes are not picked up.
 */
package com.weltavio.canya.models.bookings;

import android.text.TextUtils;

import com.weltavio.canya.utils.CanyaUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The nested JobDetailsClient, JobDetailsProvider and QuoteDetails are themselves Serializable,
 * which Java serialization of this object needs. The cached local fields are not transient, so a
 * copy serialized after a local getter ran keeps the strings that were already converted.
 */
public class JobDetailsData implements Serializable {

    private JobDetailsProvider provider;
    private JobDetailsClient client;
    @SerializedName("job_id")
    private int jobId;
    private String latitude;
    private String longitude;
    @SerializedName("service_id")
    private int serviceId;
    @SerializedName("service_name")
    private String serviceName;
    /**
     * This cost is an int here, while QuoteDetails keeps its total_cost_excluding_taxes as a
     * String, so comparing the two needs a conversion on one side.
     */
    @SerializedName("total_cost_excluding_taxes")
    private int totalCostExcludingTaxes;
    @SerializedName("schedule_type")
    private String scheduleType;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("job_description")
    private String jobDescription;
    /**
     * getJobImageUrls returns this list by reference, so a caller that adds or removes entries
     * changes this object. The field is null, not an empty list, when the key is absent.
     */
    @SerializedName("job_image_urls")
    private ArrayList<String> jobImageUrls;
    @SerializedName("job_code")
    private String jobCode;
    @SerializedName("status_type")
    private int statusType;
    /**
     * This is an Integer rather than an int, so a missing or JSON null key leaves null here, and
     * unboxing it, as in int t = getInstantTotalWorkTime(), throws NullPointerException.
     */
    @SerializedName("instant_total_work_time")
    private Integer instantTotalWorkTime;
    /**
     * This holds the raw value as received; read it through getIsInstant, which replaces null or
     * empty with "no".
     */
    @SerializedName("is_instant")
    private String isInstant;
    /**
     * The tier and default commission values are stored as raw Strings with no parsing here, so
     * any numeric use must parse them and cope with null.
     */
    @SerializedName("tier1_provider_commission_per")
    private String tier1ProviderCommissionPer;
    @SerializedName("tier2_provider_commission_per")
    private String tier2ProviderCommissionPer;
    @SerializedName("tier1_provider_commission_cutoff")
    private String tier1ProviderCommissionCutoff;
    @SerializedName("tier2_provider_commission_cutoff")
    private String tier2ProviderCommissionCutoff;
    @SerializedName("default_provider_commission_per")
    private String defaultProviderCommissionPer;
    /**
     * clientFeePer and cappedClientFee are Integers, so each can be null when absent, unlike the
     * int cancellation fee fields, which fall back to 0.
     */
    @SerializedName("client_fee_per")
    private Integer clientFeePer;
    @SerializedName("capped_client_fee")
    private Integer cappedClientFee;
    @SerializedName("job_type")
    private int jobType;
    /**
     * There is no SerializedName, so this binds only to a JSON key spelled like the field, if any;
     * setCostInclusiveTaxes lets calling code fill it after parsing.
     */
    private String costInclusiveTaxes;
    /**
     * These four fields are caches for the getLocal methods. Null means not yet computed, and once
     * set, a cache is returned as is even if startDate, startTime, endDate or endTime change
     * afterwards.
     */
    private String localStartDate;
    private String localStartTime;
    private String localEndDate;
    private String localEndTime;
    /**
     * An Integer with no SerializedName, so it stays null unless a JSON key of the same name or
     * setNavigationCode fills it.
     */
    private Integer navigationCode;
    @SerializedName("cancellation_fee_per")
    private int cancellationFeePer;
    @SerializedName("capped_cancellation_fee")
    private int cappedCancellationFee;
    /**
     * Both snapshots are QuoteDetails, each with its own schedule fields and its own local-time
     * caches, kept apart from the ones in this class.
     */
    @SerializedName("quoted_details")
    private QuoteDetails quotedDetails;
    @SerializedName("confirmed_details")
    private QuoteDetails confirmedDetails;
    @SerializedName("chat_conversation_id")
    private String chatConversationId;
    @SerializedName("frequency")
    private String frequency;

    public int getCancellationFeePer() {
        return cancellationFeePer;
    }

    public int getCappedCancellationFee() {
        return cappedCancellationFee;
    }

    public JobDetailsClient getClient() {
        return client;
    }

    public JobDetailsProvider getProvider() {
        return provider;
    }


    public int getJobId() {
        return jobId;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both map to "no". Any other value, even a
     * single space, is returned unchanged.
     */
    public String getIsInstant() {
        return !TextUtils.isEmpty(isInstant) ? isInstant : "no";
    }

    public int getJobType() {
        return jobType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getTotalCostExcludingTaxes() {
        return totalCostExcludingTaxes;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public ArrayList<String> getJobImageUrls() {
        return jobImageUrls;
    }

    public String getJobCode() {
        return jobCode;
    }

    public int getStatusType() {
        return statusType;
    }

    public Integer getInstantTotalWorkTime() {
        return instantTotalWorkTime;
    }

    public String getTier1ProviderCommissionPer() {
        return tier1ProviderCommissionPer;
    }

    public String getTier2ProviderCommissionPer() {
        return tier2ProviderCommissionPer;
    }

    public String getTier1ProviderCommissionCutoff() {
        return tier1ProviderCommissionCutoff;
    }

    public String getTier2ProviderCommissionCutoff() {
        return tier2ProviderCommissionCutoff;
    }

    public String getDefaultProviderCommissionPer() {
        return defaultProviderCommissionPer;
    }

    /**
     * On the first call this joins startDate, a space and startTime, passes the result to
     * CanyaUtils.convertDateFromUTCToLocal, and stores what comes back; with startDate "D" and
     * startTime "T" the input is "D T". If either part is null, Java string concatenation inserts
     * the text "null". If the converter returns null, the cache stays empty and the conversion
     * runs again on the next call.
     */
    public String getLocalStartDate() {

        if(null == localStartDate) {
            localStartDate = CanyaUtils.convertDateFromUTCToLocal(startDate + " " + startTime);
        }
        return localStartDate;
    }

    /**
     * This builds the same input string as getLocalStartDate but sends it to
     * convertDateAndTimeFromUTCToLocal and keeps it in its own cache, so the two caches fill
     * independently.
     */
    public String getLocalStartTime() {
        if(null==localStartTime) {
            localStartTime = CanyaUtils.convertDateAndTimeFromUTCToLocal(startDate + " " + startTime);
        }
        return localStartTime;
    }

    /**
     * This mirrors getLocalStartDate, using endDate and endTime.
     */
    public String getLocalEndDate() {
        if(null==localEndDate) {
            localEndDate = CanyaUtils.convertDateFromUTCToLocal(endDate + " " + endTime);
        }
        return localEndDate;
    }

    public String getLocalEndTime() {
        if(null==localEndTime) {
            localEndTime = CanyaUtils.convertDateAndTimeFromUTCToLocal(endDate + " " + endTime);
        }
        return localEndTime;
    }

    public Integer getNavigationCode() {
        return navigationCode;
    }

    public QuoteDetails getQuotedDetails() {
        return quotedDetails;
    }

    public QuoteDetails getConfirmedDetails() {
        return confirmedDetails;
    }

    public String getChatConversationId() {
        return chatConversationId;
    }

    public Integer getClientFeePer() {
        return clientFeePer;
    }

    public Integer getCappedClientFee() {
        return cappedClientFee;
    }

    public String getCostInclusiveTaxes() {
        return costInclusiveTaxes;
    }

    public void setClientFeePer(Integer clientFeePer) {
        this.clientFeePer = clientFeePer;
    }

    public void setCappedClientFee(Integer cappedClientFee) {
        this.cappedClientFee = cappedClientFee;
    }

    public void setCostInclusiveTaxes(String costInclusiveTaxes) {
        this.costInclusiveTaxes = costInclusiveTaxes;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setClient(JobDetailsClient client) {
        this.client = client;
    }

    public void setProvider(JobDetailsProvider provider) {
        this.provider = provider;
    }

    public void setIsInstant(String isInstant) {
        this.isInstant = isInstant;
    }

    public void setInstantTotalWorkTime(Integer instantTotalWorkTime) {
        this.instantTotalWorkTime = instantTotalWorkTime;
    }

    public void setCancellationFeePer(int cancellationFeePer) {
        this.cancellationFeePer = cancellationFeePer;
    }

    public void setCappedCancellationFee(int cappedCancellationFee) {
        this.cappedCancellationFee = cappedCancellationFee;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setChatConversationId(String chatConversationId) {
        this.chatConversationId = chatConversationId;
    }

    public void setTier1ProviderCommissionPer(String tier1ProviderCommissionPer) {
        this.tier1ProviderCommissionPer = tier1ProviderCommissionPer;
    }

    public void setTier2ProviderCommissionPer(String tier2ProviderCommissionPer) {
        this.tier2ProviderCommissionPer = tier2ProviderCommissionPer;
    }

    public void setTier1ProviderCommissionCutoff(String tier1ProviderCommissionCutoff) {
        this.tier1ProviderCommissionCutoff = tier1ProviderCommissionCutoff;
    }

    public void setTier2ProviderCommissionCutoff(String tier2ProviderCommissionCutoff) {
        this.tier2ProviderCommissionCutoff = tier2ProviderCommissionCutoff;
    }

    public void setDefaultProviderCommissionPer(String defaultProviderCommissionPer) {
        this.defaultProviderCommissionPer = defaultProviderCommissionPer;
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

    public void setTotalCostExcludingTaxes(int totalCostExcludingTaxes) {
        this.totalCostExcludingTaxes = totalCostExcludingTaxes;
    }

    /**
     * Changing a start or end date or time here does not clear the local caches, so set these
     * before any getLocal call on the same object.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setJobImageUrls(ArrayList<String> jobImageUrls) {
        this.jobImageUrls = jobImageUrls;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public void setNavigationCode(Integer navigationCode) {
        this.navigationCode = navigationCode;
    }

    public void setQuotedDetails(QuoteDetails quotedDetails) {
        this.quotedDetails = quotedDetails;
    }

    public void setConfirmedDetails(QuoteDetails confirmedDetails) {
        this.confirmedDetails = confirmedDetails;
    }

    /**
     * This falls back to "single" when frequency is null or empty, the same way getIsInstant falls
     * back to "no". setFrequency stores the raw value, so after setFrequency("") this still reads
     * back as "single".
     */
    public String getFrequency() {
        return !TextUtils.isEmpty(frequency) ? frequency : "single";
    }
}
