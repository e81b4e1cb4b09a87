/*
 * Holds a provider's business address as eight strings with getters but no setters. The fields are
 * filled only when the object is built reflectively from a reply. Any value that is absent stays
 * null.
 */
package com.weltavio.canya.models;

import java.io.Serializable;

/**
 * The business address of a provider listing. The coordinates arrive as text.
 */
public class ProviderListingsContactDetailsResponse implements Serializable {

    private String address1;
    private String address2;
    private String city;
    private String state;
    private String country;
    private String zip;
    /**
     * Latitude and longitude are strings, so a caller must parse them and handle a null or blank
     * value itself.
     */
    private String latitude;
    private String longitude;

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZip() {
        return zip;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
