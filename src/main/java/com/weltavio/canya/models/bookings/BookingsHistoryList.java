/*
 * Holds a booking history response split into six Job lists, one per state key, filled by Gson
 * from JSON and read or replaced through paired getters and setters. Each getter hands back the
 * stored ArrayList itself, so a caller who adds or removes items changes this object. A list whose
 * key is absent from the JSON stays null rather than empty, so callers must check before
 * iterating.
 */
package com.weltavio.canya.models.bookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * this class List of all bookings history (bookings awaiting invoice, bookings awaiting payment, bookings awaiting review, bookings cancelled, bookings completed, bookings with suspended payment)
 */
public class BookingsHistoryList implements Serializable {

    @SuppressWarnings("unused")
    @SerializedName(value = "awaiting_invoice")
    private ArrayList<Job> awaitingInvoice;

    @SuppressWarnings("unused")
    @SerializedName(value = "awaiting_payment")
    private ArrayList<Job> awaitingPayment;

    @SuppressWarnings("unused")
    @SerializedName(value = "awaiting_review")
    private ArrayList<Job> awaitingReview;

    /**
     * No SerializedName here, so under Gson's default naming the JSON keys are the field names
     * cancelled and completed; renaming either field changes which key fills it.
     */
    @SuppressWarnings("unused")
    private ArrayList<Job> cancelled;

    @SuppressWarnings("unused")
    private ArrayList<Job> completed;

    @SerializedName(value = "suspend_payment")
    private ArrayList<Job> suspendPayment;


    public ArrayList<Job> getAwaitingInvoice() {
        return awaitingInvoice;
    }

    public ArrayList<Job> getAwaitingPayment() {
        return awaitingPayment;
    }

    public ArrayList<Job> getAwaitingReview() {
        return awaitingReview;
    }

    public ArrayList<Job> getCancelled() {
        return cancelled;
    }

    public ArrayList<Job> getCompleted() {
        return completed;
    }

    public ArrayList<Job> getSuspendPayment() {
        return suspendPayment;
    }

    /**
     * Setters keep the passed reference, null included.
     */
    public void setAwaitingInvoice(ArrayList<Job> awaitingInvoice) {
        this.awaitingInvoice = awaitingInvoice;
    }

    public void setAwaitingPayment(ArrayList<Job> awaitingPayment) {
        this.awaitingPayment = awaitingPayment;
    }

    public void setAwaitingReview(ArrayList<Job> awaitingReview) {
        this.awaitingReview = awaitingReview;
    }

    public void setCancelled(ArrayList<Job> cancelled) {
        this.cancelled = cancelled;
    }

    public void setCompleted(ArrayList<Job> completed) {
        this.completed = completed;
    }

    public void setSuspendPayment(ArrayList<Job> suspendPayment) {
        this.suspendPayment = suspendPayment;
    }
}
