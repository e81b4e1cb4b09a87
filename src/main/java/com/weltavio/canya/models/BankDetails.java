/*
 * Serializable record of bank account details read from snake_case keys, with a verification
 * amount and an int verification flag.
 */
package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankDetails implements Serializable {

    @SerializedName("bank_account_name")
    private String bankAccountName;

    /**
     * Account number and BSB code are Strings, so leading zeros survive.
     */
    @SerializedName("bank_account_no")
    private String bankAccountNo;

    @SerializedName("bsb_code")
    private String bsbCode;

    /**
     * Stored as received text; nothing here parses the date.
     */
    @SerializedName("created_date")
    private String createdDate;

    /**
     * Kept as a String, so no number parsing or rounding happens here.
     */
    @SerializedName("verification_amount")
    private String verificationAmount;

    /**
     * An int rather than a boolean; it reads 0 when is_verified is absent, and getIsVerified
     * returns the raw number.
     */
    @SerializedName("is_verified")
    private int isVerified;

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getBsbCode() {
        return bsbCode;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public String getVerificationAmount() {
        return verificationAmount;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public void setBsbCode(String bsbCode) {
        this.bsbCode = bsbCode;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Accepts any int; no range check limits it to 0 or 1.
     */
    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public void setVerificationAmount(String verificationAmount) {
        this.verificationAmount = verificationAmount;
    }
}
