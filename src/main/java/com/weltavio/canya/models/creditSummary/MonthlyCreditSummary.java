/*
 * Maps a JSON object keyed by three-letter lowercase month names onto twelve separate
 * MonthlyCreditDetails fields, one per month. Each field is filled only when its key is present,
 * so any month the server leaves out stays null. The getters and setters read and write those
 * fields directly, with no validation or copying.
 */
package com.weltavio.canya.models.creditSummary;

import com.google.gson.annotations.SerializedName;

public class MonthlyCreditSummary {

    /**
     * Fields are declared in alphabetical order of their keys (apr, aug, dec, feb, ...), not in
     * calendar order, so reading them top to bottom does not walk the months.
     */
    @SerializedName("apr")
    private MonthlyCreditDetails aprDetails;

    /**
     * Each key matches only its exact lowercase spelling; "Aug" or "august" would leave this field
     * null.
     */
    @SerializedName("aug")
    private MonthlyCreditDetails augDetails;

    @SerializedName("dec")
    private MonthlyCreditDetails decDetails;

    @SerializedName("feb")
    private MonthlyCreditDetails febDetails;

    @SerializedName("jan")
    private MonthlyCreditDetails janDetails;

    @SerializedName("jul")
    private MonthlyCreditDetails julDetails;

    @SerializedName("jun")
    private MonthlyCreditDetails junDetails;

    @SerializedName("mar")
    private MonthlyCreditDetails marDetails;

    @SerializedName("may")
    private MonthlyCreditDetails mayDetails;

    @SerializedName("nov")
    private MonthlyCreditDetails novDetails;

    @SerializedName("oct")
    private MonthlyCreditDetails octDetails;

    @SerializedName("sep")
    private MonthlyCreditDetails sepDetails;

    /**
     * Returns null for a month absent from the JSON, so callers must check every month before
     * using it.
     */
    public MonthlyCreditDetails getAprDetails() {
        return aprDetails;
    }

    public MonthlyCreditDetails getAugDetails() {
        return augDetails;
    }

    public MonthlyCreditDetails getDecDetails() {
        return decDetails;
    }

    public MonthlyCreditDetails getFebDetails() {
        return febDetails;
    }

    public MonthlyCreditDetails getJanDetails() {
        return janDetails;
    }

    public MonthlyCreditDetails getJulDetails() {
        return julDetails;
    }

    public MonthlyCreditDetails getJunDetails() {
        return junDetails;
    }

    public MonthlyCreditDetails getMarDetails() {
        return marDetails;
    }

    public MonthlyCreditDetails getMayDetails() {
        return mayDetails;
    }

    public MonthlyCreditDetails getNovDetails() {
        return novDetails;
    }

    public MonthlyCreditDetails getOctDetails() {
        return octDetails;
    }

    public MonthlyCreditDetails getSepDetails() {
        return sepDetails;
    }

    /**
     * Accepts null, which clears that month; no other field changes.
     */
    public void setAprDetails(MonthlyCreditDetails aprDetails) {
        this.aprDetails = aprDetails;
    }

    public void setAugDetails(MonthlyCreditDetails augDetails) {
        this.augDetails = augDetails;
    }

    public void setDecDetails(MonthlyCreditDetails decDetails) {
        this.decDetails = decDetails;
    }

    public void setFebDetails(MonthlyCreditDetails febDetails) {
        this.febDetails = febDetails;
    }

    public void setJanDetails(MonthlyCreditDetails janDetails) {
        this.janDetails = janDetails;
    }

    public void setJulDetails(MonthlyCreditDetails julDetails) {
        this.julDetails = julDetails;
    }

    public void setJunDetails(MonthlyCreditDetails junDetails) {
        this.junDetails = junDetails;
    }

    public void setMarDetails(MonthlyCreditDetails marDetails) {
        this.marDetails = marDetails;
    }

    public void setMayDetails(MonthlyCreditDetails mayDetails) {
        this.mayDetails = mayDetails;
    }

    public void setNovDetails(MonthlyCreditDetails novDetails) {
        this.novDetails = novDetails;
    }

    public void setOctDetails(MonthlyCreditDetails octDetails) {
        this.octDetails = octDetails;
    }

    public void setSepDetails(MonthlyCreditDetails sepDetails) {
        this.sepDetails = sepDetails;
    }
}
