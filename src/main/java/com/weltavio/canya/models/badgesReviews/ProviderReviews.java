/*
 * Holds one entry of the reviews array in ProviderReviewsList: a user id, the client's username
 * and profile image link, the review text, an anonymity flag, the service name, an overall rating
 * and a creation date. Gson fills each private field from its SerializedName key, and the getters
 * and setters pass values through unchanged.
 */
package com.weltavio.canya.models.badgesReviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderReviews {

    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("client_username")
    private String clientUsername;
    @Expose
    @SerializedName("review_message")
    private String reviewMessage;
    /**
     * This flag is a boxed Integer rather than a boolean; it is null when the key is absent, so
     * compare it without unboxing.
     */
    @Expose
    @SerializedName("is_anonymous_review")
    private Integer isAnonymousReview;
    @Expose
    @SerializedName("client_profile_image_url")
    private String clientProfileImageUrl;
    /**
     * Only ProviderReviews carries a service name; ClientReviews has no matching field.
     */
    @Expose
    @SerializedName("service_name")
    private String serviceName;
    /**
     * This is a primitive float, so a missing key gives 0.0f, just like a real zero rating.
     */
    @Expose
    @SerializedName("overall_rating")
    private float overallRating;
    /**
     * Kept as the raw JSON string; no parsing or format check happens here.
     */
    @Expose
    @SerializedName("created_date")
    private String createdDate;

    public String getClientProfileImageUrl() {
        return clientProfileImageUrl;
    }

    public String getClientUsername() {
        return clientUsername;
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

    public void setClientProfileImageUrl(String clientProfileImageUrl) {
        this.clientProfileImageUrl = clientProfileImageUrl;
    }

    public void setClientUsername(String clientUsername) {
        this.clientUsername = clientUsername;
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
