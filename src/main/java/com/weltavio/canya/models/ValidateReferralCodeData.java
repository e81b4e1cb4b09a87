/*
 * Holds one boxed referral_verified flag, which is null until set, behind a getter and a setter;
 * the class is Serializable.
 */
package com.weltavio.canya.models;

import java.io.Serializable;

public class ValidateReferralCodeData implements Serializable {
    private Integer referral_verified;

    public Integer getReferral_verified() {
        return referral_verified;
    }

    public void setReferral_verified(Integer referral_verified) {
        this.referral_verified = referral_verified;
    }
}
