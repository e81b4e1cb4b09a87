package com.weltavio.canya.models.mapLocation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One part of an address (street, city, state …); types says which.
 */
public class AddressComponent {

    @SerializedName("long_name")
    private String longName;

    private List<String> types;

    public String getLongName() {
        return longName;
    }

    public List<String> getTypes() {
        return types;
    }
}
