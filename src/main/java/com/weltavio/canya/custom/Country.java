/*
 * One country entry as parsed by Gson from countries.json, mapping the keys code, dial_code and
 * name.
 */
package com.weltavio.canya.custom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Country implements Serializable {
    @SerializedName("code")
    public String countryCode;

    @SerializedName("dial_code")
    public String dialCode;

    @SerializedName("name")
    public String name;
}
