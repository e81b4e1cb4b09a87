// Stand-in for Google Play services' com.google.android.gms.maps.CameraUpdate (the served one
// wraps the native map renderer): a change of the camera position applied by GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    private final CameraPosition target;
    private final boolean keepTiltAndBearing;

    CameraUpdate(CameraPosition target, boolean keepTiltAndBearing) {
        this.target = target;
        this.keepTiltAndBearing = keepTiltAndBearing;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (keepTiltAndBearing) {
            return new CameraPosition(target.target, target.zoom, current.tilt, current.bearing);
        }
        return target;
    }
}
