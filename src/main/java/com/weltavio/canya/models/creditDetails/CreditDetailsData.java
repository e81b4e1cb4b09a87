/*
 * Pairs two transaction sets read from the JSON keys "cash" and "credit", each carrying a balance
 * and its entries.
 */
package com.weltavio.canya.models.creditDetails;

import com.google.gson.annotations.SerializedName;

public class CreditDetailsData {

    /**
     * The "cash" key fills a CreditTransactions and "credit" a CashTransactions; the two classes
     * have identical fields, so either shape parses.
     */
    @SerializedName("cash")
    private CreditTransactions cash;

    @SerializedName("credit")
    private CashTransactions credit;

    public CreditTransactions getCash() {
        return cash;
    }

    public CashTransactions getCredit() {
        return credit;
    }

    public void setCash(CreditTransactions cash) {
        this.cash = cash;
    }

    public void setCredit(CashTransactions credit) {
        this.credit = credit;
    }
}
