package com.weltavio.canya.models;

import java.io.Serializable;

/**
 * The "location" object of a geolocation reply: {"lat": .., "lng": ..}.
 */
public class CustomLatLng implements Serializable {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
