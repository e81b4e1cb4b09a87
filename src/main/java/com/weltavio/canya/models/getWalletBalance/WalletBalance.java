package com.weltavio.canya.models.getWalletBalance;

/**
 * The user's wallet balance, as the server formats it.
 */
public class WalletBalance {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
