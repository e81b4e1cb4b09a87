package com.weltavio.canya.models.bookings;

import com.weltavio.canya.models.SimpleResponse;

/**
 * The reply of an invoice details request.
 */
public class InvoiceDetailsResponse extends SimpleResponse {

    private InvoiceDetailsData data;

    public InvoiceDetailsData getData() {
        return data;
    }
}
