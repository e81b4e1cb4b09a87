/*
 * Envelope for a provider-list reply read with Gson: the keys message, status_code, data and
 * response map to the four fields, with data parsed into ProviderListData. Each field carries
 * @Expose, so it is still filled by a Gson built to skip fields without that annotation.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProvidersListResponse
{
    @Expose @SerializedName("message")
    private String message;

    /**
     * Integer rather than int, so a reply without status_code leaves it null instead of 0.
     */
    @Expose @SerializedName("status_code")
    private Integer statusCode;

    @Expose @SerializedName(value = "data")
    private ProviderListData providerListData;

    @Expose @SerializedName("response")
    private String response;

    public String getMessage() {
        return message;
    }

    public ProviderListData getProviderListData() {
        return providerListData;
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

    public void setProviderListData(ProviderListData providerListData) {
        this.providerListData = providerListData;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
