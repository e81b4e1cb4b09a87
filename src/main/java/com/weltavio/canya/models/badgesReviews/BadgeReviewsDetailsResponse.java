package com.weltavio.canya.models.badgesReviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BadgeReviewsDetailsResponse {

    @Expose
    @SerializedName("status_code")
    public Integer statusCode;
    /**
     * Unlike statusCode, these three fields carry no Expose or SerializedName annotation.
     */
    public String response;
    public String message;
    public BadgeReviewsData data;
}
