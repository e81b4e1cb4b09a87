/*
 * Holds one review of a provider read from JSON, with snake_case keys such as overall_rating and
 * client_username mapped to camelCase fields through @SerializedName. Every field carries @Expose,
 * and the class is Serializable, so a review can be passed on whole. Getters and setters do no
 * conversion.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecentProviderReview implements Serializable
{

    /**
     * Primitive float, so a reply without overall_rating leaves 0.0, which cannot be told apart
     * from a real rating of zero.
     */
    @Expose @SerializedName("overall_rating")
    private float overallRating;

    @Expose @SerializedName("user_id")
    private String userId;

    @Expose @SerializedName("review_message")
    private String reviewMessage;

    /**
     * Kept as the raw text from the reply; nothing here parses or formats it.
     */
    @Expose @SerializedName("created_date")
    private String createdDate;

    @Expose @SerializedName("client_profile_image_url")
    private String clientProfileImgUrl;

    @Expose @SerializedName("client_username")
    private String clientUserName;

    @Expose @SerializedName("service_name")
    private String serviceName;

    /**
     * Integer, so it is null when the key is missing; callers comparing it to a number must check
     * for null first, or unboxing throws NullPointerException.
     */
    @Expose @SerializedName("is_anonymous_review")
    private Integer isAnonymousReview;

    public String getClientProfileImgUrl() {
        return clientProfileImgUrl;
    }

    public String getClientUserName() {
        return clientUserName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public Integer getIsAnonymousReview() {
        return isAnonymousReview;
    }

    public float getOverallRating() {
        return overallRating;
    }

    public String getReviewMessage() {
        return reviewMessage;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUserId() {
        return userId;
    }

    public void setClientProfileImgUrl(String clientProfileImgUrl) {
        this.clientProfileImgUrl = clientProfileImgUrl;
    }

    public void setClientUserName(String clientUserName) {
        this.clientUserName = clientUserName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setIsAnonymousReview(Integer isAnonymousReview) {
        this.isAnonymousReview = isAnonymousReview;
    }

    public void setOverallRating(float overallRating) {
        this.overallRating = overallRating;
    }

    public void setReviewMessage(String reviewMessage) {
        this.reviewMessage = reviewMessage;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
