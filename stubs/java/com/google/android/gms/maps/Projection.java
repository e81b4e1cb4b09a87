// Stand-in for Google Play services' com.google.android.gms.maps.Projection (the served one asks
// the native map renderer): the region of the earth the map view shows for the current camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final GoogleMap map;

    Projection(GoogleMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        int width = map.viewWidth();
        int height = map.viewHeight();
        LatLng nearLeft = map.fromScreen(0, height);
        LatLng nearRight = map.fromScreen(width, height);
        LatLng farLeft = map.fromScreen(0, 0);
        LatLng farRight = map.fromScreen(width, 0);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
