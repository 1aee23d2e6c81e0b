/*
 * Tests the option dialog that writes a chosen string into a TextView. OptionPicker.show opens an
 * AlertDialog holding a wheel of the options, and the wheel starts on the option the TextView
 * already shows. Confirm copies the option the wheel has settled on into the TextView, and cancel
 * leaves the TextView unchanged. The first test expects index 0 when the TextView is empty.
 */
package com.welvivo.angelassistant.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.anhuiapp.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionPickerTest {

    /**
     * Four options, so index 2 is the third one and index 3 is the last.
     */
    private static final List<String> TYPES = Arrays.asList("本科生", "研究生", "进修生", "规培生");

    private Activity activity;
    private TextView target;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The target is never attached to a window; only its text is read and written.
        target = new TextView(activity);
    }

    /**
     * Shows the dialog, idles so its views exist, and returns the latest dialog Robolectric
     * recorded.
     */
    private AlertDialog pick() {
        OptionPicker.show(activity, "选择生源", target, TYPES);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void confirmingWritesTheOptionTheWheelStopsOn() {
        AlertDialog dialog = pick();
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_view_wv);
        assertEquals(0, wheel.getSeletedIndex());

        // The finger leaves the wheel two and a half rows down: it settles on the third option.
        int row = ((LinearLayout) wheel.getChildAt(0)).getChildAt(0).getLayoutParams().height;
        // Two and a half rows minus one pixel stays just short of the midpoint between the third
        // and fourth options. With 40-pixel rows that is 99 px, or 2.475 rows, so the wheel rounds
        // to index 2.
        wheel.scrollTo(0, row * 5 / 2 - 1);
        long now = SystemClock.uptimeMillis();
        // A lone up event starts the settle. Idling 500 ms lets it finish.
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, wheel.getSeletedIndex());

        dialog.findViewById(R.id.dialog_submit).performClick();
        assertEquals("进修生", target.getText().toString());
    }

    @Test
    public void theWheelStartsOnTheShownOptionAndCancelKeepsIt() {
        target.setText("规培生");
        AlertDialog dialog = pick();
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheel_view_wv);
        // The target already shows the fourth option, so the wheel starts at index 3.
        assertEquals(3, wheel.getSeletedIndex());

        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertEquals("规培生", target.getText().toString());
    }
}
