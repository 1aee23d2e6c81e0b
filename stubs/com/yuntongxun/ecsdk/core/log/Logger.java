// Stand-in for the IM SDK's logger (the SDK is not served): writes to android.util.Log.
package com.yuntongxun.ecsdk.core.log;

import android.util.Log;

public class Logger {

    public static String getTag(Class<?> cls) {
        return "ECSDK." + cls.getSimpleName();
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void error(String tag, Throwable e, String msg) {
        Log.e(tag, msg, e);
    }
}
