package com.yuntongxun.ecsdk.core.message.send;

import org.b.JSONException;
import org.b.JSONObject;

public final class FileSizeInfo {

    public int rateSize;

    public int fileSize; //文件长度

    /**
     * Keys missing from the JSON leave their field at 0. Malformed input prints a stack trace and
     * returns an instance with both fields 0, never null.
     */
    public static FileSizeInfo parse(String json ) {
        final FileSizeInfo fileSizeInfo = new FileSizeInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.i("rateSize")) {
                fileSizeInfo.rateSize = jsonObject.d("rateSize");
            }
            if(jsonObject.i("fileSize")) {
                fileSizeInfo.fileSize = jsonObject.d("fileSize");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileSizeInfo;
    }
}
