/*
 * Receives the outcome of a referral code check as an error and its data.
 */
package com.weltavio.canya.custom;

import com.weltavio.canya.api.APIError;
import com.weltavio.canya.models.ValidateReferralCodeData;

public interface IValidateReferralCodeHelper {
    void onValidationResponse(APIError error, ValidateReferralCodeData data);
}
