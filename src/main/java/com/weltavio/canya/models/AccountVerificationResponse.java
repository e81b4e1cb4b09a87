package com.weltavio.canya.models;

import com.google.a.a.c_2;

public class AccountVerificationResponse {


    /**
     * Only this field carries a c_2 name. ipAddress has none.
     */
    @c_2(a = "response")
    public AccountResponse response;

    public String ipAddress;

}
