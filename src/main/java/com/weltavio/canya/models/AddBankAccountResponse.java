package com.weltavio.canya.models;

/**
 * The reply of saving a bank account.
 */
public class AddBankAccountResponse extends SimpleResponse {

    private AddBankAccountData data;

    public AddBankAccountData getData() {
        return data;
    }
}
