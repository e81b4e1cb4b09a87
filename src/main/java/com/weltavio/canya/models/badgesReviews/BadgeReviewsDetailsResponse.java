package com.weltavio.canya.models.badgesReviews;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class BadgeReviewsDetailsResponse {

    @a_2
    @c_2(a = "status_code")
    public Integer statusCode;
    /**
     * Unlike statusCode, these three fields carry no a_2 or c_2 annotation.
     */
    public String response;
    public String message;
    public BadgeReviewsData data;
}
