/*
 * Starts and stops a repeating AlarmManager alarm that launches a given service with a given
 * action. Both methods build the same Intent and a PendingIntent with request code 0, so
 * stopPolling must get the same class and action as startPolling to cancel that alarm.
 */
package com.welvivo.ecchat.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

/**
 * 轮询开启和停止工具类
 */
public class PollingUtils {

    private final static String TAG = "PollingUtils";

    /**
     * 开启轮询服务
     * @param seconds 时间间隔，秒为单位
     * @param cls 服务
     * @param action 服务对应的action
     */
    public static void startPolling(Context context, int seconds, Class<?> cls, String action) {
        //获取AlarmManager系统服务
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The first alarm is due at once on elapsed-realtime time, which does not wake the device,
        // and repeats every seconds times 1000 ms; 30 gives 30000.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), seconds * 1000, pendingIntent);
    }

    public static void stopPolling(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.i(TAG, "停止发送消息服务");
        manager.cancel(pendingIntent);
    }
}
