package com.weltavio.canya.chat;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of the chat identity token request. The status code is boxed: null when the key is
 * missing.
 */
public class IdentityTokenResponse {

    @SerializedName("status_code")
    private Integer statusCode;

    @SerializedName("data")
    private IdentityTokenData data;

    public Integer getStatusCode() {
        return statusCode;
    }

    public IdentityTokenData getData() {
        return data;
    }
}
