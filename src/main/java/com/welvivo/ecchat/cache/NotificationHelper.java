/*
 * Posts and cancels new chat message notifications in one fixed slot, so each new notification
 * replaces the one already shown. manager gets the system NotificationManager and registers the
 * chat_message channel on Android O and later. showNotification builds the notification through
 * buildNotification, adds the channel id on O and later, and posts it.
 */
package com.welvivo.ecchat.cache;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.ChatHomeActivity;

public class NotificationHelper {

    public static final String TAG = "NotificationUtil";

    /** The one notification slot of new chat messages. */
    private static final int NOTIFY_ID = 0x1001;
    /**
     * Channel set on notifications on Android O and later; without it they are not shown there.
     */
    private static final String CHANNEL_ID = "chat_message";

    private static NotificationHelper instance;

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Runs on every call. Creating a channel that already exists does not change its importance,
     * so repeat calls keep the user's settings.
     */
    private static NotificationManager manager(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return nm;
    }

    public void cancelNotification() {
        manager(AppContext.instance).cancel(NOTIFY_ID);
    }

    /**
     * Shows the newest message from sender title; tapping it opens the chat home, which lists the
     * session. sessionId and msgType are not needed for that.
     */
    public void showNotification(Context context, String content, String title, String sessionId, int msgType) {
        Intent intent = new Intent(context, ChatHomeActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls. Android
        // 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The content doubles as ticker text. DEFAULT_ALL asks for default sound, vibration and
        // lights. No large icon is passed.
        Notification notification = buildNotification(context, R.drawable.witcure_default, Notification.DEFAULT_ALL,
                false, content, title, content, null, pending);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // buildNotification sets no channel, so the built notification is turned back into a
            // builder to add CHANNEL_ID.
            notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(CHANNEL_ID).build();
        }
        manager(context).notify(NOTIFY_ID, notification);
    }


    /**
     * Shows a green light, 300 ms on and 1000 ms off. vibrateOnly keeps only the vibrate bit:
     * DEFAULT_ALL (-1) & DEFAULT_VIBRATE (2) gives 2, dropping sound and lights.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Notification buildNotification(Context context, int icon, int defaults,
                                                 boolean vibrateOnly, String tickerText, String title, String content,
                                                 Bitmap largeIcon, PendingIntent intent) {
        // Strictly greater, so Honeycomb itself takes the legacy path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            Notification.Builder builder;
            builder = new Notification.Builder(context);
            builder.setLights(0xff00ff00, 300, 1000).setSmallIcon(icon).setTicker(tickerText)
                    .setContentTitle(title).setContentText(content)
                    .setContentIntent(intent);
            if (vibrateOnly) {
                defaults = defaults & Notification.DEFAULT_VIBRATE;
            }
            LogUtils.debug(TAG, "defaults flag " + defaults);
            builder.setDefaults(defaults);
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            // getNotification is the older name of build() and returns the same notification.
            return builder.getNotification();
        } else {
            // This path sets only icon, ticker, lights and defaults; title, content, large icon
            // and intent are not applied.
            Notification notification = new Notification();
            notification.ledARGB = 0xff00ff00;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1000;
            // FLAG_SHOW_LIGHTS makes the led fields above take effect.
            notification.flags = (notification.flags | Notification.FLAG_SHOW_LIGHTS);
            notification.icon = icon;
            notification.tickerText = tickerText;
            LogUtils.debug(TAG, "defaults flag " + defaults);
            if (vibrateOnly) {
                defaults = defaults & Notification.DEFAULT_VIBRATE;
            }
            notification.defaults = defaults;
            return notification;
        }
    }
}
