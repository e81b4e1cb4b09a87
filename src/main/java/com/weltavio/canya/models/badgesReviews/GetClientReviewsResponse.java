package com.weltavio.canya.models.badgesReviews;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetClientReviewsResponse {

    @Expose
    @SerializedName("status_code")
    public Integer statusCode;
    /**
     * Only statusCode and data carry Expose and SerializedName; these two fields do not.
     */
    public String response;
    public String message;
    @Expose
    @SerializedName("data")
    public ClientReviewsData data;
}
