/*
 * Base activity that finishes itself when a package-scoped close-all broadcast arrives, so one
 * broadcast can close every open subclass. The receiver is registered in onResume and unregistered
 * in onPause, so only resumed activities react.
 */
package com.quadavan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;

public abstract class BkCloseableActivity extends android.support.v4.app.FragmentActivity {

    private BroadcastReceiver closeAllReceiver;

    /**
     * The action is the app's package name followed by .BKCloseAllActivities, so a broadcast from
     * another package does not match.
     */
    public static String getCloseAllAction(Context context) {
        return context.getPackageName() + ".BKCloseAllActivities";
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(closeAllReceiver);
        closeAllReceiver = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (closeAllReceiver != null) {
            closeAllReceiver = null;
        }

        closeAllReceiver = new CloseAllReceiver(new WeakReference<BkCloseableActivity>(this));
        registerReceiver(closeAllReceiver, new IntentFilter(getCloseAllAction(this)));
    }

    /**
     * Static nested class; onReceive finishes the activity only when the action matches and the
     * weak reference still resolves.
     */
    private static final class CloseAllReceiver extends BroadcastReceiver {

        // Weak reference to hold on to the activity and avoid memory leak
        private WeakReference<BkCloseableActivity> activityRef;

        public CloseAllReceiver(final WeakReference<BkCloseableActivity> closeableActivityWeakReference) {
            activityRef = closeableActivityWeakReference;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equals(getCloseAllAction(context))) {
                BkCloseableActivity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

}
