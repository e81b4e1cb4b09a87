/*
 * Receives invoice data, or null when the invoice request did not succeed.
 */
package com.weltavio.canya.custom;

import com.weltavio.canya.models.bookings.InvoiceDetailsData;

public interface InvoiceDetailsInterface {
    void onInvoiceDetailsResponse(InvoiceDetailsData data);
}
