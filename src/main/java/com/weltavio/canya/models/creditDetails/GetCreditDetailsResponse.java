package com.weltavio.canya.models.creditDetails;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class GetCreditDetailsResponse {

    public String response;
    public String message;

    @a_2
    @c_2(a = "data")
    public CreditDetailsData data;

    /**
     * Boxed, so this is null when never set rather than 0.
     */
    @a_2
    @c_2(a = "status_code")
    public Integer statusCode;

}
