/*
 * Envelope for a credit-summary reply: response text, message, nested summary data and a status
 * code, all public fields.
 */
package com.weltavio.canya.models.creditSummary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditSummaryResponse {

    public String response;
    public String message;

    @Expose
    @SerializedName("data")
    public CreditSummaryData data;

    @Expose
    @SerializedName("status_code")
    public Integer statusCode;
}
