package com.welvivo.angelassistant.plugins.rotate;

import com.welvivo.angelassistant.plugins.Replies;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.welvivo.angelassistant.utils.CommonUtils;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Steps that the rotation screens' tests share. */
public final class RotationScreens extends Replies {

    private RotationScreens() {
    }

    /** A server answer with the given status code and message. */
    public static String refused(String code, String msg) {
        return "{\"status\":{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"},\"data\":null}";
    }

    public static <T extends Activity> T open(Class<T> screen, Intent extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.welvivo.anhuiapp", screen.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks as a user does, past the app's double-click guard. */
    public static void click(View view) {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastCallTime", 0L);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps the row at index (0 for the first item) of a list that may have header rows. */
    public static void tapRow(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view of the item at index (0 for the first item). */
    public static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /** The number of items of a list, its header and footer rows left out. */
    public static int items(ListView list) {
        if (list.getAdapter() == null) {
            return 0;
        }
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A view of the dialog shown last. */
    public static View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView().findViewById(id);
    }

}
