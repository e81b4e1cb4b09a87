// Stand-in for the Sinch RTC Android SDK (com.sinch.android.rtc, not served): only the members the app calls.
package com.sinch.android.rtc;

import android.content.Intent;

import com.sinch.android.rtc.calling.CallClient;

/**
 * Declares the client calls the app makes: setup flags, listeners, start and terminate, the call
 * client, audio and push relaying.
 */
public interface SinchClient {

    void setSupportActiveConnectionInBackground(boolean supportActiveConnection);

    void startListeningOnActiveConnection();

    void stopListeningOnActiveConnection();

    void setSupportCalling(boolean supportCalling);

    void setSupportManagedPush(boolean supportManagedPush);

    void unregisterManagedPush();

    void checkManifest();

    void addSinchClientListener(SinchClientListener listener);

    void removeSinchClientListener(SinchClientListener listener);

    CallClient getCallClient();

    AudioController getAudioController();

    boolean isStarted();

    void start();

    void terminate();

    NotificationResult relayRemotePushNotificationPayload(Intent intent);

    void setPushNotificationDisplayName(String displayName);
}
