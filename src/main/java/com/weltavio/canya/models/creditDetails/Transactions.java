/*
 * Describes one transaction entry as Gson reads it, with string fields for text and amounts and
 * nullable Integer fields for coded values.
 */
package com.weltavio.canya.models.creditDetails;

import com.google.gson.annotations.SerializedName;

public class Transactions {

    /**
     * Kept as a String, so the id is taken exactly as sent, with no numeric parsing.
     */
    @SerializedName("account_transaction_id")
    private String accountTransactionId;
    /**
     * Integer rather than int, so each coded field is null when its key is missing; unboxing such
     * a null throws NullPointerException.
     */
    @SerializedName("account_type")
    private Integer accountType;
    private String amount;
    /**
     * Stored as raw text; no date parsing happens here, so any format check is up to the caller.
     */
    @SerializedName("created_date")
    private String createdDate;
    private String description;
    @SerializedName("payment_source")
    private Integer paymentSource;
    @SerializedName("payment_type")
    private Integer paymentType;
    @SerializedName("pending_payment")
    private Integer pendingPayment;
    /**
     * A separate key from "amount"; both are strings and must be parsed by the caller before any
     * arithmetic.
     */
    @SerializedName("transaction_amount")
    private String transactionAmount;
    @SerializedName("transaction_type")
    private Integer transactionType;

    public String getAccountTransactionId() {
        return accountTransactionId;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDescription() {
        return description;
    }

    public Integer getPaymentSource() {
        return paymentSource;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public Integer getPendingPayment() {
        return pendingPayment;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public Integer getTransactionType() {
        return transactionType;
    }

    public void setAccountTransactionId(String accountTransactionId) {
        this.accountTransactionId = accountTransactionId;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPaymentSource(Integer paymentSource) {
        this.paymentSource = paymentSource;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public void setPendingPayment(Integer pendingPayment) {
        this.pendingPayment = pendingPayment;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionType(Integer transactionType) {
        this.transactionType = transactionType;
    }
}
