package com.weltavio.canya.models.MasterData;

import com.google.a.a.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every non-transient field type must be too. CanyaPoints is, and an ArrayList is
 * only if its NameValuePair elements are.
 */
public class MasterData implements Serializable {

    /**
     * Version numbers are held as Strings, so comparing them needs explicit parsing. Plain string
     * order puts "10" before "9".
     */
    @c_2(a = "current_android_build_version")
    private String currentAndroidBuildVersion;
    @c_2(a = "current_ios_build_version")
    private String currentIosBuildVersion;
    @c_2(a = "deprecated_android_build_version")
    private String deprecatedAndroidBuildVersion;
    @c_2(a = "deprecated_ios_build_version")
    private String deprecatedIosBuildVersion;
    @c_2(a = "android_play_store_url")
    private String androidPlayStoreUrl;
    @c_2(a = "ios_app_store_url")
    private String iosAppStoreUrl;
    @c_2(a = "current_api_version")
    private String currentAPIVersion;
    /**
     * Boxed, so it is null when never set. Callers must check for null before comparing or
     * unboxing.
     */
    @c_2(a = "force_update")
    private Integer forceUpdate;
    @c_2(a = "min_sdk_version_android")
    private String minSdkVersionAndroid;
    @c_2(a = "min_sdk_version_ios")
    private String minSdkVersionIos;
    @c_2(a = "mandatory_msg_android")
    private String mandatoryMsgAndroid;
    @c_2(a = "mandatory_msg_ios")
    private String mandatoryMsgIos;
    @c_2(a = "optional_msg_android")
    private String optionalMsgAndroid;
    @c_2(a = "optional_msg_ios")
    private String optionalMsgIos;
    /**
     * The four list fields may be null when never set. Nothing here replaces null with an empty
     * list.
     */
    @c_2(a = "rate_types")
    private ArrayList<NameValuePair> rateTypes;
    @c_2(a = "id_proof_types")
    private ArrayList<NameValuePair> idProodTypes;
    @c_2(a = "feedback_types")
    private ArrayList<NameValuePair> feedbackTypes;
    @c_2(a = "cancellation_peroid_types")
    private ArrayList<NameValuePair> cancellationPeriodTypes;
    @c_2(a = "fees_and_charges_url")
    private String feesAndChargesUrl;
    @c_2(a = "terms_of_service_url")
    private String termsOfServiceUrl;
    @c_2(a = "privacy_policy_url")
    private String privacyPolicyUrl;
    @c_2(a = "canya_rewards_url")
    private String canyaRewardsUrl;
    /**
     * Nested points table that is null when never set, so check it before reading its fields.
     */
    @c_2(a = "canya_points")
    private CanyaPoints canyaPoints;
    /**
     * Primitive float, so it reads 0.0 when never set. A missing limit cannot be told apart from a
     * real zero limit.
     */
    @c_2(a = "withdrawl_min_limit")
    private float withdrawMinVal;

    public String getAndroidPlayStoreUrl() {
        return androidPlayStoreUrl;
    }

    /**
     * List getters return the stored list itself, not a copy. Changes made by the caller show up
     * in this object.
     */
    public ArrayList<NameValuePair> getCancellationPeriodTypes() {
        return cancellationPeriodTypes;
    }

    public CanyaPoints getCanyaPoints() {
        return canyaPoints;
    }

    public String getCanyaRewardsUrl() {
        return canyaRewardsUrl;
    }

    public String getCurrentAPIVersion() {
        return currentAPIVersion;
    }

    public String getCurrentAndroidBuildVersion() {
        return currentAndroidBuildVersion;
    }

    public String getCurrentIosBuildVersion() {
        return currentIosBuildVersion;
    }

    public String getDeprecatedAndroidBuildVersion() {
        return deprecatedAndroidBuildVersion;
    }

    public String getDeprecatedIosBuildVersion() {
        return deprecatedIosBuildVersion;
    }

    public ArrayList<NameValuePair> getFeedbackTypes() {
        return feedbackTypes;
    }

    public String getFeesAndChargesUrl() {
        return feesAndChargesUrl;
    }

    /**
     * Returns null, not 0, when the value was never set, and unboxing it without a check throws.
     */
    public Integer getForceUpdate() {
        return forceUpdate;
    }

    public ArrayList<NameValuePair> getIdProodTypes() {
        return idProodTypes;
    }

    public String getIosAppStoreUrl() {
        return iosAppStoreUrl;
    }

    public String getMandatoryMsgAndroid() {
        return mandatoryMsgAndroid;
    }

    public String getMandatoryMsgIos() {
        return mandatoryMsgIos;
    }

    public String getMinSdkVersionAndroid() {
        return minSdkVersionAndroid;
    }

    public String getMinSdkVersionIos() {
        return minSdkVersionIos;
    }

    public String getOptionalMsgAndroid() {
        return optionalMsgAndroid;
    }

    public String getOptionalMsgIos() {
        return optionalMsgIos;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public ArrayList<NameValuePair> getRateTypes() {
        return rateTypes;
    }

    public String getTermsOfServiceUrl() {
        return termsOfServiceUrl;
    }

    /**
     * A float holds about seven significant digits. 12345678.9 reads back as 12345679.0, so larger
     * amounts lose their fractional part.
     */
    public float getWithdrawMinVal() {
        return withdrawMinVal;
    }

    /**
     * Setters store the reference they are given without copying it or checking for null.
     */
    public void setAndroidPlayStoreUrl(String androidPlayStoreUrl) {
        this.androidPlayStoreUrl = androidPlayStoreUrl;
    }

    public void setCancellationPeriodTypes(ArrayList<NameValuePair> cancellationPeriodTypes) {
        this.cancellationPeriodTypes = cancellationPeriodTypes;
    }

    public void setCanyaPoints(CanyaPoints canyaPoints) {
        this.canyaPoints = canyaPoints;
    }

    public void setCanyaRewardsUrl(String canyaRewardsUrl) {
        this.canyaRewardsUrl = canyaRewardsUrl;
    }

    public void setCurrentAPIVersion(String currentAPIVersion) {
        this.currentAPIVersion = currentAPIVersion;
    }

    public void setCurrentAndroidBuildVersion(String currentAndroidBuildVersion) {
        this.currentAndroidBuildVersion = currentAndroidBuildVersion;
    }

    public void setCurrentIosBuildVersion(String currentIosBuildVersion) {
        this.currentIosBuildVersion = currentIosBuildVersion;
    }

    public void setDeprecatedAndroidBuildVersion(String deprecatedAndroidBuildVersion) {
        this.deprecatedAndroidBuildVersion = deprecatedAndroidBuildVersion;
    }

    public void setDeprecatedIosBuildVersion(String deprecatedIosBuildVersion) {
        this.deprecatedIosBuildVersion = deprecatedIosBuildVersion;
    }

    public void setFeedbackTypes(ArrayList<NameValuePair> feedbackTypes) {
        this.feedbackTypes = feedbackTypes;
    }

    public void setFeesAndChargesUrl(String feesAndChargesUrl) {
        this.feesAndChargesUrl = feesAndChargesUrl;
    }

    public void setForceUpdate(Integer forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setIdProodTypes(ArrayList<NameValuePair> idProodTypes) {
        this.idProodTypes = idProodTypes;
    }

    public void setIosAppStoreUrl(String iosAppStoreUrl) {
        this.iosAppStoreUrl = iosAppStoreUrl;
    }

    public void setMandatoryMsgAndroid(String mandatoryMsgAndroid) {
        this.mandatoryMsgAndroid = mandatoryMsgAndroid;
    }

    public void setMandatoryMsgIos(String mandatoryMsgIos) {
        this.mandatoryMsgIos = mandatoryMsgIos;
    }

    public void setMinSdkVersionAndroid(String minSdkVersionAndroid) {
        this.minSdkVersionAndroid = minSdkVersionAndroid;
    }

    public void setMinSdkVersionIos(String minSdkVersionIos) {
        this.minSdkVersionIos = minSdkVersionIos;
    }

    public void setOptionalMsgAndroid(String optionalMsgAndroid) {
        this.optionalMsgAndroid = optionalMsgAndroid;
    }

    public void setOptionalMsgIos(String optionalMsgIos) {
        this.optionalMsgIos = optionalMsgIos;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setRateTypes(ArrayList<NameValuePair> rateTypes) {
        this.rateTypes = rateTypes;
    }

    public void setTermsOfServiceUrl(String termsOfServiceUrl) {
        this.termsOfServiceUrl = termsOfServiceUrl;
    }

    public void setWithdrawMinVal(float withdrawMinVal) {
        this.withdrawMinVal = withdrawMinVal;
    }
}
