package com.welvivo.angelassistant.selfViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoomViewTest {

    @Test
    public void aDecodedPictureIsMeasured() {
        ZoomView zoom = new ZoomView(RuntimeEnvironment.getApplication(), null);
        // a decoded picture is immutable
        zoom.setImageBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false));
        zoom.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(100, zoom.getMeasuredWidth());
    }

    @Test
    public void aViewWithoutAPictureIsDrawnAndTouched() {
        ZoomView zoom = new ZoomView(RuntimeEnvironment.getApplication(), null);
        zoom.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        zoom.layout(0, 0, 100, 100);
        zoom.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        assertFalse(zoom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0)));
    }
}
