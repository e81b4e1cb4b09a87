package com.weltavio.canya.models.badgesReviews;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class ClientReviewsData {

    /**
     * Null when never set, so check it before calling getReviews on it.
     */
    @a_2
    @c_2(a = "list")
    private ClientReviewsList reviewsList;

    public ClientReviewsList getReviewsList() {
        return reviewsList;
    }

    public void setReviewsList(ClientReviewsList reviewsList) {
        this.reviewsList = reviewsList;
    }
}
