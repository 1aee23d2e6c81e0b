// Stand-in for the IM SDK's log helper (the SDK is not served): writes to android.util.Log.
package com.yuntongxun.ecsdk.core.log;

import android.util.Log;

public class LogUtil {

    public static String getLogTag(Class<?> cls) {
        return Logger.getTag(cls);
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String tag, Throwable e, String msg) {
        Log.e(tag, msg, e);
    }
}
