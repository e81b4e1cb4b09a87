/*
 * Receives FCM messages while the service runs and routes those that carry a notification part. If
 * the data payload has a "bk" key, the data is handed to QuadaVanSdk, authenticating through
 * AuthenticateBK first if no SDK instance exists yet. Any other notification is shown locally with
 * its body text, and tapping it opens MainActivity.
 */
package com.weltavio.canya.Notifications.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quadavan.data.AuthenticationListener;
import com.quadavan.QuadaVanSdk;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.bk.AuthenticateBK;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Handles incoming FCM messages. Nothing is shown or forwarded unless the check on getNotification() passes.
 */
public class CanyaFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // A message with data but no notification part is only logged here.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Map<String, String> notificationData = remoteMessage.getData();
            // A "bk" key sends the push to QuadaVanSdk. Every data entry is copied into a
            // Bundle, because handleNotification takes a Bundle.
            boolean isUpshotPush = notificationData.containsKey("bk");
            if (isUpshotPush) {
                Log.d("UpshotTest18_04::CanyaFirebaseMessagingService", remoteMessage.getNotification().getBody());
               Bundle pushBundle = new Bundle();
                for (Map.Entry<String, String> entry : notificationData.entrySet()) {
                    pushBundle.putString(entry.getKey(), entry.getValue());
                }
                sendPushBundletoBK(pushBundle);
            } else {
                // Shown locally with the generic title "FCM Message"; the data payload is not
                // passed on.
                sendNotification(remoteMessage.getNotification().getBody());
            }
        }
    }
    // Firebase hands a new token to this service, which handles it here as
    // CanyaFirebaseInstanceIDService handles a refresh: starting that service from the background
    // is refused from Android 8 on.
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
    }

    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT: the tap action can be used only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.c_notification)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setDefaults(3)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Id 0 is the same id LocalNotificationBroadcast uses, so within this app these
        // notifications and job reminders replace each other.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void sendPushBundletoBK(final Bundle pushBundle) {
        QuadaVanSdk quadaVanSdk = QuadaVanSdk.getInstance();
        // With an instance present, the bundle is handled at once. Otherwise it is handled only
        // after authentication succeeds; on failure the push is dropped.
        if (quadaVanSdk != null) {
            quadaVanSdk.handleNotification(getApplicationContext(), pushBundle, true);
        } else {
            new AuthenticateBK(getApplicationContext(), new AuthenticationListener() {
                @Override
                public void onAuthenticationComplete(boolean isSuccess, QuadaVanSdk quadaVanSdk) {
                    if (isSuccess) {
                        // Uses the static instance rather than the quadaVanSdk passed to the
                        // callback.
                        QuadaVanSdk.getInstance().handleNotification(CanyaFirebaseMessagingService.this.getApplicationContext(), pushBundle, true);
                    }
                }
            });
        }
    }
}
