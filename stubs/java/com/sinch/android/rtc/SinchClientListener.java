// Stand-in for the Sinch RTC Android SDK (com.sinch.android.rtc, not served): only the members the app calls.
package com.sinch.android.rtc;

public interface SinchClientListener {

    void onClientStarted(SinchClient client);

    void onClientStopped(SinchClient client);

    void onClientFailed(SinchClient client, SinchError error);

    void onRegistrationCredentialsRequired(SinchClient client, ClientRegistration clientRegistration);

    void onLogMessage(int level, String area, String message);
}
