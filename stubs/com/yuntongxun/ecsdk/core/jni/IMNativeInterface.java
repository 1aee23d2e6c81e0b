// Stand-in for the IM SDK's native library (the SDK is not served and its native code can't be
// had): every call answers "-1|", meaning not available; the stand-in server in SdkCore does the
// messaging instead.
package com.yuntongxun.ecsdk.core.jni;

public class IMNativeInterface {

    private static final String NOT_AVAILABLE = "-1|";

    public static int AmrNBCreateEnc() {
        return -1;
    }

    public static int AmrNBEncoderInit(int mode) {
        return -1;
    }

    public static int AmrNBEncode(byte[] pcm, int inputLength, byte[] amr, int mode) {
        return -1;
    }

    public static String sendMessage(int type, String to, String text, String userData,
            boolean forceOfflinePush, String apsAlert) {
        return NOT_AVAILABLE;
    }

    public static String downloadFile(String url, String accessToken, String pathName, int offset,
            int requestNo) {
        return NOT_AVAILABLE;
    }

    public static String uploadFile(String url, String accessToken, String userName, String userPwd,
            String fileName, String to, String msgId, int msgType, int offset, int requestType,
            String linkId, String pixels, int rotation, boolean forceOfflinePush, String apsAlert,
            String extra) {
        return NOT_AVAILABLE;
    }
}
