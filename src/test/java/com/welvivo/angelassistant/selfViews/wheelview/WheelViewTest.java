/*
 * Checks that the wrapper wheel reports the position in the list it was given, not the row index
 * in its layout. The test builds a wheel of five scores with a unit label and start position 1. It
 * then scrolls the inner wheel by three row heights and lets go, and after the settle the listener
 * must receive 3.
 */
package com.welvivo.angelassistant.selfViews.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void theListenerGetsThePositionInTheGivenList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        activity.setContentView(wheel);
        final int[] selected = {-1};
        // The builder calls chain, and build() applies them. The label is appended to each item's
        // text.
        wheel.setItems(Arrays.asList("60", "70", "80", "90", "100")).setTextSize(30).setVisibleItemCount(5)
                .setLabel("分").setInitPosition(1).setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        selected[0] = index;
                    }
                }).build();
        // Idling lets the initial positioning run before the selection is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, wheel.getSelectedItem());

        // Two padding rows sit above the first score; the wheel is let go on the fourth one.
        com.welvivo.angelassistant.selfViews.WheelView inner =
                (com.welvivo.angelassistant.selfViews.WheelView) wheel.getChildAt(0);
        LinearLayout rows = (LinearLayout) inner.getChildAt(0);
        // The row index is the 2 padding rows plus item 3, whose text is the fourth score followed
        // by the label.
        assertEquals("90分", ((TextView) rows.getChildAt(2 + 3)).getText().toString());
        // Scrolling exactly three row heights centres item 3.
        inner.scrollTo(0, rows.getChildAt(0).getLayoutParams().height * 3);
        long now = SystemClock.uptimeMillis();
        // A lone up event starts the settle. Idling 500 ms lets it finish and call the listener.
        inner.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3, selected[0]);
    }
}
