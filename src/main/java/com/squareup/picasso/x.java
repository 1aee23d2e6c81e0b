package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base for handlers that first report whether they accept a request (a(v)) and then load it, as a
 * bitmap or a stream.
 */
public abstract class x {
    
    /**
     * Load result holding exactly one of a decoded bitmap or an open stream, plus where it was
     * loaded from.
     */
    public static final class a_2 {
        private final Bitmap b;
        private final InputStream c;

        private final int d;
        private final Picasso.LoadedFrom a;

        /** Bitmap-based result. */
        public a_2(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            this(Utils.checkNotNull(bitmap, "bitmap == null"), null, loadedFrom, 0);
        }

        /** Stream-based result. */
        public a_2(InputStream stream, Picasso.LoadedFrom loadedFrom) {
            this(null, Utils.checkNotNull(stream, "stream == null"), loadedFrom, 0);
        }

        a_2(Bitmap bitmap, InputStream stream, Picasso.LoadedFrom loadedFrom, int exifOrientation) {
            // exactly one of bitmap and stream must be set
            if (!((bitmap != null) ^ (stream != null))) {
                // Both set, or neither set, fails here; the public constructors always pass one of
                // the two as null.
                throw new AssertionError();
            }
            this.b = bitmap;
            this.c = stream;
            this.a = Utils.checkNotNull(loadedFrom, "loadedFrom == null");
            this.d = exifOrientation;
        }

        public Bitmap a() {
            return b;
        }

        public InputStream b() {
            return c;
        }

        public Picasso.LoadedFrom c() {
            return a;
        }

        int d() {
            return d;
        }
    }

    public abstract boolean a(Request data);

    public abstract a_2 a(Request data, int networkPolicy) throws IOException;

    int a() {
        return 0;
    }

    boolean a(boolean airplaneMode, NetworkInfo info) {
        return false;
    }

    boolean b() {
        return false;
    }
    
    /**
     * Returns null when neither a bounds-only decode nor a config is asked for, so callers must
     * accept null options.
     */
    static BitmapFactory.Options c(Request data) {
        final boolean justBounds = data.hasSize();
        final boolean hasConfig = data.config != null;
        BitmapFactory.Options options = null;
        if (justBounds || hasConfig) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = justBounds;
            if (hasConfig) {
                options.inPreferredConfig = data.config;
            }
        }
        return options;
    }

    static boolean a(BitmapFactory.Options options) {
        // Null-safe, because c(v) may return null options.
        return options != null && options.inJustDecodeBounds;
    }

    static void a(int reqWidth, int reqHeight, BitmapFactory.Options options,
        Request data) {
        // outWidth and outHeight are only filled after a bounds-only decode with these options, so
        // run that first.
        a(reqWidth, reqHeight, options.outWidth, options.outHeight,
            options, data);
    }

    /**
     * Example: a 1000x800 image and a 300x200 request give width ratio 3 and height ratio 4;
     * sampleSize is 4 when data.centerInside is set and 3 otherwise. When one requested side is 0, only the
     * other side's ratio counts. A ratio of 0 is possible, and BitmapFactory treats anything up to
     * 1 as 1.
     */
    static void a(int reqWidth, int reqHeight, int width, int height,
            BitmapFactory.Options options, Request data) {
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (reqHeight == 0) {
                sampleSize = (int) Math.floor((float) width / (float) reqWidth);
            } else if (reqWidth == 0) {
                sampleSize = (int) Math.floor((float) height / (float) reqHeight);
            } else {
                final int heightRatio = (int) Math.floor((float) height / (float) reqHeight);
                final int widthRatio = (int) Math.floor((float) width / (float) reqWidth);
                sampleSize = data.centerInside ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio,
                    widthRatio);
            }
        }
        options.inSampleSize = sampleSize;
        // Cleared so that the next decode with these same options returns pixels, not just bounds.
        options.inJustDecodeBounds = false;
    }
}
