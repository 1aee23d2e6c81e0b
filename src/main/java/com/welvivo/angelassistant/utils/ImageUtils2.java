/*
 * Groups unrelated static helpers: joining strings, checking phone numbers and passwords, locating
 * external storage, and converting bitmaps to PNG bytes, to hex text and back. saveHeadImage
 * writes a bitmap as a PNG named headImage under the external storage path plus IMAGE_DIR, and
 * getImageDir creates that folder first. readFileAsString reads a file of up to 10 MB whole as
 * UTF-8 text. No state is shared apart from the constants.
 */
package com.welvivo.angelassistant.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.selvarel.codec.HexUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class ImageUtils2 {
    public static final String IMAGE_DIR = "/myimage/";

    public static final String HEAD_IMAGE_NAME = "headImage";

    /**
     * Every non-empty item is followed by the separator, the last one included: ["a", "", "b"]
     * with "," gives "a,b,". A null or empty separator joins with nothing, and a null or empty
     * list gives "".
     */
    public static String joinStrings(List<String> list, String separator) {
        if (list != null && list.size() > 0) {
            if (TextUtils.isEmpty(separator))
                separator = "";
            String ret = "";
            for (String s : list) {
                if (TextUtils.isEmpty(s))
                    continue;
                ret += s + separator;
            }
            return ret;
        } else
            return "";
    }

    /**
     * Same rules as joinStrings, applied to an array.
     */
    public static String joinArray(String[] list, String separator) {
        if (list != null && list.length > 0) {
            if (TextUtils.isEmpty(separator))
                separator = "";
            String ret = "";
            for (String s : list) {
                if (TextUtils.isEmpty(s))
                    continue;
                ret += s + separator;
            }
            return ret;
        } else
            return "";
    }

    public static boolean isValidPhone(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Matches exactly eleven digits with a leading 1; spaces, a plus sign or a country
            // prefix fail.
            Pattern p = Pattern.compile("^[1][0-9]{10}$");
            Matcher m = p.matcher(phoneNumber);
            return m.matches();
        } else
            return false;
    }

    public static boolean isValidPassword(String password) {
        // Only length is checked: any six or more characters pass.
        return !TextUtils.isEmpty(password) && password.length() >= 6;
    }

    public static String getExternalStoragePath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            Log.e("ERROR", "没有内存卡");
        }
        // Gives "" when storage is not mounted, and callers that append to it then get a
        // root-relative path.
        return sdDir != null ? sdDir.getAbsolutePath() : "";
    }

    public static Bitmap loadBitmap(String path) {
        if (path == null)
            return null;
        File file = new File(path);
        // Returns null for a missing file; decodeFile also returns null when the data cannot be
        // decoded as an image.
        if (file != null && file.exists())
            return BitmapFactory.decodeFile(path);
        else
            return null;
    }

    /**
     * A null bitmap gives "". Otherwise the PNG bytes are passed through HexUtil.toHex;
     * decodeHexBitmap and hexToBytes reverse this with HexUtil.fromHex.
     */
    public static String encodeBitmapToString(Bitmap bitmap) {
        if (bitmap == null)
            return "";
        byte[] array = bitmapToPngBytes(bitmap);
        return HexUtil.toHex(array);
    }

    public static Bitmap decodeHexBitmap(String hexString) {
        Bitmap ret = null;
        try {
            // Any exception, including one from a null hexString, leaves ret null, and undecodable
            // bytes also give null from decodeByteArray.
            byte[] array = HexUtil.fromHex(hexString.getBytes());
            ret = BitmapFactory.decodeByteArray(array, 0, array.length);
        } catch (Exception e) {
        }
        return ret;
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString != null)
            return HexUtil.fromHex(hexString.getBytes());
        else
            return null;
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect on the output bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * A null bitmap throws NullPointerException out of this method, while file and write errors
     * are only printed.
     */
    public static void saveHeadImage(Bitmap bitmap) throws Exception {
        String localPath = getImageDir();
        File file = new File(localPath, HEAD_IMAGE_NAME);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getImageDir() {
        // With storage unmounted, the result is "/myimage/", a folder at the filesystem root.
        String result = getExternalStoragePath() + IMAGE_DIR;

        File file = new File(result);
        if (!file.exists())
            file.mkdirs();

        return result;
    }

    public static String readFileAsString(String fileName) {
        String res = "";

        File f = new File(fileName);
        if (!f.exists()) {
            return null;
        }

        try {
            FileInputStream input = null;
            input = new FileInputStream(fileName);

            // available() is used as the file size. Files over 10485760 bytes give "", and a
            // missing file gives null from the check above.
            int length = input.available();
            if (length > 10 * 1024 * 1024) {
                return "";
            }

            byte[] buffer = new byte[length];
            input.read(buffer);

            res = EncodingUtils.getString(buffer, "UTF-8");

            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

}
