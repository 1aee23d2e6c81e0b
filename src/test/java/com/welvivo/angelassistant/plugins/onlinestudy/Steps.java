package com.welvivo.angelassistant.plugins.onlinestudy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.testing.ServerRule;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Small steps that the online study tests share. */
public final class Steps {

    private Steps() {
    }

    /** A server answer with status code 0 and the given data (JSON text). */
    public static String ok(String data) {
        return "{\"status\":{\"code\":\"0\",\"msg\":\"成功\"},\"data\":" + data + "}";
    }

    /** The intent the main screen's function grid builds for a tile. */
    public static Intent tile(Class<?> screen, String roleGroup, String roleId) {
        return new Intent().setClassName("com.welvivo.anhuiapp", screen.getName())
                .putExtra("roleGroup", roleGroup).putExtra("roleId", roleId).putExtra("userId", 0);
    }

    /** Runs the main looper until the condition holds, with layout passes; fails after 10 s. */
    public static void until(ServerRule server, BooleanSupplier condition) {
        server.idleUntil(() -> {
            settle();
            return condition.getAsBoolean();
        });
    }

    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Clicks as a user does, past the app's double-click guard. */
    public static void click(View view) {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastCallTime", 0L);
        assertTrue(view.performClick());
        settle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Pulls the list up past its end, as a user does to load more. */
    public static void loadMore(ListView list) {
        click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen the activity started, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String decoded(String request) {
        try {
            return URLDecoder.decode(request, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
