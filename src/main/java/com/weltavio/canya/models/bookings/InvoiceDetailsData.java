/*
 * Models the invoice detail of a finished job as read from JSON by Gson: job identity, address,
 * client and provider, materials, fees, commission tiers and totals. It only stores values; every
 * getter returns its field as held and every setter overwrites it, so no total is computed or
 * checked against its parts here. Fields with a SerializedName take that JSON key, while the rest
 * take their own field name under Gson's default naming. Lists and nested objects such as
 * materials, client and provider stay null when their key is missing. As a Serializable class with
 * no declared serialVersionUID, changing its fields alters the default UID, so bytes written
 * before the change fail to read back.
 */
package com.weltavio.canya.models.bookings;

import com.weltavio.canya.models.work.Material;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * InvoiceDetailsData Class used to get information of Invoice after complete job
 */
public class InvoiceDetailsData implements Serializable {

    /**
     * The JSON key says materials while the field says material; the annotation ties them, so the
     * field can be renamed freely but the key string cannot change unless the JSON changes too.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "additional_materials_cost")
    private int additionalMaterialCost;

    /**
     * Like city, country, state, zip, client, materials and provider, this field has no
     * SerializedName, so its Java name is its JSON key; renaming it leaves it null after parsing.
     */
    @SuppressWarnings("unused")
    private String address1;

    @SuppressWarnings("unused")
    private String address2;

    @SuppressWarnings("unused")
    @SerializedName(value = "auto_payment_date")
    private String autoPaymentDate;

    @SuppressWarnings("unused")
    @SerializedName(value = "business_name")
    private String businessName;

    /**
     * This and the other plain int amounts are read by Gson as integers, so a fractional JSON
     * value such as 12.5 makes parsing fail with a JsonSyntaxException, while the double fields
     * accept it.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "capped_client_fee")
    private int cappedClientFee;

    @SuppressWarnings("unused")
    @SerializedName(value = "chat_conversation_id")
    private String chatConversationId;

    @SuppressWarnings("unused")
    private String city;

    @SuppressWarnings("unused")
    private JobDetailsClient client;

    @SuppressWarnings("unused")
    @SerializedName(value = "client_fee_per")
    private int clientFeePer;

    @SuppressWarnings("unused")
    private String country;

    @SuppressWarnings("unused")
    @SerializedName(value = "created_date")
    private String createdDate;

    /**
     * Stored as double, so fractional values survive parsing; any rounding for display is left to
     * callers.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "credit_adjustment")
    private double creditAdjustment;

    /**
     * Boxed Integer, unlike the int fields: an absent or null JSON key leaves it null instead of
     * 0, so callers can tell missing from zero, but unboxing it into an int while null throws
     * NullPointerException.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "default_provider_commission_per")
    private Integer defaultProviderCommissionPer;


    /**
     * Read as a number, not a boolean, so a JSON true or false under this key fails to parse; the
     * getter returns the raw number and no set of allowed values is enforced.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "is_gst_included")
    private int isGstIncluded;

    @SuppressWarnings("unused")
    @SerializedName(value = "job_code")
    private String jobCode;

    @SuppressWarnings("unused")
    @SerializedName(value = "job_description")
    private String jobDescription;

    /**
     * An absent job_id reads as 0, which a caller cannot tell apart from a real id of 0.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "job_id")
    private int jobId;

    @SuppressWarnings("unused")
    @SerializedName(value = "job_notes")
    private String jobNotes;

    /**
     * The getter returns this list itself, so edits by a caller change the invoice object.
     */
    @SuppressWarnings("unused")
    private ArrayList<Material> materials;

    @SuppressWarnings("unused")
    @SerializedName(value = "net_total_cost_for_client")
    private double netTotalCostForClient;

    /**
     * Kept as a raw number; nothing here maps it to a named payment kind.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "payment_type")
    private int paymentType;

    @SuppressWarnings("unused")
    private JobDetailsProvider provider;

    @SuppressWarnings("unused")
    @SerializedName(value = "service_id")
    private int serviceId;

    @SuppressWarnings("unused")
    @SerializedName(value = "service_name")
    private String serviceName;

    @SuppressWarnings("unused")
    private String state;

    /**
     * The two tier cutoffs and two tier percentages are all boxed, so each one can be null on its
     * own; code reading tier 1 or tier 2 must null-check each value separately.
     */
    @SerializedName(value = "tier1_provider_commission_cutoff")
    private Integer tier1ProviderCommissionCutoff;

    @SerializedName(value = "tier1_provider_commission_per")
    private Integer tier1ProviderCommissionPer;

    @SuppressWarnings("unused")
    @SerializedName(value = "tier2_provider_commission_cutoff")
    private Integer tier2ProviderCommissionCutoff;

    @SuppressWarnings("unused")
    @SerializedName(value = "tier2_provider_commission_per")
    private Integer tier2ProviderCommissionPer;

    @SuppressWarnings("unused")
    @SerializedName(value = "total_additional_cost_for_client")
    private double totalAdditionalCostForClient;

    /**
     * A whole number only; the unit is not fixed by anything in this class.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "total_work_time")
    private int totalWorkTime;

    /**
     * The getter keeps the lowercase c of the field name, getTotalcostExcludingTaxes, while the
     * JSON key is total_cost_excluding_taxes.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "total_cost_excluding_taxes")
    private int totalcostExcludingTaxes;

    @SuppressWarnings("unused")
    private String zip;


    /**
     * Getters
     */


    public int getAdditionalMaterialCost() {
        return additionalMaterialCost;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAutoPaymentDate() {
        return autoPaymentDate;
    }

    public String getBusinessName() {
        return businessName;
    }

    public int getCappedClientFee() {
        return cappedClientFee;
    }

    public String getChatConversationId() {
        return chatConversationId;
    }

    public String getCity() {
        return city;
    }

    public JobDetailsClient getClient() {
        return client;
    }

    public int getClientFeePer() {
        return clientFeePer;
    }

    public String getCountry() {
        return country;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public double getCreditAdjustment() {
        return creditAdjustment;
    }

    public Integer getDefaultProviderCommissionPer() {
        return defaultProviderCommissionPer;
    }

    public int getIsGstIncluded() {
        return isGstIncluded;
    }

    public String getJobCode() {
        return jobCode;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public int getJobId() {
        return jobId;
    }

    public String getJobNotes() {
        return jobNotes;
    }

    public ArrayList<Material> getMaterials() {
        return materials;
    }

    /**
     * Returns the double as parsed; it is not recomputed from cost, fees or credit adjustment.
     */
    public double getNetTotalCostForClient() {
        return netTotalCostForClient;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public JobDetailsProvider getProvider() {
        return provider;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the boxed value, possibly null; assigning it to an int without a check throws
     * NullPointerException.
     */
    public Integer getTier1ProviderCommissionCutoff() {
        return tier1ProviderCommissionCutoff;
    }

    public Integer getTier1ProviderCommissionPer() {
        return tier1ProviderCommissionPer;
    }

    public Integer getTier2ProviderCommissionCutoff() {
        return tier2ProviderCommissionCutoff;
    }

    public Integer getTier2ProviderCommissionPer() {
        return tier2ProviderCommissionPer;
    }

    public double getTotalAdditionalCostForClient() {
        return totalAdditionalCostForClient;
    }

    public int getTotalWorkTime() {
        return totalWorkTime;
    }

    public int getTotalcostExcludingTaxes() {
        return totalcostExcludingTaxes;
    }

    public String getZip() {
        return zip;
    }


    /**
     * Setters
     */
    public void setAdditionalMaterialCost(int additionalMaterialCost) {
        this.additionalMaterialCost = additionalMaterialCost;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAutoPaymentDate(String autoPaymentDate) {
        this.autoPaymentDate = autoPaymentDate;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setCappedClientFee(int cappedClientFee) {
        this.cappedClientFee = cappedClientFee;
    }

    public void setChatConversationId(String chatConversationId) {
        this.chatConversationId = chatConversationId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClient(JobDetailsClient client) {
        this.client = client;
    }

    public void setClientFeePer(int clientFeePer) {
        this.clientFeePer = clientFeePer;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreditAdjustment(double creditAdjustment) {
        this.creditAdjustment = creditAdjustment;
    }

    /**
     * Setters for the boxed fields accept null, which puts the field back in its missing state.
     */
    public void setDefaultProviderCommissionPer(Integer defaultProviderCommissionPer) {
        this.defaultProviderCommissionPer = defaultProviderCommissionPer;
    }

    public void setIsGstIncluded(int isGstIncluded) {
        this.isGstIncluded = isGstIncluded;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setJobNotes(String jobNotes) {
        this.jobNotes = jobNotes;
    }

    /**
     * Keeps the passed list reference rather than a copy, so the caller and this object share it.
     */
    public void setMaterials(ArrayList<Material> materials) {
        this.materials = materials;
    }

    public void setNetTotalCostForClient(double netTotalCostForClient) {
        this.netTotalCostForClient = netTotalCostForClient;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setProvider(JobDetailsProvider provider) {
        this.provider = provider;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTier1ProviderCommissionCutoff(Integer tier1ProviderCommissionCutoff) {
        this.tier1ProviderCommissionCutoff = tier1ProviderCommissionCutoff;
    }

    public void setTier1ProviderCommissionPer(Integer tier1ProviderCommissionPer) {
        this.tier1ProviderCommissionPer = tier1ProviderCommissionPer;
    }

    public void setTier2ProviderCommissionCutoff(Integer tier2ProviderCommissionCutoff) {
        this.tier2ProviderCommissionCutoff = tier2ProviderCommissionCutoff;
    }

    public void setTier2ProviderCommissionPer(Integer tier2ProviderCommissionPer) {
        this.tier2ProviderCommissionPer = tier2ProviderCommissionPer;
    }

    public void setTotalAdditionalCostForClient(double totalAdditionalCostForClient) {
        this.totalAdditionalCostForClient = totalAdditionalCostForClient;
    }

    public void setTotalWorkTime(int totalWorkTime) {
        this.totalWorkTime = totalWorkTime;
    }

    public void setTotalcostExcludingTaxes(int totalcostExcludingTaxes) {
        this.totalcostExcludingTaxes = totalcostExcludingTaxes;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

}
