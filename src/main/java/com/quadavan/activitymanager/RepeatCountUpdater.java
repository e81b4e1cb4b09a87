/*
 * Takes the activity rows read by ActivityStore.recordActivityShown, recomputes the skip and
 * repeat counters of each row and writes them back through updateActivityStatus.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.SdkState;
import com.quadavan.database.QueryCallback;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class RepeatCountUpdater implements QueryCallback {
    final ActivityStore manager;
    final boolean consumeSkip;
    final String activityId;
    final String campaignId;

    RepeatCountUpdater(ActivityStore manager, String activityId, boolean consumeSkip, String campaignId) {
        this.manager = manager;
        this.activityId = activityId;
        this.consumeSkip = consumeSkip;
        this.campaignId = campaignId;
    }

    @Override
    public void onResult(ArrayList<ContentValues> data, byte response, int requestId) {
        if (data != null) {
            for (ContentValues activity : data) {
                // Each row must hold all four columns: getAsInteger returns null for a missing
                // one, and unboxing that null throws.
                int repeatCount = activity.getAsInteger("RepeatCount");
                int skipCount = activity.getAsInteger("SkipCount");
                int considerSkip = activity.getAsInteger("ConsiderSkip");
                int isCurrentSession = activity.getAsInteger("CurrentSession");

                // Each row not yet in the current session pushes the activity id onto SdkState's
                // pageStack.
                if (isCurrentSession == 0)
                    SdkState.getInstance().pageStack.add(activityId);
                // A RepeatCount of -1 leaves the row unchanged and is only logged.
                if (repeatCount != -1) {
                    // With consumeSkip and ConsiderSkip 1, skips are used first: skip 2, repeat 3
                    // becomes skip 1, repeat 3, and skip 1 becomes skip 0, repeat 2. A
                    // ConsiderSkip other than 0 or 1 changes nothing.
                    if (consumeSkip) {
                        if (considerSkip == 1 && skipCount > 0) {
                            skipCount--;
                        }
                        if (considerSkip == 1 && skipCount == 0) {
                            repeatCount--;
                        } else if (considerSkip == 0) {
                            repeatCount--;
                        }
                    } else {
                        repeatCount--;
                    }
                    // Status "1" once repeats reach 0, otherwise "0".
                    if (repeatCount == 0) {
                        manager.updateActivityStatus(skipCount, repeatCount, "1", activityId, campaignId);
                    } else {
                        manager.updateActivityStatus(skipCount, repeatCount, "0", activityId, campaignId);
                    }
                } else {
                    BkLogger.logError("bk_test", "Repeat activity multiple times");
                }
            }
        } else {
            BkLogger.logError("bk_test", "No data with requested actId & campId");
        }
    }
}
