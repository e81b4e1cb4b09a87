/*
 * Routes asynchronous analytics store results by request code to drive the upload loops. A regular
 * dispatch counts (5018), fetches up to 20 completed events (5016), processes and marks them, and
 * after the upload deletes them (5017) to start another count, ending when the count is 0.
 * Dispatch-all follows the same pattern with 5020, 5019 and 5021, and reports its end through the
 * result listener.
 */
package com.quadavan.analytics;

import android.content.ContentValues;

import com.quadavan.SdkState;
import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class EventQueryHandler implements QueryCallback {

    final EventUploader uploader;

    EventQueryHandler(EventUploader clas) {
        uploader = clas;
    }

    @Override
    public void onResult(ArrayList<ContentValues> events, byte result, int what) {

        switch (what) {

            // completed events fetched for a regular dispatch
            case 5016:
                // An empty fetch ends the regular cycle; a non-empty one is sent for upload and
                // then marked as sent.
                if (events == null || events.isEmpty()) {
                    uploader.dispatchListener.onComplete();
                    return;
                }
                uploader.processEvents(events);
                uploader.updateEventStatus(events);
                break;

            // events fetched while dispatching all
            case 5019:
                // Ending here requires a result listener; the dispatch-all flag is cleared and
                // both listeners are told the run finished.
                if (events == null || events.isEmpty()) {
                    uploader.resultListener.onResult(true);
                    SdkState.getInstance().dispatchAllInProgress = false;
                    uploader.dispatchListener.onComplete();
                    return;
                }
                uploader.processEvents(events);
                uploader.updateEventStatus(events);
                break;

            // event count while dispatching all
            case 5020:
                // The count arrives as a single row whose "count()" column holds the number, so
                // the result list must not be empty.
                int count = Integer.parseInt((events.get(0).get("count()")).toString());
                if (count > 0) {
                    uploader.store.queryCompletedEvents(20, 5019,
                            uploader.queryCallback);
                } else {
                    // With no events left, a flagged dispatch-all reports true; otherwise only the
                    // dispatch listener is told.
                    if (SdkState.getInstance().dispatchAllInProgress) {
                        SdkState.getInstance().dispatchAllInProgress = false;
                        uploader.resultListener.onResult(true);
                    } else {
                        uploader.dispatchListener.onComplete();
                    }
                }
                break;

            // uploaded events deleted while dispatching all
            case 5021:
                BkLogger.logError("bk_test", "All events deleted");
                uploader.store.countEvents(5020, uploader.queryCallback);
                break;

            // completed event count for a regular dispatch
            case 5018:
                int count1 = Integer.parseInt((events.get(0).get("count()")).toString());
                if (count1 > 0) {
                    uploader.store.queryCompletedEvents(20, 5016,
                            uploader.queryCallback);
                } else {
                    uploader.dispatchListener.onComplete();
                }
                break;

            // uploaded events deleted after a regular dispatch
            case 5017:
                uploader.dispatchSessionEvents();
                break;

            case 5022:
                // Starts the dispatch-all count only when the store reports result 0; any other
                // result ends here without a callback.
                if (result == 0) {
                    uploader.store.countEvents(5020, uploader.queryCallback);

                }
                break;

            // events marked as tried
            case 5023:
                BkLogger.logError("bk_test", "update sync tried event status:" + result);
                break;

            default:
                break;
        }
    }
}
