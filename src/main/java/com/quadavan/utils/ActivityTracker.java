/*
 * Tracks the app's started activities through the platform lifecycle callbacks, using one shared
 * instance created when the class loads. Every callback first hands the event to the delegate.
 * onActivityStarted and onActivityStopped then add or remove the activity's local class name in a
 * list, and the list changing from empty to nonempty or back becomes the listener's foreground or
 * background call. onActivityCreated writes the still-missing permissions into the activity's
 * intent, and onAppKilled empties the list so the next start counts as a foreground again.
 */
package com.quadavan.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton lifecycle callback. It forwards each event to the delegate when one is set. It reports
 * foreground when the first activity starts and background when the last one stops. The listener
 * is called only when one is set.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private Application.ActivityLifecycleCallbacks delegate;
    private ForegroundListener listener;
    /**
     * Holds one local class name per started and not yet stopped activity; duplicates are kept, so
     * two started instances of the same class need two stops before the list empties.
     */
    private List<String> runningActivities = new LinkedList<>();

    private static final ActivityTracker instance = new ActivityTracker();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    // Collects the permissions still missing and hands them to the activity's intent
    private void attachPermissionsExtra(Activity activity) {

        // The storage write permission is always checked; the two location permissions are checked
        // only when the "bkFetchLocation" preference is true, and it defaults to false.
        List<String> permissionsList = new ArrayList<String>();
        if(activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        boolean fetchLocation =  new Preferences(activity).getBoolean("bkFetchLocation", false);
        if(fetchLocation) {
            BkLogger.logError("bk_test", "Perm fetchLOcation:"+new Preferences(activity).getBoolean("bkFetchLocation", false));
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
        String[] permissions = new String[permissionsList.size()];
        permissionsList.toArray(permissions);
        BkLogger.logError("bk_test", activity.getLocalClassName()+"  permission Array"+permissions +"permissionarray length:"+permissions.length+permissionsList.size()+permissionsList.toString());
        // The extra is always written, as an empty array when nothing is missing, so it is present
        // even when every permission is granted.
        activity.getIntent().putExtra("BK_Permissions", permissions);

    }

    public void onAppKilled() {
        runningActivities.clear();
        BkLogger.logError("bk_test", "APP_STATUS App Killed from recent apps");
        if (listener != null) {
            listener.onAppKilled();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

        // Runs before the delegate, so the delegate's onActivityCreated can already read the
        // permissions extra.
        attachPermissionsExtra(activity);
        if (delegate != null) {
           delegate.onActivityCreated(activity, bundle);
        }
        BkLogger.logError("bk_test", "APP_STATUS onActivityCreated perm::  "+ activity.getLocalClassName());

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (delegate != null) {
            delegate.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (delegate != null) {
            delegate.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (delegate != null) {
            delegate.onActivityResumed(activity);
        }
    }




    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (delegate != null) {
            delegate.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BkLogger.logError("bk_test", "APP_STATUS:: "+ activity.getLocalClassName());
        if (delegate != null) {
            delegate.onActivityStarted(activity);
        }
       // Example: A starts on an empty list, giving [A] and a foreground call; B then starts,
       // giving [A, B] with no call.
       boolean first = (runningActivities.size() == 0);
        runningActivities.add(activity.getLocalClassName());
        if (first) {
            BkLogger.logError("bk_test", "APP_STATUS App in foreground");
            if (listener != null) {
                listener.onForeground(activity);
            }
        }
    }
    @Override
    public void onActivityStopped(Activity activity) {
        if (delegate != null) {
           delegate.onActivityStopped(activity);
        }

        // remove drops only the first matching name; a name not in the list leaves it unchanged,
        // and if the list is then empty the background call is made again.
        runningActivities.remove(activity.getLocalClassName());
        boolean last = (runningActivities.size()==0);
        if (last) {
            BkLogger.logError("bk_test", "APP_STATUS App going to background");
            if (listener != null) {
                listener.onBackground();
            }
        }
    }

    /**
     * Called by the tracker when the list of started activities fills from empty, empties, or is
     * cleared by onAppKilled.
     */
    public interface ForegroundListener {
        void onForeground(Activity activity);
        void onBackground();
        void onAppKilled();
    }
}
