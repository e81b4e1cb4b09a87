package com.quadavan.activity.ads;

import com.quadavan.BkEventTypes.EventCategory;
import com.quadavan.QuadaVanSdk;

import java.util.HashMap;

/**
 * Keeps the id of the last recorded event, so later sendEvent calls update that same event.
 */
public class AdEventTracker {

    private QuadaVanSdk eventSender = null;

    private String lastEventId = "";

    public AdEventTracker() {
        eventSender = QuadaVanSdk.getInstance();

    }

    /**
     * This registers the ad event and provides last event id after registering event
     */
    public String trackEvent(int eventId, HashMap<String, Object> customData, boolean encrypted) {
        if (eventSender != null) {
            lastEventId = eventSender.recordEvent(EventCategory.BK_EVENT_ADS, eventId, customData, encrypted);
        }
        // Returns "" when there is no sender or no event has been recorded yet.
        return lastEventId;
    }

    /**
     * This is used to update the event data with same event id
     */
    public void sendEvent(HashMap<String, Object> customData) {
        if (eventSender != null) {
            // Uses the id stored by the latest trackEvent on this instance.
            eventSender.trackEvent(lastEventId, customData);

        }
    }
}
