package com.weltavio.canya.maps;

import com.weltavio.canya.models.CustomLatLng;
import com.weltavio.canya.models.mapLocation.Result;

/**
 * The interface for getting location response from helper class
 *
 */
public interface LocationResponseInterface {

    /**
     * Receives the location fetched by LocationHelper.getCurrentLocation.
     */
    void onLocationReceived(CustomLatLng location);

    /**
     * Receives only the first address result for the coordinates.
     */
    void onLocationDetailsResponse(Result result);
}
