package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of removing a service category. The status code is boxed: null when the key is missing.
 */
public class RemoveServiceCategoryResponse {

    @SerializedName("status_code")
    private Integer statusCode;

    public Integer getStatusCode() {
        return statusCode;
    }
}
