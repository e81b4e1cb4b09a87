package com.weltavio.canya.models;

/**
 * The address the server stored after a location edit.
 */
public class UpdatedContactDetails {

    private String city;
    private String state;
    private String country;

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }
}
