package com.weltavio.canya.maps;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * interface for the events happening with in the location services
 *
 */
public interface CanyaLocationListener {

    /**
     * The event of location of gps being changed
     * @param location the new location provided
     */
    void onLocationChanged(Location location);

    /**
     * The event of connection being established with the services
     * @param data the bundle of data
     */
    void onConnected(Bundle data);
    /**
     * The event of the connection with the location services being suspended
     * @param cause the cause for location services interruptions
     */
    void onConnectionSuspended(int cause);
    /**
     * The event of the connection with the location services failing
     * @param connectionResult the result for the established connection
     */
    void onConnectionFailed(ConnectionResult connectionResult);
}
