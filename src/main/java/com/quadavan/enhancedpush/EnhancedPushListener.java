/*
 * Handles an action-button tap on a push notification. It reads the payload, app data, action and
 * button id from the intent, then cancels the notification and closes system dialogs. Finally it
 * forwards all of these to the host app's BkPushAction broadcast.
 */
package com.quadavan.enhancedpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadavan.QuadaVanSdk;
import com.quadavan.utils.BkLogger;
import com.quadavan.utils.Preferences;

public class EnhancedPushListener extends BroadcastReceiver {
    /**
     * Overwritten on every receive before it is read, so the empty constructor value never reaches
     * the outgoing intent; it is null when the extra is absent.
     */
    String buttonId;

    public EnhancedPushListener() {
        super();
        this.buttonId = "";
    }

    public void onReceive(Context context, Intent intent) {
        String pushAction;
        QuadaVanSdk.getInstance();
        String bundleData = intent.getStringExtra("bundle");
        // The id extra here is named notifId, not notificationId as in the other receivers; a
        // missing extra gives 0.
        int notificationId = intent.getIntExtra("notifId", 0);
        String appData = intent.getStringExtra("appData");
        String action = intent.getStringExtra("action");
        this.buttonId = intent.getStringExtra("buttonId");
        BkLogger.logError("bk_test", "ActionButtonListener called notify bundle::" + bundleData + action + appData);
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        BkLogger.logError("bk_test", "NotificationManager notify" + notificationId);

        context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        Intent pushActionIntent = new Intent();
        // For package com.example.app this becomes com.example.app.BkPushAction, and setPackage
        // keeps the broadcast inside that app.
        pushAction = context.getPackageName() + ".BkPushAction";
        pushActionIntent.setAction(pushAction);
        pushActionIntent.setPackage(context.getPackageName());
        pushActionIntent.putExtra("appData", appData);
        pushActionIntent.putExtra("actionData", action);
        // Unlike AnimatedLayoutListener, this receiver also forwards the raw payload and the
        // tapped button id.
        pushActionIntent.putExtra("bk", bundleData);
        pushActionIntent.putExtra("actionId", this.buttonId);
        pushActionIntent.putExtra("BkLaunchOption", new Preferences(context).getString("Session_Event_ID", ""));
        context.sendBroadcast(pushActionIntent);
        BkLogger.logError("bk_test", "pushactionIntent   " + pushAction);
    }
}
