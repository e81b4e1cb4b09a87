// Stand-in for the Sinch RTC Android SDK (com.sinch.android.rtc, not served): only the members the app calls.
package com.sinch.android.rtc.calling;

import java.util.Map;

public interface Call {

    String getCallId();

    String getRemoteUserId();

    CallDetails getDetails();

    Map<String, String> getHeaders();

    void addCallListener(CallListener listener);

    void answer();

    void hangup();
}
