package com.weltavio.canya.models.creditDetails;

import com.google.a.a.c_2;

/**
 * Every field is boxed or a string and starts null. Amounts and createdDate are kept as text, so
 * callers must parse them and handle null or malformed values.
 */
public class Transactions {

    @c_2(a = "account_transaction_id")
    private String accountTransactionId;
    @c_2(a = "account_type")
    private Integer accountType;
    /**
     * amount and transactionAmount are separate strings, and nothing here keeps them in agreement.
     */
    private String amount;
    @c_2(a = "created_date")
    private String createdDate;
    private String description;
    /**
     * These Integer codes stay null when absent, so unboxing one into an int throws
     * NullPointerException.
     */
    @c_2(a = "payment_source")
    private Integer paymentSource;
    @c_2(a = "payment_type")
    private Integer paymentType;
    @c_2(a = "pending_payment")
    private Integer pendingPayment;
    @c_2(a = "transaction_amount")
    private String transactionAmount;
    @c_2(a = "transaction_type")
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
