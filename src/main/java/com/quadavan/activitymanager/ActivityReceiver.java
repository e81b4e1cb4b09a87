/*
 * Listener that ActivityLauncher passes to the store. When activities are found it starts the
 * launcher's ActivityLoadTask on the list; otherwise it reports error -1 to the app's
 * activityCallback in SdkState.
 */
package com.quadavan.activitymanager;

import android.content.ContentValues;

import com.quadavan.SdkState;
import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

class ActivityReceiver implements ActivityLoadListener {
    final ActivityLauncher manager;

    ActivityReceiver(ActivityLauncher manager) {
        this.manager = manager;
    }

    @Override
    public void onActivitiesLoaded(boolean isActivitiesAvailable, final ArrayList<ContentValues> activitiesList) {
        BkLogger.logInfo("bk_test", "onActivityReceived:" + isActivitiesAvailable);

        // If no activityCallback is registered, the no-activities case ends with only the log
        // line.
        if (isActivitiesAvailable) {
            // ActivityLoadTask is an inner class of ActivityLauncher, so it has to be created
            // through the launcher instance.
            manager.new ActivityLoadTask(activitiesList).execute();
        } else if (SdkState.getInstance().activityCallback != null) {
            SdkState.getInstance().activityCallback.onActivityError(-1);
        }
    }
}
