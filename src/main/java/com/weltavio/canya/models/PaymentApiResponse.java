/*
 * Bundles the possible results of a payment request in public fields: payment details, a simple
 * response, bank account data and an APIError slot.
 */
package com.weltavio.canya.models;

import com.weltavio.canya.api.APIError;

import java.io.Serializable;

public class PaymentApiResponse implements Serializable {
    public APIError apiError;
    public PaymentDetailsData paymentDetailsData;
    public SimpleResponse simplePaymentResponse;
    public AddBankAccountData addBankAccountData;

    /**
     * apiError is not set here and stays null until it is assigned, and any argument may be null.
     */
    public PaymentApiResponse(PaymentDetailsData paymentDetailsData, SimpleResponse simplePaymentResponse, AddBankAccountData addBankAccountData) {
        this.paymentDetailsData = paymentDetailsData;
        this.simplePaymentResponse = simplePaymentResponse;
        this.addBankAccountData = addBankAccountData;
    }

}
