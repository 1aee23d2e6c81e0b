/*
 * Shows a device picture in an ImageView, taking an existing thumbnail file over the source. The
 * chosen file is decoded in two passes, so the bitmap is scaled down by a power of two until its
 * longest side fits the longest side of the screen.
 */
package com.welvivo.angelassistant.multiphotopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows a picture from the device in an image view: its thumbnail when that file exists, else the
 * picture itself, scaled down to the screen.
 */
public class ImageDisplayer {

    private final Context context;

    private ImageDisplayer(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new displayer that holds the application context, so it keeps no reference
     * to the calling screen.
     */
    public static ImageDisplayer getInstance(Context context) {
        return new ImageDisplayer(context.getApplicationContext());
    }

    public void display(ImageView view, String thumbnailPath, String sourcePath) {
        String path = thumbnailPath != null && new File(thumbnailPath).exists()
                ? thumbnailPath : sourcePath;
        // When both paths are null, the view is cleared.
        view.setImageBitmap(path == null ? null : decode(path));
    }

    private Bitmap decode(String path) {
        int limit = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles while the longest side would still be larger than the screen's.
        // A 4000-pixel picture on a 1920-pixel screen tries 1 (4000) and 2 (2000), then stops at 4
        // (1000).
        while (limit > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize
                > limit) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
