package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.BaseListener;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.im.GroupSettings;
import com.yuntongxun.ecsdk.im.MemberOption;

import java.util.List;

/**
 * 群组管理接口
 */
public interface ECGroupListener {

    /**
     * OnGroupResultF, OnGroupResultN and OnGroupResult share a signature but are distinct types;
     * modifyGroup, createGroup and queryGroup each accept only their own.
     */
    interface OnGroupResultF extends BaseListener {
        void onResult(ECError error, ECGroup group);
    }

    /**
     * 更新群信息
     *
     * @param group    ECGroup实体
     * @param listener 回调接口
     */
    void modifyGroup(ECGroup group, OnGroupResultF listener);

    interface OnGroupResultN extends BaseListener {
        void onResult(ECError error, ECGroup group);
    }

    /**
     * 创建群组
     *
     * @param group    ECGroup实体
     * @param listener 回调接口
     */
    void createGroup(ECGroup group, OnGroupResultN listener);

    /**
     * matchGroup takes this type, while queryGroups, queryGroupList and queryGroupListByType take
     * OnGroupListResult.
     */
    interface OnGroupListResultT extends BaseListener {
        void onResult(ECError error, List<ECGroup> groups);
    }

    /**
     * 搜索群组
     *
     * @param group    匹配属性
     * @param listener 回调接口
     */
    void matchGroup(ECGroupMatch group, OnGroupListResultT listener);

    /**
     * Used by updateMember; queryGroupMember takes OnGroupMemberResult instead.
     */
    interface OnGroupMemberUpdate extends BaseListener {
        void onResult(ECError error, ECGroupMember member);
    }

    /**
     * 更新群成员信息
     *
     * @param member 被修改成员信息
     * @param listener 回调接口
     */
    void updateMember(ECGroupMember member, OnGroupMemberUpdate listener);

    /**
     * Taken only by setGroupOption.
     */
    interface OnStringResultW extends BaseListener {
        void onResult(ECError error, String member);
    }

    /**
     * 设置群组选项
     *
     * @param option 群组选项
     * @param listener 回调接口
     */
    void setGroupOption(ECGroupOption option, OnStringResultW listener);

    interface OnGroupListResult extends BaseListener {
        void onResult(ECError error, List<ECGroup> groups);
    }

    interface OnGroupListCallback extends BaseListener {
        void onResult(ECError error, List<ECGroup> groups);
    }

    /**
     * 获取自己所在的群组.
     *
     * @param listener 回调接口
     */
    void queryGroups(OnGroupListResult listener);

    /**
     * Same as queryGroups(listener) but filtered by type; ALL is also a choice.
     */
    void queryGroups(GroupType type, OnGroupListResult listener);

    /**
     * 查询群组列表
     *
     * @param id       群组ID或者群组名称
     * @param listener 回调接口
     */
    void queryGroupList(String id, final int rows, OnGroupListResult listener);

    /**
     * Used by inviteMembers.
     */
    interface OnStringResultD extends BaseListener {
        void onResult(ECError error, String groupId);
    }

    /**
     * 邀请群成员
     *
     * @param groupId  群组ID
     * @param listener 回调接口
     */
    void inviteMembers(String groupId, MemberOption members, String declare, OnStringResultD listener);

    /**
     * Used by dismissGroup.
     */
    interface OnStringResultG extends BaseListener {
        void onResult(ECError error, String user);
    }

    /**
     * 解散群组
     *
     * @param groupId  群组ID
     * @param listener 回调接口
     */
    void dismissGroup(String groupId, OnStringResultG listener);

    interface OnGroupResult extends BaseListener {
        void onResult(ECError error, ECGroup group);
    }

    /**
     * 查询群组
     *
     * @param groupId  群组ID
     * @param listener 回调接口
     */
    void queryGroup(String groupId, OnGroupResult listener);

    /**
     * Shared by queryGroupMembers and the paged queryGroupMemberList.
     */
    interface OnGroupMembersResult extends BaseListener {
        void onResult(ECError error, List<ECGroupMember> members);
    }

    /**
     * 获取某个群组所有成员列表
     *
     * @param groupId  群组ID
     * @param listener 回调接口
     */
    void queryGroupMembers(String groupId, OnGroupMembersResult listener);

    /**
     * Used by quitGroup.
     */
    interface OnStringResultS extends BaseListener {
        void onResult(ECError error, String groupId);
    }

    /**
     * 退出群组
     *
     * @param groupId  群组ID
     * @param listener 回调接口
     */
    void quitGroup(String groupId, OnStringResultS listener);

    /**
     * 根据类型查询群组
     *
     * @param groupId  id或者name
     * @param type     群组类型
     * @param rows
     * @param listener 回调接口
     */
    void queryGroupListByType(String groupId, GroupType type, final int rows, OnGroupListResult listener);

    /**
     * 分页获取群组成员列表
     *
     * @param groupId  群组ID
     * @param listener 回调接口
     */
    void queryGroupMemberList(String groupId, String version, final int rows, OnGroupMembersResult listener);


    /**
     * Used by exitGroup; changeMemberRole takes OnTwoStringsResult instead.
     */
    interface OnStringResultM extends BaseListener {
        void onResult(ECError error, String member);
    }

    /**
     * 修改成员身份
     *
     * @param groupId  群组ID
     * @param memberId 成员帐号
     * @param listener 回调接口
     */
    void changeMemberRole(String groupId, String memberId, MemberOption role, OnTwoStringsResult listener);

    /**
     * Shared by updateGroupSettings and setSpeakPermission.
     */
    interface OnTwoStringsResultI extends BaseListener {

        void onResult(ECError error, String groupId, String value);
    }

    /**
     * 更新群组设置
     *
     * @param groupId    群组ID
     * @param listener   回调接口
     */
    void updateGroupSettings(String groupId, String name, GroupSettings owner, OnTwoStringsResultI listener);

    /**
     * 设置成员权限
     *
     * @param groupId     群组ID
     * @param memberName  被修改权限成员帐号
     * @param role 成员角色
     * @param listener    回调接口
     */
    void setMemberRole(String groupId, String memberName, GroupMemberRole role, OnStringResultV listener);

    /**
     * Used by setMemberRole.
     */
    interface OnStringResultV extends BaseListener {

        void onResult(ECError error, String member);
    }

    /**
     * 设置发言权限
     *
     * @param groupId    群组ID
     * @param memberName 被修改权限成员帐号
     * @param members    是否允许成员发言
     * @param listener   回调接口
     */
    void setSpeakPermission(String groupId, String memberName, SpeakPermission members, OnTwoStringsResultI listener);

    /**
     * Used by joinGroup.
     */
    interface OnTwoStringsResultH extends BaseListener {

        void onResult(ECError error, String groupId, String value);
    }

    /**
     * 申请加群
     *
     * @param groupId  群组ID
     * @param declare  加群申请说明
     * @param listener 回调接口
     */
    void joinGroup(String groupId, String declare, OnTwoStringsResultH listener);

    /**
     * @param groupId  群组ID
     * @param memberId 成员帐号
     * @param listener 回调接口
     */
    void exitGroup(String groupId, String memberId, OnStringResultM listener);

    /**
     * Taken by changeMemberRole; its second and third arguments are named msgId and datas, not
     * groupId and value.
     */
    interface OnTwoStringsResult extends BaseListener {
        void onResult(ECError error, String msgId, String datas);
    }

    /**
     * @param groupId  群组ID
     * @param listener 回调接口
     */
    void setJoinEnabled(String groupId, boolean option, OnStringResultU listener);

    /**
     * Used by setJoinEnabled.
     */
    interface OnStringResultU extends BaseListener {
        void onResult(ECError error, String groupId);
    }

    /**
     * 查询群成员
     *
     * @param groupId  群组id
     * @param memberName 成员帐号
     * @param listener 回调接口
     */
    void queryGroupMember(String groupId, String memberName, OnGroupMemberResult listener);

    interface OnGroupMemberResult extends BaseListener {
        void onResult(ECError error, ECGroupMember member);
    }

    /**
     * 删除群成员
     *
     * @param groupId    群组ID
     * @param speakers   群成员帐号
     * @param listener   回调接口
     */
    void deleteMembers(String groupId, String memberId, String[] speakers, final int rows, OnStringArrayGroupResult listener);

    /**
     * Shared by deleteMembers and addMembers.
     */
    interface OnStringArrayGroupResult extends BaseListener {
        void onResult(ECError error, String groupId, String[] members);
    }

    /**
     * 添加群成员
     *
     * @param members  加入的群成员
     * @param listener 回调接口
     */
    void addMembers(String groupId, String version, String[] members, JoinMode value, OnStringArrayGroupResult listener);

    /**
     * Passed to setMemberRole.
     */
    enum GroupMemberRole {
        /** 转让*/
        TRANSFER,
        /** 管理员*/
        MANAGER,
        /** 成员*/
        MEMBER;
    }

    /**
     * Passed to setSpeakPermission.
     */
    enum SpeakPermission {
        /** 允许发言*/
        ENABLE_SPEAK,
        /** 禁言*/
        PROHIBIT_SPEAK;
    }

    /**
     * Passed to queryGroups and queryGroupListByType.
     */
    enum GroupType {
        /** 讨论组*/
        DISCUSSION,
        /** 群组*/
        GROUP,
        /** 全部*/
        ALL;
    }

    /**
     * Passed to addMembers.
     */
    enum JoinMode {
        /** 强制拉入*/
        FORCE_PULL,
        /** 需要确认*/
        NEED_CONFIRM;
    }
}
