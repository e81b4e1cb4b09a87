package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of the image host. Its status code arrives as text ("200"), and data holds the name
 * of the stored image.
 */
public class ImageUploadResponse {

    @SerializedName("status_code")
    private String statusCode;

    @SerializedName("data")
    private String data;

    public String getStatusCode() {
        return statusCode;
    }

    public String getData() {
        return data;
    }
}
