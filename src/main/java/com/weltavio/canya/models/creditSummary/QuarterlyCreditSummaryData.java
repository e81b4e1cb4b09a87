/*
 * Holds one quarter's totals as text: GST paid, GST payable, non-capital purchases and total
 * sales.
 */
package com.weltavio.canya.models.creditSummary;

import com.google.gson.annotations.SerializedName;

public class QuarterlyCreditSummaryData {

    /**
     * All four values stay strings exactly as sent, so no parsing or rounding happens here;
     * callers convert them before any arithmetic and handle null for absent keys.
     */
    @SerializedName("gst_paid_amount")
    private String gstPaidAmount;

    @SerializedName("gst_payable")
    private String gstPayable;

    /**
     * The field and its accessors spell "Ppurchases" with a doubled P, while the JSON key is
     * "non_capital_purchases"; code must use that spelling as it stands.
     */
    @SerializedName("non_capital_purchases")
    private String nonCapitalPpurchases;

    @SerializedName("total_sales")
    private String totalSales;

    public String getGstPaidAmount() {
        return gstPaidAmount;
    }

    public String getGstPayable() {
        return gstPayable;
    }

    public String getNonCapitalPpurchases() {
        return nonCapitalPpurchases;
    }

    public String getTotalSales() {
        return totalSales;
    }

    public void setGstPaidAmount(String gstPaidAmount) {
        this.gstPaidAmount = gstPaidAmount;
    }

    public void setGstPayable(String gstPayable) {
        this.gstPayable = gstPayable;
    }

    public void setNonCapitalPpurchases(String nonCapitalPpurchases) {
        this.nonCapitalPpurchases = nonCapitalPpurchases;
    }

    public void setTotalSales(String totalSales) {
        this.totalSales = totalSales;
    }
}
