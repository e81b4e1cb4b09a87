package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of adding a service category. The status code is boxed: null when the key is missing.
 */
public class AddServiceCategoryResponse {

    @SerializedName("status_code")
    private Integer statusCode;

    public Integer getStatusCode() {
        return statusCode;
    }
}
