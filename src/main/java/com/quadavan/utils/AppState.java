package com.quadavan.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.quadavan.activitymanager.ActivityType;

import java.util.List;

/**
 * The application's process state, and the mapping of stored activity type codes.
 */
public class AppState {

    /**
     * True while the application's process is in the foreground.
     */
    public static boolean isForeground(Context context) {
        ActivityManager.RunningAppProcessInfo process = findProcess(context);
        return process != null
                && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * True while the application's process is listed as running, in any state.
     */
    public static boolean isApplicationRunning(Context context) {
        return findProcess(context) != null;
    }

    /**
     * The type whose code is the given number, e.g. "5" gives ACTIVITY_OPINION_POLL. Null for a
     * code no type has, or for text that is no number.
     */
    public static ActivityType fromCode(String code) {
        int value;
        try {
            value = Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (ActivityType type : ActivityType.values()) {
            if (type.getCode() == value) {
                return type;
            }
        }
        return null;
    }

    private static ActivityManager.RunningAppProcessInfo findProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (packageName.equals(process.processName)) {
                return process;
            }
        }
        return null;
    }
}
