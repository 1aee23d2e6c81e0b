package com.welvivo.ecchat.cache;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.welvivo.angelassistant.utils.LogUtils;

public class NotificationHelper {

    public static final String TAG = "NotificationUtil";


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Notification buildNotification(Context context, int icon, int defaults,
                                                 boolean vibrateOnly, String tickerText, String title, String content,
                                                 Bitmap largeIcon, PendingIntent intent) {
        // The test is strictly greater, so Honeycomb itself takes the legacy branch. Both paths
        // use a green LED, 300 ms on and 1000 ms off.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder;
            builder = new Notification.Builder(context);
            builder.setLights(0xff00ff00, 300, 1000).setSmallIcon(icon).setTicker(tickerText)
                    .setContentTitle(title).setContentText(content)
                    .setContentIntent(intent);
            if (vibrateOnly) {
                // Keeps only the vibrate bit. For example, DEFAULT_ALL (-1) & DEFAULT_VIBRATE (2)
                // = 2, which drops the sound and light defaults. Without the vibrate bit, the
                // result is 0.
                defaults = defaults & Notification.DEFAULT_VIBRATE;
            }
            LogUtils.debug(TAG, "defaults flag " + defaults);
            builder.setDefaults(defaults);
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            return builder.getNotification();
        } else {
            Notification notification = new Notification();
            notification.ledARGB = 0xff00ff00;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1000;
            // Without FLAG_SHOW_LIGHTS the LED fields above are ignored.
            notification.flags = (notification.flags | Notification.FLAG_SHOW_LIGHTS);
            notification.icon = icon;
            notification.tickerText = tickerText;
            // Logs the value before masking, unlike the builder branch.
            LogUtils.debug(TAG, "defaults flag " + defaults);
            if (vibrateOnly) {
                defaults = defaults & Notification.DEFAULT_VIBRATE;
            }
            notification.defaults = defaults;
            return notification;
        }
    }
}
