/*
 * Groups upcoming jobs by stage: confirmed, quoted, awaiting invoice, awaiting review, awaiting
 * payment and suspended payment. Four groups hold WorkAvailableUpcomingJob entries and two hold
 * bookings Job entries, so code walking all groups must handle both element types.
 */
package com.weltavio.canya.models.work;

import com.weltavio.canya.models.bookings.Job;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkAvailableUpcomingList implements Serializable {
    /**
     * confirmed and quoted use their own names as JSON keys; the rest map from snake-case keys.
     */
    private ArrayList<WorkAvailableUpcomingJob> confirmed;
    private ArrayList<WorkAvailableUpcomingJob> quoted;
    @SerializedName("awaiting_invoice")
    private ArrayList<WorkAvailableUpcomingJob> awaitingInvoice;
    /**
     * Holds Job from the bookings package rather than WorkAvailableUpcomingJob, as does
     * awaitingPayment.
     */
    @SerializedName("awaiting_review")
    private ArrayList<Job> awaitingReview;
    @SerializedName("awaiting_payment")
    private ArrayList<Job> awaitingPayment;
    @SerializedName("suspend_payment")
    private ArrayList<WorkAvailableUpcomingJob> suspendPayment;

    public ArrayList<WorkAvailableUpcomingJob> getConfirmed() {
        return confirmed;
    }

    /**
     * Each list is null until set or read from JSON, and getters return the stored list itself.
     */
    public void setConfirmed(ArrayList<WorkAvailableUpcomingJob> confirmed) {
        this.confirmed = confirmed;
    }

    public ArrayList<WorkAvailableUpcomingJob> getQuoted() {
        return quoted;
    }

    public void setQuoted(ArrayList<WorkAvailableUpcomingJob> quoted) {
        this.quoted = quoted;
    }

    public ArrayList<WorkAvailableUpcomingJob> getAwaitingInvoice() {
        return awaitingInvoice;
    }

    public void setAwaitingInvoice(ArrayList<WorkAvailableUpcomingJob> awaitingInvoice) {
        this.awaitingInvoice = awaitingInvoice;
    }

    public ArrayList<Job> getAwaitingReview() {
        return awaitingReview;
    }

    public void setAwaitingReview(ArrayList<Job> awaitingReview) {
        this.awaitingReview = awaitingReview;
    }

    public ArrayList<Job> getAwaitingPayment() {
        return awaitingPayment;
    }

    public void setAwaitingPayment(ArrayList<Job> awaitingPayment) {
        this.awaitingPayment = awaitingPayment;
    }

    public ArrayList<WorkAvailableUpcomingJob> getSuspendPayment() {
        return suspendPayment;
    }

    public void setSuspendPayment(ArrayList<WorkAvailableUpcomingJob> suspendPayment) {
        this.suspendPayment = suspendPayment;
    }
}
