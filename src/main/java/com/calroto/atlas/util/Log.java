package com.calroto.atlas.util;

/**
 * Logging of the chat UI kit under one tag.
 */
public class Log {
    private static final String TAG = "Atlas";

    public static boolean isLoggable(int level) {
        return android.util.Log.isLoggable(TAG, level);
    }

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }

    public static void v(String message) {
        android.util.Log.v(TAG, message);
    }
}
