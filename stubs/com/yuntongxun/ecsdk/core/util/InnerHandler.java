// Stand-in for the IM SDK's handler (the SDK is not served): a Handler that tells its owner about
// each task it runs.
package com.yuntongxun.ecsdk.core.util;

import android.os.Handler;
import android.os.Looper;

public class InnerHandler extends Handler {

    public interface Callback {
        void addCallback(Runnable runnable, TimedTask task);

        void removeCallbackIfOwner(Runnable runnable, TimedTask task);
    }

    private final Callback callback;

    public InnerHandler(Callback callback) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public InnerHandler(Looper looper, Callback callback) {
        super(looper);
        this.callback = callback;
    }
}
