package com.weltavio.canya.models;

/**
 * The reply of a referral code check.
 */
public class ValidateReferralCodeResponse extends SimpleResponse {

    private ValidateReferralCodeData data;

    public ValidateReferralCodeData getData() {
        return data;
    }
}
