/*
 * Builds one activity event describing the current, furthest and total slides of a tutorial and
 * hands it to the SDK instance to record; the shorter overload passes an empty tracking string.
 */
package com.quadavan.activity.tutorials;

import com.quadavan.BkEventTypes;
import com.quadavan.QuadaVanSdk;
import com.quadavan.activitymanager.ActivityType;

import java.util.HashMap;

/**
 * Records how far the user got through a tutorial, as an activity event.
 */
public class TutorialTracker {

    public static void trackEvent(String activityId, String campaignId, int pageIndex, int maxPosition, int pageCount) {
        trackEvent(activityId, campaignId, pageIndex, maxPosition, pageCount, "");
    }

    /**
     * Records nothing before the SDK has authenticated.
     */
    public static void trackEvent(String activityId, String campaignId, int pageIndex, int maxPosition, int pageCount,
            String trackingData) {
        QuadaVanSdk sdk = QuadaVanSdk.getInstance();
        if (sdk == null) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("campaignId", campaignId);
        data.put("activityId", activityId);
        // Sent as the tutorial type's code, not the enum itself.
        data.put("activityType", ActivityType.ACTIVITY_TUTORIAL.getCode());
        data.put("currentSlide", pageIndex);
        data.put("maxSlide", maxPosition);
        data.put("totalSlides", pageCount);
        // Null and empty tracking data both leave the "trackingData" key out of the event, which
        // is how the shorter overload's "" gets dropped.
        if (trackingData != null && !trackingData.isEmpty()) {
            data.put("trackingData", trackingData);
        }
        sdk.recordEvent(BkEventTypes.EventCategory.BK_EVENT_ACTIVITY, BkEventTypes.EventType.BK_EVENT_TUTORIAL_MAX_SLIDE.getCode(), data, false);
    }
}
