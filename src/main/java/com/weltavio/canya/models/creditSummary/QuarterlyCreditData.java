/*
 * Describes one quarter: its number, a list of per-month detail records and a summary of totals,
 * read from "quarter", "months" and "summary".
 */
package com.weltavio.canya.models.creditSummary;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuarterlyCreditData {

    @SerializedName("months")
    private List<MonthlyCreditDetails> monthlyCreditList = new ArrayList<MonthlyCreditDetails>();
    /**
     * Integer, so it is null when "quarter" is absent; no range check happens on the number.
     */
    @SerializedName("quarter")
    private Integer quarterNumber;
    /**
     * Null when the "summary" key is absent.
     */
    @SerializedName("summary")
    private QuarterlyCreditSummaryData quarterlyCreditSummary;

    public List<MonthlyCreditDetails> getMonthlyCreditList() {
        return monthlyCreditList;
    }

    public Integer getQuarterNumber() {
        return quarterNumber;
    }

    public QuarterlyCreditSummaryData getQuarterlyCreditSummary() {
        return quarterlyCreditSummary;
    }

    public void setMonthlyCreditList(List<MonthlyCreditDetails> monthlyCreditList) {
        this.monthlyCreditList = monthlyCreditList;
    }

    public void setQuarterNumber(Integer quarterNumber) {
        this.quarterNumber = quarterNumber;
    }

    public void setQuarterlyCreditSummary(QuarterlyCreditSummaryData quarterlyCreditSummary) {
        this.quarterlyCreditSummary = quarterlyCreditSummary;
    }
}
