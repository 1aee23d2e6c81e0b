/*
 * Maps a group notice's operation type to a fixed label and keeps a GroupNoticeDao in a lazily
 * created shared instance.
 */
package com.welvivo.ecchat.cache;

import android.text.TextUtils;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.ecchat.database.dao.GroupNoticeDao;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

public class GroupNoticeHelper {
    private static GroupNoticeHelper instance;
    /**
     * Opened on the application context when the helper is constructed, and public so callers use
     * it directly.
     */
    public GroupNoticeDao groupNoticeDao = null;

    public GroupNoticeHelper() {
        groupNoticeDao = new GroupNoticeDao(AppContext.instance);
    }

    public static GroupNoticeHelper getInstance() {
        if (instance == null) {
            instance = new GroupNoticeHelper();
        }
        return instance;
    }

    /**
     * Switches on the enum constant name of the notice type. Only INVITE, QUIT, REMOVEMEMBER and
     * REPLY_INVITE produce text. APPLY_JOIN, DISMISS, JOIN, REPLY_GROUP_APPLY and any other type
     * give an empty string, as does a null notice.
     */
    public String getNoticeText(ECGroupNoticeMessage noticeMessage) {
        if (noticeMessage == null) return "";
        noticeMessage.getGroupName();
        noticeMessage.getSender();
        String operationType = noticeMessage.getType().name();
        noticeMessage.getGroupId();
        if (TextUtils.isEmpty(operationType)) return "";

        if (operationType.equals("APPLY_JOIN")) {
            return "";
        } else if (operationType.equals("DISMISS")) {
            return "";
        } else if (operationType.equals("INVITE")) {
            return "群组管理员邀请用户加入群组 - ";
        } else if (operationType.equals("JOIN")) {
            return "";
        } else if (operationType.equals("QUIT")) {
            return "群组成员主动退出群组 ";
        } else if (operationType.equals("REMOVEMEMBER")) {
            return "群组管理员删除成员";
        } else if (operationType.equals("REPLY_GROUP_APPLY")) {
            return "";
        } else if (operationType.equals("REPLY_INVITE")) {
            return "用户通过或拒绝群组管理员邀请加入群组的邀请";
        }
        return "";
    }
}
