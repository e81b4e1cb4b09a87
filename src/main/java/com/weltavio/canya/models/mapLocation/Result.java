/*
 * Maps one reverse geocode result through Gson, binding the snake_case keys to the address parts
 * and the one-line address. A missing key gives null.
 */
package com.weltavio.canya.models.mapLocation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One address of a reverse geocode reply.
 */
public class Result {

    @SerializedName("address_components")
    private List<AddressComponent> addressComponents;

    @SerializedName("formatted_address")
    private String formattedAddress;

    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }
}
