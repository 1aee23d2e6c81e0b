// Stand-in for the IM SDK's group manager (the SDK is not served): the groups and members of the
// local server in SdkCore. Each method does what the app's callers use it for (the interface's
// names do not always say so; see each comment). Group ids start with "g".
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupListener;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.GroupSettings;
import com.yuntongxun.ecsdk.im.MemberOption;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

class LocalGroupService implements ECGroupListener {

    private final SdkCore core;
    private final LinkedHashMap<String, ECGroup> groups = new LinkedHashMap<String, ECGroup>();
    private final LinkedHashMap<String, LinkedHashMap<String, ECGroupMember>> members =
            new LinkedHashMap<String, LinkedHashMap<String, ECGroupMember>>();
    private int seq = 0;

    /** The system account group notices come from. */
    static final String NOTICE_SENDER = "10089";

    LocalGroupService(SdkCore core) {
        this.core = core;
    }

    boolean isGroup(String id) {
        return id != null && groups.containsKey(id);
    }

    List<String> memberIds(String groupId) {
        LinkedHashMap<String, ECGroupMember> m = members.get(groupId);
        return m == null ? new ArrayList<String>() : new ArrayList<String>(m.keySet());
    }

    boolean isMember(String groupId, String account) {
        LinkedHashMap<String, ECGroupMember> m = members.get(groupId);
        return m != null && account != null && m.containsKey(account);
    }

    boolean isMuted(String groupId, String account) {
        LinkedHashMap<String, ECGroupMember> m = members.get(groupId);
        return m != null && m.get(account) != null && m.get(account).isBan();
    }

    private String me() {
        return core.getAccount();
    }

    private boolean isOwner(String groupId) {
        ECGroup g = groups.get(groupId);
        return g != null && TextUtils.equals(g.getOwner(), me());
    }

    private void addMember(String groupId, String account, int role) {
        LinkedHashMap<String, ECGroupMember> m = members.get(groupId);
        if (m == null || m.containsKey(account)) {
            return;
        }
        ECGroupMember member = new ECGroupMember();
        member.setBelong(groupId);
        member.setVoipAccount(account);
        member.setRole(role);
        m.put(account, member);
        groups.get(groupId).setCount(m.size());
    }

    private void removeMember(String groupId, String account) {
        LinkedHashMap<String, ECGroupMember> m = members.get(groupId);
        if (m != null && m.remove(account) != null) {
            groups.get(groupId).setCount(m.size());
        }
    }

    private ECGroupNoticeMessage notice(ECGroupNoticeMessage.NoticeType type, String groupId, String member,
            String declared) {
        ECGroup g = groups.get(groupId);
        ECGroupNoticeMessage n = new ECGroupNoticeMessage(type);
        n.setGroupId(groupId);
        n.setGroupName(g == null ? null : g.getName());
        n.setAdmin(g == null ? null : g.getOwner());
        n.setMember(member);
        n.setSender(NOTICE_SENDER);
        n.setDeclared(declared);
        return n;
    }

    private ECError refuse() {
        if (!core.isConnected()) {
            return new ECError(SdkCore.NOT_CONNECTED, "未连接");
        }
        return null;
    }

    private ECError checkGroup(String groupId) {
        ECError e = refuse();
        if (e != null) {
            return e;
        }
        return isGroup(groupId) ? null : new ECError(SdkCore.NOT_FOUND, "群组不存在");
    }

    private ECError checkOwner(String groupId) {
        ECError e = checkGroup(groupId);
        if (e != null) {
            return e;
        }
        return isOwner(groupId) ? null : new ECError(SdkCore.NO_RIGHT, "只有群主可以操作");
    }

    private static ECError ok(ECError e) {
        return e == null ? ECError.success() : e;
    }

    /** A new group (no id yet) gets an id, its creator as owner and only member; else a change. */
    private ECError save(ECGroup group) {
        ECError e = refuse();
        if (e != null) {
            return e;
        }
        if (TextUtils.isEmpty(group.getName())) {
            return new ECError(SdkCore.BAD_REQUEST, "群组名称为空");
        }
        if (TextUtils.isEmpty(group.getGroupId())) {
            group.setGroupId(String.format(Locale.US, "g%06d", ++seq));
            group.setOwner(me());
            group.setDateCreated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            groups.put(group.getGroupId(), group);
            members.put(group.getGroupId(), new LinkedHashMap<String, ECGroupMember>());
            addMember(group.getGroupId(), me(), 1);
            return null;
        }
        e = checkOwner(group.getGroupId());
        if (e != null) {
            return e;
        }
        ECGroup stored = groups.get(group.getGroupId());
        stored.setName(group.getName());
        stored.setDeclare(group.getDeclare());
        if (group.getPermission() != null) {
            stored.setPermission(group.getPermission());
        }
        return null;
    }

    /** Used by the app to create a group. */
    @Override
    public void modifyGroup(final ECGroup group, final OnGroupResultF listener) {
        final ECError e = save(group);
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(e), e == null ? groups.get(group.getGroupId()) : null);
            }
        });
    }

    /** Used by the app to change a group's name, notice or permission. */
    @Override
    public void createGroup(final ECGroup group, final OnGroupResultN listener) {
        final ECError e = save(group);
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(e), e == null ? groups.get(group.getGroupId()) : null);
            }
        });
    }

    /** Groups whose id equals, or whose name contains, the keywords. */
    @Override
    public void matchGroup(ECGroupMatch match, final OnGroupListResultT listener) {
        final ECError e = refuse();
        final List<ECGroup> found = new ArrayList<ECGroup>();
        String key = match.getKeywords() == null ? "" : match.getKeywords().trim();
        if (e == null && key.length() > 0) {
            for (ECGroup g : groups.values()) {
                if (match.getSearchType() == ECGroupMatch.SearchType.GROUPID ? key.equals(g.getGroupId())
                        : (g.getName() != null && g.getName().contains(key))) {
                    found.add(g);
                }
            }
        }
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(e), found);
            }
        });
    }

    /** Changes a member's card: name, remark and phone. */
    @Override
    public void updateMember(final ECGroupMember member, final OnGroupMemberUpdate listener) {
        ECError e = checkGroup(member.getBelong());
        ECGroupMember stored = null;
        if (e == null) {
            stored = members.get(member.getBelong()).get(member.getVoipAccount());
            if (stored == null) {
                e = new ECError(SdkCore.NOT_FOUND, "成员不存在");
            } else if (!isOwner(member.getBelong()) && !TextUtils.equals(me(), member.getVoipAccount())) {
                e = new ECError(SdkCore.NO_RIGHT, "只有群主可以操作");
            } else {
                stored.setDisplayName(member.getDisplayName());
                stored.setRemark(member.getRemark());
                stored.setTel(member.getTel());
            }
        }
        final ECError result = e;
        final ECGroupMember answer = stored;
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(result), result == null ? answer : null);
            }
        });
    }

    @Override
    public void setGroupOption(final ECGroupOption option, final OnStringResultW listener) {
        final ECError e = checkGroup(option.getGroupId());
        if (e == null) {
            groups.get(option.getGroupId()).setNotice(option.getRule() != ECGroupOption.Rule.SILENCE);
        }
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(e), option.getGroupId());
            }
        });
    }

    private List<ECGroup> mine(GroupType type) {
        List<ECGroup> list = new ArrayList<ECGroup>();
        for (ECGroup g : groups.values()) {
            if (isMember(g.getGroupId(), me()) && (type == GroupType.ALL
                    || (type == GroupType.DISCUSSION) == g.isDiscuss())) {
                list.add(g);
            }
        }
        return list;
    }

    private void answerList(final GroupType type, final OnGroupListResult listener) {
        final ECError e = refuse();
        final List<ECGroup> list = e == null ? mine(type) : null;
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(e), list);
            }
        });
    }

    /** The groups the logged-in account belongs to. */
    @Override
    public void queryGroups(OnGroupListResult listener) {
        answerList(GroupType.ALL, listener);
    }

    @Override
    public void queryGroups(GroupType type, OnGroupListResult listener) {
        answerList(type, listener);
    }

    @Override
    public void queryGroupList(String id, int rows, OnGroupListResult listener) {
        answerList(GroupType.ALL, listener);
    }

    @Override
    public void queryGroupListByType(String groupId, GroupType type, int rows, OnGroupListResult listener) {
        answerList(type, listener);
    }

    /** Used by the app to answer an invitation: AGREE joins the logged-in account. */
    @Override
    public void inviteMembers(final String groupId, MemberOption option, String admin, final OnStringResultD listener) {
        final ECError e = checkGroup(groupId);
        if (e == null && option == MemberOption.AGREE) {
            addMember(groupId, me(), 3);
            core.notify(groups.get(groupId).getOwner(),
                    notice(ECGroupNoticeMessage.NoticeType.REPLY_INVITE, groupId, me(), null));
        }
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(e), groupId);
            }
        });
    }

    /** Owner only; each other member is told. */
    @Override
    public void dismissGroup(final String groupId, final OnStringResultG listener) {
        final ECError e = checkOwner(groupId);
        if (e == null) {
            for (String member : memberIds(groupId)) {
                if (!member.equals(me())) {
                    core.notify(member, notice(ECGroupNoticeMessage.NoticeType.DISMISS, groupId, member, null));
                }
            }
            groups.remove(groupId);
            members.remove(groupId);
        }
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(e), groupId);
            }
        });
    }

    @Override
    public void queryGroup(String groupId, final OnGroupResult listener) {
        final ECError e = checkGroup(groupId);
        final ECGroup group = e == null ? groups.get(groupId) : null;
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(e), group);
            }
        });
    }

    @Override
    public void queryGroupMembers(String groupId, final OnGroupMembersResult listener) {
        final ECError e = checkGroup(groupId);
        final List<ECGroupMember> list = e == null
                ? new ArrayList<ECGroupMember>(members.get(groupId).values()) : null;
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(e), list);
            }
        });
    }

    @Override
    public void queryGroupMemberList(String groupId, String version, int rows, OnGroupMembersResult listener) {
        queryGroupMembers(groupId, listener);
    }

    /** The logged-in account leaves; the owner is told. The owner cannot leave, only dismiss. */
    @Override
    public void quitGroup(final String groupId, final OnStringResultS listener) {
        ECError e = checkGroup(groupId);
        if (e == null && isOwner(groupId)) {
            e = new ECError(SdkCore.NO_RIGHT, "群主不能退出, 请解散群组");
        } else if (e == null) {
            removeMember(groupId, me());
            core.notify(groups.get(groupId).getOwner(),
                    notice(ECGroupNoticeMessage.NoticeType.QUIT, groupId, me(), null));
        }
        final ECError result = e;
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(result), groupId);
            }
        });
    }

    /** Used by the owner to answer a join request: AGREE adds the member, who is told either way. */
    @Override
    public void changeMemberRole(final String groupId, final String memberId, MemberOption role,
            final OnTwoStringsResult listener) {
        final ECError e = checkOwner(groupId);
        if (e == null) {
            if (role == MemberOption.AGREE) {
                addMember(groupId, memberId, 3);
            }
            core.notify(memberId, notice(ECGroupNoticeMessage.NoticeType.REPLY_GROUP_APPLY, groupId, memberId,
                    role == null ? null : role.name()));
        }
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(e), memberId, groupId);
            }
        });
    }

    /** Used by the owner to mute (speak state 2) or unmute a member. */
    @Override
    public void updateGroupSettings(final String groupId, final String member, GroupSettings settings,
            final OnTwoStringsResultI listener) {
        ECError e = checkOwner(groupId);
        if (e == null) {
            ECGroupMember m = members.get(groupId).get(member);
            if (m == null) {
                e = new ECError(SdkCore.NOT_FOUND, "成员不存在");
            } else {
                m.setBan(settings.getSpeakState() == 2);
            }
        }
        final ECError result = e;
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(result), groupId, member);
            }
        });
    }

    @Override
    public void setMemberRole(String groupId, final String memberName, GroupMemberRole role,
            final OnStringResultV listener) {
        final ECError e = checkOwner(groupId);
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(e == null ? new ECError(SdkCore.NO_RIGHT, "不支持") : e, memberName);
            }
        });
    }

    @Override
    public void setSpeakPermission(String groupId, String memberName, SpeakPermission permission,
            OnTwoStringsResultI listener) {
        GroupSettings settings = new GroupSettings();
        settings.setSpeakState(permission == SpeakPermission.PROHIBIT_SPEAK ? 2 : 1);
        updateGroupSettings(groupId, memberName, settings, listener);
    }

    /** Used by the owner to remove a member, who is told. */
    @Override
    public void joinGroup(final String groupId, final String member, final OnTwoStringsResultH listener) {
        ECError e = checkOwner(groupId);
        if (e == null && TextUtils.equals(member, me())) {
            e = new ECError(SdkCore.NO_RIGHT, "不能移除群主");
        } else if (e == null && !isMember(groupId, member)) {
            e = new ECError(SdkCore.NOT_FOUND, "成员不存在");
        } else if (e == null) {
            removeMember(groupId, member);
            core.notify(member, notice(ECGroupNoticeMessage.NoticeType.REMOVEMEMBER, groupId, member, null));
        }
        final ECError result = e;
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(result), groupId, member);
            }
        });
    }

    /**
     * Used by the app to ask to join: an AUTO_JOIN group takes the account at once, a NEED_AUTH
     * group sends the request (with its text) to the owner.
     */
    @Override
    public void exitGroup(final String groupId, String declare, final OnStringResultM listener) {
        ECError e = checkGroup(groupId);
        if (e == null && isMember(groupId, me())) {
            e = new ECError(590017, "已是群组成员");
        } else if (e == null && groups.get(groupId).getPermission() == ECGroup.Permission.AUTO_JOIN) {
            addMember(groupId, me(), 3);
            core.notify(groups.get(groupId).getOwner(),
                    notice(ECGroupNoticeMessage.NoticeType.JOIN, groupId, me(), declare));
        } else if (e == null && groups.get(groupId).getPermission() == ECGroup.Permission.NEED_AUTH) {
            core.notify(groups.get(groupId).getOwner(),
                    notice(ECGroupNoticeMessage.NoticeType.APPLY_JOIN, groupId, me(), declare));
        } else if (e == null) {
            e = new ECError(SdkCore.NO_RIGHT, "该群组不允许申请加入");
        }
        final ECError result = e;
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(result), groupId);
            }
        });
    }

    @Override
    public void setJoinEnabled(final String groupId, boolean option, final OnStringResultU listener) {
        final ECError e = checkOwner(groupId);
        if (e == null) {
            groups.get(groupId).setPermission(option ? ECGroup.Permission.AUTO_JOIN : ECGroup.Permission.PRIVATE);
        }
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(e), groupId);
            }
        });
    }

    @Override
    public void queryGroupMember(String groupId, String memberName, final OnGroupMemberResult listener) {
        ECError e = checkGroup(groupId);
        final ECGroupMember m = e == null ? members.get(groupId).get(memberName) : null;
        if (e == null && m == null) {
            e = new ECError(SdkCore.NOT_FOUND, "成员不存在");
        }
        final ECError result = e;
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(result), m);
            }
        });
    }

    /**
     * Used by the app to invite: with scene 1 the accounts join at once, otherwise each gets an
     * invitation to answer.
     */
    @Override
    public void deleteMembers(final String groupId, String declared, final String[] accounts, int scene,
            final OnStringArrayGroupResult listener) {
        ECError e = checkGroup(groupId);
        if (e == null && !isMember(groupId, me())) {
            e = new ECError(SdkCore.NO_RIGHT, "不是群组成员");
        }
        if (e == null && accounts != null) {
            for (String account : accounts) {
                if (scene == 1) {
                    addMember(groupId, account, 3);
                } else if (!isMember(groupId, account)) {
                    core.notify(account, notice(ECGroupNoticeMessage.NoticeType.INVITE, groupId, account, declared));
                }
            }
        }
        final ECError result = e;
        core.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(ok(result), groupId, accounts);
            }
        });
    }

    @Override
    public void addMembers(String groupId, String declared, String[] accounts, JoinMode mode,
            OnStringArrayGroupResult listener) {
        deleteMembers(groupId, declared, accounts, mode == JoinMode.FORCE_PULL ? 1 : 2, listener);
    }
}
