/*
 * Handles a tap on a push notification. When the intent has extras, it reads the action, payload
 * and notification id. For an animated message it stops the animation and schedules a cancel. It
 * then hands the payload to the SDK, or, if no SDK instance exists yet, starts SDK initialization
 * from the stored application ids. In every case it then cancels the notification, closes system
 * dialogs and rebroadcasts the action to the host app's own BkPushAction receiver.
 */
package com.quadavan.enhancedpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.quadavan.QuadaVanSdk;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.Preferences;

public class AnimatedLayoutListener extends BroadcastReceiver {
    public AnimatedLayoutListener() {
        super();
    }

    public void onReceive(Context context, Intent intent) {
        String action;
        // Stays 0 when the intent has no extras, so the cancel below then targets notification id
        // 0.
        int notificationId = 0;
        if(intent.getExtras() != null) {
            BkLogger.logDebug("bk_test", "animated listener");
            action = intent.getStringExtra("action");
            String bundleData = intent.getStringExtra("bundle");
            String layoutType = intent.getStringExtra("layoutType");
            intent.getStringExtra("appData");
            notificationId = intent.getIntExtra("notificationId", 0);
            if(layoutType != null) {
                // For animated messages the animation is stopped first, and besides the immediate
                // cancel further down, a second cancel of the same id runs 250 ms later through
                // DelayedNotificationCancel.
                if(layoutType.equals("animated-msg")) {
                    GifNotificationDeleteReceiver.stopAnimation(notificationId);
                    new Handler().postDelayed(new DelayedNotificationCancel(this, context, notificationId), ((long)250));
                }
            }

            QuadaVanSdk sdk = QuadaVanSdk.getInstance();
            if(sdk != null) {
                sdk.handlePushPayload(context, bundleData, new InstanceCallback(this));
            } else {
                BkLogger.logError("bk_test", "bk instance  null");
                Bundle config = new Bundle();
                // Both stored ids fall back to an empty string when absent, and demo mode is
                // always set to false for this initialization.
                config.putString("bkApplicationID", new Preferences(context).getString("bkApplicationID", ""));
                config.putString("bkApplicationOwnerID", new Preferences(context).getString("bkApplicationOwnerID", ""));
                config.putBoolean("bkDemoRun", false);
                QuadaVanSdk.initialize(context, config, new AuthenticationCallback(this));
            }
        } else {
            // With no extras the action forwarded below is an empty string rather than null.
            action = "";
        }

        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        BkLogger.logError("bk_test", "mNotificationManager null");
        context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        Intent pushActionIntent = new Intent();
        // The action name is built from the package, so com.example.app gives
        // com.example.app.BkPushAction, and setPackage limits delivery to that app.
        pushActionIntent.setAction(context.getPackageName() + ".BkPushAction");
        pushActionIntent.setPackage(context.getPackageName());
        pushActionIntent.putExtra("appData", "");
        pushActionIntent.putExtra("actionData", action);
        // Session_Event_ID from preferences, or an empty string, travels as BkLaunchOption, while
        // appData is always sent empty from this receiver.
        pushActionIntent.putExtra("BkLaunchOption", new Preferences(context).getString("Session_Event_ID", ""));
        context.sendBroadcast(pushActionIntent);
    }
}
