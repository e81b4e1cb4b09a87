/*
 * Public String fields for a bank account's details plus a token.
 */
package com.weltavio.canya.models;

public class AccountResponse {

    public String bankName;
    public String branch;
    public String bsb;
    public String name;
    public String number;
    public String token;
}
