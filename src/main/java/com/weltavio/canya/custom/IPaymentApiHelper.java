/*
 * Receives the parsed response of a payment request.
 */
package com.weltavio.canya.custom;

import com.weltavio.canya.models.PaymentApiResponse;

public interface IPaymentApiHelper {
    void onPaymentApiResponse(PaymentApiResponse paymentApiResponse);
}
