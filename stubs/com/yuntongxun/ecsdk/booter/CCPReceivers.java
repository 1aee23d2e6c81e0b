// Stand-in for the IM SDK's receivers (the SDK is not served): the keep-alive alarm has nothing to
// wake, so scheduling and cancelling do nothing.
package com.yuntongxun.ecsdk.booter;

import android.content.Context;

public class CCPReceivers {

    public static class AlarmReceiver {

        public static void schedule(Context context) {
        }

        public static void cancel(Context context) {
        }
    }
}
