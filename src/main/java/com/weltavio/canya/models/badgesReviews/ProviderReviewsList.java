/*
 * Holds the provider review count, the provider overall rating as a float, a list of
 * ProviderRatings and a list of ProviderReviews, all read by Gson from one JSON object.
 */
package com.weltavio.canya.models.badgesReviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProviderReviewsList {

    @Expose
    @SerializedName("provider_reviews_count")
    private Integer providerReviewsCount;
    @Expose
    @SerializedName("provider_overall_rating")
    private float providerOverallRating;
    /**
     * Both lists start empty, so an absent key yields an empty list, but an explicit JSON null or
     * a setter called with null replaces it with null. Nothing here ties the count or the overall
     * rating to either list.
     */
    @Expose
    @SerializedName("ratings")
    private List<ProviderRatings> ratings = new ArrayList<>();
    @Expose
    @SerializedName("reviews")
    private List<ProviderReviews> reviews = new ArrayList<>();

    public float getProviderOverallRating() {
        return providerOverallRating;
    }

    public Integer getProviderReviewsCount() {
        return providerReviewsCount;
    }

    public List<ProviderRatings> getRatings() {
        return ratings;
    }

    public List<ProviderReviews> getReviews() {
        return reviews;
    }

    public void setProviderOverallRating(float providerOverallRating) {
        this.providerOverallRating = providerOverallRating;
    }

    public void setProviderReviewsCount(Integer providerReviewsCount) {
        this.providerReviewsCount = providerReviewsCount;
    }

    public void setRatings(List<ProviderRatings> ratings) {
        this.ratings = ratings;
    }

    public void setReviews(List<ProviderReviews> reviews) {
        this.reviews = reviews;
    }
}
