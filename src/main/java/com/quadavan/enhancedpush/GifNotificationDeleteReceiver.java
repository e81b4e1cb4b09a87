package com.quadavan.enhancedpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the delete intent of an animated notification and stops its animation.
 */
public class GifNotificationDeleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        stopAnimation(intent.getIntExtra("notificationId", 0));
    }

    public static void stopAnimation(int notificationId) {
        BaseNotificationBuilder.stop(notificationId);
    }
}
