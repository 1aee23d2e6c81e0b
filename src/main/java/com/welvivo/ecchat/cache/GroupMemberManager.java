/*
 * Mirrors group membership from the IM SDK into a local member table and sends member actions
 * through the SDK. A lazily created singleton holds the SDK handle, a single MemberChangeListener
 * and the member DAO. Each SDK action first reads the handle from ConnectionManager and, when it
 * is null, shows a toast and returns. Otherwise it sends an asynchronous request. Most result
 * callbacks update the DAO on success and then notify the listener whether or not the request
 * succeeded. Name lookups resolve the current user through ContactDisplay and other members
 * through stored rows or the contact cache.
 */
package com.welvivo.ecchat.cache;

import android.text.TextUtils;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.database.dao.LiteGroupMemberDao;
import com.welvivo.ecchat.support.ContactDisplay;
import com.welvivo.ecchat.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupListener;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.GroupSettings;

import java.util.List;

public class GroupMemberManager {
    public static final String TAG = "GroupMemberService";
    private static GroupMemberManager instance = null;
    /**
     * Overwritten by refreshSdkManager before each action. It is null whenever ConnectionManager
     * has no instance.
     */
    private ECGroupListener sdkManager = null;
    /**
     * The single receiver of member changes. setMemberListener replaces it, and while it is null,
     * notifications are dropped.
     */
    private MemberChangeListener listener = null;
    /**
     * Starts as null and is created by getMemberDao. Read it through that method so it exists.
     */
    public LiteGroupMemberDao memberDao;

    private GroupMemberManager() {
        memberDao = null;
    }

    public static GroupMemberManager getInstance() {
        if (instance == null) {
            instance = new GroupMemberManager();
        }
        return instance;
    }

    /**
     * Builds the DAO on first use, with a second null check inside a lock on the
     * LiteGroupMemberDao class. Later calls return the same DAO.
     */
    public static LiteGroupMemberDao getMemberDao() {
        if (getInstance().memberDao == null) {
            synchronized (LiteGroupMemberDao.class) {
                if (getInstance().memberDao == null) {
                    getInstance().memberDao = new LiteGroupMemberDao(AppContext.instance);
                }
            }
        }
        return getInstance().memberDao;
    }

    /**
     * 获取某个群内的某一个成员
     */
    public static LiteGroupMember getMember(String accountId, String groupId) {
        // An empty id of either kind returns null without touching the DAO. findMember takes
        // groupId first.
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(groupId)) {
            return null;
        }
        return getMemberDao().findMember(groupId, accountId);
    }

    /**
     * Synchronized on the class. The current user's name always comes from ContactDisplay, never
     * from a member row, with null turned into "". An unknown member also gives "".
     */
    public static synchronized String getMemberUsableName(String accountId, String groupId) {
        if (isSelf(accountId)) {
            String name = ContactDisplay.getSelfDisplayName();
            return TextUtils.isEmpty(name) ? "" : name;
        }
        LiteGroupMember member = getMember(accountId, groupId);
        if (member != null) {
            return member.getUsableName();
        }
        return "";
    }

    /**
     * Fills in name, sex and avatar only when the name or the avatar is empty. The contact cache
     * is applied first and the stored named member second, so when both exist the stored member's
     * values win. Example: the contact says "A" and the stored member says "B", so the name ends
     * as "B".
     */
    public static void fillMemberProfile(LiteGroupMember member) {
        if (member == null) {
            return;
        }
        String memberVoip = member.getVoipaccount();
        if (TextUtils.isEmpty(memberVoip)) {
            return;
        }
        if (TextUtils.isEmpty(member.getUsableName()) || TextUtils.isEmpty(member.getAvatarIconPath())) {
            LiteContacts profile = ContactCache.getContact(memberVoip);
            if (profile != null) {
                member.setDisplayName(CommonUtils.nullToEmpty(profile.getUsableName()));
                member.setMemberSex(profile.getSex());
                member.setAvatarIconPath(profile.getPhoto());
            }
            LiteGroupMember dbMember = getMemberDao().findNamedMember(memberVoip);
            if (dbMember != null) {
                member.setDisplayName(CommonUtils.nullToEmpty(dbMember.getUsableName()));
                member.setMemberSex(dbMember.getMemberSex());
                member.setAvatarIconPath(dbMember.getAvatarIconPath());
            }
        }
    }

    /**
     * Gives false when there is no current user, or when accountId or the user's VoIP account is
     * empty. Otherwise it is an exact, case-sensitive string match.
     */
    public static boolean isSelf(String accountId) {
        if (AppUtils.current == null || TextUtils.isEmpty(accountId)) {
            return false;
        }

        if (TextUtils.isEmpty(AppUtils.current.getVoipAccount())) {
            return false;
        }
        if (AppUtils.current.getVoipAccount().equals(accountId)) {
            return true;
        }
        return false;
    }

    /**
     * Same checks as isSelf, applied to the member's VoIP account, with a null member giving
     * false.
     */
    public static boolean isSelfMember(LiteGroupMember member) {
        if (AppUtils.current == null || member == null) {
            return false;
        }

        if (TextUtils.isEmpty(AppUtils.current.getVoipAccount())) {
            return false;
        }
        if (TextUtils.isEmpty(member.getVoipaccount())) {
            return false;
        }
        if (AppUtils.current.getVoipAccount().equals(member.getVoipaccount())) {
            return true;
        }
        return false;
    }

    /**
     * 从新拉去服务器获取群成员名字显示
     * 更新群成员信息
     * 更新群成员缓存
     */
    public static void syncGroupMembers(final String groupId) {
        // An empty id returns silently, before the SDK handle is read.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("更新群组成员失败, 请稍后重试!");
            return;
        }
        getInstance().sdkManager.queryGroupMembers(groupId, new ECGroupListener.OnGroupMembersResult() {
            @Override
            public void onResult(ECError error, List<ECGroupMember> ecGroupMembers) {
                // A failure only shows a toast; the listener is still notified below.
                if (!getInstance().isSuccess(error)) {
                    ToastUtils.showToast("更新群组成员失败, 请稍后重试!");
                }
                // On success, a null or empty list deletes every stored member of the group.
                else if ((ecGroupMembers == null) || ecGroupMembers.isEmpty()) {
                    getMemberDao().deleteMembersByGroupId(groupId);
                }
                else {
                    // The reply is the whole member list, so rows of those who left go first.
                    getMemberDao().deleteMembersByGroupId(groupId);
                    // Null entries are skipped. Each row is built from the SDK member, then
                    // overlaid with the contact found by its VoIP account, then saved.
                    for (ECGroupMember sdkMember : ecGroupMembers) {
                        if (sdkMember == null)
                            continue;
                        LiteGroupMember member = new LiteGroupMember();
                        member.update(sdkMember);
                        member.update(ContactCache.getContactDao().findByContactId(sdkMember.getVoipAccount()));
                        GroupMemberManager.getMemberDao().saveMember(member);
                    }
                }
                // Runs after every reply, failure included, so a listener can reload from the DAO
                // each time.
                getInstance().notifyMembersChanged(groupId);
            }
        });
    }

    /**
     * sceneType 1 writes the returned accounts into the local table right away. Any other value
     * only shows a toast and adds no local rows.
     */
    public static void inviteMembers(final String groupId, String declared, final int sceneType, String[] accounts) {
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
        // Goes through sendInviteRequest, which reads the handle and checks it again.
        sendInviteRequest(groupId, declared, sceneType, accounts, new ECGroupListener.OnStringArrayGroupResult() {
            @Override
            public void onResult(ECError error, String voipgid, String[] voipaccount) {
                if (getInstance().isSuccess(error)) {
                    if (sceneType == 1) {
                        getMemberDao().addMembersByAccounts(voipgid, voipaccount);
                        ToastUtils.showToast("邀请成员成功!");
                    }
                    else {
                        ToastUtils.showToast(R.string.str_group_member_invate_sucess);
                    }
                }
                else {
                    ToastUtils.showToast("邀请成员失败: " + error.errorMsg + ", " + error.errorCode);
                }
                // Notifies with the group id taken from the reply, on success and failure alike.
                getInstance().notifyMembersChanged(voipgid);
            }
        });
    }

    private void notifyMembersChanged(String groupId) {
        if (getInstance().listener != null) {
            getInstance().listener.onMembersChanged(groupId);
        }
    }

    /**
     * 发送邀请请求
     */
    public static void sendInviteRequest(String groupId, String declared, int sceneType, String[] accounts, ECGroupListener.OnStringArrayGroupResult inviteRequestCallback) {
        // Passes the request to the SDK's deleteMembers call, with the arguments reordered. The
        // caller's callback handles the reply.
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
        getInstance().sdkManager.deleteMembers(groupId, declared, accounts, sceneType, inviteRequestCallback);
    }

    /**
     * 移除群成员
     */
    public static void removeGroupMembers(String groupId) {
        // Local only: deletes every stored member row of the group and sends no server request.
        getMemberDao().deleteMembersByGroupId(groupId);
    }

    /**
     * 移除群成员
     */
    public static void updateMemberName(String groupId, String voipaccount) {
        // Local only: deletes the stored row for voipaccount in groupId.
        getMemberDao().deleteMember(groupId, voipaccount);
    }

    /**
     * 移除某个群成员
     */
    public static void removeMember(String groupId, String voipaccount) {
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
        // Sends the ids through the SDK's joinGroup call. On success the local row is deleted.
        getInstance().sdkManager.joinGroup(groupId, voipaccount, new ECGroupListener.OnTwoStringsResultH() {
            @Override
            public void onResult(ECError error, String groupId, String voipaccount) {
                if (getInstance().isSuccess(error)) {
                    getMemberDao().deleteMember(groupId, voipaccount);
                    ToastUtils.showToast("移除成员成功!");
                }
                else {
                    ToastUtils.showToast("移除成员失败: " + error.errorMsg + ", " + error.errorCode);
                }
                getInstance().notifyMembersChanged(groupId);
            }
        });
    }

    /**
     * 设置某个群成员禁言/取消禁言
     */
    public static void setMemberMuted(String groupId, final String voipaccount, final boolean isForbid) {
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
        GroupSettings silenceInfo = new GroupSettings();
        // isForbid true sends speak state 2 and false sends 1. The local banned flag changes only
        // after the server accepts.
        silenceInfo.setSpeakState(isForbid ? 2 : 1);

        getInstance().sdkManager.updateGroupSettings(groupId, voipaccount, silenceInfo, new ECGroupListener.OnTwoStringsResultI() {
            @Override
            public void onResult(ECError error, String groupId, String voipaccount) {
                if (getInstance().isSuccess(error)) {
                    getMemberDao().setMemberBanned(groupId, voipaccount, isForbid);
                    if (isForbid) {
                        ToastUtils.showToast(voipaccount + " 成员已被设置禁言!");
                    }
                    else {
                        ToastUtils.showToast(voipaccount + " 成员已被取消禁言!");
                    }
                }
                else {
                    ToastUtils.showToast("设置禁言失败: " + error.errorMsg + ", " + error.errorCode);
                }
                getInstance().notifyMembersChanged(groupId);
            }
        });
    }

    public static void revokeMemberRole(String groupId, String voipaccount) {
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
        // Queries the member through queryGroupMember. The reply is not used and no local row
        // changes.
        getInstance().sdkManager.queryGroupMember(voipaccount, groupId, new ECGroupListener.OnGroupMemberResult() {
            @Override
            public void onResult(ECError error, ECGroupMember member) {
                if (getInstance().isSuccess(error)) {
                    return;
                }
            }
        });
    }

    public static void transferOwnership(String groupId, String voipaccount) {
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
        // Sends a member update for voipaccount in groupId with fixed name, sex, remark and phone
        // values. The reply is ignored and no local row changes.
        ECGroupMember groupMember = new ECGroupMember();
        groupMember.setBelong(groupId);
        groupMember.setVoipAccount(voipaccount);
        groupMember.setDisplayName("用户2");
        groupMember.setSex(2);
        groupMember.setRemark("用户甲改了用户乙的名片");
        groupMember.setTel("13000000000");
        getInstance().sdkManager.updateMember(groupMember, new ECGroupListener.OnGroupMemberUpdate() {
            @Override
            public void onResult(ECError error, ECGroupMember member) {
                if (getInstance().isSuccess(error)) {
                    return;
                }
            }
        });
    }

    /**
     * Only reads the SDK handle and shows a toast when it is missing; no request is sent.
     */
    public static void checkGroupMembers(String groupId) {
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
    }

    /**
     * 200 is the only code treated as success, and error must be non-null.
     */
    private boolean isSuccess(ECError error) {
        return error.errorCode == 200;
    }

    private static void refreshSdkManager() {
        getInstance().sdkManager = ConnectionManager.getSdkInstance();
    }

    public static void setMemberListener(MemberChangeListener listener) {
        getInstance().listener = listener;
    }

    /**
     * Receives the group id after a member sync, invite, removal or mute change, whether or not
     * the request succeeded.
     */
    public interface MemberChangeListener {
        void onMembersChanged(String groupId);
    }
}
