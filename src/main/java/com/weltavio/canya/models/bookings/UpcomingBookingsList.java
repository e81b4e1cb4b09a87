/*
 * Groups upcoming jobs into three lists, confirmed, quoted and requests, each filled by Gson from
 * a key named like the field or by its setter. A list absent from the JSON stays null rather than
 * empty.
 */
package com.weltavio.canya.models.bookings;

import java.io.Serializable;
import java.util.ArrayList;

public class UpcomingBookingsList implements Serializable {
    private ArrayList<Job> confirmed;
    private ArrayList<Job> quoted;
    private ArrayList<Job> requests;

    public ArrayList<Job> getConfirmed() {
        return confirmed;
    }

    public ArrayList<Job> getQuoted() {
        return quoted;
    }

    public ArrayList<Job> getRequests() {
        return requests;
    }

    public void setConfirmed(ArrayList<Job> confirmed) {
        this.confirmed = confirmed;
    }

    public void setQuoted(ArrayList<Job> quoted) {
        this.quoted = quoted;
    }

    public void setRequests(ArrayList<Job> requests) {
        this.requests = requests;
    }
}
