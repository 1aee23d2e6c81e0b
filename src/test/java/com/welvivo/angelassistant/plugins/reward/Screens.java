package com.welvivo.angelassistant.plugins.reward;

import com.welvivo.angelassistant.plugins.Replies;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;

/** Small steps that the clinical screens' tests share. */
public final class Screens extends Replies {

    public static final String OK = "{\"code\":\"0\",\"msg\":\"成功\"}";

    private Screens() {
    }

    /** A view of the dialog shown last. */
    public static View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }

    /**
     * Slides the row at the list position to the left with the finger, as far as it goes, then taps
     * the menu button with the title.
     */
    public static View swipeAndTap(ListView list, int position, String title) {
        list.setSelection(position);
        settle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float from = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    from - i * from / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 0, y, 0));
        assertTrue("the menu slides open", row.getScrollX() > 0);
        ArrayList<View> buttons = new ArrayList<View>();
        row.findViewsWithText(buttons, title, View.FIND_VIEWS_WITH_TEXT);
        click(buttons.get(0));
        return row;
    }
}
