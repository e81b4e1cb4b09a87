package com.weltavio.canya.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.weltavio.canya.maps.CanyaLocationListener;

/**
 * Gets the device location from the system location service. connect() starts location updates
 * from the enabled providers and reports onConnected; each fix goes to onLocationChanged until
 * disconnect().
 */
public class GPSTracker implements LocationListener {

    private final LocationManager locationManager;
    private final CanyaLocationListener listener;
    private boolean connected;

    public GPSTracker(Context context, CanyaLocationListener listener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
    }

    /**
     * True when the GPS or the network location provider is switched on.
     */
    public boolean isLocationProviderOn() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void connect() {
        try {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
            connected = true;
            listener.onConnected(null);
        } catch (SecurityException e) {
            // No location permission: the updates cannot be had.
            listener.onConnectionFailed(new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
        }
    }

    public void disconnect() {
        locationManager.removeUpdates(this);
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The most recent last known fix of the enabled providers, or null when there is none.
     */
    public Location getLastKnownLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
