/*
 * Covers the magnifier view in three cases. It must measure an immutable picture, and it must draw
 * and take touches with no picture at all. It must also show a lens popup placed relative to the
 * finger and hide it when the gesture is cancelled, including a cancel that comes right after a
 * fresh down. The first two tests use the bare application context. The third hosts the view in a
 * padded activity layout so that its window position differs from its own coordinates.
 */
package com.welvivo.angelassistant.selfViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZoomViewTest {

    @Test
    public void aDecodedPictureIsMeasured() {
        ZoomView zoom = new ZoomView(RuntimeEnvironment.getApplication(), null);
        // a decoded picture is immutable
        zoom.setImageBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false));
        zoom.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // Exact specs fix the width at 100, whatever the 20-pixel picture's size.
        assertEquals(100, zoom.getMeasuredWidth());
    }

    @Test
    public void aViewWithoutAPictureIsDrawnAndTouched() {
        ZoomView zoom = new ZoomView(RuntimeEnvironment.getApplication(), null);
        zoom.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        zoom.layout(0, 0, 100, 100);
        // Drawing without a picture must not throw.
        zoom.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // Without a picture the down is not consumed, so the event goes back to the parent.
        assertFalse(zoom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0)));
    }

    @Test
    public void theLensSitsAboveTheFingerInTheWindowAndGoesWhenAParentTakesTheGesture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        // The padding moves the view 40 right and 300 down, so a lens placed in view coordinates
        // would fail the checks below.
        screen.setPadding(40, 300, 0, 0);
        FrameLayout parent = new FrameLayout(activity);
        screen.addView(parent);
        ZoomView zoom = new ZoomView(activity, null);
        zoom.setImageBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        parent.addView(zoom, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(screen);
        // Idling runs the layout pass, so the location read next is the final one.
        shadowOf(activity.getMainLooper()).idle();
        int[] at = new int[2];
        zoom.getLocationInWindow(at);

        long now = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moving to (100, 120) after the down brings up the lens.
        zoom.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 120, 0));
        PopupWindow lens = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(lens.isShowing());
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) lens.getContentView().getRootView().getLayoutParams();
        // The lens is placed from the finger's window point: x = at[0] + 100 − 58 and y = at[1] +
        // 120 − 87, which puts it left of and above the finger.
        assertEquals(at[0] + 100 - 58, place.x);
        assertEquals(at[1] + 120 - 87, place.y);

        // A cancel, as sent when a parent takes over the gesture, must hide the lens.
        zoom.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_CANCEL, 100, 120, 0));
        assertFalse(lens.isShowing());
        // A down followed at once by a cancel. Idling 300 ms lets anything the view posted with a
        // delay run, and the lens must still be hidden afterwards.
        zoom.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_DOWN, 100, 100, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_CANCEL, 100, 100, 0));
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(lens.isShowing());
    }
}
