// Stand-in for Google Places' com.google.android.gms.location.places.Place (not served): a place's
// name and position from a place details answer.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.Freezable;
import com.google.android.gms.maps.model.LatLng;

public final class Place implements Freezable<Place> {

    private final CharSequence name;
    private final LatLng latLng;

    Place(CharSequence name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public Place freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}
