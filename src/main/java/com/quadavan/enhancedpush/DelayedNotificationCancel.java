/*
 * A Runnable that cancels one notification by id when run, using the context and id captured at
 * construction; AnimatedLayoutListener posts it 250 ms after stopping an animated notification.
 */
package com.quadavan.enhancedpush;

import android.app.NotificationManager;
import android.content.Context;

class DelayedNotificationCancel implements Runnable {

    final AnimatedLayoutListener  listener;
    final Context      context;
    final int          notificationId;

    DelayedNotificationCancel(final AnimatedLayoutListener listener, final Context context, final int notificationId) {
        super();
        this.listener = listener;
        this.context = context;
        this.notificationId = notificationId;
    }

    public void run() {
        ((NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(this
                        .notificationId);
    }
}
