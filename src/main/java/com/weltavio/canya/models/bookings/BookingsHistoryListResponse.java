package com.weltavio.canya.models.bookings;

import com.weltavio.canya.models.SimpleResponse;

/**
 * The reply of the bookings history list.
 */
public class BookingsHistoryListResponse extends SimpleResponse {

    private BookingsHistoryListData data;

    public BookingsHistoryListData getData() {
        return data;
    }
}
