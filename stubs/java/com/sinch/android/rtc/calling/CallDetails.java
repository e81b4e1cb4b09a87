// Stand-in for the Sinch RTC Android SDK (com.sinch.android.rtc, not served): only the members the app calls.
package com.sinch.android.rtc.calling;

public interface CallDetails {

    CallEndCause getEndCause();
}
