/*
 * Holds one balance and one list of transaction entries, filled by Gson from the "balance_amount"
 * and "transactions" keys.
 */
package com.weltavio.canya.models.creditDetails;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CashTransactions {

    /**
     * Boxed Double, so it stays null when the key is absent; unboxing it to double would then
     * throw.
     */
    @SerializedName("balance_amount")
    private Double balanceAmount;
    /**
     * Starts empty so a missing key leaves an empty list, but an explicit JSON null replaces it
     * with null; the getter returns this same list.
     */
    private List<Transactions> transactions = new ArrayList<Transactions>();

    public Double getBalanceAmount() {
        return balanceAmount;
    }

    public List<Transactions> getTransactions() {
        return transactions;
    }

    public void setBalanceAmount(Double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setTransactions(List<Transactions> transactions) {
        this.transactions = transactions;
    }
}
