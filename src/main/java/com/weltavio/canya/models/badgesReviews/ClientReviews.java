package com.weltavio.canya.models.badgesReviews;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

/**
 * Element type of ClientReviewsList.reviews.
 */
public class ClientReviews {

    @a_2
    @c_2(a = "user_id")
    private String userId;
    @a_2
    @c_2(a = "provider_username")
    private String providerUsername;
    @a_2
    @c_2(a = "review_message")
    private String reviewMessage;
    /**
     * An Integer flag, not a boolean, and null when never set. Check for null before unboxing, and
     * compare with equals rather than ==.
     */
    @a_2
    @c_2(a = "is_anonymous_review")
    private Integer isAnonymousReview;
    @a_2
    @c_2(a = "provider_profile_image_url")
    private String providerProfileImageUrl;
    /**
     * Primitive float, so it reads 0.0 when never set. A missing rating and a real zero look the
     * same.
     */
    @a_2
    @c_2(a = "overall_rating")
    private float overallRating;
    /**
     * Kept as a raw String; no parsing or format check happens here.
     */
    @a_2
    @c_2(a = "created_date")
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
