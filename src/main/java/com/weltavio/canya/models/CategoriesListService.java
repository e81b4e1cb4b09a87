/*
 * Holds one service row of a category listing. Gson fills the server fields: service name and id,
 * provider count, minimum and maximum rate strings, availability status and the providers under
 * the service. The class also carries client-side fields that no @SerializedName names: a
 * section-header flag, footer flag and type, and three texts. It is Serializable, so each field it
 * holds must be serializable too, which is why CategoryListProvider implements Serializable as
 * well.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoriesListService extends ListRowType implements Serializable {

    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("service_id")
    @Expose
    private Integer serviceId;
    @SerializedName("providers_count")
    @Expose
    private Integer providersCount;
    /**
     * Rates arrive as strings and stay unparsed here, so callers who convert them must handle
     * non-numeric text.
     */
    @SerializedName("min_rate")
    @Expose
    private String minRate;
    @SerializedName("max_rate")
    @Expose
    private String maxRate;

    @SerializedName("availability_status")
    @Expose
    private String availabilityStatus;
    /**
     * Starts as an empty list, so it can be iterated when the key is absent. An explicit JSON null
     * still replaces it with null.
     */
    @SerializedName("providers")
    @Expose
    private java.util.List<CategoryListProvider> providers = new ArrayList<CategoryListProvider>();

    private Integer rate_type;
    private boolean isSectionHeader;
    private boolean isFooter;
    /**
     * Read together with isFooter by whatever code renders rows; no values for it are defined in
     * this class.
     */
    private int footerType;
    private String addSomethingText;
    private String earnNow;
    private String doSomethingText;

    public String getAvailabilityStatus() {
        return availabilityStatus;
    }

    public void setAvailabilityStatus(String availabilityStatus) {
        this.availabilityStatus = availabilityStatus;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public Integer getProvidersCount() {
        return providersCount;
    }

    public void setProvidersCount(Integer providersCount) {
        this.providersCount = providersCount;
    }

    public String getMinRate() {
        return minRate;
    }

    public void setMinRate(String minRate) {
        this.minRate = minRate;
    }

    public String getMaxRate() {
        return maxRate;
    }

    public void setMaxRate(String maxRate) {
        this.maxRate = maxRate;
    }


    public java.util.List<CategoryListProvider> getProviders() {
        return providers;
    }

    public void setProviders(java.util.List<CategoryListProvider> providers) {
        this.providers = providers;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    public void setSectionHeader(boolean sectionHeader) {
        isSectionHeader = sectionHeader;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public int getFooterType() {
        return footerType;
    }

    public void setFooterType(int footerType) {
        this.footerType = footerType;
    }

    public Integer getRateType() {
        return rate_type;
    }

    public void setRateType(Integer rateType) {
        this.rate_type = rateType;
    }

    public String getAddSomethingText() {
        return addSomethingText;
    }

    public void setAddSomethingText(String addSomethingText) {
        this.addSomethingText = addSomethingText;
    }

    public String getEarnNow() {
        return earnNow;
    }

    public void setEarnNow(String earnNow) {
        this.earnNow = earnNow;
    }

    public String getDoSomethingText() {
        return doSomethingText;
    }

    public void setDoSomethingText(String doSomethingText) {
        this.doSomethingText = doSomethingText;
    }
}
