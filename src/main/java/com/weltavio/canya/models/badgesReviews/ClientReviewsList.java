/*
 * Holds the client review count, the client overall rating as a float and the list of
 * ClientReviews, as Gson reads them.
 */
package com.weltavio.canya.models.badgesReviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClientReviewsList {

    @Expose
    @SerializedName("client_reviews_count")
    private Integer clientReviewsCount;
    @Expose
    @SerializedName("client_overall_rating")
    private float clientOverallRating;
    /**
     * Starts as an empty list, so an absent reviews key yields an empty list, while an explicit
     * JSON null or setReviews(null) leaves null. The count field is stored separately and is not
     * derived from the list size.
     */
    @Expose
    @SerializedName("reviews")
    private List<ClientReviews> reviews = new ArrayList<>();

    public float getClientOverallRating() {
        return clientOverallRating;
    }

    public Integer getClientReviewsCount() {
        return clientReviewsCount;
    }

    public List<ClientReviews> getReviews() {
        return reviews;
    }

    public void setClientOverallRating(float clientOverallRating) {
        this.clientOverallRating = clientOverallRating;
    }

    public void setClientReviewsCount(Integer clientReviewsCount) {
        this.clientReviewsCount = clientReviewsCount;
    }

    public void setReviews(List<ClientReviews> reviews) {
        this.reviews = reviews;
    }
}
