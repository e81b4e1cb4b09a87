package com.weltavio.canya.models.work;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Every field is a reference type, so a field never set reads back as null, including userType.
 */
public class Data {

    /**
     * Boxed Integer, so callers must handle null before unboxing to int.
     */
    @a_2
    @c_2(a = "userType")
    private Integer userType;
    @a_2
    @c_2(a = "serviceId")
    private String serviceId;
    /**
     * The dollar sign is part of the Java identifier, and the accessors keep it, as in
     * get$ogImageUrl.
     */
    @a_2
    @c_2(a = "$og_image_url")
    private String $ogImageUrl;
    /**
     * Same naming as $ogImageUrl: the dollar sign stays in the field, getter and setter names.
     */
    @a_2
    @c_2(a = "$og_title")
    private String $ogTitle;
    /**
     * providerName and providerId are stored separately; this class does not check them against
     * each other.
     */
    @a_2
    @c_2(a = "provider_name")
    private String providerName;
    @a_2
    @c_2(a = "provider_id")
    private String providerId;
    @a_2
    @c_2(a = "referralCode")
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
