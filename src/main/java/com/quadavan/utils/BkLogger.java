/*
 * Wraps android Log so that a message is written only when its tag passes isEnabled.
 */
package com.quadavan.utils;

import android.util.Log;

import com.quadavan.SdkState;

public class BkLogger {
    public static void logInfo(String tag, String logMsg) {
        if (isEnabled(tag))
            Log.i(tag, logMsg);
    }

    public static void logDebug(String tag, String logMsg) {
        if (isEnabled(tag))
            Log.d(tag, logMsg);
    }

    public static void logError(String tag, String logMsg) {
        if (isEnabled(tag))
            Log.e(tag, logMsg);
    }

    public static void logException(String tag, String logMsg, Throwable tr) {
        if (isEnabled(tag))
            Log.e(tag, logMsg, tr);
    }

    //switch on the log statements
    private static boolean isEnabled(String tag) {

        // Output is enabled only for the tag "bk", in any letter case, while the SDK's debugLogger
        // flag is set; "bk_test" and every other tag are silenced, and a null tag throws.
        if (tag.equalsIgnoreCase("bk") && SdkState.getInstance().debugLogger)//for debug the bk sdk.
            return true;
        if (tag.equalsIgnoreCase("bk_test"))//for debug the app..
            return false;
        return false;
    }

}
