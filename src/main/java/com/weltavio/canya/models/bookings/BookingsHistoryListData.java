package com.weltavio.canya.models.bookings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * BookingsHistoryListData Class which contain the bookings history count, bookings upcoming count and list
 */
public class BookingsHistoryListData implements Serializable {

    /**
     * Counts are primitives, so a missing key reads as 0, the same as a real zero.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "bookings_history_count")
    private int bookingsHistoryCount;

    /**
     * The key must match the response exactly, including the double underscore. On a mismatch Gson
     * leaves the count at 0 and raises no error.
     */
    @SuppressWarnings("unused")
    @SerializedName(value = "bookings_upcoming__count")
    private int bookingsUpcomingCount;

    /**
     * Null when the response has no list key.
     */
    @SuppressWarnings("unused")
    private BookingsHistoryList list;


    /**
     * Name: getBookingsHistoryCount
     * Function: this method is used to get bookings history count
     */
    public int getBookingsHistoryCount() {
        return bookingsHistoryCount;
    }

    /**
     * Name: getBookingsUpcomingCount
     * Function: this method is used to get bookings upcoming count
     */
    public int getBookingsUpcomingCount() {
        return bookingsUpcomingCount;
    }

    /**
     * Name: getList
     * Function: this method is used to get bookings History List
     */
    public BookingsHistoryList getList() {
        return list;
    }

    public void setBookingsHistoryCount(int bookingsHistoryCount) {
        this.bookingsHistoryCount = bookingsHistoryCount;
    }

    public void setBookingsUpcomingCount(int bookingsUpcomingCount) {
        this.bookingsUpcomingCount = bookingsUpcomingCount;
    }

    public void setList(BookingsHistoryList list) {
        this.list = list;
    }
}
