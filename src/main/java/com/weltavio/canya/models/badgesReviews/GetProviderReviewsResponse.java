package com.weltavio.canya.models.badgesReviews;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class GetProviderReviewsResponse {

    @a_2
    @c_2(a = "status_code")
    public Integer statusCode;
    /**
     * Only statusCode and data carry a_2 and c_2; these two fields do not.
     */
    public String response;
    public String message;
    @a_2
    @c_2(a = "data")
    public ProviderReviewsData data;
}
