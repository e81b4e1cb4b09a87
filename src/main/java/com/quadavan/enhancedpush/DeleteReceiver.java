/*
 * Cancels the notification whose id arrives in the notificationId extra, logging before and after.
 */
package com.quadavan.enhancedpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadavan.utils.BkLogger;

public class DeleteReceiver extends BroadcastReceiver {
    public DeleteReceiver() {
        super();
    }

    public void onReceive(Context context, Intent intent) {
        BkLogger.logError("bk_test", "DeleteReceiver notify");
        // A missing extra yields 0, so notification 0 is cancelled in that case.
        int notificationId = intent.getIntExtra("notificationId", 0);
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        BkLogger.logError("bk_test", "DeleteReceiver notify" + notificationId);
    }
}
