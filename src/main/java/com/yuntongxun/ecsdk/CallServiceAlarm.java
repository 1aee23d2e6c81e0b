/*
 * Passes alarm scheduling and cancelling from the AlarmScheduler callback on to the AlarmReceiver,
 * using the application context of the owning ECClientService.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.booter.CCPReceivers;
import com.yuntongxun.ecsdk.core.alarm.AlarmScheduler;

/**
 * 将闹钟的设置和取消转交给AlarmReceiver.
 */
class CallServiceAlarm implements AlarmScheduler.Callback {

    /**
     * Kept only so that both methods can reach the service's application context when they run.
     */
    final ECClientService service;

    CallServiceAlarm(ECClientService service) {
        this.service = service;
    }

    public void scheduleAlarm() {
        CCPReceivers.AlarmReceiver.schedule(service.getApplicationContext());
    }

    @Override
    public void cancelAlarm() {
        CCPReceivers.AlarmReceiver.cancel(service.getApplicationContext());
    }
}
