/*
 * Wraps a Runnable so it can be posted and tracked, recording at creation a display name, token,
 * handler, thread identity and add time. When run, it measures the wrapped task's wall-clock and
 * thread CPU time and reports both to an optional callback. The two format strings list these
 * fields for log lines. CCPHandler keeps weak references to these wrappers, keyed by the original
 * runnable.
 */
package com.yuntongxun.ecsdk.core.util;

import android.os.Debug;
import android.os.Handler;

public final class TimedTask implements Runnable {
    private static final String FORMAT_SHORT =
            "taskName = %s|addTime = %d|delayTime = %d|usedTime = %d|cpuTime = %d|started = %b";

    private static final String FORMAT_FULL =
            "taskName = %s|token = %s|handler = %s|threadName = %s|threadId = %d|priority = %d|addTime = %d|delayTime = %d|usedTime = %d|cpuTime = %d|started = %b";

    final Object token;
    final Runnable task;
    final String taskName;
    final Handler handler;
    final Thread thread;
    final TimedTask.TaskCallback callback;
    String threadName;
    long threadId;
    int priority;
    long addTime;
    long startTime;
    long waitTime;
    long startCpuTime;
    boolean started = false;

    public TimedTask(Runnable runnable, Object token, Handler handler, Thread thread, TimedTask.TaskCallback callback) {
        this.task = runnable;
        // The name is the runnable's class name, plus "_" and the text after the first '|' of its
        // toString. For a toString of "Foo@1a|upload", a runnable of class com.x.Foo is named
        // "com.x.Foo_upload". A '|' at index 0 is ignored.
        String name = runnable.getClass().getName();
        String text = runnable.toString();
        if (!StringUtil.isEmpty(text)) {
            int index = text.indexOf("|");
            if (index > 0) {
                name = name + "_" + text.substring(index + 1);
            }
        }
        this.taskName = name;
        this.token = token;
        this.handler = handler;
        this.thread = thread;
        // With no thread, threadName stays null and threadId and priority stay 0.
        if (this.thread != null) {
            this.threadName = this.thread.getName();
            this.threadId = this.thread.getId();
            this.priority = this.thread.getPriority();
        }
        this.callback = callback;
        this.addTime = System.currentTimeMillis();
    }

    @Override
    public final void run() {
        // startTime is in milliseconds and startCpuTime in nanoseconds. started is set before the
        // task runs; if the task throws, the elapsed conversion and callback are skipped and
        // startTime keeps the absolute timestamp.
        this.startTime = System.currentTimeMillis();
        this.startCpuTime = Debug.threadCpuTimeNanos();
        this.started = true;
        this.task.run();
        // start values now become the elapsed wall and CPU times
        this.startTime = System.currentTimeMillis() - this.startTime;
        this.startCpuTime = Debug.threadCpuTimeNanos() - this.startCpuTime;
        // The callback is optional; without one, the timings remain only in this object's fields.
        if (this.callback == null) {
        } else {
            this.callback.onTaskFinished(this.task, this);
        }
    }

    /**
     * Receives both the original runnable and the wrapper, which carries the measured times.
     */
    public interface TaskCallback {
        void onTaskFinished(Runnable runnable, TimedTask task);
    }
}
