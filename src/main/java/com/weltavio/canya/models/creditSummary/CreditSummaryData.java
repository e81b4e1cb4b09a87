/*
 * Wraps the list of quarterly credit records read from the JSON key "quarters".
 */
package com.weltavio.canya.models.creditSummary;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreditSummaryData {

    @SerializedName("quarters")
    private List<QuarterlyCreditData> quarterlyCreditList = new ArrayList<QuarterlyCreditData>();

    public List<QuarterlyCreditData> getQuarterlyCreditList() {
        return quarterlyCreditList;
    }

    public void setQuarterlyCreditList(List<QuarterlyCreditData> quarterlyCreditList) {
        this.quarterlyCreditList = quarterlyCreditList;
    }
}
