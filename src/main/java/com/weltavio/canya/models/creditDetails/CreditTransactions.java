/*
 * Holds one balance and one list of transaction entries, filled by Gson from the "balance_amount"
 * and "transactions" keys.
 */
package com.weltavio.canya.models.creditDetails;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreditTransactions {

    @SerializedName("balance_amount")
    private Double balanceAmount;
    /**
     * Empty by default, so an absent key gives an empty list, while an explicit JSON null sets it
     * to null; the getter exposes this same list.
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
