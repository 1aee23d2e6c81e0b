/*
 * Holds two integer sizes read from a JSON string; parse fills each one only when its key is
 * present.
 */
package com.yuntongxun.ecsdk.core.message.send;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileSizeInfo {

    public int rateSize;

    public int fileSize; //文件长度

    /**
     * Never returns null: on malformed JSON the exception is printed, and any field not yet read
     * keeps 0.
     */
    public static FileSizeInfo parse(String json ) {
        final FileSizeInfo fileSizeInfo = new FileSizeInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("rateSize")) {
                fileSizeInfo.rateSize = jsonObject.getInt("rateSize");
            }
            if(jsonObject.has("fileSize")) {
                fileSizeInfo.fileSize = jsonObject.getInt("fileSize");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileSizeInfo;
    }
}
