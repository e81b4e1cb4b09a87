/*
 * Pairs a CardResponse read from "response" with an ipAddress that is bound by its field name.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

public class CardDetailsResponse {

    public String ipAddress;

    @SerializedName("response")
    public CardResponse response;

}
