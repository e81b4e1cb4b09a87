package com.weltavio.canya.sinch;

import android.app.IntentService;
import android.content.Intent;

import com.weltavio.canya.utils.CanyaApp;

/**
 * Takes the push intents FirebaseBroadcastReceiver hands on under a wake lock, relays them to the
 * Sinch client and releases the wake lock.
 */
public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            SinchService.SinchServiceInterface sinchServiceInterface = CanyaApp.getInstance().getSinchServiceInterface();
            if (sinchServiceInterface != null) {
                sinchServiceInterface.relayRemotePushNotificationPayload(intent);
            }
        } finally {
            FirebaseBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
