/*
 * Static helpers that pass messages, file uploads and downloads to IMNativeInterface and turn each
 * native result string into an IMResult. Send methods pick the native type either from an
 * ECMessage.Type ordinal or from a fixed number. They carry push options either as a raw alert or
 * as JSON built here, and the build…Extras methods make the JSON option strings for message
 * bodies. Uploads and message ids read the link id and company credentials from SetupConfig at
 * call time. The class keeps no state besides its log tag.
 */
package com.yuntongxun.ecsdk.core.message.send;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.IMResult;
import com.yuntongxun.ecsdk.core.jni.IMNativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.message.FeatureFlags;
import com.yuntongxun.ecsdk.core.setup.SetupConfig;
import com.yuntongxun.ecsdk.core.util.DigestUtils;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

public class MessageSender {

    private static final String TAG = Logger.getTag(MessageSender.class);

    /**
     * Runs pcm through the native AMR-NB encoder, which initIMNative creates and initialises, and
     * returns the native result unchanged. The log shows the input length, the amr buffer's
     * capacity (0 when amr is null) and that result.
     */
    public static int encodeAmrNB(byte[] pcm , int inputLength , byte[] amr) {
        int relLen = IMNativeInterface.AmrNBEncode(pcm , inputLength , amr , 0);
        Logger.info(TAG, "[AmrNBEncode] inputLen: " + inputLength + " , outLen:"
                + (amr != null ? amr.length : 0) + " , relLen:" + relLen);
        return relLen;
    }

    /**
     * The native type is the enum's ordinal, and apsAlert goes to native as given, unlike
     * sendPlainText, which wraps it in JSON first.
     */
    public static IMResult sendTextMessage(String to, String text, ECMessage.Type type, String userData
            , boolean isForceOfflinePush, String apsAlert) {
        String result = IMNativeInterface.sendMessage(type.ordinal() , to , text , userData
                , isForceOfflinePush , apsAlert);
        Logger.debug(TAG, "[sendTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s", type.name(), to, text, userData);
        return IMResult.parse(result);
    }

    /**
     * The fixed 0 and requestNo go to native unchanged, and its string result is parsed into the
     * IMResult.
     */
    public static IMResult downloadFile(String url, String accessToken, String pathName, int requestNo) {
        String code = IMNativeInterface.downloadFile(url , accessToken , pathName , 0 , requestNo);
        Logger.debug(TAG, "[downFileRequest] " + code + " , pathName:" + pathName);
        return IMResult.parse(code);
    }

    /**
     * Uploads with an empty url, no forced push, and empty alert and extras. The msgType string
     * fills uploadFileRequest's msgId slot, and request is decremented there, so request 1 reaches
     * native as 0.
     */
    public static IMResult uploadMsgFile(String fileName, String to, String msgType, int type, int request) {
        String result = uploadFileRequest("" , fileName , to , msgType , type , request , false , "" , "");
        Logger.debug(TAG, "[upLoadMsgFile] " +result + " , pathName:" + fileName);
        return IMResult.parse(result);
    }

    /**
     * A null file name, target or msgType becomes an empty string, while apsAlert and exOpts pass
     * through as given. The request type is fixed to UploadType.TYPE_2, which reaches native as 1.
     */
    public static IMResult uploadMsgFileWithOptions(String fileName, String to, String msgType
            , int type , boolean isForceOfflinePush , String apsAlert, String exOpts) {

        String result = uploadFileRequest(StringUtils.nullAsEmpty("")
                , StringUtils.nullAsEmpty(fileName) ,
                StringUtils.nullAsEmpty(to) , StringUtils.nullAsEmpty(msgType) , type
                , UploadType.TYPE_2 , isForceOfflinePush , apsAlert , exOpts);
        Logger.debug(TAG, "[upLoadMsgFile] " + result + " , pathName:" + fileName);
        return IMResult.parse(result);
    }

    /**
     * Sends as TXT through sendTextInternal, so apsAlert reaches native inside a JSON object.
     */
    public static IMResult sendPlainText(String to, String text, String userData
            , boolean isForceOfflinePush , String apsAlert) {
        return sendTextInternal(to , text , ECMessage.Type.TXT , userData
                , isForceOfflinePush , apsAlert);
    }

    /**
     * Uses fixed native type 11 and passes buildAtParams output in place of the raw alert. For
     * example, users a and b with alert hi give at [a, b] plus apsalert hi. The log still names
     * the type TXT.
     */
    public static IMResult sendAtTextMessage(String to, String text, String userData
            , boolean isForceOfflinePush, String[] usernames , String apsAlert) {
        String result = IMNativeInterface.sendMessage(11
                , to , text , userData , isForceOfflinePush , buildAtParams(usernames , apsAlert));
        Logger.debug(TAG, "[sendAtTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ", ECMessage.Type.TXT.name(), to, text, userData);
        return IMResult.parse(result);
    }

    /**
     * Sends JSON with groupid and anonymity as userData; for example, group g1 and true give
     * groupid g1 and anonymity 1. It uses native type 22, the group as target, text Com and no
     * forced push. A JSONException is only logged, so whatever was put before it is still sent.
     */
    public static IMResult setAnonymity(String groupId, boolean isAnonymity) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupid" , groupId);
            jsonObject.put("anonymity", isAnonymity ? 1 : 0);
        } catch (JSONException e) {
            Logger.error(TAG, e, "get JSONException on setIsAnonymity");
        }
        String message = jsonObject.toString();
        String result = IMNativeInterface.sendMessage(22
                , groupId , "Com" , message , false , "");
        Logger.debug(TAG, "[setControllerCommand] msgType: 22 ,message: %s", message);
        return IMResult.parse(result);
    }

    /**
     * With a link id set, the result is that id, a bar, then flag; for example, u1 and 5 give
     * u1|5. Otherwise it is buildUniqueKey of the flag. This method does not check
     * SetupConfig.isInitialized.
     */
    public static String buildMessageId(int flag) {
        final String accountName = SetupConfig.getLinkId();
        if (!StringUtils.isNullOrEmpty(accountName)) {
            return accountName +"|" + flag;
        }
        return buildUniqueKey(String.valueOf(flag));
    }

    /**
     * Returns width*height, e.g. 1920*1080, only when feature flag 14 is on, the type is the VIDEO
     * ordinal and both values are non-empty. In every other case, including any exception while
     * reading the file, it returns an empty string.
     */
    private static String getVideoPixels(int type , String fileName) {
        if (FeatureFlags.isEnabled(14)
                && type == ECMessage.Type.VIDEO.ordinal()) {
            try {
                final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(fileName);
                final String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                final String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                Logger.debug(TAG, "getPixels[ width : %s ,height : %s]", width , height);
                if (!StringUtils.isNullOrEmpty(width) && !StringUtils.isNullOrEmpty(height)) {
                    return width + "*" + height;
                }
            } catch (Exception e) {
                Logger.error(TAG, e , " getPixels");
            }
        }

        return "";
    }

    /**
     * Same id|value form as buildMessageId, but the link id is read only after SetupConfig reports
     * it is initialised. Otherwise, or when the link id is empty, the time goes through
     * buildUniqueKey.
     */
    public static String buildTimedMessageId(long time) {
        String result = null;
        if (SetupConfig.isInitialized()) {
            final String account = SetupConfig.getLinkId();
            if (!StringUtils.isNullOrEmpty(account)) {
                result = account +"|" + time;
            }
        }
        if (result == null) {
            result = buildUniqueKey(String.valueOf(time));
        }
        return result;
    }

    /**
     * Returns an empty string when the body or its local url is null. originFileLen is the file's
     * length, e.g. 2048 for a 2048-byte file, or 0 when the path is empty or nothing exists there.
     */
    public static String buildFileExtras(ECFileMessageBody msgBody, String apsAlert) {
        String result = "";
        if (msgBody != null && msgBody.getLocalUrl() != null) {
            JSONObject json = new JSONObject();
            try {
                long fileLen = 0;
                if (!(TextUtils.isEmpty(msgBody.getLocalUrl()) || !new File(msgBody
                        .getLocalUrl()).exists())) {
                    fileLen = new File(msgBody.getLocalUrl())
                            .length();
                }
                json.put("originFileLen", fileLen);

                if (TextChecker.hasText(apsAlert)) {
                    json.put("apsalert",apsAlert);
                }

                result = json.toString();
            } catch (JSONException e) {
                Logger.error(TAG,e,"get JSONException on build buildFileOpt for ECFileMessageBody");
            }
        }
        return result;
    }

    /**
     * Height and width are stored as strings taken from the decoded image bounds. A null body
     * leaves both empty but still yields JSON, and an empty string is returned only on
     * JSONException.
     */
    public static String buildImageExtras(ECImageMessageBody msgBody , String apsAlert) {
        final JSONObject json = new JSONObject();
        String sizeH = "";
        String sizeW = "";
        if (msgBody != null) {
            final BitmapFactory.Options opts = StringUtils.decodeImageBounds(msgBody.getLocalUrl());
            sizeH = "" + opts.outHeight;
            sizeW = "" + opts.outWidth;
        }
        try {
            json.put("sizeH", sizeH);
            json.put("sizeW", sizeW);
            if (TextChecker.hasText(apsAlert)) {
                json.put("apsalert",apsAlert);
            }
            return json.toString();
        } catch (JSONException e) {
            Logger.error(TAG, e, "get JSONException on build exopts for ECImageMessageBody");
        }
        return "";
    }

    /**
     * msgBody must be non-null. Each of title, desc, url and imgPath is stored with null turned
     * into an empty string, and apsalert is added only when TextChecker.hasText accepts it.
     */
    public static String buildPreviewExtras(ECPreviewMessageBody msgBody , String apsAlert) {
        JSONObject thumbFileOpt = new JSONObject();
        try {
            thumbFileOpt.put("title", StringUtils.nullAsEmpty(msgBody.getTitle()));
            thumbFileOpt.put("desc", StringUtils.nullAsEmpty(msgBody.getDesc()));
            thumbFileOpt.put("url", StringUtils.nullAsEmpty(msgBody.getUrl()));
            thumbFileOpt.put("imgPath", StringUtils.nullAsEmpty(msgBody.getImgPath()));

            if (TextChecker.hasText(apsAlert)) {
                thumbFileOpt.put("apsalert",apsAlert);
            }

            return thumbFileOpt.toString();
        } catch (JSONException e) {
            Logger.error(TAG, e, "get JSONException on send ECPreviewMessageBody");
        }

        return "";
    }

    /**
     * The metadata reads sit outside the try, so an exception from setDataSource reaches the
     * caller. A null metadata value drops that key, since JSONObject.put with null removes the
     * mapping, and a null body keeps both sizes empty.
     */
    public static String buildVideoExtras(ECVideoMessageBody msgBody , String apsAlert) {

        final JSONObject json = new JSONObject();
        String sizeH = "";
        String sizeW = "";
        if (msgBody != null) {
            final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(msgBody.getLocalUrl());
            sizeW = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            sizeH = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        }

        try {
            json.put("sizeH", sizeH);
            json.put("sizeW", sizeW);
            if (TextChecker.hasText(apsAlert)) {
                json.put("apsalert",apsAlert);
            }
            return json.toString();
        } catch (JSONException e) {
            Logger.error(TAG, e, "get JSONException on build exopts for ECVideoMessageBody");
        }
        return "";
    }

    /**
     * Digests the bytes of the current millisecond time followed by preStr; for example, time 1000
     * and 5 give the digest of 10005. Two calls in the same millisecond with the same preStr give
     * the same key.
     */
    public static String buildUniqueKey(String preStr) {
        return DigestUtils.digest(String.valueOf(System.currentTimeMillis()
                + preStr).getBytes());
    }

    /**
     * uploadFileRequest passes requestType minus 1 to native, so TYPE_1 to TYPE_4 arrive as 0 to
     * 3.
     */
    public static final class UploadType {

        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;

        private static final int[] TYPES = new int[] {
                TYPE_1,
                TYPE_2,
                TYPE_3,
                TYPE_4
        };

        protected UploadType() {
        }

    }

    /**
     * Each call makes a fresh random UUID as the access token. Pixel size and rotation are read
     * from the file only for video uploads with the matching feature flag on, and requestType is
     * decremented, so TYPE_2 becomes 1.
     */
    private static String uploadFileRequest(String url, String mFileUrl, String to,
                                    String msgId, int msgType, int requestType, boolean isForceOfflinePush
            , String apsAlert, String extra) {
        String accessToken = UUID.randomUUID().toString();
        final String userName = SetupConfig.getCompanyId();
        final String userPwd = SetupConfig.getCompanyPwd();

        final String accountName = SetupConfig.getLinkId();
        final  String pixels = getVideoPixels(msgType, mFileUrl);
        // the company password is masked in the log
        Logger.debug(TAG, "url %s , uuid %s ,companyId %s ,companyPwd %s ,fileName %s ,to %s , reserved %s , type %d linkId %s ", url, accessToken,
                userName, "******", mFileUrl, to, msgId, msgType, accountName);
        return IMNativeInterface.uploadFile(url, accessToken, userName, userPwd, mFileUrl, to
                , msgId, msgType, 0, requestType - 1, accountName, StringUtils.nullAsEmpty(pixels)
                , getVideoRotation(msgType , mFileUrl)
                ,isForceOfflinePush, apsAlert, extra);
    }

    /**
     * Puts the accounts in an at array, adding apsalert only when TextChecker.hasText accepts it.
     * An empty array gives an empty at list. A null array raises a NullPointerException, which the
     * catch does not handle, and a JSONException returns an empty string.
     */
    private static String buildAtParams(String[] atAccount, String apsAlert) {
        try {
            JSONArray array = new JSONArray();
            for (String account : atAccount) {
                array.put(account);
            }
            final JSONObject json = new JSONObject();
            json.put("at", array);
            if (TextChecker.hasText(apsAlert)) {
                json.put("apsalert",apsAlert);
            }
            String atParams =  json.toString();
            Logger.debug(TAG, "buildAtParams result " + atParams);
            return atParams;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Creates the native AMR-NB encoder, then initialises it with 0. Both return codes are only
     * logged, never checked or returned.
     */
    public static void initIMNative() {
        int retCreate = IMNativeInterface.AmrNBCreateEnc();
        int retInit = IMNativeInterface.AmrNBEncoderInit(0);
        Logger.info(TAG, "[initIMNative] retCreate: " + retCreate + " , retInit:" + retInit);
    }

    /**
     * Parses the metadata value with 0 as the fallback, only when feature flag 10 is on and the
     * type is the VIDEO ordinal. Any exception or other type gives 0.
     */
    private static int getVideoRotation(int type , String fileName) {
        if (FeatureFlags.isEnabled(10)
                && type == ECMessage.Type.VIDEO.ordinal()) {
            try {
                final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(fileName);
                final String rotation  = mediaMetadataRetriever.extractMetadata(24);
                Logger.debug(TAG , "[getRotate] rotation :" + rotation);
                return StringUtils.parseInt(rotation, 0);
            } catch (Exception e) {
                Logger.error(TAG , e , " getRotate");
            }
        }

        return 0;
    }

    /**
     * apsAlert is wrapped as JSON only when TextChecker.hasText accepts it; otherwise the empty
     * object {} is sent. Either way native always gets a JSON string here.
     */
    private static IMResult sendTextInternal(String to, String text, ECMessage.Type type, String userData
            , boolean isForceOfflinePush , String apsAlert) {
        JSONObject json = new JSONObject();
        if (TextChecker.hasText(apsAlert)) {
            try {
                json.put("apsalert", apsAlert);
            } catch (JSONException e) {
                //not happen
            }
        }

        String result = IMNativeInterface.sendMessage(type.ordinal() , to , text , userData
                , isForceOfflinePush , json.toString());
        Logger.debug(TAG, "[sendTextMessage] msgType: %s , to: %s ,message: %s ,userdata: %s", type.name(), to, text, userData);
        return IMResult.parse(result);
    }


    /**
     * Fixed native type 12, logged as STATE; apsAlert goes to native as given.
     */
    public static IMResult sendUserState(String to, String text, String userData
            , boolean isForceOfflinePush, String apsAlert) {
        String result = IMNativeInterface.sendMessage(12
                , to , text , userData , isForceOfflinePush, apsAlert);
        Logger.debug(TAG, "[sendUserStateMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ", ECMessage.Type.STATE.name(), to, text, userData);
        return IMResult.parse(result);
    }

    /**
     * Fixed native type 26, logged as CMD; apsAlert goes to native as given.
     */
    public static IMResult sendCmdMessage(String to, String text, String userData
            , boolean isForceOfflinePush, String apsAlert) {
        String result = IMNativeInterface.sendMessage(26
                , to , text , userData , isForceOfflinePush, apsAlert);
        Logger.debug(TAG, "[sendCmdMessage] msgType: %s , to: %s ,message: %s ,userdata: %s ", ECMessage.Type.CMD.name(), to, text, userData);
        return IMResult.parse(result);
    }

}
