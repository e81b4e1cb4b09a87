/*
 * Holds one entry of the reviews array in ClientReviewsList: a user id, the provider's username
 * and profile image link, the review text, an anonymity flag, an overall rating and a creation
 * date. Each value is mapped by SerializedName to a field with a plain getter and setter.
 */
package com.weltavio.canya.models.badgesReviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientReviews {

    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("provider_username")
    private String providerUsername;
    @Expose
    @SerializedName("review_message")
    private String reviewMessage;
    /**
     * The anonymity flag is a boxed Integer, not a boolean, so callers compare its number and must
     * handle null when the key is absent.
     */
    @Expose
    @SerializedName("is_anonymous_review")
    private Integer isAnonymousReview;
    @Expose
    @SerializedName("provider_profile_image_url")
    private String providerProfileImageUrl;
    /**
     * This is a primitive float, so a missing key leaves 0.0f, the same as a real zero rating.
     */
    @Expose
    @SerializedName("overall_rating")
    private float overallRating;
    /**
     * The date stays the raw string from the JSON; nothing here parses it or checks its format.
     */
    @Expose
    @SerializedName("created_date")
    private String createdDate;

    public String getCreatedDate() {
        return createdDate;
    }

    public Integer getIsAnonymousReview() {
        return isAnonymousReview;
    }

    public float getOverallRating() {
        return overallRating;
    }

    public String getProviderProfileImageUrl() {
        return providerProfileImageUrl;
    }

    public String getProviderUsername() {
        return providerUsername;
    }

    public String getReviewMessage() {
        return reviewMessage;
    }

    public String getUserId() {
        return userId;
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

    public void setProviderProfileImageUrl(String providerProfileImageUrl) {
        this.providerProfileImageUrl = providerProfileImageUrl;
    }

    public void setProviderUsername(String providerUsername) {
        this.providerUsername = providerUsername;
    }

    public void setReviewMessage(String reviewMessage) {
        this.reviewMessage = reviewMessage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
