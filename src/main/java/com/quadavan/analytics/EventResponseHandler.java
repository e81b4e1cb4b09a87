/*
 * Callback for the store requests sent by the analytics classes, chosen by request id. 5006, an
 * event ended by flushEvent, calls the owner's completionListener. 5007 ends, through request
 * 5008, the event whose id is in the last returned row. 5008 and 5009 are only logged, and any
 * other id, such as 5000, 5004 or 5005, is ignored.
 */
package com.quadavan.analytics;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class EventResponseHandler implements QueryCallback {

    final AnalyticsBase analytics;

    EventResponseHandler(AnalyticsBase analytics) {
        this.analytics = analytics;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data, byte result, int id) {
        switch (id) {
            case 5006:
                if (analytics.completionListener != null)
                    analytics.completionListener.onComplete();
                break;
            case 5007:
                String eventId = "";
                // Only the last row's EventID is kept; with null or no rows eventId stays "" and
                // is still passed on.
                if (data != null) {
                    for (ContentValues qValues : data) {

                        ContentValues values = qValues;
                        eventId = values.getAsString("EventID");
                    }
                }
                BkLogger.logError("bk_test", "OPT_AUTO_CLOSE_UPDATE : update events with end time data::" + data);
                analytics.store.endEventById(eventId, this, 5008);
                break;
            case 5008:
                BkLogger.logError("bk_test", "OPT_AUTO_CLOSE_UPDATE : closed events with end time data");
                break;
            case 5009:
                BkLogger.logError("bk_test", "closed all events");
                break;
            default:break;
        }
    }
}
