package com.weltavio.canya.models.creditSummary;

/**
 * The credit of one month; the amount arrives as text.
 */
public class MonthlyCreditDetails {

    private String month;
    private String amount;

    public String getMonth() {
        return month;
    }

    public String getAmount() {
        return amount;
    }
}
