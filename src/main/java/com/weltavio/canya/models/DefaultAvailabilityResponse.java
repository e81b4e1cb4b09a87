package com.weltavio.canya.models;

/**
 * The reply of the availability calls.
 */
public class DefaultAvailabilityResponse extends SimpleResponse {

    private DefaultAvailabilityData data;

    public DefaultAvailabilityData getData() {
        return data;
    }
}
