/*
 * Carries app-wide configuration that Gson builds from the data object of MasterDataResponse:
 * build and minimum-SDK version strings per platform, store and policy links, update messages,
 * lists of name/value choices, the nested CanyaPoints table and a minimum withdrawal amount. Each
 * JSON key is bound through SerializedName, and each field has a plain getter and setter with no
 * checks or conversion. The class is Serializable, so a whole instance can be passed or stored
 * with Java serialization.
 */
package com.weltavio.canya.models.MasterData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No field here carries Expose, so a Gson instance set to exclude fields without Expose would
 * leave every field null or zero. Java serialization of an instance succeeds only if NameValuePair
 * is Serializable as well.
 */
public class MasterData implements Serializable {

    /**
     * Version numbers arrive as strings and stay that way; nothing here parses or compares them,
     * so any ordering check has to be done by the caller.
     */
    @SerializedName("current_android_build_version")
    private String currentAndroidBuildVersion;
    @SerializedName("current_ios_build_version")
    private String currentIosBuildVersion;
    @SerializedName("deprecated_android_build_version")
    private String deprecatedAndroidBuildVersion;
    @SerializedName("deprecated_ios_build_version")
    private String deprecatedIosBuildVersion;
    @SerializedName("android_play_store_url")
    private String androidPlayStoreUrl;
    @SerializedName("ios_app_store_url")
    private String iosAppStoreUrl;
    @SerializedName("current_api_version")
    private String currentAPIVersion;
    /**
     * This is a boxed Integer, so it stays null when the key is absent, and comparing it with an
     * int literal through unboxing then throws NullPointerException.
     */
    @SerializedName("force_update")
    private Integer forceUpdate;
    @SerializedName("min_sdk_version_android")
    private String minSdkVersionAndroid;
    @SerializedName("min_sdk_version_ios")
    private String minSdkVersionIos;
    /**
     * Messages come as separate Android and iOS pairs; the class does not pick one by platform, so
     * callers choose the getter.
     */
    @SerializedName("mandatory_msg_android")
    private String mandatoryMsgAndroid;
    @SerializedName("mandatory_msg_ios")
    private String mandatoryMsgIos;
    @SerializedName("optional_msg_android")
    private String optionalMsgAndroid;
    @SerializedName("optional_msg_ios")
    private String optionalMsgIos;
    /**
     * These four lists are filled only when their keys are present; an absent key leaves the field
     * null rather than an empty list, because none of them has an initializer.
     */
    @SerializedName("rate_types")
    private ArrayList<NameValuePair> rateTypes;
    /**
     * The field and accessor names differ from the key; Gson matches only on the SerializedName
     * string, so renaming the field is harmless while editing the string breaks the mapping.
     */
    @SerializedName("id_proof_types")
    private ArrayList<NameValuePair> idProodTypes;
    @SerializedName("feedback_types")
    private ArrayList<NameValuePair> feedbackTypes;
    /**
     * The key string must stay exactly as written to match the incoming JSON; if the two differ,
     * Gson silently leaves this list null.
     */
    @SerializedName("cancellation_peroid_types")
    private ArrayList<NameValuePair> cancellationPeriodTypes;
    @SerializedName("fees_and_charges_url")
    private String feesAndChargesUrl;
    @SerializedName("terms_of_service_url")
    private String termsOfServiceUrl;
    @SerializedName("privacy_policy_url")
    private String privacyPolicyUrl;
    @SerializedName("canya_rewards_url")
    private String canyaRewardsUrl;
    @SerializedName("canya_points")
    private CanyaPoints canyaPoints;
    /**
     * This is a primitive float bound to withdrawl_min_limit: when the key is missing it stays
     * 0.0f, which cannot be told apart from a sent value of 0.
     */
    @SerializedName("withdrawl_min_limit")
    private float withdrawMinVal;

    public String getAndroidPlayStoreUrl() {
        return androidPlayStoreUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in every
     * later call; the same holds for the other list getters.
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
     * Returns 0.0f when the server omitted the key.
     */
    public float getWithdrawMinVal() {
        return withdrawMinVal;
    }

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
