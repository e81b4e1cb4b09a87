/*
 * Handles FCM token refreshes by reading the current token from FirebaseInstanceId, logging it and
 * passing it to sendRegistrationToServer. That method's body is empty, so the token goes nowhere
 * else from here.
 */
package com.weltavio.canya.Notifications.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class CanyaFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {

        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Displaying token on logcat
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        // Intentionally does nothing.
    }
}
