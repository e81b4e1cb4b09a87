/*
 * Holds point totals, follower and favourite counts, and client-side and provider-side review
 * counts and overall ratings as Gson reads them from one JSON object. Each key maps through
 * SerializedName to a private field that has an unchecked getter and setter. It is the data
 * payload of BadgeReviewsDetailsResponse and, unlike MasterData, is not Serializable.
 */
package com.weltavio.canya.models.badgesReviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BadgeReviewsData {

    /**
     * Counts and points are boxed Integers, so any key missing from the JSON leaves its field
     * null, and unboxing such a value throws NullPointerException.
     */
    @Expose
    @SerializedName("canya_points")
    private Integer canyaPoints;
    /**
     * Overall ratings are kept as String here, while ClientReviewsList and ProviderReviewsList
     * read the same keys as float. Showing this value as a number needs parsing, which throws
     * NumberFormatException on text that is not numeric.
     */
    @Expose
    @SerializedName("client_overall_rating")
    private String clientOverallRating;
    @Expose
    @SerializedName("client_reviews_count")
    private Integer clientReviewsCount;
    @Expose
    @SerializedName("favourites_count")
    private Integer favouritesCount;
    @Expose
    @SerializedName("followers_count")
    private Integer followersCount;
    @Expose
    @SerializedName("job_points")
    private Integer jobPoints;
    /**
     * Stored as sent; no code here adds profilePoints and jobPoints together or relates them to
     * canyaPoints.
     */
    @Expose
    @SerializedName("profile_points")
    private Integer profilePoints;
    @Expose
    @SerializedName("provider_overall_rating")
    private String providerOverallRating;
    @Expose
    @SerializedName("provider_reviews_count")
    private Integer providerReviewsCount;

    public Integer getCanyaPoints() {
        return canyaPoints;
    }

    public String getClientOverallRating() {
        return clientOverallRating;
    }

    public Integer getClientReviewsCount() {
        return clientReviewsCount;
    }

    public Integer getFavouritesCount() {
        return favouritesCount;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    public Integer getJobPoints() {
        return jobPoints;
    }

    public Integer getProfilePoints() {
        return profilePoints;
    }

    public String getProviderOverallRating() {
        return providerOverallRating;
    }

    public Integer getProviderReviewsCount() {
        return providerReviewsCount;
    }

    public void setCanyaPoints(Integer canyaPoints) {
        this.canyaPoints = canyaPoints;
    }

    public void setClientOverallRating(String clientOverallRating) {
        this.clientOverallRating = clientOverallRating;
    }

    public void setClientReviewsCount(Integer clientReviewsCount) {
        this.clientReviewsCount = clientReviewsCount;
    }

    public void setFavouritesCount(Integer favouritesCount) {
        this.favouritesCount = favouritesCount;
    }

    public void setFollowersCount(Integer followersCount) {
        this.followersCount = followersCount;
    }

    public void setJobPoints(Integer jobPoints) {
        this.jobPoints = jobPoints;
    }

    public void setProfilePoints(Integer profilePoints) {
        this.profilePoints = profilePoints;
    }

    public void setProviderOverallRating(String providerOverallRating) {
        this.providerOverallRating = providerOverallRating;
    }

    public void setProviderReviewsCount(Integer providerReviewsCount) {
        this.providerReviewsCount = providerReviewsCount;
    }
}
