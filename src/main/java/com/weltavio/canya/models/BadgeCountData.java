package com.weltavio.canya.models;

import com.google.gson.annotations.SerializedName;

/**
 * Holds four badge counts. Each is an int, so a count that is never assigned reads as 0. The SerializedName
 * names are written out exactly and do not follow the field names.
 */
public class BadgeCountData {

    @SerializedName("work_upcoming_count")
    private int workUpcomingCount;

    @SerializedName("work_requests_count")
    private int workRequestsCount;

    @SerializedName("bookings_upcoming__count")
    private int bookingsUpcomingCount;

    @SerializedName("bookings_history_count")
    private int bookingsHistoryCount;

    public int getBookingsHistoryCount() {
        return bookingsHistoryCount;
    }

    public int getBookingsUpcomingCount() {
        return bookingsUpcomingCount;
    }

    public int getWorkRequestsCount() {
        return workRequestsCount;
    }

    public int getWorkUpcomingCount() {
        return workUpcomingCount;
    }

    public void setBookingsHistoryCount(int bookingsHistoryCount) {
        this.bookingsHistoryCount = bookingsHistoryCount;
    }

    public void setBookingsUpcomingCount(int bookingsUpcomingCount) {
        this.bookingsUpcomingCount = bookingsUpcomingCount;
    }

    public void setWorkRequestsCount(int workRequestsCount) {
        this.workRequestsCount = workRequestsCount;
    }

    public void setWorkUpcomingCount(int workUpcomingCount) {
        this.workUpcomingCount = workUpcomingCount;
    }
}
