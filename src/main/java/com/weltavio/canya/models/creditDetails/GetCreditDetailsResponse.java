/*
 * Envelope for a credit-details reply: response text, message, a nested data object and a status
 * code, all public fields.
 */
package com.weltavio.canya.models.creditDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCreditDetailsResponse {

    public String response;
    public String message;

    @Expose
    @SerializedName("data")
    public CreditDetailsData data;

    @Expose
    @SerializedName("status_code")
    public Integer statusCode;

}
