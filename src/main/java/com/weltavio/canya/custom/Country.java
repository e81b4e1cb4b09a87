package com.weltavio.canya.custom;

import com.google.a.a.c_2;

import java.io.Serializable;

/**
 * Entries of countries.json are parsed into this class. Their keys are code, dial_code and name.
 */
public class Country implements Serializable {
    @c_2(a = "code")
    public String countryCode;

    @c_2(a = "dial_code")
    public String dialCode;

    @c_2(a = "name")
    public String name;
}
