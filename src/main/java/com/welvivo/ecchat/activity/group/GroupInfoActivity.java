/*
 * Shows one group's details and sends the user to the screens that act on it. The group arrives as
 * the "LiteGroup" extra, and initViews shows it at once. loadGroup then replaces it with the
 * server copy found by group id, onGroupUpdated replaces it with the local record, and each swap
 * is followed by refreshView. Child screens are started for a result: request 1001 edits the name
 * or notice, 1002 picks members to invite, and 1003 covers the other screens and triggers a
 * reload. The activity registers with GroupManager and GroupMemberManager in onResume and clears
 * them in onDestroy, and it finishes when a group-deleted broadcast or onGroupRemoved names its
 * group.
 */
package com.welvivo.ecchat.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.GroupMemberManager;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.view.ItemTextBar;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.ECGroupListener;

import java.util.List;

/**
 * 群组信息查看界面
 * 1. 您可以查看群组的基本信息, 如群组名称, 群公告等
 * 2. 您可以查看具体的群成员
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener,
        GroupManager.GroupChangeListener,GroupMemberManager.MemberChangeListener,
        ItemTextBar.OnAssistClickListener {
    public static final String LOG_TAG = "GroupInfoActivity";
    private TextView titleView = null;
    private TextView groupNameView = null;
    private ItemTextBar groupIdBar = null;
    private ItemTextBar groupNoticeBar = null;
    private TextView groupTypeView = null;
    private ItemTextBar ownerTypeBar = null;

    private Button memberButton;
    private Button selfSettingButton;
    private Button chatHistoryButton;
    private Button groupGagButton;
    private Button addMemberButton;
    /**
     * Current group record, read by every click handler. loadGroup and onGroupUpdated replace it
     * whole, so edits in onActivityResult act on whichever copy was loaded last.
     */
    private LiteGroup group = null;
    private Button dismissButton = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to the group-deleted action before any view exists; onReceiveBroadcast
        // filters it by group id.
        registerActions(new String[]{ "com.ambuf.witcure.ACTION_GROUP_DEL"});
        setContentView(R.layout.activity_chat_group_info);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so changes made in child screens show up even
        // when no result comes back, and re-attaches this activity as the listener of both
        // managers.
        loadGroup(group.getGroupid());
        GroupMemberManager.setMemberListener(this);
        GroupManager.setGroupListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null detaches this activity from both managers so their callbacks no longer
        // reach a destroyed screen.
        GroupMemberManager.setMemberListener(null);
        GroupManager.setGroupListener(null);
    }

    public void initViews(){
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        groupNameView = (TextView) findViewById(R.id.groupNameView);
        groupIdBar = (ItemTextBar) findViewById(R.id.groupInfoId);
        groupNoticeBar = (ItemTextBar) findViewById(R.id.groupInfoName);
        ownerTypeBar = (ItemTextBar) findViewById(R.id.groupOwnerType);
        memberButton = (Button) findViewById(R.id.groupInfoMember);
        addMemberButton = (Button) findViewById(R.id.addMemberOpt);
        selfSettingButton = (Button) findViewById(R.id.selfSettingView);
        chatHistoryButton = (Button) findViewById(R.id.chatHistoryView);
        groupGagButton = (Button) findViewById(R.id.groupGagView);
        dismissButton = (Button) findViewById(R.id.groupInfoDismiss);

        memberButton.setOnClickListener(this);
        addMemberButton.setOnClickListener(this);
        selfSettingButton.setOnClickListener(this);
        chatHistoryButton.setOnClickListener(this);
        groupGagButton.setOnClickListener(this);
        dismissButton.setOnClickListener(this);

        // 数据检测, 如果想确认的参数有错误，需要判断
        Intent intent = getIntent();
        if(intent == null) {
            showToast(R.string.str_text_http_nodata);
            finish();
            return;
        }
        // The group must be passed as a Serializable under "LiteGroup", the same key that
        // startGroupActivity and startSelectContact use when handing it on.
        group = (LiteGroup) intent.getSerializableExtra("LiteGroup");
        if(group == null) {
            showToast(R.string.str_text_http_nodata);
            finish();
            return;
        }
        // Member sync and the first refreshView use the passed record. loadGroup then fetches the
        // server copy, which redraws the views again when it arrives.
        GroupMemberManager.syncGroupMembers(group.getGroupid());
        refreshView();

        String groupId = group == null ? "" : group.getGroupid();
        loadGroup(groupId);
        // The label follows isOwner only, while dismissGroup also checks isDiscuss before choosing
        // between dismiss and quit.
        if(GroupManager.isOwner(group)) {
            dismissButton.setText(R.string.str_text_group_dismiss);
            groupGagButton.setVisibility(View.VISIBLE);
        } else {
            dismissButton.setText(R.string.str_text_group_exit);
            groupGagButton.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the group up by id through the SDK and, on success, saves the first match through
     * GroupManager.updateGroupRecord before showing it. An empty id or a null SDK instance returns
     * at once without touching progress. Otherwise the callback always hides progress, whether or
     * not there was an error.
     */
    public void loadGroup(String groupId) {
        if(TextUtils.isEmpty(groupId)) {
            return;
        }
        ECGroupListener listener = ConnectionManager.getSdkInstance();
        if(listener == null) {
            return;
        }

        ECGroupMatch match = new ECGroupMatch(ECGroupMatch.SearchType.GROUPID);
        match.setKeywords(groupId);
        listener.matchGroup(match, new ECGroupListener.OnGroupListResultT() {
            @Override
            public void onResult(ECError ecError, List<ECGroup> groupList) {
                dismissProgress();
                // Anything other than 200 in ecError.errorCode, or a null or empty list, keeps the group
                // already shown. Only the first match is used.
                if(ecError.errorCode != 200 || groupList == null || groupList.size() <= 0) {
                    return;
                }

                // Stored through GroupManager before the field is swapped and the views are
                // redrawn.
                LiteGroup newGroup = new LiteGroup(groupList.get(0));
                GroupManager.updateGroupRecord(newGroup);
                group = newGroup;
                refreshView();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every group screen goes through startGroupActivity with request 1003, so returning from
        // any of them reloads the group. Adding members uses request 1002, and dismiss acts here
        // without opening a screen.
        switch(v.getId()) {
            case R.id.groupInfoMember: {
                startGroupActivity(GroupMemberActivity.class);
                break;
            }

            case R.id.chatHistoryView: {
                startGroupActivity(ChatHistoryActivity.class);
                break;
            }
            case R.id.selfSettingView : {
                startGroupActivity(GroupSelfSettingActivity.class);
                break;
            }

            case R.id.groupInfoDismiss: {
                dismissGroup();
                break;
            }

            case R.id.groupGagView: {
                // The owner's management screen; its gag button opens the member screen.
                startGroupActivity(GroupManagerActivity.class);
                break;
            }

            case R.id.addMemberOpt: {
                startSelectContact();
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * Hands the current record on under "LiteGroup". onActivityResult reloads on request 1003
     * without checking resultCode or data, so even a cancelled screen triggers loadGroup.
     */
    private void startGroupActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("LiteGroup", group);
        startActivityForResult(intent, 1003);
    }

    /**
     * 解散或退出群组
     */
    public void dismissGroup() {
        // The owner of a group that is not a discussion dismisses it. Every other case quits,
        // including the owner of a discussion. The screen finishes right after the call without
        // waiting for an outcome.
        showProgress();
        if(GroupManager.isOwner(group)) {
            if(!group.isDiscuss()) {
                GroupManager.dismissGroup(group.getGroupid());
                finish();
                return;
            }
        }
        GroupManager.quitGroup(group.getGroupid());
        finish();
    }

    /**
     * 刷新群组信息展示界面
     */
    private void refreshView() {
        // A null group leaves the views as they are; this happens when onGroupUpdated finds no
        // local record.
        if(group == null) {
            return;
        }
        String groupID = group.getGroupid();
        String groupName = group.getName();
        String groupNotice = group.getDeclared();
        int groupCount = group.getCount();

        titleView.setText(TextUtils.isEmpty(groupName) ? "" : groupName);
        groupNameView.setText(TextUtils.isEmpty(groupName) ? "" : groupName);

        groupIdBar.setItemTitleText(getResources().getString(R.string.str_text_group_name));
        groupNoticeBar.setItemTitleText(getResources().getString(R.string.str_text_group_notice));

        // This bar's assist text is the group name, and onAssistClick maps its view id to name
        // editing.
        groupIdBar.setItemAssistText(TextUtils.isEmpty(groupName) ? "" : groupName);
        groupNoticeBar.setItemAssistText(TextUtils.isEmpty(groupNotice) ? "" : groupNotice);

        ownerTypeBar.setItemTitleText("群身份");
        // Assist listeners are added only on the owner branch, so for a member who was never owner
        // these bars do not open the editors.
        if(GroupManager.isOwner(group)) {
            ownerTypeBar.setItemAssistText("群主");
            addMemberButton.setVisibility(View.VISIBLE);
            groupIdBar.setOnAssistClickListener(this);
            groupNoticeBar.setOnAssistClickListener(this);
        } else {
            ownerTypeBar.setItemAssistText("成员");
            addMemberButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        if(intent == null) {
            return;
        }
        String action = intent.getAction();
        if(TextUtils.isEmpty(action)) {
            return;
        }
        // Deletions of other groups are ignored. The screen closes only when group_id equals the
        // shown group's id, and an intent without group_id does nothing.
        if("com.ambuf.witcure.ACTION_GROUP_DEL".equals(action)) {
            if(intent.hasExtra("group_id")) {
                String groupID = intent.getStringExtra("group_id");
                if(groupID == null || !groupID.equals(group.getGroupid())) {
                    return;
                }
                showToast("群组已经被解散");
                finish();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 returns from GroupInfoEditActivity with the echoed title and the new text.
        // The title decides the field: exactly "编辑群名称" sets the name, and any other non-empty
        // title sets the notice.
        if(requestCode == 1001) {
            if(data == null) {
                return;
            }
            String uiTitle = data.getStringExtra("UITitle");
            String defValue = data.getStringExtra("DefaultData");
            if(group == null) {
                return;
            }
            if(TextUtils.isEmpty(defValue) || TextUtils.isEmpty(uiTitle)) {
                return;
            }

            if(uiTitle.equals("编辑群名称")) {
                group.setName(defValue);
            } else {
                group.setDeclared(defValue);
            }
            // The views are not refreshed here. They change when onGroupUpdated or a reload
            // delivers the new record.
            GroupManager.modifyGroup(group);
        } else if(requestCode == 1002) {
            if(data == null) {
                return;
            }
            // Member ids chosen in ChoiceContactActivity; an absent or empty array invites no one.
            String[] members = data.getStringArrayExtra("InvateMemberIds");
            if(members == null || members.length <= 0) {
                return;
            }

            GroupMemberManager.inviteMembers(group.getGroupid(), "", 1, members);
        } else if(requestCode == 1003) {
            String groupId = group == null ? "" : group.getGroupid();
            loadGroup(groupId);
        }
    }

    public void startSelectContact() {
        Intent intent = new Intent(this, ChoiceContactActivity.class);
        intent.putExtra("LiteGroup", group);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onAssistClick(View v) {
        switch(v.getId()) {
            case R.id.groupInfoId : {
                showToast("编辑群名称");
                // The title goes to the editor as UITitle and comes back unchanged, so it must
                // stay identical to the string onActivityResult compares against.
                startEditActivity(new String[]{"编辑群名称", group.getName()});
                break;
            }
            case R.id.groupInfoName: {
                showToast("编辑群公告");
                startEditActivity(new String[]{"编辑群公告", group.getDeclared()});
                break;
            }
            default: {
                break;
            }
        }
    }
    /**
     * params[0] is the editor title and params[1] the current value to edit; the result returns
     * under request 1001.
     */
    private void startEditActivity(String[] params) {
        Intent intent = new Intent(this, GroupInfoEditActivity.class);
        intent.putExtra("UITitle", params[0]);
        intent.putExtra("DefaultData", params[1]);
        startActivityForResult(intent, 1001);
    }


    @Override
    public void onSyncFinished() {
        // Progress is also hidden by the load callback, onGroupRemoved or onError.
        dismissProgress();
    }

    @Override
    public void onGroupUpdated(String groupId) {
        // Updates for other groups are ignored. For this group the record is reread from
        // GroupManager's DAO, and a missing record leaves group null, so refreshView does nothing.
        if(group != null && group.getGroupid().equals(groupId)) {
            group = GroupManager.getGroupDao().findGroup(groupId);
            refreshView();
        }
    }

    @Override
    public void onGroupRemoved(String groupId) {
        // Progress is hidden for any group, but only removal of the shown group closes the screen.
        // BackValue is 5050 when the DAO no longer holds the group and 5100 when it still does,
        // and it is returned with result code 1003.
        dismissProgress();
        if(group != null && group.getGroupid().equals(groupId)) {
            LiteGroup savedGroup = GroupManager.getGroupDao().findGroup(groupId);
            Intent intent = new Intent();
            if(savedGroup == null) {
                intent.putExtra("BackValue", 5050);
            } else {
                intent.putExtra("BackValue", 5100);
            }

            setResult(1003, intent);
            finish();
        }
    }

    @Override
    public void onError(ECError error) {
        dismissProgress();
    }

    @Override
    public void onMembersChanged(String groupId) {
    }

}
