/*
 * Receives the availability data that GetAvailabilityAPIHelper fetched successfully.
 */
package com.weltavio.canya.custom;

import com.weltavio.canya.models.ProviderAvailabilityData;

public interface GetAvailabilityAPIHelperInterface {
    void onAvailabilityReceived(ProviderAvailabilityData availability);
}
