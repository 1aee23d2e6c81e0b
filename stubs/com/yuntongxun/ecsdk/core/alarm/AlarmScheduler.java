// Stand-in for the IM SDK's alarm scheduler callback (the SDK is not served).
package com.yuntongxun.ecsdk.core.alarm;

public class AlarmScheduler {

    public interface Callback {
        void cancelAlarm();
    }
}
