/*
 * Holds the one value read from the key phone_verification_code, kept as a String with a plain
 * getter and setter.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

public class SendVerificationCodeTempResponseData
{
    @SerializedName("phone_verification_code")
    private String phoneVerificationCode;

    public String getPhoneVerificationCode() {
        return phoneVerificationCode;
    }

    public void setPhoneVerificationCode(String phoneVerificationCode) {
        this.phoneVerificationCode = phoneVerificationCode;
    }
}
