package com.weltavio.canya.maps;

import com.weltavio.canya.utils.CanYaLog;
import com.squareup.picasso.Callback;
import com.google.android.gms.maps.model.Marker;

/**
 * Re-shows one marker's info window once its image load reports back, so the window can be redrawn
 * after the image arrives.
 */
public class InfoWindowRefresher implements Callback {

    boolean callbackComplete;

    /**
     * The marker for which info window needs to be shown
     */
    private Marker markerToRefresh;

    /**
     * Returns whether the callback of image load has completed or not
     *
     * @return true if the callback is complete, false otherwise
     */
    public boolean isCallbackComplete() {
        return callbackComplete;
    }

    @Override
    public void onError() {
        CanYaLog.e("getInfoWindow", "Error");
        callbackComplete = true;
    }

    @Override
    public void onSuccess() {
        CanYaLog.e("getInfoWindow", "success");
        callbackComplete = true;
        // setMarker must be called first. The window is re-shown only on success, never on error.
        markerToRefresh.showInfoWindow();
    }

    /**
     * Sets the marker to be refreshed
     *
     * @param markerToRefresh the marker to be presented again with a new info window
     */


    public void setMarker(Marker markerToRefresh) {
        // Cleared for each new marker, so isCallbackComplete reflects only the latest load.
        callbackComplete = false;
        this.markerToRefresh = markerToRefresh;
    }
}
