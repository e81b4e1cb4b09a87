/*
 * Envelope for a provider-profile reply: the JSON key "data" fills providerData and "status_code"
 * fills statusCode, while message and response use their field names as keys. No field carries
 * @Expose, so a Gson built to skip fields without that annotation would leave them all null.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

public class ProviderProfileResponse
{
    private String message, response;

    @SerializedName("data")
    private CategoryListProvider providerData;

    @SerializedName("status_code")
    private Integer statusCode;

    public String getMessage() {
        return message;
    }

    public CategoryListProvider getProviderData() {
        return providerData;
    }

    public String getResponse() {
        return response;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProviderData(CategoryListProvider data) {
        this.providerData = data;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
