// Stand-in for the IM SDK's string and process helpers (the SDK is not served).
package com.yuntongxun.ecsdk.core.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Keeps value within 1..size. */
    public static int clamp(int size, int value) {
        return Math.max(1, Math.min(size, value));
    }

    /** Whether a process whose name starts with the prefix runs. */
    public static boolean isProcessRunning(Context context, String prefix) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName != null && info.processName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
