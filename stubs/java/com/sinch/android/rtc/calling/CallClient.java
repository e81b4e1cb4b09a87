// Stand-in for the Sinch RTC Android SDK (com.sinch.android.rtc, not served): only the members the app calls.
package com.sinch.android.rtc.calling;

import java.util.Map;

public interface CallClient {

    Call callUser(String userId, Map<String, String> headers);

    Call getCall(String callId);

    void addCallClientListener(CallClientListener listener);

    void removeCallClientListener(CallClientListener listener);
}
