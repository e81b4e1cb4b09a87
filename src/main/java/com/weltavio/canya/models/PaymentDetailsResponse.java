package com.weltavio.canya.models;

/**
 * The reply of the payment details request: the card and the bank account.
 */
public class PaymentDetailsResponse extends SimpleResponse {

    private PaymentDetailsData data;

    public PaymentDetailsData getData() {
        return data;
    }
}
