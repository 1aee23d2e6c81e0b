/*
 * Keeps one lazily created shared instance that holds the chat connection, a send-result callback
 * and a message DAO, and static helpers reach that state through getInstance. sendMessage fetches
 * the connection again before each send and passes the shared ImSendCallback, which logs each
 * result and forwards it to the registered SendListener. fillSenderInfo fills a message's missing
 * sender name, sex and photo from the user's own profile, the contact cache or the group member
 * table, then stores the message. getMessageText turns a message into a short preview string by
 * its item type.
 */
package com.welvivo.ecchat.cache;

import android.text.TextUtils;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.database.dao.MessageDao;
import com.welvivo.ecchat.adapter.chatitem.BaseChatItem;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.support.ContactDisplay;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

public class ChatMessageHelper {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static ChatMessageHelper instance;
    /**
     * Shared by every sendMessage call, so one listener receives the results of all sends.
     */
    private ImSendCallback imSender = null;
    /**
     * May be null, and then sendMessage marks the message FAILED instead of sending it.
     */
    private com.yuntongxun.ecsdk.ECMessageCallback ecConnection = null;
    /**
     * Null means send results are only logged.
     */
    private SendListener sendListener = null;
    /**
     * Built on first use by getMessageDao, on the application context.
     */
    private MessageDao messageDao = null;

    public interface SendListener {
        void onSendError(ECError error, ECMessage msg);
    }

    public ChatMessageHelper() {
        ecConnection = ConnectionManager.getChatManager();
        imSender = new ImSendCallback();
    }

    public static ChatMessageHelper getInstance() {
        if (instance == null) {
            instance = new ChatMessageHelper();
        }
        return instance;
    }

    /**
     * The second check inside the lock on MessageDao.class lets a caller that waited on the lock
     * reuse the DAO the first caller built.
     */
    public static MessageDao getMessageDao() {
        if (getInstance().messageDao == null) {
            synchronized (MessageDao.class) {
                if (getInstance().messageDao == null) {
                    getInstance().messageDao = new MessageDao(AppContext.instance);
                }
            }
        }
        return getInstance().messageDao;
    }

    /**
     * Returns early on a null message or an empty sender id (getForm). It does nothing when both
     * name and photo are already set. Each source writes name, sex and photo together.
     */
    public static void fillSenderInfo(LiteMessage liteMessage) {
        if (liteMessage == null) {
            return;
        }
        String form = liteMessage.getForm();
        if (TextUtils.isEmpty(form)) {
            return;
        }
        if (TextUtils.isEmpty(liteMessage.getSenderName()) || TextUtils.isEmpty(liteMessage.getSenderPhoto())) {
            // When VoIP is not logged in and the sender is the current user's own VoIP account,
            // the app's own profile fills the fields.
            if (!com.welvivo.ecchat.database.AccountState.isVoipLoggedIn() && form.equals(com.welvivo.angelassistant.config.AppUtils.current.getVoipAccount())) {
                liteMessage.setSenderName(ContactDisplay.getSelfDisplayName());
                liteMessage.setSenderSex(com.welvivo.angelassistant.config.AppUtils.current.sex);
                liteMessage.setSenderPhoto(com.welvivo.angelassistant.config.AppUtils.current.headPhoto);
            } else {
                LiteContacts liteContacts = ContactCache.getContact(form);
                if (liteContacts != null) {
                    liteMessage.setSenderName(liteContacts.getUsableName());
                    liteMessage.setSenderSex(liteContacts.getSex());
                    liteMessage.setSenderPhoto(liteContacts.getPhoto());
                }
                // Runs after the contact lookup, so a group member entry overrides the contact
                // values and its display name wins when both exist.
                LiteGroupMember member = GroupMemberManager.getMemberDao().findNamedMember(form);
                if (member != null) {
                    liteMessage.setSenderName(member.getDisplayName());
                    liteMessage.setSenderSex(member.getMemberSex());
                    liteMessage.setSenderPhoto(member.getAvatarIconPath());
                }
            }
            // Saved even when neither lookup found the sender.
            getMessageDao().saveMessage(liteMessage);
        }
    }

    public static void deleteConversation(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        // An empty or null session id returns early; otherwise the DAO removes the messages stored
        // under that session.
        getMessageDao().deleteMessagesBySession(sessionId);
    }

    public void release() {
    }

    private void refreshConnection() {
        ecConnection = ConnectionManager.getChatManager();
    }

    /**
     * Image (1002) and voice (1003) types get fixed labels, and 1001 gives the text body. Any
     * other type gives the location title when it carries an ECLocationMessageBody, else "".
     */
    public static String getMessageText(ECMessage msg) {
        if (msg == null) return "";
        // The raw SDK type is mapped to a chat item type first, so the checks compare BaseChatItem
        // constants.
        long itemType = BaseChatItem.getItemType(msg.getType());
        String textBody = "";
        if (itemType == BaseChatItem.TYPE_IMAGE) {
            textBody = "[图片消息]";
        } else if (itemType == BaseChatItem.TYPE_VOICE) {
            textBody = "[语音消息]";
        } else if (itemType == BaseChatItem.TYPE_TEXT) {
            // The cast has no instanceof check and relies on the text item type to carry an
            // ECTextMessageBody.
            ECTextMessageBody textMessageBody = (ECTextMessageBody) msg.getBody();
            if (textMessageBody != null) {
                textBody = textMessageBody.getMessage();
            }
        } else if (msg.getBody() instanceof ECLocationMessageBody) {
            ECLocationMessageBody locationMessageBody = (ECLocationMessageBody) msg.getBody();
            if (locationMessageBody != null) {
                textBody = locationMessageBody.getTitle();
            }
        }
        return textBody;
    }

    /**
     * The message time is set to the current wall-clock millis just before it goes to the SDK, and
     * the outcome arrives later through ImSendCallback. The return value is 0 on both paths.
     */
    public static long sendMessage(ECMessage msg) {
        // The connection is fetched again before every send, so a connection that became available
        // after construction is used.
        getInstance().refreshConnection();
        com.yuntongxun.ecsdk.ECMessageCallback connection = getInstance().ecConnection;
        if (connection != null) {
            msg.setMsgTime(System.currentTimeMillis());
            connection.sendMessage(msg, getInstance().imSender);
        } else {
            msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }
        return 0;
    }

    public static void clearGroupMembers(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        // An empty or null group id returns early, leaving stored members untouched.
        GroupMemberManager.getMemberDao().deleteMembersByGroupId(groupId);
    }

    public void setSendListener(SendListener l) {
        // Always writes to the shared instance, whichever object it is called on; a later call
        // replaces the earlier listener.
        getInstance().sendListener = l;
    }

    public class ImSendCallback implements com.yuntongxun.ecsdk.ECMessageCallback.OnMessageSendResult {
        @Override
        public void onResult(ECError error, ECMessage msg) {
            LogUtils.info("chatting", "sml-error: " + error.errorMsg);
            // The error code is not checked here, so whenever a message and a listener exist,
            // onSendError receives the result whatever the outcome.
            if (msg != null && sendListener != null) {
                sendListener.onSendError(error, msg);
            }
        }

        @Override
        public void onProgress(String msgId, int originalSize, int offset) {
            // Only the byte offset reached is logged.
            LogUtils.info("chatting", "sml-progress:" + offset);
        }


        public void onProgress(int progress, int offset) {
        }
    }
}
