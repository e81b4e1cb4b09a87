/*
 * Data block of the upcoming-work reply: the grouped job lists, three counters, and the client fee
 * and provider commission settings as text. Snake-case fields without @SerializedName use their
 * own names as JSON keys, while the commission fields map camel-case names to snake-case keys.
 * Values are only stored and returned here; no parsing or arithmetic happens in this class.
 */
package com.weltavio.canya.models.work;

import com.google.gson.annotations.SerializedName;

public class WorkAvailableUpcomingData {
    private WorkAvailableUpcomingList list;
    /**
     * The upcoming and request counts are primitive and read 0 when absent, while the history
     * count is a boxed Integer that stays null, so callers must check it before unboxing.
     */
    private int work_upcoming_count;
    private int work_requests_count;
    private Integer work_history_count;
    /**
     * Fee settings are held as strings; any numeric use needs parsing by the caller.
     */
    private String client_fee_per;
    private String capped_client_fee;
    /**
     * Kept as strings here, whereas WorkAvailableUpcomingJob holds commission and fee values as
     * Integer fields; nothing in this class copies values between the two.
     */
    @SerializedName("tier1_provider_commission_per")
    private String tier1ProviderCommissionPer;
    @SerializedName("tier1_provider_commission_cutoff")
    private String tier1ProviderCommissionCutoff;
    @SerializedName("tier2_provider_commission_per")
    private String tier2ProviderCommissionPer;
    @SerializedName("tier2_provider_commission_cutoff")
    private String tier2ProviderCommissionCutoff;
    @SerializedName("default_provider_commission_per")
    private String defaultProviderCommissionPer;

    public WorkAvailableUpcomingList getList() {
        return list;
    }

    public void setList(WorkAvailableUpcomingList list) {
        this.list = list;
    }

    public int getWork_upcoming_count() {
        return work_upcoming_count;
    }

    public void setWork_upcoming_count(int work_upcoming_count) {
        this.work_upcoming_count = work_upcoming_count;
    }

    public int getWork_requests_count() {
        return work_requests_count;
    }

    public void setWork_requests_count(int work_requests_count) {
        this.work_requests_count = work_requests_count;
    }

    public Integer getWork_history_count() {
        return work_history_count;
    }

    public void setWork_history_count(Integer work_history_count) {
        this.work_history_count = work_history_count;
    }

    /**
     * @return The clientFeePer
     */
    public String getClient_fee_per() {
        return client_fee_per;
    }

    /**
     * @param clientFeePer The client_fee_per
     */
    public void setClient_fee_per(String clientFeePer) {
        // The parameter name differs from the field; the value goes to client_fee_per unchanged.
        this.client_fee_per = clientFeePer;
    }

    /**
     * @return The cappedClientFee
     */
    public String getCapped_client_fee() {
        return capped_client_fee;
    }

    /**
     * @param cappedClientFee The capped_client_fee
     */
    public void setCapped_client_fee(String cappedClientFee) {
        // Stored as given, with no check that it is numeric or non-null.
        this.capped_client_fee = cappedClientFee;
    }

    /**
     * @return The tier1ProviderCommissionPer
     */
    public String getTier1ProviderCommissionPer() {
        return tier1ProviderCommissionPer;
    }

    /**
     * @param tier1ProviderCommissionPer The tier1_provider_commission_per
     */
    public void setTier1ProviderCommissionPer(String tier1ProviderCommissionPer) {
        this.tier1ProviderCommissionPer = tier1ProviderCommissionPer;
    }

    /**
     * @return The tier1ProviderCommissionCutoff
     */
    public String getTier1ProviderCommissionCutoff() {
        return tier1ProviderCommissionCutoff;
    }

    /**
     * @param tier1ProviderCommissionCutoff The tier1_provider_commission_cutoff
     */
    public void setTier1ProviderCommissionCutoff(String tier1ProviderCommissionCutoff) {
        // Set independently of the tier's per value; nothing here keeps the two consistent.
        this.tier1ProviderCommissionCutoff = tier1ProviderCommissionCutoff;
    }

    /**
     * @return The tier2ProviderCommissionPer
     */
    public String getTier2ProviderCommissionPer() {
        return tier2ProviderCommissionPer;
    }

    /**
     * @param tier2ProviderCommissionPer The tier2_provider_commission_per
     */
    public void setTier2ProviderCommissionPer(String tier2ProviderCommissionPer) {
        this.tier2ProviderCommissionPer = tier2ProviderCommissionPer;
    }

    /**
     * @return The tier2ProviderCommissionCutoff
     */
    public String getTier2ProviderCommissionCutoff() {
        return tier2ProviderCommissionCutoff;
    }

    /**
     * @param tier2ProviderCommissionCutoff The tier2_provider_commission_cutoff
     */
    public void setTier2ProviderCommissionCutoff(String tier2ProviderCommissionCutoff) {
        this.tier2ProviderCommissionCutoff = tier2ProviderCommissionCutoff;
    }

    /**
     * @return The defaultProviderCommissionPer
     */
    public String getDefaultProviderCommissionPer() {
        return defaultProviderCommissionPer;
    }

    /**
     * @param defaultProviderCommissionPer The default_provider_commission_per
     */
    public void setDefaultProviderCommissionPer(String defaultProviderCommissionPer) {
        this.defaultProviderCommissionPer = defaultProviderCommissionPer;
    }
}
