package com.weltavio.canya.models.badgesReviews;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class ProviderReviewsList {

    @a_2
    @c_2(a = "provider_reviews_count")
    private Integer providerReviewsCount;
    @a_2
    @c_2(a = "provider_overall_rating")
    private float providerOverallRating;
    /**
     * Both lists start empty for instances built by the constructor. The setters accept null,
     * after which the getters return null.
     */
    @a_2
    @c_2(a = "ratings")
    private List<ProviderRatings> ratings = new ArrayList<>();
    @a_2
    @c_2(a = "reviews")
    private List<ProviderReviews> reviews = new ArrayList<>();

    public float getProviderOverallRating() {
        return providerOverallRating;
    }

    public Integer getProviderReviewsCount() {
        return providerReviewsCount;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this object.
     */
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
