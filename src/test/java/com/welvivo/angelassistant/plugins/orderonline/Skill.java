package com.welvivo.angelassistant.plugins.orderonline;

import com.welvivo.angelassistant.plugins.Replies;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


/** Small helpers for the skill-centre screens' tests. */
public final class Skill extends Replies {

    private Skill() {
    }

    /** A tap as a user makes it, one second after the last (CommonUtils.isClickAllowed). */
    public static void tap(View view) {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastCallTime", 0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The list of the latest popup window (layout_popupwindow_selectby_type). */
    public static ListView popupList() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.chlevel_popwind_lv_level);
    }

    public static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row view of a list, counting its header. */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

}
