/*
 * Pairs bank account and card details that Gson fills from the keys bank_account_details and
 * card_details. Either one is null when its key is absent, and the getters and setters only read
 * and write the fields.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentDetailsData implements Serializable {

    @SerializedName("bank_account_details")
    private BankDetails bankDetails;

    @SerializedName("card_details")
    private CardDetails cardDetails;

    public BankDetails getBankDetails() {
        return bankDetails;
    }

    public void setBankDetails(BankDetails bankDetails) {
        this.bankDetails = bankDetails;
    }

    public CardDetails getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(CardDetails cardDetails) {
        this.cardDetails = cardDetails;
    }


}
