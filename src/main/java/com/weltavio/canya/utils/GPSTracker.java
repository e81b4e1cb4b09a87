/*
 * Asks each enabled provider, GPS and network, for updates at most every 10 s or 10 m, delivered
 * on the main looper, and hands every fix straight to the listener. connect sets the connected
 * flag and calls onConnected. If the newest cached fix is at most two minutes old, connect then
 * posts it as a first fix. disconnect removes the updates and clears the flag, which that posted
 * fix checks before it is delivered. A missing location permission during connect surfaces as
 * onConnectionFailed with API_UNAVAILABLE.
 */
package com.weltavio.canya.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;
import com.weltavio.canya.maps.CanyaLocationListener;

/**
 * Follows the device position through the GPS and network location providers and reports it to a
 * CanyaLocationListener: onConnected once updates are requested, onLocationChanged for each fix,
 * onConnectionFailed when location access is not granted.
 */
public class GPSTracker implements LocationListener {

    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;
    /**
     * Two minutes in nanoseconds: 2 × 60 × 1000 × 1000 × 1000 = 120,000,000,000. It is computed in
     * long from the 2L, so it does not overflow int.
     */
    private static final long RECENT_FIX_NS = 2L * 60 * 1000 * 1000 * 1000;

    private final LocationManager locationManager;
    private final CanyaLocationListener listener;
    private boolean connected;

    public GPSTracker(Context context, CanyaLocationListener listener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
    }

    /**
     * True when either provider is switched on; it says nothing about whether permission is
     * granted.
     */
    public boolean isLocationProviderOn() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void connect() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // A provider that is off gets no request. If both are off, nothing is
                    // requested, yet connect still reports onConnected.
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // connected stays false, and onConnected is not called.
            listener.onConnectionFailed(new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
            return;
        }
        connected = true;
        listener.onConnected(null);
        // The age test uses the elapsed-realtime clock, which does not jump when the date is
        // changed. For example, a fix 90 s old passes (90e9 ≤ 120e9 ns), while one 3 min old is
        // dropped. An elapsed time of 0 (unknown) is also dropped.
        final Location recent = getLastKnownLocation();
        if (recent != null && recent.getElapsedRealtimeNanos() > 0
                && SystemClock.elapsedRealtimeNanos() - recent.getElapsedRealtimeNanos() <= RECENT_FIX_NS) {
            // Posted rather than called directly, so the fix arrives after connect returns, on the
            // main thread like the provider updates.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Not if the caller stopped listening meanwhile (it disconnects on pause).
                    if (connected) {
                        onLocationChanged(recent);
                    }
                }
            });
        }
    }

    public void disconnect() {
        locationManager.removeUpdates(this);
        // The flag is cleared so that a first fix still queued from connect is not delivered.
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The newest fix any enabled provider still holds, or null.
     */
    public Location getLastKnownLocation() {
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers, which may include ones beyond GPS
            // and network. The newest fix is chosen by wall-clock getTime, and on a tie the first
            // one found is kept.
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

    /**
     * Status and provider on/off changes are ignored. A provider switched on after connect gets no
     * request until connect runs again.
     */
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
