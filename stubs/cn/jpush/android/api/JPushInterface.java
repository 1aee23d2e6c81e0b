// Plain stand-in for the JPush push client (cn.jpush): there is no push service here, so the calls only log what they were asked, and the app runs without push.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public final class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        log("init: no push service in this build");
    }

    /** No device is registered without the push service, so the id is empty. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        log("setTags " + sequence + ": " + tags);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        log("setAlias " + sequence + ": " + alias);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
