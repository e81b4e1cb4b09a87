/*
 * Static helpers for screen tips: one sizes a tip from the display metrics, and the rest build and
 * send analytics events. buildEventParams gathers campaign, activity type, tip and frequency
 * values into a map that both send methods hand to ActivityEvents; only sendTakenEvent keeps the
 * returned id, in the shared static lastEventId.
 */
package com.quadavan.activity.screentip;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.quadavan.BkEventTypes;
import com.quadavan.activity.screentip.model.ScreenTip;
import com.quadavan.activitymanager.ActivityEvents;
import com.quadavan.activitymanager.ActivityModel;
import com.quadavan.activitymanager.ActivityType;

import java.util.HashMap;

public class ScreenTipUtils {

    /**
     * Shared by all screen tips, empty until the first taken event and overwritten by each later
     * one.
     */
    static String lastEventId = "";

    public static int getTipDimension(boolean isWidth, Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Without a WindowManager the metrics keep their zero fields, so both sizes come out as 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        if (isWidth) {
            // Truncated to int: a 1080-pixel-wide display gives 885, and a 1920-pixel-tall one
            // gives 672.
            return (int) (dm.widthPixels * 0.82);
        } else {
            return (int) (dm.heightPixels * 0.35);
        }
    }


    public static HashMap<String, Object> buildEventParams(ScreenTip tip, ActivityModel campaign) {
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("campaignId", campaign.getDescription());
        eventParams.put("activityId", campaign.getName());
        eventParams.put("activityType", ActivityType.ACTIVITY_SCREEN_TIPS.getCode());
        eventParams.put("tipId", tip.getTipId());
        // Requires campaign.getBadgesActivity() to be non-null; ScreenTipView calls this only
        // after checking its group.
        eventParams.put("repeat", campaign.getBadgesActivity().getFrequency());
        return eventParams;
    }

    public static void sendTakenEvent(HashMap<String, Object> eventParams) {
        lastEventId = ActivityEvents.createActivityEvent(BkEventTypes.EventType.BK_SEVENT_ACTIVITY_TAKEN.getCode(), eventParams, true);
    }

    public static void sendRequestedEvent(HashMap<String, Object> eventParams) {
        ActivityEvents.createActivityEvent(BkEventTypes.EventType.BK_SEVENT_ACTIVITY_REQUESTED.getCode(), eventParams, false);
    }
}
