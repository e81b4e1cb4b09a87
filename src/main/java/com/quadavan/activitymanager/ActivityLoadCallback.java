/*
 * Passes the result of the activity-by-tag query to the store's ActivityLoadListener.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

/**
 * manager.listener is read only when the result arrives, so it must be set on the store by then.
 */
class ActivityLoadCallback implements QueryCallback {
    final ActivityStore manager;
    final String activityType;

    ActivityLoadCallback(ActivityStore manager, String activityType) {
        this.manager = manager;
        this.activityType = activityType;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data, byte response, int requestId) {

        BkLogger.logError("bk_test", " activity response from db ==" + data + " for type==" + activityType);
        // A null result and an empty result are both reported as (false, null), so the listener
        // never receives an empty list.
        if (data != null && data.size() > 0) {
            manager.listener.onActivitiesLoaded(true, data);
        } else {
            manager.listener.onActivitiesLoaded(false, null);
        }
    }
}
