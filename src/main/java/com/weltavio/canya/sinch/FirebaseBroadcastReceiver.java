/*
 * Handles one push intent at a time; an intent without extras leads to no action. On the non-"bk"
 * path, a type of "broadcast" also sends an in-app "receivedABroadcastJob" broadcast while the app
 * is in the foreground. Each registered callback then gets the current category before the intent
 * is passed on to the service. Other code adds and removes callbacks through the static list
 * shared by every receiver instance.
 */
package com.weltavio.canya.sinch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.quadavan.QuadaVanSdk;
import com.quadavan.data.AuthenticationListener;
import com.weltavio.canya.bk.AuthenticateBK;
import com.weltavio.canya.chat.IMessageCallback;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.CanyaApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives push intents. Bundles with a "bk" key go only to the QuadaVanSdk handler. All others go to
 * callbacks and to GcmIntentService under a wake lock.
 */
public class FirebaseBroadcastReceiver extends WakefulBroadcastReceiver {

    /**
     * Updated only when a push carries "category"; otherwise the value from an earlier push on
     * this instance is kept and passed to callbacks.
     */
    String mimeType;
    /**
     * Shared by all instances and not synchronized; add does not check for duplicates, so a
     * callback registered twice is notified twice.
     */
    public static ArrayList<IMessageCallback> messageCallback = new ArrayList<IMessageCallback>();

    private boolean isAppinForeground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks != null) {
            String foregroundTaskPackageName = context.getPackageName();
            for (RunningAppProcessInfo runningAppProcess : tasks) {
                if (runningAppProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && runningAppProcess.processName
                        .equals(foregroundTaskPackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void registerCallback(IMessageCallback callback) {
        try {
            // Any exception is swallowed, so a failed registration goes unreported.
            messageCallback.add(callback);
        } catch (Exception e) {
        }
    }

    private void sendPushBundletoBK(final Bundle pushBundle, final Context mContext) {
        CanYaLog.e("FirebaseBroadcastReceiver :: sendPushBundletoBK", pushBundle.toString());
        QuadaVanSdk sdk = QuadaVanSdk.getInstance();
        if (sdk != null) {
            CanYaLog.e("FirebaseBroadcastReceiver :: sendPushBundletoBK ","buildEnhancedPushNotification");
            // An existing SDK instance takes the bundle straight away, with no authentication
            // step.
            sdk.handleNotification(mContext, pushBundle, true);
        }else {
            // Not authenticated yet: authenticate first, then hand over the push
            new AuthenticateBK(mContext, new AuthenticationListener() {
                @Override
                public void onAuthenticationComplete(boolean isAuthenticated, QuadaVanSdk instance) {
                    // If authentication fails, this push is dropped.
                    if (isAuthenticated) {
                        CanYaLog.e("FirebaseBroadcastReceiver :: sendPushBundletoBK", "buildEnhancedPushNotification");
                        QuadaVanSdk sdk = QuadaVanSdk.getInstance();
                        sdk.handleNotification(mContext, pushBundle, true);
                    }
                }
            });
        }
    }

    public static void unRegisterCallback(IMessageCallback callback1) {
        try {
            if (messageCallback.size() != 0) {
                // ArrayList.remove takes out only the first equal entry; a callback that was never
                // registered leaves the list unchanged.
                messageCallback.remove(callback1);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        CanYaLog.e("FirebaseBroadcastReceiver onReceive", "OnReceive");
        // Read before the extras check, so it may be null; the TextUtils.isEmpty test below guards
        // the equalsIgnoreCase call.
        String pushType = intent.getStringExtra("type");
        if (intent.getExtras() != null) {
            Bundle data = intent.getExtras();
            if (data.containsKey("category")) {
                mimeType = intent.getStringExtra("category");
            }
            // The "bk" branch skips the broadcast, the callbacks, the service and setResultCode.
            if (data.containsKey("bk")) {
                Log.d("UpshotTestFirebaseBroadcastReceiver",data.toString());
                sendPushBundletoBK(data, context);
            } else {
                if (CanyaApp.getInstance().isAppinForeground() && !TextUtils.isEmpty(pushType)
                        && pushType.equalsIgnoreCase("broadcast")) {
                    Intent intent1 = new Intent("receivedABroadcastJob");
                    intent1.putExtra("pushType", pushType);
                    context.sendBroadcast(intent1);
                }

                if (messageCallback != null) {
                    // Callbacks must not register or unregister during this loop, since changing
                    // an ArrayList while iterating it with for-each throws
                    // ConcurrentModificationException.
                    for (IMessageCallback callback1 : messageCallback)
                        callback1.notifyNewMessage(mimeType);
                }

                // Retargets the same intent, extras included, to GcmIntentService;
                // startWakefulService holds a wake lock until the service calls
                // completeWakefulIntent with that intent.
                ComponentName comp = new ComponentName(context.getPackageName(),
                        GcmIntentService.class.getName());
                startWakefulService(context, (intent.setComponent(comp)));
                setResultCode(Activity.RESULT_OK);
            }
        }
    }


}
