// Stand-in for the IM SDK's stack trace printer (the SDK is not served).
package com.yuntongxun.ecsdk.core.log;

import android.util.Log;

public class StackTraceInfo {

    private final Throwable where = new Throwable();

    @Override
    public String toString() {
        return Log.getStackTraceString(where);
    }
}
