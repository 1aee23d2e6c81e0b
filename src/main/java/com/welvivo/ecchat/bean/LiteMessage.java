/*
 * Holds an ECMessage from the yuntongxun SDK as a flat ORMLite row in table tb_LiteECMessage, so
 * chat messages can be stored and read back. onEvaluatedFromECMessage fills this row from a live
 * message. It picks which body fields to read from the int code that getMessageType derives from
 * the SDK type. onReversalFromLiteECMessage runs the same mapping backwards to build a new
 * ECMessage. Only text, image, voice and location bodies are carried; any other type keeps just
 * the shared header fields such as direction, ids, time, session and user data. Neither conversion
 * sets statusCode, statusMsg, userId, the sender columns, isChunk or thumbnailFileUrl, so those
 * are filled only through their setters.
 */
package com.welvivo.ecchat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_LiteECMessage")
public class LiteMessage implements Serializable {

    /**
     * Java serialization compares this value when reading an object back, so it needs changing if
     * the field layout changes incompatibly.
     */
    public static final long serialVersionUID = 1L;

    /**
     * 消息类型
     */
    public static final int MSG_TEXT = 1001;
    /**
     * These codes are what getMessageType returns, and it returns 0 for every other SDK type, so 0
     * must stay free of meaning here.
     */
    public static final int MSG_IMAGE = 1002;
    public static final int MSG_VOICE = 1003;
    public static final int MSG_LOCATION = 1004;

    /**
     * _id is the row key that ORMLite assigns on insert; it stays null on a new object until it is
     * created, and it is separate from the SDK id field below.
     */
    @DatabaseField(generatedId = true)
    private Integer _id;

    @DatabaseField(columnName = "direction")
    private ECMessage.Direction direction;
    @DatabaseField(columnName = "form")
    private String form;
    /**
     * id holds ECMessage.getId(), copied in by onEvaluatedFromECMessage and given back by
     * onReversalFromLiteECMessage; it is not the table key.
     */
    @DatabaseField(columnName = "id")
    private long id;
    @DatabaseField(columnName = "msgId")
    private String msgId;
    @DatabaseField(columnName = "msgStatus")
    private ECMessage.MessageStatus msgStatus;//消息状态
    @DatabaseField(columnName = "msgTime")
    private long msgTime;
    @DatabaseField(columnName = "sessionId")
    private String sessionId;
    @DatabaseField(columnName = "to")
    private String to;
    @DatabaseField(columnName = "type")
    private ECMessage.Type type;//消息类型
    @DatabaseField(columnName = "userData")
    private String userData;
    /**
     * statusCode and statusMsg are stored and printed by toString, but no conversion method reads
     * or writes them.
     */
    @DatabaseField(columnName = "statusCode")
    private String statusCode;
    @DatabaseField(columnName = "statusMsg")
    private String statusMsg;
    @DatabaseField(columnName = "userId")
    private String userId;//我的Id

    @DatabaseField(columnName = "senderName")
    private String senderName;//发送者昵称
    @DatabaseField(columnName = "senderSex")
    private String senderSex;//发送者性别
    @DatabaseField(columnName = "senderPhoto")
    private String senderPhoto;//发送者头像

    /**
     * message holds only the text of a TXT body, and is distinct from the ECMessage parameter of
     * the same name in onEvaluatedFromECMessage.
     */
    @DatabaseField(columnName = "message")
    private String message;
    /**
     * downloaded, fileExt, fileName, length, localUrl and remoteUrl are shared by image and voice
     * messages; they are read from ECFileMessageBody or ECVoiceMessageBody depending on the type.
     */
    @DatabaseField(columnName = "downloaded")
    private boolean downloaded;

    @DatabaseField(columnName = "fileExt")
    private String fileExt;

    @DatabaseField(columnName = "fileName")
    private String fileName;

    /**
     * isChunk is stored, but neither conversion touches it.
     */
    @DatabaseField(columnName = "isChunk")
    private boolean isChunk;

    @DatabaseField(columnName = "length")
    private long length;

    @DatabaseField(columnName = "localUrl")
    private String localUrl;

    @DatabaseField(columnName = "remoteUrl")
    private String remoteUrl;
    @DatabaseField(columnName = "thumbnailFileUrl")
    private String thumbnailFileUrl;//缩略图路径

    /**
     * duration is filled only for voice messages; all other types keep 0.
     */
    @DatabaseField(columnName = "duration")
    private int duration;

    /**
     * lat, lon and address are filled only for location messages, and address carries the location
     * body's title.
     */
    @DatabaseField(columnName = "lat")
    private double lat;
    @DatabaseField(columnName = "lon")
    private double lon;
    @DatabaseField(columnName = "address")
    private String address;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public ECMessage.Direction getDirection() {
        return direction;
    }

    public void setDirection(ECMessage.Direction direction) {
        this.direction = direction;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public ECMessage.MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(ECMessage.MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ECMessage.Type getType() {
        return type;
    }

    public void setType(ECMessage.Type type) {
        this.type = type;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isChunk() {
        return isChunk;
    }

    public void setChunk(boolean isChunk) {
        this.isChunk = isChunk;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getThumbnailFileUrl() {
        return thumbnailFileUrl;
    }

    public void setThumbnailFileUrl(String thumbnailFileUrl) {
        this.thumbnailFileUrl = thumbnailFileUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderSex() {
        return senderSex;
    }

    public void setSenderSex(String senderSex) {
        this.senderSex = senderSex;
    }

    public String getSenderPhoto() {
        return senderPhoto;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 从ECMessage中复制消息内容和消息属性
     *
     * @param message
     */
    public void onEvaluatedFromECMessage(ECMessage message) {
        // A type getMessageType maps to 0 matches no case, so only the common fields below get
        // copied. Each cast assumes the body matches the type; a mismatched body throws
        // ClassCastException.
        switch (getMessageType(message.getType())) {
            case MSG_TEXT: {
                ECTextMessageBody body = (ECTextMessageBody) message.getBody();
                setMessage(body.getMessage());
            }
            break;
            // Image bodies are read through the generic file body type; voice reads the same six
            // fields and adds duration.
            case MSG_IMAGE: {
                ECFileMessageBody body = (ECFileMessageBody) message.getBody();
                setDownloaded(body.isDownloaded());
                setFileExt(body.getFileExt());
                setFileName(body.getFileName());
                setLength(body.getLength());
                setRemoteUrl(body.getRemoteUrl());
                setLocalUrl(body.getLocalUrl());

            }
            break;
            case MSG_VOICE: {

                ECVoiceMessageBody body = (ECVoiceMessageBody) message.getBody();
                setDownloaded(body.isDownloaded());
                setFileExt(body.getFileExt());
                setFileName(body.getFileName());
                setLength(body.getLength());
                setRemoteUrl(body.getRemoteUrl());
                setLocalUrl(body.getLocalUrl());
                setDuration(body.getDuration());
            }
            break;
            // The location title lands in address, which onReversalFromLiteECMessage writes back
            // as the title.
            case MSG_LOCATION: {
                ECLocationMessageBody body = (ECLocationMessageBody) message.getBody();
                setLat(body.getLatitude());
                setLon(body.getLongitude());
                setAddress(body.getTitle());
            }
            break;
        }
        // Header fields are copied for every type, including types that matched no case, so the
        // row keeps ids, time and routing even without a body.
        setDirection(message.getDirection());
        setForm(message.getForm());
        setId(message.getId());
        setMsgId(message.getMsgId());
        setMsgStatus(message.getMsgStatus());
        setMsgTime(message.getMsgTime());
        setSessionId(message.getSessionId());
        setTo(message.getTo());
        setType(message.getType());
        setUserData(message.getUserData());
    }

    /**
     * Builds a new ECMessage from this row. The SDK factory makes a message of the stored type, a
     * body chosen by getMessageType is attached, and then the header fields are set; a type
     * mapping to 0 gets no body. Example: a row with type VOICE maps to 1003, so an
     * ECVoiceMessageBody is built from fileName, remoteUrl and length, and then downloaded,
     * fileExt, localUrl and duration are added.
     */
    public ECMessage onReversalFromLiteECMessage() {
        ECMessage message = ECMessage.createECMessage(getType());

        // getMessageType compares with ==, so a null type yields 0 here instead of throwing, and
        // no case runs.
        switch (getMessageType(getType())) {
            case MSG_TEXT: {

                message.setBody(new ECTextMessageBody(getMessage()));

            }
            break;
            // An image body starts empty and gets each file field by setter.
            case MSG_IMAGE: {
                ECFileMessageBody body = new ECFileMessageBody();
                body.setDownloaded(isDownloaded());
                body.setFileExt(getFileExt());
                body.setFileName(getFileName());
                body.setLength(getLength());
                body.setRemoteUrl(getRemoteUrl());
                body.setLocalUrl(getLocalUrl());
                message.setBody(body);
            }
            break;
            case MSG_VOICE: {
                // The voice constructor takes the name, remote URL and length; the remaining
                // fields are set afterwards by setter.
                ECVoiceMessageBody body = new ECVoiceMessageBody(getFileName(), getRemoteUrl(), getLength());
                body.setDownloaded(isDownloaded());
                body.setFileExt(getFileExt());
                body.setLocalUrl(getLocalUrl());
                body.setDuration(getDuration());
                message.setBody(body);
            }
            break;
            case MSG_LOCATION: {
                // Coordinates go in through both the constructor and the setters, and both paths
                // leave the same values.
                ECLocationMessageBody body = new ECLocationMessageBody(getLat(), getLon());
                body.setLatitude(getLat());
                body.setLongitude(getLon());
                body.setTitle(getAddress());
                message.setBody(body);
            }
            break;
        }

        message.setDirection(getDirection());
        message.setForm(getForm());
        message.setId(getId());
        message.setMsgId(getMsgId());
        message.setMsgStatus(getMsgStatus());
        message.setMsgTime(getMsgTime());
        message.setSessionId(getSessionId());
        message.setTo(getTo());
        message.setType(getType());
        message.setUserData(getUserData());
        return message;
    }

    /**
     * Maps an SDK message type to the local int codes by identity comparison. TXT gives 1001,
     * IMAGE 1002, VOICE 1003 and LOCATION 1004; anything else, null included, gives 0. Both
     * conversion methods switch on this result, so a new body type needs a branch here and a case
     * in each switch.
     */
    public static int getMessageType(ECMessage.Type mType) {
        if (mType == ECMessage.Type.TXT)
            return MSG_TEXT;
        if (mType == ECMessage.Type.IMAGE)
            return MSG_IMAGE;
        if (mType == ECMessage.Type.VOICE)
            return MSG_VOICE;
        if (mType == ECMessage.Type.LOCATION)
            return MSG_LOCATION;
        return 0;
    }

    /**
     * Joins the stored fields into one line; lat, lon and address are not part of it.
     */
    @Override
    public String toString() {
        return "LiteMessage [_id=" + _id + ", direction=" + direction
                + ", form=" + form + ", id=" + id + ", msgId=" + msgId
                + ", msgStatus=" + msgStatus + ", msgTime=" + msgTime
                + ", sessionId=" + sessionId + ", to=" + to + ", type=" + type
                + ", userData=" + userData + ", statusCode=" + statusCode
                + ", statusMsg=" + statusMsg + ", userId=" + userId
                + ", senderName=" + senderName + ", senderSex=" + senderSex
                + ", senderPhoto=" + senderPhoto + ", message=" + message
                + ", downloaded=" + downloaded + ", fileExt=" + fileExt
                + ", fileName=" + fileName + ", isChunk=" + isChunk
                + ", length=" + length + ", localUrl=" + localUrl
                + ", remoteUrl=" + remoteUrl + ", thumbnailFileUrl="
                + thumbnailFileUrl + ", duration=" + duration + "]";
    }

}
