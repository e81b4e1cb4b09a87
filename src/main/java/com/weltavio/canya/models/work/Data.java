package com.weltavio.canya.models.work;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a reference type, so a field never set reads back as null, including userType.
 */
public class Data {

    /**
     * Boxed Integer, so callers must handle null before unboxing to int.
     */
    @Expose
    @SerializedName("userType")
    private Integer userType;
    @Expose
    @SerializedName("serviceId")
    private String serviceId;
    /**
     * The dollar sign is part of the Java identifier, and the accessors keep it, as in
     * get$ogImageUrl.
     */
    @Expose
    @SerializedName("$og_image_url")
    private String $ogImageUrl;
    /**
     * Same naming as $ogImageUrl: the dollar sign stays in the field, getter and setter names.
     */
    @Expose
    @SerializedName("$og_title")
    private String $ogTitle;
    /**
     * providerName and providerId are stored separately; this class does not check them against
     * each other.
     */
    @Expose
    @SerializedName("provider_name")
    private String providerName;
    @Expose
    @SerializedName("provider_id")
    private String providerId;
    @Expose
    @SerializedName("referralCode")
    private String referralCode;

    /**
     * @return The userType
     */
    public Integer getUserType() {
        return userType;
    }

    /**
     * @param userType The userType
     */
    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    /**
     * @return The serviceId
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * @param serviceId The serviceId
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * @return The $ogImageUrl
     */
    public String get$ogImageUrl() {
        return $ogImageUrl;
    }

    /**
     * @param $ogImageUrl The $og_image_url
     */
    public void set$ogImageUrl(String $ogImageUrl) {
        this.$ogImageUrl = $ogImageUrl;
    }

    /**
     * @return The $ogTitle
     */
    public String get$ogTitle() {
        return $ogTitle;
    }

    /**
     * @param $ogTitle The $og_title
     */
    public void set$ogTitle(String $ogTitle) {
        this.$ogTitle = $ogTitle;
    }

    /**
     * @return The providerName
     */
    public String getProviderName() {
        return providerName;
    }

    /**
     * @param providerName The provider_name
     */
    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    /**
     * @return The providerId
     */
    public String getProviderId() {
        return providerId;
    }

    /**
     * @param providerId The provider_id
     */
    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * @return The referralCode
     */
    public String getReferralCode() {
        return referralCode;
    }

    /**
     * @param referralCode The referralCode
     */
    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

}
