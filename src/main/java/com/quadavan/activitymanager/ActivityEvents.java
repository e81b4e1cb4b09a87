/*
 * Static helpers over the QuadaVanSdk singleton: createActivityEvent records an event in the
 * activity category and returns the id from recordEvent, and dispatchEvent tracks an event by such
 * an id. When getInstance returns null, neither touches the SDK and createActivityEvent returns
 * null.
 */
package com.quadavan.activitymanager;

import com.quadavan.BkEventTypes.EventCategory;
import com.quadavan.QuadaVanSdk;
import com.quadavan.utils.BkLogger;

import java.util.HashMap;

public class ActivityEvents {
    public static String createActivityEvent(int subtype, HashMap<String, Object> eventObject, boolean track) {
        String eventId = null;
        QuadaVanSdk sdk = QuadaVanSdk.getInstance();
        if (sdk != null) {
            BkLogger.logError("bk_test","create event with subtype:"+subtype+eventObject);
            eventId = sdk.recordEvent(EventCategory.BK_EVENT_ACTIVITY, subtype, eventObject, track);
        }
        return eventId;
    }

    public static void dispatchEvent(String eventId) {
        QuadaVanSdk sdk = QuadaVanSdk.getInstance();
        if (sdk != null) {
            sdk.trackEventName(eventId);
        }
    }
}
