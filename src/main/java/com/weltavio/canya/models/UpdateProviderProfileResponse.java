package com.weltavio.canya.models;

/**
 * The reply of a provider profile update: the updated profile in data.
 */
public class UpdateProviderProfileResponse extends SimpleResponse {

    private ProfileData data;

    public ProfileData getData() {
        return data;
    }
}
