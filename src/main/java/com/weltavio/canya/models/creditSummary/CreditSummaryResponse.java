package com.weltavio.canya.models.creditSummary;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class CreditSummaryResponse {

    public String response;
    public String message;

    @a_2
    @c_2(a = "data")
    public CreditSummaryData data;

    /**
     * Boxed, so this is null when never set. Null-check it before unboxing.
     */
    @a_2
    @c_2(a = "status_code")
    public Integer statusCode;
}
