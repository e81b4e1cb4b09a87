/*
 * Holds three lists of ProfileBuilderData, parsed from the keys list, drafted and snoozed inside
 * the response's data object. Each getter and setter reads or replaces one list directly.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderListingsDataResponse {

    /**
     * All three lists start null rather than empty, so a key the server omits leaves its getter
     * returning null. Check each list before iterating.
     */
    @SerializedName("list")
    @Expose
    private java.util.List<ProfileBuilderData> providerList = null;
    @SerializedName("drafted")
    @Expose
    private java.util.List<ProfileBuilderData> drafted = null;
    @SerializedName("snoozed")
    @Expose
    private java.util.List<ProfileBuilderData> providerSnoozeList = null;

    /**
     *
     * @return
     * The list
     */
    public java.util.List<ProfileBuilderData> getProviderList() {
        return providerList;
    }

    /**
     *
     * @param list
     * The list
     */
    public void setProviderList(java.util.List<ProfileBuilderData> list) {
        // Stores the given list as it is, null included, with no copy made.
        this.providerList = list;
    }

    /**
     *
     *  @return
     *  The drafted
     */
    public List<ProfileBuilderData> getDrafted()
    {
        return drafted;
    }

    /**
     *
     * @param drafted
     * The drafted
     */
    public void setDrafted(List<ProfileBuilderData> drafted)
    {
        this.drafted = drafted;
    }

    /**
     *
     * @return
     * The snoozed
     */
    public List<ProfileBuilderData> getProviderSnoozeList() {
        return providerSnoozeList;
    }

    /**
     *
     * @param providerSnoozeList
     * The snoozed
     */
    public void setProviderSnoozeList(java.util.List<ProfileBuilderData> providerSnoozeList) {
        this.providerSnoozeList = providerSnoozeList;
    }
}
