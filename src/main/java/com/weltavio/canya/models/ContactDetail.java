package com.weltavio.canya.models;

import java.io.Serializable;

/**
 * One address of a user. type 1 is the home address, type 2 the business address. The
 * coordinates arrive as text.
 */
public class ContactDetail implements Serializable {

    private String address1;
    private String address2;
    private String city;
    private String state;
    private String country;
    private String zip;
    private String latitude;
    private String longitude;
    private int type;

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

    public int getType() {
        return type;
    }
}
