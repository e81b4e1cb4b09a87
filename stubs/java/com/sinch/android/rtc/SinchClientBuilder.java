// Stand-in for the Sinch RTC Android SDK (com.sinch.android.rtc, not served): only the members the app calls.
package com.sinch.android.rtc;

import android.content.Context;

public interface SinchClientBuilder {

    SinchClientBuilder context(Context context);

    SinchClientBuilder userId(String userId);

    SinchClientBuilder applicationKey(String applicationKey);

    SinchClientBuilder applicationSecret(String applicationSecret);

    SinchClientBuilder environmentHost(String environmentHost);

    SinchClient build();
}
