package com.weltavio.canya.models.getWalletBalance;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of the wallet balance request: the balance in data.
 */
public class GetWalletBalanceResponse {

    @SerializedName("status_code")
    private int statusCode;

    @SerializedName("data")
    private WalletBalance walletBalance;

    public int getStatusCode() {
        return statusCode;
    }

    public WalletBalance getWalletBalance() {
        return walletBalance;
    }
}
