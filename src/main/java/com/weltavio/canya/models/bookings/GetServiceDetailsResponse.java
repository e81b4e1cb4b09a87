package com.weltavio.canya.models.bookings;

import com.weltavio.canya.models.Service;
import com.weltavio.canya.models.SimpleResponse;

/**
 * The reply of a provider service request: the service with its rates.
 */
public class GetServiceDetailsResponse extends SimpleResponse {

    private Service data;

    public Service getData() {
        return data;
    }
}
