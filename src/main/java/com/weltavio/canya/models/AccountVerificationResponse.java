package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

public class AccountVerificationResponse {


    /**
     * Only this field carries a SerializedName. ipAddress has none.
     */
    @SerializedName("response")
    public AccountResponse response;

    public String ipAddress;

}
