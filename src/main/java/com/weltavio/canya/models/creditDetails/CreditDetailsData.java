package com.weltavio.canya.models.creditDetails;

import com.google.a.a.c_2;

/**
 * Both fields stay null until set. Their two types have identical fields and accessors.
 */
public class CreditDetailsData {

    @c_2(a = "cash")
    private CreditTransactions cash;

    @c_2(a = "credit")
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
