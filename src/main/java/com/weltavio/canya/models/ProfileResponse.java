package com.weltavio.canya.models;

/**
 * The reply of a user profile request.
 */
public class ProfileResponse extends SimpleResponse {

    private ProfileData data;

    public ProfileData getData() {
        return data;
    }
}
