/*
 * Sends the device's newest last known fix synchronously from requestSend. No picking activity is
 * started, so onActivityResult keeps the base class's false. The coordinates go into JSON with an
 * empty label, sent as a one-part message of MIME_TYPE. That MIME type is what LocationCellFactory
 * matches.
 */
package com.calroto.atlas.messagetypes.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import com.calroto.atlas.R;
import com.calroto.atlas.messagetypes.AttachmentSender;
import com.calroto.sdk.messaging.MessageOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The composer's location attachment: sends the device's last known location.
 */
public class LocationSender extends AttachmentSender {
    /**
     * LocationCellFactory.isSupported compares against this same constant, so sender and cell stay
     * matched.
     */
    static final String MIME_TYPE = "location/coordinate";
    private final WeakReference<Activity> activityRef;

    public LocationSender(String title, int icon, Activity activity) {
        super(title, icon);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean requestSend() {
        Activity activity = activityRef.get();
        // With no activity or no conversation, nothing is sent and false is returned.
        if (activity == null || getConversation() == null) return false;
        Location location = lastKnownLocation(activity);
        if (location == null) {
            Toast.makeText(activity, R.string.atlas_location_unknown, Toast.LENGTH_SHORT).show();
            return false;
        }
        JSONObject o = new JSONObject();
        try {
            // org.json's put(double) throws only for NaN or infinite values.
            o.put("lat", location.getLatitude()).put("lon", location.getLongitude()).put("label", "");
        } catch (JSONException e) {
            return false;
        }
        // The JSON is encoded with the platform's default charset.
        return send(getLayerClient().newMessage(new MessageOptions(),
                getLayerClient().newMessagePart(MIME_TYPE, o.toString().getBytes())));
    }

    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers.
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                // Keeps the newest fix by time; for example, gps at time 1000 and network at 2000
                // picks network.
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
