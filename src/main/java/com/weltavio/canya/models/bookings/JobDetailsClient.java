/*
 * Holds the client party of one booking's job details as Gson reads it. Each SerializedName
 * annotation binds a snake_case JSON key to its field, and unannotated fields take their key from
 * the field name under whatever Gson naming policy is in use. The getters and setters only read
 * and write fields, with no validation, defaults or conversion. JobDetailsData keeps one instance
 * as its client, and implementing Serializable lets the instance travel inside that object through
 * Java serialization.
 */
package com.weltavio.canya.models.bookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field starts as null or zero until Gson or a setter fills it, and a key missing from the
 * JSON leaves that default in place. So int counters such as clientReviewsCount read 0 when the
 * key is absent and cannot signal absence.
 */
public class JobDetailsClient implements Serializable {
    @SerializedName("business_name")
    private String businessName;
    private String address1;
    private String address2;
    private String city;
    private String country;
    @SerializedName("country_code")
    private String countryCode;
    /**
     * This field is declared int, so a JSON null or a missing key gives 0, and a fractional JSON
     * number such as 2.5 makes Gson fail to parse it.
     */
    @SerializedName("canya_points")
    private int canyaPoints;
    /**
     * The rating is kept as a String, unlike the int counters beside it, so any arithmetic on it
     * needs parsing and a null check first.
     */
    @SerializedName("client_overall_rating")
    private String clientOverallRating;
    private String phone;
    @SerializedName("client_username")
    private String clientUsername;
    @SerializedName("client_profile_image_url")
    private String clientProfileImageUrl;
    @SerializedName("client_reviews_count")
    private int clientReviewsCount;
    private String state;
    @SerializedName("user_id")
    private String userId;
    private String zip;
    /**
     * The coordinates arrive as Strings, and nothing here checks that they parse as numbers;
     * either may be null when its key is absent.
     */
    private String latitude;
    private String longitude;
    /**
     * This uses the same JSON key and int type as the decreaseCompletionRate field in
     * JobDetailsProvider, so both parties of a job carry the value the same way.
     */
    @SerializedName("decrease_completion_rate")
    private int decreaseCompletionRate;
    @SerializedName("favourites_count")
    private int favouritesCount;
    @SerializedName("followers_count")
    private int followersCount;

    public int getCanyaPoints() {
        return canyaPoints;
    }

    public String getClientOverallRating() {
        return clientOverallRating;
    }

    public int getClientReviewsCount() {
        return clientReviewsCount;
    }

    public int getFavouritesCount() {
        return favouritesCount;
    }

    public int getFollowersCount() {
        return followersCount;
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

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getClientUsername() {
        return clientUsername;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getDecreaseCompletionRate() {
        return decreaseCompletionRate;
    }

    public String getClientProfileImageUrl() {
        return clientProfileImageUrl;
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

    public String getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getZip() {
        return zip;
    }

    /**
     * Each setter stores its argument unchanged, null included, and overrides whatever Gson read
     * for that field.
     */
    public void setClientProfileImageUrl(String clientProfileImageUrl) {
        this.clientProfileImageUrl = clientProfileImageUrl;
    }

    public void setClientOverallRating(String clientOverallRating) {
        this.clientOverallRating = clientOverallRating;
    }

    public void setClientReviewsCount(int clientReviewsCount) {
        this.clientReviewsCount = clientReviewsCount;
    }

    public void setCanyaPoints(int canyaPoints) {
        this.canyaPoints = canyaPoints;
    }

    public void setFavouritesCount(int favouritesCount) {
        this.favouritesCount = favouritesCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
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

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientUsername(String clientUsername) {
        this.clientUsername = clientUsername;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDecreaseCompletionRate(int decreaseCompletionRate) {
        this.decreaseCompletionRate = decreaseCompletionRate;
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
