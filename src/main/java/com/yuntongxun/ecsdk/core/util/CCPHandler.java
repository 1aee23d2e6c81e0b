/*
 * Posts runnables to a Looper through InnerHandler and keeps a map from each caller runnable to a
 * weak reference to its TimedTask wrapper, so callers can cancel by the runnable they posted.
 * InnerHandler reports wrappers back through the two Callback methods, addCallback and
 * removeCallbackIfOwner. Both constructors only log an error when the looper's thread is named
 * initThread; they still build the handler.
 */
package com.yuntongxun.ecsdk.core.util;

import android.os.Looper;

import com.yuntongxun.ecsdk.core.log.LogUtil;
import com.yuntongxun.ecsdk.core.log.StackTraceInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

public class CCPHandler implements InnerHandler.Callback {
    private static final String logTag = LogUtil.getLogTag(CCPHandler.class);

    private InnerHandler innerHandler = null;
    /**
     * Values are weak, so a finished TimedTask can be collected while its map entry still exists;
     * the concurrent map allows access from the posting and looper threads.
     */
    private ConcurrentHashMap<Runnable, WeakReference<TimedTask>> pendingCallbacks = new ConcurrentHashMap();

    public CCPHandler() {
        this.innerHandler = new InnerHandler(this);
        if (this.innerHandler.getLooper().getThread().getName().equals("initThread")) {
            LogUtil.error(logTag, "CCPHandler can not init handler with initThread looper, stack %s",
                    new StackTraceInfo());
        }
    }

    public CCPHandler(Looper looper) {
        this.innerHandler = new InnerHandler(looper, this);
        if (this.innerHandler.getLooper().getThread().getName().equals("initThread")) {
            LogUtil.error(logTag, "CCPHandler can not init handler with initThread looper, stack %s",
                    new StackTraceInfo());
        }
    }

    @Override
    public final void addCallback(Runnable runnable, TimedTask task) {
        // A second registration for the same runnable replaces the earlier wrapper.
        this.pendingCallbacks.put(runnable, new WeakReference(task));
    }

    public final boolean post(Runnable runnable) {
        return this.innerHandler.post(runnable);
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return this.innerHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes the queued TimedTask wrapper rather than the raw runnable, and only while the weak
     * reference still resolves. The map entry is dropped either way.
     */
    public final void removeCallback(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        WeakReference<TimedTask> value = this.pendingCallbacks.get(runnable);
        if ((value != null) && (value.get() != null)) {
            this.innerHandler.removeCallbacks(value.get());
            LogUtil.debug(logTag, "removeCallbacks %s ", new Object[]{runnable});
        }
        this.pendingCallbacks.remove(runnable);
    }

    @Override
    public final void removeCallbackIfOwner(Runnable runnable, TimedTask task) {
        WeakReference<TimedTask> taskRef =
                this.pendingCallbacks.get(runnable);
        if ((taskRef == null) || (taskRef.get() == null)) {
        } else if (taskRef.get() == task) {
            this.pendingCallbacks.remove(runnable);
        }
    }

    @Override
    public String toString() {
        return "CCPHandler(" + super.getClass().getName() + ")";
    }
}
