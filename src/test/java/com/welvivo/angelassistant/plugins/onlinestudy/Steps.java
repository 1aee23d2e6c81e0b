package com.welvivo.angelassistant.plugins.onlinestudy;

import com.welvivo.angelassistant.plugins.Replies;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.testing.ServerRule;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** Small steps that the online study tests share. */
public final class Steps extends Replies {

    private Steps() {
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

    /** The next screen the activity started, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

}
