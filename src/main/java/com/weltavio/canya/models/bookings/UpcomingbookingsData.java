/*
 * Wraps the upcoming bookings response: two counts, plus an UpcomingBookingsList holding the jobs
 * themselves. Nothing here checks that the counts match the list sizes.
 */
package com.weltavio.canya.models.bookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpcomingbookingsData implements Serializable {
    /**
     * This binds to the key bookings_upcoming__count exactly as written, double underscore
     * included; a key spelled any other way leaves the count at 0.
     */
    @SerializedName("bookings_upcoming__count")
    private int bookingsUpcomingCount;
    @SerializedName("bookings_history_count")
    private int bookingsHistoryCount;

    private UpcomingBookingsList list;

    public int getBookingsHistoryCount() {
        return bookingsHistoryCount;
    }

    public int getBookingsUpcomingCount() {
        return bookingsUpcomingCount;
    }

    public UpcomingBookingsList getList() {
        return list;
    }

    public void setBookingsHistoryCount(int bookingsHistoryCount) {
        this.bookingsHistoryCount = bookingsHistoryCount;
    }

    public void setBookingsUpcomingCount(int bookingsUpcomingCount) {
        this.bookingsUpcomingCount = bookingsUpcomingCount;
    }

    public void setList(UpcomingBookingsList list) {
        this.list = list;
    }
}
