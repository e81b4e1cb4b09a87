/*
 * Logs the outcome of the status update issued by ActivityStore.updateActivityStatus, and does
 * nothing else with it. Its activityType field actually receives the activity id, because the
 * store passes activityId there.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class ActivityReadCallback implements QueryCallback {
    final ActivityStore manager;
    final String activityType;

    ActivityReadCallback(ActivityStore manager, String activityType) {
        this.manager = manager;
        this.activityType = activityType;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data, byte response, int requestId) {
        BkLogger.logError("bk_test", "activity read in db" + activityType + "response====" + response + "data ===" + data);
    }
}
