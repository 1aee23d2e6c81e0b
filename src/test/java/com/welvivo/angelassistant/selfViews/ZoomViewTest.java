package com.welvivo.angelassistant.selfViews;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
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
}
