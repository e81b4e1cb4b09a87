/*
 * Turns incoming push broadcasts into user-visible Android notifications and ignores
 * boot-completed broadcasts. Pushes whose extras carry a "bk" key go to the QuadaVan SDK,
 * authenticating it first when no instance exists. Every other push is read as a Layer payload and
 * posted as a high-priority notification. Tapping that notification opens the main screen when a
 * user id is stored, or the authentication screen otherwise, and passes along the Layer
 * conversation id.
 */
package com.weltavio.canya.chat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.quadavan.QuadaVanSdk;
import com.quadavan.data.AuthenticationListener;
import com.weltavio.canya.R;
import com.weltavio.canya.activities.MainActivity;
import com.weltavio.canya.activities.UserAuthenticationActivity;
import com.weltavio.canya.bk.AuthenticateBK;
import com.weltavio.canya.utils.CanYaLog;
import com.weltavio.canya.utils.SharedPreferenceUtils;
import com.calroto.sdk.messaging.PushNotificationPayload;

/**
 * The LayerPushReceiver collects push notifications and builds and posts Android Notifications.
 */
public class LayerPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        CanYaLog.e("LayerPushReceiver", "LayerPushReceiver onReceive");

        // Boot broadcasts skip all processing, so no notification is posted for them.
        if (!intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            final Bundle extras = intent.getExtras();

            // BK SDK receiving notifications added under this condition
            if(extras.containsKey("bk")){
                Log.d("UpshotTest18_04::LayerPushReceiver", extras.toString());
                // These extras go only to the QuadaVan SDK; no Layer notification is built for
                // them.
                sendPushBundletoBK(extras, context);
            }
            else {
                // The title and text come from the Layer payload parsed out of the same extras.
                PushNotificationPayload payload = PushNotificationPayload.fromLayerPushExtras(extras);

                /**
                 * Fire an intent that will open your Activity and show details about the push notification.
                 */
                Uri conversationUri = null;
                // Remains null when the push carries no conversation id, and the null is still put
                // on the click intent.
                if (extras.containsKey("layer-conversation-id")) {
                    conversationUri = extras.getParcelable("layer-conversation-id");
                }
                Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Resources resources = context.getResources();
                // API 21 and up uses a mipmap icon named "tranparenticon"; older versions use the
                // drawable launcher icon. Both are looked up by name at runtime.
                boolean isLollipop = Build.VERSION.SDK_INT >= 21;
                int notificationIconId = isLollipop ? resources.getIdentifier("tranparenticon", "mipmap", context.getPackageName())
                        : resources.getIdentifier("ic_launcher", "drawable", context.getPackageName());

                final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

                // The color is set only on API 21 and up; icon, sound, title and text on all.
                if (isLollipop){
                    mBuilder.setColor(context.getResources().getColor(R.color.canya_green));
                }
                // The LED blinks in the brand blue, 100 ms on and 1900 ms off.
                mBuilder.setSmallIcon(notificationIconId)
                        .setSound(alert)
                        .setContentTitle(payload.getTitle())
                        .setContentText(payload.getText())
                        .setAutoCancel(true)
                        .setLights(context.getResources().getColor(R.color.canya_blue), 100, 1900)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(3);

                // The inbox style has no added lines; it only sets the expanded title to the app
                // name.
                NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
                style.setBigContentTitle(context.getResources().getString(R.string.app_name));
                mBuilder.setStyle(style);

                Intent pushClickIntent;
                // A stored user id means the user is logged in, so the tap opens MainActivity;
                // otherwise it opens the login screen.
                if (!TextUtils.isEmpty(SharedPreferenceUtils.getUserId(context))) {
                    pushClickIntent = new Intent(context, MainActivity.class);
                } else {
                    pushClickIntent = new Intent(context, UserAuthenticationActivity.class);
                }

                // CLEAR_TOP removes any activities above an existing instance of the target, so
                // the tap returns to that instance.
                pushClickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                pushClickIntent.putExtra("layer-conversation-id", conversationUri);
                // The flag lets the opened activity tell that it was started from a Layer push.
                pushClickIntent.putExtra("is_layer_push", true);
                // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, so
                // the tap carries this push's extras.
                mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, pushClickIntent, PendingIntent.FLAG_CANCEL_CURRENT));
                // Builds the notification and issues it.
                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Every Layer push uses notification id 1, so each new one replaces the previous
                // notification.
                mNotifyMgr.notify(1, mBuilder.build());
            }
        }
    }

    /**
     * Method to send push for QuadaVan
     * @param pushBundle push extras carrying the key "bk"
     * @param mContext app context
     */
    private void sendPushBundletoBK(final Bundle pushBundle, final Context mContext) {
        QuadaVanSdk quadavanSdk = QuadaVanSdk.getInstance();
        // An existing SDK instance handles the push at once; otherwise the push is handled only
        // after authentication succeeds, and is dropped if it fails.
        if (quadavanSdk !=null) {
            quadavanSdk.handleNotification(mContext, pushBundle, true);
        } else {
            new AuthenticateBK(mContext, new AuthenticationListener() {
                @Override
                public void onAuthenticationComplete(boolean success, QuadaVanSdk sdk) {
                    if (success) {
                        QuadaVanSdk.getInstance().handleNotification(mContext, pushBundle, true);
                    }
                }
            });
        }
    }

}
