// Stand-in for the unserved GifView library: an image view that shows GIF (animated where the platform decodes animation) or still image bytes.
package com.ant.liao;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the image in the bytes; null or undecodable bytes clear the view. */
    public void setGifImage(byte[] data) {
        if (data == null) {
            setImageDrawable(null);
            return;
        }
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
            } catch (IOException | RuntimeException e) {
                drawable = null;
            }
        }
        if (drawable == null) {
            // Before Android 9, or when the decoder fails: the first frame as a still.
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
            return;
        }
        setImageDrawable(drawable);
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
