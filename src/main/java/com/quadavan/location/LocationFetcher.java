/*
 * Finds the device's location once per instance, starting in the constructor, and saves it with
 * its resolved place. The constructor picks a provider and either passes a cached fix to
 * onLocationChanged or asks for one update on the main thread. onLocationChanged hands the fix to
 * a worker thread running store, which geocodes it and, only when city, state and country are all
 * present, writes the preferences and then calls UserInfoManager.
 */
package com.quadavan.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.quadavan.UserInfoManager;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.Preferences;

import org.json.JSONException;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up where the device is, once it has a location permission: the last known fix, or else
 * the next one. When the place resolves to a city, state and country it is stored in USER_Location
 * as "lat;lng;city;state;country", Fetch_Location is set, and the location is sent as user info.
 */
public class LocationFetcher implements LocationListener {

    private final Context context;

    public LocationFetcher(Context context) {
        // Only the application context is kept, so the later worker thread holds no reference to
        // whatever context was passed in.
        this.context = context.getApplicationContext();
        boolean fine = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either permission is enough; with neither, or no location service, nothing is requested
        // and no later callback comes.
        if ((!fine && !coarse) || manager == null) {
            BkLogger.logInfo("bk", "No location permission");
            return;
        }
        // GPS is used only with fine permission and GPS switched on; coarse permission alone
        // always falls to the network provider.
        String provider = fine && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // SecurityException covers a permission revoked between the check and the call;
        // IllegalArgumentException covers an unknown provider.
        try {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            } else if (manager.isProviderEnabled(provider)) {
                // The single update is delivered on the main looper, so onLocationChanged then
                // runs on the main thread.
                manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            BkLogger.logException("bk_test", "location lookup failed", e);
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // The geocoder blocks, so the place is resolved off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                store(location);
            }
        }, "BKLocation").start();
    }

    private void store(Location location) {
        List<Address> addresses = null;
        try {
            addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException | IllegalArgumentException e) {
            BkLogger.logException("bk_test", "geocoding failed", e);
        }
        // A failed or empty geocode drops this fix, apart from the log; nothing is stored.
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address address = addresses.get(0);
        String city = address.getLocality();
        String state = address.getAdminArea();
        String country = address.getCountryName();
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(state) || TextUtils.isEmpty(country)) {
            return;
        }
        Preferences preferences = new Preferences(context);
        // Doubles print in Java's default form: latitude 12.5 and longitude -3.25 give
        // "12.5;-3.25;" followed by city, state and country.
        preferences.setString("USER_Location", location.getLatitude() + ";" + location.getLongitude() + ";" + city + ";" + state + ";" + country);
        preferences.setBoolean("Fetch_Location", true);
        // The upload runs after both keys are written; a JSONException is only logged and the
        // stored location stays.
        try {
            new UserInfoManager(context).sendWithLocation();
        } catch (JSONException e) {
            BkLogger.logException("bk_test", "location upload failed", e);
        }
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
