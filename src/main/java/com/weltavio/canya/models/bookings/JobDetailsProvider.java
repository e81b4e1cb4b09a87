/*
 * Holds the provider party of one booking's job details as deserialized by Gson, with
 * SerializedName binding snake_case JSON keys to the fields it annotates. The accessors only read
 * and write fields, with no defaults or conversion, so missing keys show up as null Strings and
 * zero ints. JobDetailsData keeps one instance as its provider, and the class is Serializable so
 * it can travel inside that object.
 */
package com.weltavio.canya.models.bookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * isFavourited, callOutEnabled and registeredForGst are ints, not booleans. A JSON true or false
 * under those keys therefore fails to parse into them, and an absent key reads as 0.
 */
public class JobDetailsProvider implements Serializable {

    /**
     * This is kept as a String with no format check, so it may be null or in any form the JSON
     * sends.
     */
    private String abn;
    private String address1;
    private String address2;
    @SerializedName("business_name")
    private String businessName;
    /**
     * callOut and callOutEnabled are read from separate keys, and nothing here ties one to the
     * other, so a nonzero callOut can sit beside a callOutEnabled of 0.
     */
    @SerializedName("call_out")
    private int callOut;
    private String city;
    private String country;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("is_favourited")
    private int isFavourited;
    private String latitude;
    private String longitude;
    private String phone;
    @SerializedName("provider_username")
    private String providerUsername;
    /**
     * This is free text and is null when the key is absent.
     */
    @SerializedName("quote_notes")
    private String quoteNotes;
    /**
     * rate and rateType are ints, so a fractional JSON value for either fails to parse, and an
     * absent key gives 0.
     */
    private int rate;
    @SerializedName("rate_type")
    private int rateType;
    private String state;
    @SerializedName("call_out_enabled")
    private int callOutEnabled;
    @SerializedName("favourites_count")
    private int favouritesCount;
    /**
     * The key must be written as registered_for_GST with this exact casing, because Gson matches
     * keys case-sensitively.
     */
    @SerializedName("registered_for_GST")
    private int registeredForGst;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("provider_profile_image_url")
    private String providerProfileImageUrl;
    /**
     * This is an int read straight from the JSON, and an absent key gives 0, which callers cannot
     * tell apart from an explicit 0.
     */
    @SerializedName("no_cancellation_period_for_client")
    private int noCancellationPeriodForClient;
    @SerializedName("decrease_completion_rate")
    private int decreaseCompletionRate;
    private String zip;

    public String getAbn() {
        return abn;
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

    public int getCallOut() {
        return callOut;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getIsFavourited() {
        return isFavourited;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getProviderUsername() {
        return providerUsername;
    }

    public String getProviderProfileImageUrl() {
        return providerProfileImageUrl;
    }

    public String getQuoteNotes() {
        return quoteNotes;
    }

    public int getRate() {
        return rate;
    }

    public int getRateType() {
        return rateType;
    }

    public String getState() {
        return state;
    }

    public int getNoCancellationPeriodForClient() {
        return noCancellationPeriodForClient;
    }

    public int getRegisteredForGst() {
        return registeredForGst;
    }

    public String getUserId() {
        return userId;
    }

    public String getZip() {
        return zip;
    }

    public int getCallOutEnabled() {
        return callOutEnabled;
    }

    public int getFavouritesCount() {
        return favouritesCount;
    }

    public int getDecreaseCompletionRate() {
        return decreaseCompletionRate;
    }

    /**
     * Each setter stores its argument unchanged, and none of them validates or normalizes the
     * value.
     */
    public void setAbn(String abn) {
        this.abn = abn;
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

    public void setCallOut(int callOut) {
        this.callOut = callOut;
    }

    public void setCallOutEnabled(int callOutEnabled) {
        this.callOutEnabled = callOutEnabled;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFavouritesCount(int favouritesCount) {
        this.favouritesCount = favouritesCount;
    }

    public void setDecreaseCompletionRate(int decreaseCompletionRate) {
        this.decreaseCompletionRate = decreaseCompletionRate;
    }

    public void setIsFavourited(int isFavourited) {
        this.isFavourited = isFavourited;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProviderUsername(String providerUsername) {
        this.providerUsername = providerUsername;
    }

    public void setQuoteNotes(String quoteNotes) {
        this.quoteNotes = quoteNotes;
    }

    public void setProviderProfileImageUrl(String providerProfileImageUrl) {
        this.providerProfileImageUrl = providerProfileImageUrl;
    }

    public void setNoCancellationPeriodForClient(int noCancellationPeriodForClient) {
        this.noCancellationPeriodForClient = noCancellationPeriodForClient;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    public void setRegisteredForGst(int registeredForGst) {
        this.registeredForGst = registeredForGst;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
