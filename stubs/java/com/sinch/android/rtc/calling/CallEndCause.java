// Stand-in for the Sinch RTC Android SDK (com.sinch.android.rtc, not served): only the members the app calls.
package com.sinch.android.rtc.calling;

public enum CallEndCause {
    /** The call has not ended. */
    NONE,
    /** The callee could not be reached. */
    FAILURE,
    /** The callee declined the call. */
    DENIED,
    /** The caller hung up before the call was answered. */
    CANCELED,
    /** Either side hung up an established call. */
    HUNG_UP
}
