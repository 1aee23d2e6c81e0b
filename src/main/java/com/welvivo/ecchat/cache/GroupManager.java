/*
 * Keeps a local group table in step with the IM SDK's group service and sends group actions
 * through that SDK. A lazily created singleton holds the SDK handle, a single change listener, a
 * syncing flag and the group DAO. Each method that calls the SDK first reads the handle from
 * ConnectionManager and returns early when it is null, most of them with a toast. Otherwise it
 * sends an asynchronous request whose callback writes the DAO on success and notifies the
 * listener. Many failure paths go through showGroupError, which prefixes the message, tells the
 * listener and shows a toast. startGroupSync fetches the full group list, marks stored joined
 * groups that are missing from it as not joined, and then saves the list.
 */
package com.welvivo.ecchat.cache;

import android.content.Intent;
import android.text.TextUtils;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.database.AccountState;
import com.welvivo.ecchat.database.dao.LiteGroupDao;
import com.welvivo.ecchat.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupListener;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupManager {
    /**
     * Created by the first getInstance call. Every static method reaches the shared state through
     * this object.
     */
    private static GroupManager instance;
    /**
     * SDK handle copied from ConnectionManager. refreshSdkManager or startGroupSync overwrites it
     * before each action, and it is null whenever ConnectionManager has no instance.
     */
    private ECGroupListener sdkManager;
    /**
     * The only receiver of group events. startGroupSync and setGroupListener replace it rather
     * than adding to it, and while it is null, events are dropped.
     */
    private GroupChangeListener listener = null;
    /**
     * True while a queryGroups request from startGroupSync is pending, which blocks a second sync.
     * Both the success and failure branches clear it.
     */
    private boolean syncing = false;
    /**
     * Loaded once from the DAO's group ids, at the moment the DAO is first created in getGroupDao.
     */
    private List<String> localGroupIds = null;
    private LiteGroupDao groupDao = null;

    public static GroupManager getInstance() {
        if (instance == null) {
            instance = new GroupManager();
        }
        return instance;
    }

    /**
     * Builds the DAO on first use, with a second null check inside a lock on the LiteGroupDao
     * class, and loads localGroupIds at the same time. Later calls return the same DAO.
     */
    public static LiteGroupDao getGroupDao() {
        if (getInstance().groupDao == null) {
            synchronized (LiteGroupDao.class) {
                if (getInstance().groupDao == null) {
                    getInstance().groupDao = new LiteGroupDao(AppContext.instance);
                    getInstance().localGroupIds = getInstance().groupDao.getGroupIds();
                }
            }
        }
        return getInstance().groupDao;
    }

    /**
     * An empty or null id returns null without opening the DAO.
     */
    public static LiteGroup getGroup(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return getGroupDao().findGroup(id);
    }

    /**
     * Logged out always gives false. An owner counts as joined even when the stored join flag is
     * false. group must be non-null.
     */
    public static boolean isJoined(LiteGroup group) {
        if (!AccountState.isVoipLoggedIn()) return false;
        if (isOwner(group)) return true;
        return group.isJoin();
    }

    /**
     * Looks the group up by id, unlike isJoined. Logged out or an unknown id gives true, and an
     * owner gives false before the join flag is read.
     */
    public static boolean isNotJoined(String groupId) {
        if (!AccountState.isVoipLoggedIn()) return true;
        LiteGroup group = getGroupDao().findGroup(groupId);
        if (group == null) return true;
        if (isOwner(group)) return false;
        return !group.isJoin();
    }

    /**
     * Compares the current user's VoIP account with the stored owner, and an empty owner never
     * matches. AppUtils.current is used without a null check, so it must be set whenever the VoIP
     * login is active.
     */
    public static boolean isOwner(LiteGroup group) {
        if (!AccountState.isVoipLoggedIn()) return false;
        if (TextUtils.isEmpty(group.getOwner())) return false;
        return AppUtils.current.getVoipAccount().equals(group.getOwner());
    }

    /**
     * 同步指定群组信息
     */
    public static void syncGroup(final String groupId) {
        // Uses a local variable instead of the cached field, so this method leaves sdkManager
        // unchanged.
        ECGroupListener sdkManager = ConnectionManager.getSdkInstance();
        if (sdkManager == null) {
            return;
        }
        // On success the reply is upserted and the listener is told the requested groupId, not an
        // id taken from the reply. A successful reply with a null group does nothing.
        sdkManager.queryGroup(groupId, new ECGroupListener.OnGroupResult() {
            @Override
            public void onResult(ECError error, ECGroup group) {
                if (GroupManager.getInstance().isSuccess(error)) {
                    if (group == null) {
                        return;
                    }
                    getGroupDao().upsertGroup(group);
                    if (getInstance().listener != null) {
                        getInstance().listener.onGroupUpdated(groupId);
                    }
                }
                else {
                    showGroupError("同步群组信息失败", error);
                }
            }
        });
    }

    /**
     * When a sync is already pending or there is no SDK handle, the call returns without
     * installing the given listener. Otherwise that listener replaces the current one. It gets
     * onSyncFinished on success, or onError through showGroupError on failure.
     */
    public static void startGroupSync(final GroupChangeListener listener) {
        getInstance().sdkManager = ConnectionManager.getSdkInstance();
        if ((getInstance().sdkManager == null) || getInstance().syncing) {
            return;
        }

        getInstance().syncing = true;
        getInstance().listener = listener;
        getInstance().sdkManager.queryGroups(new ECGroupListener.OnGroupListResult() {
            @Override
            public void onResult(ECError error, List<ECGroup> list) {
                if (GroupManager.getInstance().isSuccess(error)) {
                    // An empty or null server list resets the tables through initTables, and no
                    // group is marked individually.
                    if (list == null || list.isEmpty()) {
                        getGroupDao().initTables();
                    }
                    else {
                        // Each group flagged joined locally but absent from the server list is
                        // marked not joined through loadGroupState. Example: stored joined ids {A,
                        // B} and server ids {B, C} mark A as not joined, then syncGroups saves B
                        // and C.
                        List<String> oldJoinedIds = getGroupDao().getJoinedGroupIds();
                        ArrayList<String> joinedIds = new ArrayList<String>();
                        for (ECGroup ecGroup : list) {
                            String voipGid = ecGroup.getGroupId();
                            joinedIds.add(voipGid);
                        }

                        if (oldJoinedIds != null && oldJoinedIds.size() > 0) {
                            Iterator<String> localIter = oldJoinedIds.iterator();
                            while (localIter.hasNext()) {
                                String groupId = localIter.next();
                                if (joinedIds.contains(groupId)) {
                                    continue;
                                }
                                loadGroupState(groupId);
                            }
                        }
                        getGroupDao().syncGroups(list, 1);
                    }
                    // The flag is cleared before onSyncFinished runs, so a listener can start a
                    // new sync from inside that callback without being blocked.
                    getInstance().syncing = false;
                    if (getInstance().listener != null) {
                        getInstance().listener.onSyncFinished();
                    }

                    // The broadcast goes out after the local table has been updated. It is skipped
                    // when the application context has not been set yet.
                    if (AppContext.instance != null) {
                        AppContext.instance.sendBroadcast(new Intent("com.ambuf.witcure.ACTION_SYNC_GROUP"));
                    }
                }
                else {
                    getInstance().syncing = false;
                    showGroupError("同步群组失败", error);
                }
            }
        });

        // second group query; its result is not used
        com.yuntongxun.ecsdk.ECSdk.getSetupManager().queryGroups(new ECGroupListener.OnGroupListResult() {
            @Override
            public void onResult(ECError error, List<ECGroup> groups) {
                if (200 == error.errorCode) {
                    return;
                }
            }
        });
    }

    /**
     * 申请加入群组
     */
    public static void applyJoinGroup(final String groupId, final String applyMessage, final ApplyJoinCallback callback) {
        // Sends the group id and applyMessage through the SDK's exitGroup call. The callback, if
        // given, reports the outcome.
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
        getInstance().sdkManager.exitGroup(groupId, applyMessage, new ECGroupListener.OnStringResultM() {
            @Override
            public void onResult(ECError error, String voipGid) {
                // Error code 590017 is accepted alongside 200, so the callback receives true for
                // either. The failure toast appears only when a callback was supplied.
                if (!getInstance().isSuccess(error) && (590017 != error.errorCode)) {
                    if (callback != null) {
                        callback.onResult(false);
                        if (error != null) {
                            ToastUtils.showToast("申请加入群组失败: " + error.errorMsg + ", 错误码: " + error.errorCode);
                        }
                    }
                    return;
                }
                if (callback != null) {
                    callback.onResult(true);
                }
            }
        });
    }

    public static void setGroupListener(final GroupChangeListener listener) {
        getInstance().listener = listener;
    }

    /**
     * addtype picks the SDK call. false changes account's role in the group to memberRole, and
     * true invites account with memberRole. The callback hears only success; a failure goes to
     * showGroupError and the callback is not called.
     */
    public static void sendGroupMemberRequest(boolean addtype, String groupId, String account, com.yuntongxun.ecsdk.im.MemberOption memberRole, final BooleanCallback callback) {
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
        if (!addtype) {
            getInstance().sdkManager.changeMemberRole(groupId, account, memberRole, new ECGroupListener.OnTwoStringsResult() {
                @Override
                public void onResult(ECError error, String voipaccount, String groupid) {
                    if (getInstance().isSuccess(error)) {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                    else {
                        showGroupError("操作失败", error);
                    }
                }
            });
        }
        else {
            getInstance().sdkManager.inviteMembers(groupId, memberRole, account, new ECGroupListener.OnStringResultD() {
                @Override
                public void onResult(ECError error, String voipGid) {
                    if (getInstance().isSuccess(error)) {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                    else {
                        showGroupError("操作失败", error);
                    }
                }
            });
        }
    }

    /**
     * Stores the ordinal of option.getRule() as the notice state, keyed by option.getGroupId(). Reordering that
     * enum changes the values saved from then on.
     */
    public static void updateGroupOption(final ECGroupOption option) {
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
        // On success the notice state is written to the DAO before the listener is told, so a
        // listener that reads the DAO sees the new value.
        getInstance().sdkManager.setGroupOption(option, new ECGroupListener.OnStringResultW() {
            @Override
            public void onResult(ECError error, String voipGid) {
                if (getInstance().isSuccess(error)) {
                    getGroupDao().setNoticeStateByGroupId(option.getRule().ordinal(), option.getGroupId());
                    if (getInstance().listener != null) {
                        getInstance().listener.onGroupUpdated(option.getGroupId());
                    }
                } else {
                    showGroupError("操作失败", error);
                }
            }
        });
    }

    /**
     * Sends the same request and makes the same DAO write as updateGroupOption, but reports to the
     * given callback instead of the shared listener. Its failure toast shows only the error code,
     * without showGroupError's prefix or hint.
     */
    public static void updateGroupOptionWithCallback(final ECGroupOption option, final GroupActionListener callback) {
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
        getInstance().sdkManager.setGroupOption(option, new ECGroupListener.OnStringResultW() {
            @Override
            public void onResult(ECError error, String voipGid) {
                if (getInstance().isSuccess(error)) {
                    getGroupDao().setNoticeStateByGroupId(option.getRule().ordinal(), option.getGroupId());
                    if (callback != null) callback.onSuccess(option.getGroupId());
                } else {
                    if (callback != null) callback.onError(error);
                    ToastUtils.showToast("操作失败[" + error.errorCode + "]");
                }
            }
        });
    }


    /**
     * 200 is the only code treated as success, and error must be non-null.
     */
    private boolean isSuccess(ECError error) {
        return error.errorCode == 200;
    }

    /**
     * Prefixes tip onto error.errorMsg in place, so the listener and the toast both see the prefixed
     * text. A second call on the same error adds the prefix again. The hint from ErrorMessages is
     * appended only when it is non-empty.
     */
    private static void showGroupError(String tip, ECError error) {
        error.errorMsg = tip + error.errorMsg;
        if (getInstance().listener != null) {
            getInstance().listener.onError(error);
        }
        String errorHint = ErrorMessages.getMessage(error.errorCode);
        ToastUtils.showToast(error.errorMsg + (TextUtils.isEmpty(errorHint) ? "" : errorHint));
    }

    /**
     * Re-reads the handle on each call, so every action uses whatever ConnectionManager holds at
     * call time, including null.
     */
    private static void refreshSdkManager() {
        getInstance().sdkManager = ConnectionManager.getSdkInstance();
    }

    /**
     * 更新群组信息到数据库
     */
    public static int updateGroupRecord(LiteGroup group) {
        // Returns the DAO's saveGroup result unchanged. saveGroupRecord makes the same call.
        return getGroupDao().saveGroup(group);
    }

    /**
     * Sets the stored joined flag of groupId to false and returns the DAO's result. startGroupSync
     * calls it for groups missing from the server list.
     */
    public static int loadGroupState(String groupId) {
        return getGroupDao().setGroupJoined(groupId, false);
    }

    public static int saveGroupRecord(LiteGroup group) {
        return getGroupDao().saveGroup(group);
    }

    public static int removeGroupRecord(String groupId) {
        // Returns the DAO's stored notice state for groupId.
        return getGroupDao().getNoticeState(groupId);
    }

    /**
     * 修改群组信息
     */
    public static void modifyGroup(LiteGroup group) {
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
        // Sends the group built by getECGroup through the SDK's createGroup call. On success the
        // returned group is upserted, and the listener is told that group's id.
        getInstance().sdkManager.createGroup(group.getECGroup(), new ECGroupListener.OnGroupResultN() {
            @Override
            public void onResult(ECError error, ECGroup ecGroup) {
                if (getInstance().isSuccess(error)) {
                    getGroupDao().upsertGroup(ecGroup);
                    if (getInstance().listener != null) {
                        getInstance().listener.onGroupUpdated(ecGroup.getGroupId());
                    }
                    ToastUtils.showToast("您已成功修改群组信息!");
                } else {
                    showGroupError("修改群组信息失败, 请稍后重试!", error);
                }
            }
        });
    }

    /**
     * 销毁一个群组
     */
    public static void dismissGroup(final String groupId) {
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("请求失败, 请稍后重试!");
            return;
        }
        // On success, onGroupRemoved reaches the listener twice: once inside removeLocalGroup and
        // once here. On failure, onError reaches it twice as well, the second time from
        // showGroupError after the message has been prefixed.
        getInstance().sdkManager.dismissGroup(groupId, new ECGroupListener.OnStringResultG() {
            @Override
            public void onResult(ECError error, String voipGid) {
                if (getInstance().isSuccess(error)) {
                    removeLocalGroup(voipGid);
                    if (getInstance().listener != null) {
                        getInstance().listener.onGroupRemoved(voipGid);
                    }
                    ToastUtils.showToast("您已成功解散该群组!");
                } else {
                    if (getInstance().listener != null) {
                        getInstance().listener.onError(error);
                    }
                    showGroupError("解散群组失败, 请稍后重试!", error);
                }
            }
        });
    }

    /**
     * Removes every local trace of the group in order: the group row, its member rows, its
     * session, its cached members and its conversation. Then it notifies the listener.
     */
    public static void removeLocalGroup(String voipGid) {
        getGroupDao().deleteGroup(voipGid);
        GroupMemberManager.getMemberDao().deleteMembersByGroupId(voipGid);
        SessionManager.deleteSession(voipGid);
        ChatMessageHelper.clearGroupMembers(voipGid);
        ChatMessageHelper.deleteConversation(voipGid);
        if (getInstance().listener != null) {
            getInstance().listener.onGroupRemoved(voipGid);
        }
    }

    /**
     * 退出指定群组
     */
    public static void quitGroup(final String groupId) {
        refreshSdkManager();
        if (getInstance().sdkManager == null) {
            ToastUtils.showToast("群组操作请求失败, 请稍后重试!");
            return;
        }
        // A successful quit removes the group row, the session and the cached members. Unlike
        // removeLocalGroup, it keeps the member rows and the conversation.
        getInstance().sdkManager.quitGroup(groupId, new ECGroupListener.OnStringResultS() {
            @Override
            public void onResult(ECError error, String voipGid) {
                if (getInstance().isSuccess(error)) {
                    getGroupDao().deleteGroup(voipGid);
                    SessionManager.deleteSession(voipGid);
                    ChatMessageHelper.clearGroupMembers(voipGid);
                    if (getInstance().listener != null) {
                        getInstance().listener.onGroupRemoved(voipGid);
                    }
                    ToastUtils.showToast("您已成功退出该群组!");
                } else {
                    if (getInstance().listener != null) {
                        getInstance().listener.onError(error);
                    }
                    showGroupError("退出群组失败, 请稍后重试!", error);
                }
            }
        });
    }

    /**
     * Calls arrive from SDK result handlers. GroupManager holds only one implementation at a time.
     */
    public interface GroupChangeListener {
        void onError(ECError error);

        void onGroupUpdated(String groupId);

        void onGroupRemoved(String groupId);

        void onSyncFinished();
    }

    public interface ApplyJoinCallback {
        void onResult(boolean result);
    }

    public interface BooleanCallback {
        void onResult(boolean result);
    }

    /**
     * Per-call result for updateGroupOptionWithCallback, used in place of the shared
     * GroupChangeListener.
     */
    public interface GroupActionListener {
        void onError(ECError error);

        void onSuccess(String groupId);
    }
}
