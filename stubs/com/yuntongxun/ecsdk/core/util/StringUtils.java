// Stand-in for the IM SDK's string helpers (the SDK is not served).
package com.yuntongxun.ecsdk.core.util;

import android.graphics.BitmapFactory;

public class StringUtils {

    public static String nullAsEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** Reads only the size of the image file. */
    public static BitmapFactory.Options decodeImageBounds(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, opts);
        }
        return opts;
    }
}
