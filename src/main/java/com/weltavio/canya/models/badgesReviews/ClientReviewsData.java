/*
 * Wraps the object under the JSON key list, giving the data of GetClientReviewsResponse a single
 * ClientReviewsList; a missing list key leaves it null.
 */
package com.weltavio.canya.models.badgesReviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientReviewsData {

    @Expose
    @SerializedName("list")
    private ClientReviewsList reviewsList;

    public ClientReviewsList getReviewsList() {
        return reviewsList;
    }

    public void setReviewsList(ClientReviewsList reviewsList) {
        this.reviewsList = reviewsList;
    }
}
