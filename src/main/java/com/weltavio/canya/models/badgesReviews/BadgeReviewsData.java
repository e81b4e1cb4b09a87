package com.weltavio.canya.models.badgesReviews;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Not Serializable, unlike the MasterData models. Java serialization of an object holding one
 * fails with NotSerializableException.
 */
public class BadgeReviewsData {

    /**
     * Counts and points are boxed Integers and stay null when never set. Unboxing one for
     * arithmetic then throws NullPointerException.
     */
    @a_2
    @c_2(a = "canya_points")
    private Integer canyaPoints;
    /**
     * Ratings here are Strings, while ClientReviewsList and ProviderReviewsList hold overall
     * ratings as float. Numeric use needs parsing, which throws NumberFormatException on
     * non-numeric text.
     */
    @a_2
    @c_2(a = "client_overall_rating")
    private String clientOverallRating;
    @a_2
    @c_2(a = "client_reviews_count")
    private Integer clientReviewsCount;
    @a_2
    @c_2(a = "favourites_count")
    private Integer favouritesCount;
    @a_2
    @c_2(a = "followers_count")
    private Integer followersCount;
    @a_2
    @c_2(a = "job_points")
    private Integer jobPoints;
    @a_2
    @c_2(a = "profile_points")
    private Integer profilePoints;
    @a_2
    @c_2(a = "provider_overall_rating")
    private String providerOverallRating;
    @a_2
    @c_2(a = "provider_reviews_count")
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
