package com.weltavio.canya.models.bookings;

import com.weltavio.canya.models.SimpleResponse;

/**
 * The reply of a job details request.
 */
public class JobDetailsResponse extends SimpleResponse {

    private JobDetailsData data;

    public JobDetailsData getData() {
        return data;
    }
}
