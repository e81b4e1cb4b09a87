/*
 * Top-level envelope of a provider listings response, holding the status code, the response and
 * message strings, and a data object with the listing lists. Every field carries both @Expose and
 * @SerializedName, so parsing gives the same result whether or not Gson is set to require @Expose.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderListingsBaseResponse {
    /**
     * Boxed, so it is null when status_code is missing; check for null before unboxing or
     * comparing it as an int.
     */
    @SerializedName("status_code")
    @Expose
    private Integer statusCode;
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the data key is missing or null, so callers must check it before calling
     * getProviderList and the other getters.
     */
    @SerializedName("data")
    @Expose
    private ProviderListingsDataResponse data;

    /**
     *
     * @return
     * The statusCode
     */
    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     *
     * @param statusCode
     * The status_code
     */
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    /**
     *
     * @return
     * The response
     */
    public String getResponse() {
        return response;
    }

    /**
     *
     * @param response
     * The response
     */
    public void setResponse(String response) {
        this.response = response;
    }

    /**
     *
     * @return
     * The message
     */
    public String getMessage() {
        return message;
    }

    /**
     *
     * @param message
     * The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     *
     * @return
     * The data
     */
    public ProviderListingsDataResponse getData() {
        return data;
    }

    /**
     *
     * @param data
     * The data
     */
    public void setData(ProviderListingsDataResponse data) {
        this.data = data;
    }

}
