/*
 * Keeps chat session rows in the database in step with incoming chat messages, group notices and
 * cached contact, group and member data. Each update method follows the same path: it looks the
 * session up by id, creates a row owned by the logged-in VoIP account if none exists, sets its
 * time, unread count, preview text and peer details, then writes it through the shared SessionDao.
 * Peer names are looked up in ContactCache, GroupManager and GroupMemberManager; depending on the
 * method, either the first hit wins or a later one overwrites it. The update methods return null
 * or do nothing when no VoIP account is logged in.
 */
package com.welvivo.ecchat.cache;

import android.text.TextUtils;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.ecchat.bean.DemoGroupNotice;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.support.ContactDisplay;
import com.welvivo.ecchat.core.LocalChatManager;
import com.welvivo.ecchat.database.AccountState;
import com.welvivo.ecchat.database.dao.SessionDao;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

/**
 * 会话管理（数据库）
 */
public class SessionManager {

    /**
     * Created lazily by getSessionDao; the constructor leaves it null, so building the singleton
     * does no database work.
     */
    private SessionDao sessionDao;

    public SessionManager() {
        sessionDao = null;
    }

    private static SessionManager instance;

    /**
     * Lazily creates the single shared instance on first call; every static method below reaches
     * the DAO through it.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public static com.welvivo.ecchat.database.dao.SessionDao getSessionDao() {
        if (getInstance().sessionDao == null) {
            // Locks on the SessionDao class and checks again inside the lock, so a caller that
            // waited does not build a second DAO after another caller has set it.
            synchronized (com.welvivo.ecchat.database.dao.SessionDao.class) {
                if (getInstance().sessionDao == null) {
                    getInstance().sessionDao = new com.welvivo.ecchat.database.dao.SessionDao(AppContext.instance);
                }
            }
        }
        return getInstance().sessionDao;
    }

    /**
     * 从数据库查找会话
     */
    public static LiteSession findSession(String sessionId) {
        // A null or empty id returns null without touching the database.
        if (TextUtils.isEmpty(sessionId)) return null;
        return getSessionDao().findBySessionId(sessionId);
    }

    /**
     * 保存会话到数据库
     */
    public static int saveSession(LiteSession session) {
        // A null session reports -1; otherwise the DAO's saveOrUpdate result is passed back
        // unchanged.
        if (session == null) return -1;
        return getSessionDao().saveOrUpdate(session);
    }

    /**
     * 判断会话类型：1002 通讯录联系人，1003 群组，其余 1001
     */
    public static int getSessionType(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) return LiteSession.SessionOption.typeSession;
        // Contact wins over group, so an id present in both caches is typed as a contact; for
        // example, an id found only by GroupManager gives typeGroup.
        if (ContactCache.getContact(sessionId) != null) {
            return LiteSession.SessionOption.typeContact;
        }
        if (GroupManager.getGroup(sessionId) != null) {
            return LiteSession.SessionOption.typeGroup;
        }
        return LiteSession.SessionOption.typeSession;
    }

    /**
     * 根据消息更新会话（数据库）
     */
    public static LiteSession updateSessionFromMessage(ECMessage message) {
        if (message == null || !(AccountState.isVoipLoggedIn())) {
            return null;
        }
        String sessionId = message.getSessionId();
        // An existing row keeps its stored type, and only a new row gets its type from the caches,
        // so a session's type is fixed when the row is first created.
        LiteSession session = findSession(sessionId);
        int sessionType;
        if (session == null) {
            sessionType = getSessionType(sessionId);
            session = new LiteSession();
            session.setSessionType(sessionType);
            session.setSessionId(sessionId);
            // New rows are owned by the logged-in VoIP account, which the check above requires to
            // be non-empty.
            session.setUserId(AppUtils.current.getVoipAccount());
            session.setUserName(ContactDisplay.getSelfDisplayName());
            if (sessionId.equals(LocalChatManager.currentAccount)) {
                // This name can still be replaced by fillSessionPeer below when a contact or group
                // member matches the id.
                session.setSessionUserName(LocalChatManager.chatId);
            }
        } else {
            sessionType = session.getSessionType();
        }
        session.setSessionStatus("SUCCESS");
        session.setSessionTime(message.getMsgTime());
        // Runs for old and new rows alike, so peer name, sex and photo follow the current caches
        // on every message.
        fillSessionPeer(session);
        String msgFrom = message.getForm();
        // A message sent from the owning account clears the unread count, and any other sender
        // adds one; for example, a count of 3 and an incoming message gives 4, then the user's own
        // reply resets it to 0.
        if (!TextUtils.isEmpty(msgFrom) && msgFrom.equals(session.getUserId())) {
            session.setUnreadCount(0);
        } else {
            session.setUnreadCount(session.getUnreadCount() + 1);
        }

        // Group previews are prefixed with the sender: the contact name if cached, else the
        // member's name within this group, else no prefix, giving "name: text" or just "text".
        if (sessionType == LiteSession.SessionOption.typeGroup) {
            String nickname = ContactCache.getContactName(message.getForm());
            if (!TextUtils.isEmpty(nickname)) {
                session.setContent(CommonUtils.nullToEmpty(nickname) + ": " +
                        ChatMessageHelper.getMessageText(message));
            } else {
                String name = GroupMemberManager.getMemberUsableName(message.getForm(), sessionId);
                session.setContent((TextUtils.isEmpty(name) ? "" : name + ": ") +
                        ChatMessageHelper.getMessageText(message));
            }
        } else {
            session.setContent(ChatMessageHelper.getMessageText(message));
        }

        // The save result is ignored, and the updated object is returned even if the write failed.
        saveSession(session);
        return session;
    }

    /**
     * 填充 session 的对方信息（通讯录/群/成员）
     */
    public static void fillSessionPeer(LiteSession session) {
        if (session == null) return;
        String sessionId = session.getSessionId();
        if (TextUtils.isEmpty(sessionId)) return;

        // For non-group sessions the member record is applied after the contact, so when both
        // exist the member's name, sex and photo replace the contact's.
        if (session.getSessionType() != LiteSession.SessionOption.typeGroup) {
            LiteContacts contact = ContactCache.getContact(sessionId);
            if (contact != null) {
                session.setSessionUserName(CommonUtils.nullToEmpty(contact.getUsableName()));
                session.setSessionUserSex(contact.getSex());
                session.setSessionUserPhoto(contact.getPhoto());
            }
            LiteGroupMember member = GroupMemberManager.getMemberDao().findNamedMember(sessionId);
            if (member != null) {
                session.setSessionUserName(CommonUtils.nullToEmpty(member.getUsableName()));
                session.setSessionUserSex(member.getMemberSex());
                session.setSessionUserPhoto(member.getAvatarIconPath());
            }
        } else {
            // Groups only get their name; sex and photo are left as they were.
            LiteGroup group = GroupManager.getGroup(sessionId);
            if (group != null) {
                session.setSessionUserName(CommonUtils.nullToEmpty(group.getName()));
            }
        }
    }

    /**
     * 根据群公告更新会话
     */
    public static LiteSession updateSessionFromNotice(DemoGroupNotice noticeMsg) {
        if (noticeMsg == null || !AccountState.isVoipLoggedIn()) {
            return null;
        }
        String msgFrom = noticeMsg.getSender();
        // Notice sessions are keyed by the sender id, so all notices from one sender share one row
        // whose unread count grows by one each time.
        LiteSession session = findSession(msgFrom);
        if (session == null) {
            session = new LiteSession();
            session.setSessionType(LiteSession.SessionOption.typeNotice);
            session.setSessionId(msgFrom);
            // Time is set only when the row is created, so later notices do not move the session's
            // time forward.
            session.setSessionTime(noticeMsg.getDateCreate());
            session.setSessionUserName("群组通知");
            session.setUserId(AppUtils.current.getVoipAccount());
        }

        session.setUnreadCount(session.getUnreadCount() + 1);
        session.setContent(noticeMsg.getContent());
        session.setSessionStatus("SUCCESS");

        // Only reached for stored rows with no name, since new rows already have one; the id is
        // passed as both arguments to getDisplayName.
        if (TextUtils.isEmpty(session.getSessionUserName())) {
            session.setSessionUserName(SessionManager.getDisplayName(session.getSessionId(), session.getSessionId()));
        }

        saveSession(session);
        return session;
    }

    /**
     * 根据群通知消息更新会话
     */
    public static void updateSessionFromGroupNotice(ECGroupNoticeMessage groupNotice) {
        if (groupNotice == null || !AccountState.isVoipLoggedIn()) {
            return;
        }
        String groupId = groupNotice.getGroupId();
        LiteSession session = findSession(groupId);
        if (session == null) {
            session = new LiteSession();
            session.setSessionType(LiteSession.SessionOption.typeNotice);
            session.setSessionId(groupId);
            session.setSessionTime(groupNotice.getDateCreated());
            session.setSessionUserName("群组通知");
            session.setUserId(AppUtils.current.getVoipAccount());
        }
        session.setUnreadCount(session.getUnreadCount() + 1);
        // The preview is the enum constant name of the notice type rather than readable text.
        session.setContent(groupNotice.getType().name());
        session.setSessionStatus("SUCCESS");
        if (TextUtils.isEmpty(session.getSessionUserName())) {
            session.setSessionUserName(SessionManager.getDisplayName(session.getSessionId(), session.getSessionId()));
        }
        saveSession(session);
    }

    /**
     * 填充会话用户和头像信息
     */
    public static void fillSessionInfo(LiteSession session, String sessionId) {
        if (session == null) {
            return;
        }
        // Does nothing unless the id is present and the name or photo is still missing; once that
        // holds, the row is saved even if no lookup found anything.
        if (!TextUtils.isEmpty(sessionId) && (TextUtils.isEmpty(session.getSessionUserName()) || TextUtils.isEmpty(session.getSessionUserPhoto()))) {
            // The logged-in user's own id is filled from the current profile instead of the
            // caches.
            if (AccountState.isVoipLoggedIn() && sessionId.equals(AppUtils.current.getVoipAccount())) {
                session.setSessionUserName(ContactDisplay.getSelfDisplayName());
                session.setSessionUserSex(AppUtils.current.sex);
                session.setSessionUserPhoto(AppUtils.current.headPhoto);
            } else {
                LiteContacts contacts = ContactCache.getContact(sessionId);
                if (contacts != null) {
                    session.setSessionUserName(contacts.getUsableName());
                    session.setSessionUserSex(contacts.getSex());
                    session.setSessionUserPhoto(contacts.getPhoto());
                }
                // A matching group member overrides any contact values set just above.
                LiteGroupMember groupMember = GroupMemberManager.getMemberDao().findNamedMember(sessionId);
                if (groupMember != null) {
                    session.setSessionUserName(groupMember.getDisplayName());
                    session.setSessionUserSex(groupMember.getMemberSex());
                    session.setSessionUserPhoto(groupMember.getAvatarIconPath());
                }
            }
            saveSession(session);
        }
    }

    /**
     * 获取会话显示名称（查询链式）
     */
    public static String getDisplayName(String sessionId, String groupId) {
        if (TextUtils.isEmpty(sessionId)) return "未知会话";
        // Falls back to looking up the group id as a contact when the session id is not one.
        LiteContacts contacts = ContactCache.getContact(sessionId);
        if (contacts == null) {
            contacts = ContactCache.getContact(groupId);
        }
        if (contacts != null) {
            String name = contacts.getName();
            String remark = contacts.getRemark();
            String mobile = contacts.getMobile();
            // The order is name, remark, mobile, then the raw session id; for example, a contact
            // with an empty name and remark but a mobile shows the mobile.
            return !TextUtils.isEmpty(name) ? name :
                   !TextUtils.isEmpty(remark) ? remark :
                   !TextUtils.isEmpty(mobile) ? mobile : sessionId;
        }
        // The group lookup uses groupId only, while the member lookup below uses both ids.
        LiteGroup group = GroupManager.getGroup(groupId);
        if (group != null) {
            String name = group.getName();
            if (!TextUtils.isEmpty(name)) return name;
            return sessionId;
        }
        LiteGroupMember member = GroupMemberManager.getMember(sessionId, groupId);
        if (member != null) {
            String name = member.getDisplayName();
            String remark = member.getRemark();
            String mobile = member.getMobile();
            return !TextUtils.isEmpty(name) ? name :
                   !TextUtils.isEmpty(remark) ? remark :
                   !TextUtils.isEmpty(mobile) ? mobile : sessionId;
        }
        // No contact, group or member matched, so the raw id is shown.
        return sessionId;
    }

    /**
     * 从数据库删除会话
     */
    public static void deleteSession(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) return;
        getSessionDao().deleteBySessionId(sessionId);
    }
}
