/*
 * Logs the result of the mark-complete query from ActivityStore.readActivity and does nothing
 * more. As with ActivityReadCallback, its activityType field is given the activity id.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class ActivityReadLogger implements QueryCallback {
    final ActivityStore manager;
    final String activityType;

    ActivityReadLogger(ActivityStore manager, String activityType) {
        this.manager = manager;
        this.activityType = activityType;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data, byte response, int requestId) {
        BkLogger.logError("bk_test", "activity read in db" + activityType + "response====" + response + "data ===" + data);
    }
}
