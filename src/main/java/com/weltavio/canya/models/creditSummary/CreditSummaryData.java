package com.weltavio.canya.models.creditSummary;

import com.google.a.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class CreditSummaryData {

    /**
     * Starts empty. The setter stores the caller's reference, so the list may become null or be
     * shared.
     */
    @c_2(a = "quarters")
    private List<QuarterlyCreditData> quarterlyCreditList = new ArrayList<QuarterlyCreditData>();

    public List<QuarterlyCreditData> getQuarterlyCreditList() {
        return quarterlyCreditList;
    }

    public void setQuarterlyCreditList(List<QuarterlyCreditData> quarterlyCreditList) {
        this.quarterlyCreditList = quarterlyCreditList;
    }
}
