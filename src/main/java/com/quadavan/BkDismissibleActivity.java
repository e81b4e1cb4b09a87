/*
 * Adds activity-event tracking and a second package-scoped broadcast that finishes the activity.
 * Subclasses report requested, taken and skipped events through ActivityEvents. Only the taken
 * event's returned id is kept, and dismissTutorial later dispatches that id. The removal receiver
 * lives from onCreate to onDestroy, while the close-all receiver lives only while the activity is
 * resumed.
 */
package com.quadavan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;

import com.quadavan.activitymanager.ActivityEvents;
import com.quadavan.utils.BkLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class BkDismissibleActivity extends BkCloseableActivity {

    private BroadcastReceiver removeTutorialReceiver;

    /**
     * Id returned by takeActivity; it is null until takeActivity has run, and dismissTutorial
     * passes it on as is.
     */
    String activityEventId;

    public void dismissTutorial() {
        ActivityEvents.dispatchEvent(activityEventId);
    }

    protected void requestActivity(HashMap<String, Object> params) {
        ActivityEvents.createActivityEvent(BkEventTypes.EventType.BK_SEVENT_ACTIVITY_REQUESTED.getCode(), params,
            false);
    }

    /**
     * The third argument is true only here, and only this call stores its returned id.
     */
    protected void takeActivity(HashMap<String, Object> params) {
        activityEventId = ActivityEvents.createActivityEvent(BkEventTypes.EventType.BK_SEVENT_ACTIVITY_TAKEN.getCode(),
            params, true);
    }

    public void skipActivity(HashMap<String, Object> params) {
        ActivityEvents.createActivityEvent(BkEventTypes.EventType.BK_SEVENT_ACTIVITY_SKIPPED.getCode(), params, false);
        BkLogger.logDebug("bk_test", "Skip event");
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch whose coordinates fall outside the decor view's hit rectangle, such as a point
        // left of its left edge, returns false without being dispatched.
        Rect viewRect = new Rect();
        this.getWindow().getDecorView().getHitRect(viewRect);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (viewRect.contains(x, y)) {
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        removeTutorialReceiver = new RemoveTutorialReceiver(new WeakReference<>(this));
        // The action is the package name plus .removetutorial; onReceive checks against the same
        // string.
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".removetutorial"); // Custom broadcast
        registerReceiver(removeTutorialReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies the listener that QuadaVanSdk.getActivity stored, telling it this activity is
        // gone.
        if (SdkState.getInstance().activityCallback != null) {
            SdkState.getInstance().activityCallback.onActivityDestroyed();
        }
        // Unregistered here because it was registered in onCreate; the field is cleared
        // afterwards.
        if (removeTutorialReceiver != null) {
            unregisterReceiver(removeTutorialReceiver);
            removeTutorialReceiver = null;
        }
    }

    protected static final class RemoveTutorialReceiver extends BroadcastReceiver {
        // Weak reference to hold on to the activity and avoid memory leak
        private WeakReference<BkDismissibleActivity> activityRef;

        public RemoveTutorialReceiver(WeakReference<BkDismissibleActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            BkDismissibleActivity activity = activityRef.get();
            // Remove the tutorial if broadcast is received
            if (activity != null && intent.getAction().equals(context.getPackageName() + ".removetutorial")) {
                activity.finish();
            }
        }
    }
}
