/*
 * Callback for updateBadgeStatus that only logs the activity id and the response code of the badge
 * update; it keeps the store reference but does not use it.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class BadgeStatusLogger implements QueryCallback {
    final ActivityStore manager;
    final String activityId;

    BadgeStatusLogger(ActivityStore manager, String activityId) {
        this.manager = manager;
        this.activityId = activityId;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data, byte response, int requestId) {
        BkLogger.logError("bk_test", "updated badge status" + activityId + "response: " + response);
    }
}
