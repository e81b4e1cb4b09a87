/*
 * Builds the animated-layout notification for a PushNotificationHandler, reading the push bundle,
 * message text, app data and context straight from that handler's package-visible fields.
 * createRemoteViews supplies the banner layout. buildNotification wires a tap on its push_image
 * view to an AnimatedLayoutListener broadcast and wraps the views in a high-priority,
 * auto-cancelling notification. Both methods override BaseNotificationBuilder.
 * showDownloadedNotification creates this builder and calls showAnimation on it with the
 * downloaded GIF path.
 */
package com.quadavan.enhancedpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.quadavan.ResourceIds;

class AnimatedNotificationBuilder extends BaseNotificationBuilder {
    /**
     * Every value placed in the notification comes from this handler: its bundle, context,
     * messageText, appData, animatedLayoutType and getSoundUri. Its bundle must be non-null
     * because buildNotification reads it without a check.
     */
    final PushNotificationHandler this_0;

    AnimatedNotificationBuilder(PushNotificationHandler pushNotificationHandler, NotificationManager notificationManager) {
        super(notificationManager);
        this_0 = pushNotificationHandler;
    }

    @Override
    protected Notification buildNotification(RemoteViews remoteViews, int notifId) {
        // The title falls back to "Pushcast" when the bundle has no "title" key or holds an empty
        // one, so a title of "" still shows "Pushcast".
        String str = "Pushcast";
        if (this_0.bundle.containsKey("title") && (!TextUtils.isEmpty(this_0.bundle.getString("title")))) {
            str = this_0.bundle.getString("title");
        }
        String soundName = this_0.bundle.getString("sound");
        String campaignId = this_0.bundle.getString("bk");
        // This launcher intent for the app's own package becomes the content intent, so tapping
        // the notification body opens the app or brings it forward.
        Intent appIntent = new Intent(Intent.ACTION_MAIN).setPackage(this_0.context.getPackageName());
        appIntent.addCategory("android.intent.category.LAUNCHER");
        appIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent mIntent = new Intent(this_0.context, AnimatedLayoutListener.class);
        // These extras describe a tap on the image: an empty action, the campaign id from "bk",
        // the handler's appData, the animated layout type and this notification's id, so the
        // listener can tell which notification was tapped.
        mIntent.putExtra("action", "");
        mIntent.putExtra("bundle", campaignId);
        mIntent.putExtra("appData", this_0.appData);
        mIntent.putExtra("layoutType", this_0.animatedLayoutType);
        mIntent.putExtra("notificationId", notifId);
        // The notification id is the request code, so each animated notification keeps its own
        // tap extras.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(this_0.context, notifId, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(ResourceIds.Id.push_image, mPendingIntent);
        Bitmap bitmap = BitmapFactory.decodeResource(this_0.context.getResources(), NotificationUtils.getAppIconId(this_0.context));
        Notification notification = null;
        // The content intent uses the fixed request code 12, and it carries no extras. Every
        // animated notification therefore resolves to the same launcher PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(this_0.context, 12, appIntent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilderwithBuilderAccessor = new NotificationCompat.Builder(this_0.context);

        // On Lollipop and later, the small icon and its accent colour may come from the bundle
        // ints "lollipopNotificationSmallIcon" and "notificationSmallIconBgColor". When those keys
        // are absent, the app icon is used and no colour is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilderwithBuilderAccessor.setAutoCancel(true)
                    .setLargeIcon(bitmap)
                    .setContentIntent(pIntent)
                    .setContentTitle(str)
                    .setContent(remoteViews)
                    .setContentText(this_0.messageText).setWhen(0L)
                    .setSound(this_0.getSoundUri(soundName, this_0.context))
                    .setDeleteIntent(NotificationUtils.getDeleteIntent("gifDelete", notifId, this_0.context))
                    .setPriority(Notification.PRIORITY_HIGH);
            if (this_0.bundle.containsKey("lollipopNotificationSmallIcon")) {
                notificationBuilderwithBuilderAccessor.setSmallIcon(this_0.bundle.getInt("lollipopNotificationSmallIcon"));
            } else
                notificationBuilderwithBuilderAccessor.setSmallIcon(NotificationUtils.getAppIconId(this_0.context));
            if (this_0.bundle.containsKey("notificationSmallIconBgColor")) {
                notificationBuilderwithBuilderAccessor.setColor(this_0.bundle.getInt("notificationSmallIconBgColor"));
            }

            notification = notificationBuilderwithBuilderAccessor.build();
        } else {
            notificationBuilderwithBuilderAccessor.setAutoCancel(true)
                    .setLargeIcon(bitmap)
                    .setContentIntent(pIntent)
                    .setContentTitle(str)
                    .setContent(remoteViews)
                    .setContentText(this_0.messageText).setWhen(0L)
                    .setSmallIcon(NotificationUtils.getAppIconId(this_0.context))
                    .setSound(this_0.getSoundUri(soundName, this_0.context))
                    .setDeleteIntent(NotificationUtils.getDeleteIntent("gifDelete", notifId, this_0.context))
                    .setPriority(Notification.PRIORITY_HIGH).build();
            // Below Lollipop, the app icon set in the chain above is replaced by
            // "belowLollipopNotificationSmallIcon" when the bundle has it, and the notification is
            // built again with that icon.
            if (this_0.bundle.containsKey("belowLollipopNotificationSmallIcon")) {
                notificationBuilderwithBuilderAccessor.setSmallIcon(this_0.bundle.getInt("belowLollipopNotificationSmallIcon"));
            } else
                notificationBuilderwithBuilderAccessor.setSmallIcon(NotificationUtils.getAppIconId(this_0.context));
            notification = notificationBuilderwithBuilderAccessor.build();
        }
        return notification;
    }

    @Override
    protected RemoteViews createRemoteViews() {
        // The animated notification reuses the banner layout. buildNotification attaches the tap
        // intent to that layout's push_image view.
        return new RemoteViews(this_0.context.getPackageName(), ResourceIds.Layout2.push_banner_layout);
    }
}
