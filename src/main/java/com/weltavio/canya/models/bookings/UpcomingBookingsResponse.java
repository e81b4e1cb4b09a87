package com.weltavio.canya.models.bookings;

import com.weltavio.canya.models.SimpleResponse;

/**
 * The reply of the upcoming bookings list.
 */
public class UpcomingBookingsResponse extends SimpleResponse {

    private UpcomingbookingsData data;

    public UpcomingbookingsData getData() {
        return data;
    }
}
