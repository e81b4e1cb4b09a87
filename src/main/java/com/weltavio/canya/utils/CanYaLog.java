/*
 * Wraps android.util.Log so that every call passes through one switch: each method forwards to the
 * Log method of the same name only when isLogEnabled is true. Each level has three overloads,
 * taking a message, a message with a throwable, or a throwable alone. The throwable-only form logs
 * the throwable's stack trace text as the message.
 */
package com.weltavio.canya.utils;

import android.util.Log;

public class CanYaLog {
    /**
     * Private and never assigned in this class, so it stays false and every method here writes
     * nothing.
     */
    private static boolean isLogEnabled = false;

    public static void d(String tag, String msg) {
        if (isLogEnabled)
            Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isLogEnabled)
            Log.d(tag, msg, tr);
    }

    /**
     * Log.getStackTraceString formats the throwable and its causes as text, and that text becomes
     * the message.
     */
    public static void d(String tag, Throwable tr) {
        if (isLogEnabled)
            Log.d(tag, Log.getStackTraceString(tr));
    }

    public static void e(String tag, String msg) {
        if (isLogEnabled)
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isLogEnabled)
            Log.e(tag, msg, tr);
    }

    public static void e(String tag, Throwable tr) {
        if (isLogEnabled)
            Log.e(tag, Log.getStackTraceString(tr));
    }

    public static void i(String tag, String msg) {
        if (isLogEnabled)
            Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isLogEnabled)
            Log.i(tag, msg, tr);
    }

    public static void i(String tag, Throwable tr) {
        if (isLogEnabled)
            Log.i(tag, Log.getStackTraceString(tr));
    }

    public static void v(String tag, String msg) {
        if (isLogEnabled)
            Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isLogEnabled)
            Log.v(tag, msg, tr);
    }

    public static void v(String tag, Throwable tr) {
        if (isLogEnabled)
            Log.v(tag, Log.getStackTraceString(tr));
    }

    public static void w(String tag, String msg) {
        if (isLogEnabled)
            Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isLogEnabled)
            Log.w(tag, msg, tr);
    }

    public static void w(String tag, Throwable tr) {
        if (isLogEnabled)
            Log.w(tag, Log.getStackTraceString(tr));
    }

    /**
     * Log.wtf reports a condition that should never occur; depending on system settings it can do
     * more than write a log line.
     */
    public static void wtf(String tag, String msg) {
        if (isLogEnabled)
            Log.wtf(tag, msg);
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (isLogEnabled)
            Log.wtf(tag, msg, tr);
    }

    public static void wtf(String tag, Throwable tr) {
        if (isLogEnabled)
            Log.wtf(tag, Log.getStackTraceString(tr));
    }
}
