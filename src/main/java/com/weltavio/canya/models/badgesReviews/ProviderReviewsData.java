/*
 * Wraps the JSON object under the key list as a ProviderReviewsList for the data of
 * GetProviderReviewsResponse; if that key is absent the field stays null.
 */
package com.weltavio.canya.models.badgesReviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderReviewsData {

    @Expose
    @SerializedName("list")
    private ProviderReviewsList reviewsList;

    public ProviderReviewsList getReviewsList() {
        return reviewsList;
    }

    public void setReviewsList(ProviderReviewsList reviewsList) {
        this.reviewsList = reviewsList;
    }
}
