/*
 * Envelope for a search reply: status_code, message and response are top-level values, and data
 * holds the lists of services and providers as SearchCategoriesAndProvidersData. Every field
 * carries @Expose.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchServicesAndProvidersResponse
{
    @Expose @SerializedName("message")
    private String message;

    @Expose @SerializedName("status_code")
    private Integer statusCode;

    /**
     * Null when the reply has no data key, so callers must check it before reading the lists.
     */
    @Expose @SerializedName("data")
    private SearchCategoriesAndProvidersData data;

    @Expose @SerializedName("response")
    private String response;

    public SearchCategoriesAndProvidersData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
        return response;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setData(SearchCategoriesAndProvidersData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
