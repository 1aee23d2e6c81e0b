package com.welvivo.angelassistant.plugins.onlinestudy;

import com.welvivo.angelassistant.plugins.Replies;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.welvivo.testing.ServerRule;

import java.util.function.BooleanSupplier;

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

    /** Pulls the list up past its end, as a user does to load more. */
    public static void loadMore(ListView list) {
        click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }

    /** The next screen the activity started, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

}
