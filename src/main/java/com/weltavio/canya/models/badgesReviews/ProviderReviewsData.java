package com.weltavio.canya.models.badgesReviews;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class ProviderReviewsData {

    /**
     * Null when never set, so check it before calling getRatings or getReviews on it.
     */
    @a_2
    @c_2(a = "list")
    private ProviderReviewsList reviewsList;

    public ProviderReviewsList getReviewsList() {
        return reviewsList;
    }

    public void setReviewsList(ProviderReviewsList reviewsList) {
        this.reviewsList = reviewsList;
    }
}
