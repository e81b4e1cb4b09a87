package com.quadavan.enhancedpush;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers shared by the SDK's push notifications.
 */
public class NotificationUtils {

    private static final AtomicInteger lastId = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    /**
     * The application's icon, or the system's default app icon when it has none.
     */
    public static int getAppIconId(Context context) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }

    /**
     * The push's "title", or the application's name when it has none.
     */
    public static String getNotificationTitle(Bundle bundle, Context context) {
        String title = bundle.getString("title");
        if (TextUtils.isEmpty(title)) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        return title;
    }

    /**
     * A new id for each notification the SDK shows.
     */
    public static int generateNotificationId() {
        return lastId.incrementAndGet();
    }

    /**
     * Sent when the user swipes the notification away: it stops the notification's animation.
     */
    public static PendingIntent getDeleteIntent(String action, int notificationId, Context context) {
        Intent intent = new Intent(context, GifNotificationDeleteReceiver.class);
        intent.setAction(action);
        intent.putExtra("notificationId", notificationId);
        return PendingIntent.getBroadcast(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The folder the SDK keeps downloaded push content under: the app's private files folder.
     */
    public static String getStorageDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
