/*
 * Stores each conversation-list entry as one ORMLite row in tb_LiteSession. A row pairs the local
 * user's userId with the peer's sessionId and carries the latest content, session time, unread
 * count and the peer's profile fields. The class only holds and exposes these values; it never
 * changes unreadCount or sessionTime by itself, so callers set each field before saving. The
 * nested SessionOption class groups int type codes with matching string labels and two key names.
 */
package com.welvivo.ecchat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * No uniqueness is declared on userId and sessionId, so the same pair can be stored in more than
 * one row unless callers check first.
 */
@DatabaseTable(tableName = "tb_LiteSession")
public class LiteSession implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * _id stays null until ORMLite inserts the row and assigns it.
     */
    @DatabaseField(generatedId = true)
    private Integer _id;

    /**
     * 我的用户Id
     */
    @DatabaseField(columnName = "userId")
    private String userId;

    /**
     * 对方userId
     */
    @DatabaseField(columnName = "sessionId")
    private String sessionId;

    /**
     * 消息类型
     */
    @DatabaseField(columnName = "msgType")
    private int msgType;

    /**
     * 会话类型
     */
    @DatabaseField(columnName = "sessionType")
    private int sessionType;

    /**
     * 会话时间
     */
    @DatabaseField(columnName = "sessionTime")
    private long sessionTime;

    /**
     * 会话status
     */
    @DatabaseField(columnName = "sessionStatus")
    private String sessionStatus;

    /**
     * 会话未读数
     */
    @DatabaseField(columnName = "unreadCount")
    private int unreadCount;

    /**
     * 消息内容
     */
    @DatabaseField(columnName = "content")
    private String content;

    /**
     * 对方昵称
     */
    @DatabaseField(columnName = "sessionUserName")
    private String sessionUserName;

    /**
     * 我的昵称
     */
    @DatabaseField(columnName = "userName")
    private String userName;

    /**
     * 对方头像
     */
    @DatabaseField(columnName = "sessionUserPhoto")
    private String sessionUserPhoto;

    /**
     * The peer's sex is kept as free text; this class fixes no set of values for it.
     */
    @DatabaseField(columnName = "sessionUserSex")
    private String sessionUserSex;

    /**
     * SessionOption is a non-static inner class, but its members are compile-time constants, so
     * they can be read as LiteSession.SessionOption.typeSession without any instance. The codes
     * 1001 to 1004 coincide with LiteMessage's MSG_ codes, so an int alone does not show which
     * scheme it belongs to.
     */
    public class SessionOption {
        public static final int typeSession = 1001;// 会话
        public static final int typeContact = 1002;// 联系人
        public static final int typeGroup = 1003;// 群组
        public static final int typeMember = 1004;// 群成员

        public static final int typeNotice = 1005;// 系统消息

        public static final int typeOther = 1006;// 其他

        /**
         * typeFlag and valueFlag are key names. Each value string below pairs with the type code
         * of the same suffix; for example, typeGroup 1003 goes with valueGroup "LiteGroup".
         */
        public static final String typeFlag = "TypeFlag";
        public static final String valueFlag = "ValueFlag";

        public static final String valueSession = "LiteSession";
        public static final String valueContact = "LiteContacts";
        public static final String valueGroup = "LiteGroup";
        public static final String valueMember = "LiteGroupMember";

        public static final String valueNotice = "LiteNotice";

        public static final String valueOther = "Other";
    }

    /**
     * ORMLite needs this no-argument constructor to create objects when reading rows.
     */
    public LiteSession() {
    }

    /**
     * Sets only the owner, peer and kind of the session; msgType, sessionTime and unreadCount
     * start at 0, and the text fields start at null.
     */
    public LiteSession(String userId, String sessionId, int sessionType) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public long getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSessionUserName() {
        return sessionUserName;
    }

    public void setSessionUserName(String sessionUserName) {
        this.sessionUserName = sessionUserName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSessionUserPhoto() {
        return sessionUserPhoto;
    }

    public void setSessionUserPhoto(String sessionUserPhoto) {
        this.sessionUserPhoto = sessionUserPhoto;
    }

    public String getSessionUserSex() {
        return sessionUserSex;
    }

    public void setSessionUserSex(String sessionUserSex) {
        this.sessionUserSex = sessionUserSex;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String toString() {
        return "LiteSession [_id=" + _id + ", userId=" + userId
                + ", sessionId=" + sessionId + ", msgType=" + msgType
                + ", sessionType=" + sessionType + ", sessionTime="
                + sessionTime + ", sessionStatus=" + sessionStatus
                + ", unreadCount=" + unreadCount + ", content=" + content
                + ", sessionUserName=" + sessionUserName + ", userName="
                + userName + ", sessionUserPhoto=" + sessionUserPhoto
                + ", sessionUserSex=" + sessionUserSex + "]";
    }

}
