/*
 * Shows the members of the one group passed in the "LiteGroup" extra, and closes when that group
 * is dissolved. onCreate asks GroupMemberManager to sync the members and at once fills the list
 * from the local member table. Later syncs arrive through onMembersChanged, which rebuilds the
 * shared members list and hands it to showList. The activity is the group and member listener only
 * between onResume and onPause. Dissolution arrives either as a broadcast or through
 * onGroupRemoved, and both paths finish with result code 1003.
 */
package com.welvivo.ecchat.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.ContactDetailActivity;
import com.welvivo.ecchat.adapter.GroupMemberAdapter;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.GroupMemberManager;
import com.welvivo.ecchat.database.AccountState;
import com.welvivo.ecchat.support.GroupMemberRoleComparator;
import com.yuntongxun.ecsdk.ECError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 查看群成员
 */
public class GroupMemberActivity extends BaseActivity implements GroupManager.GroupChangeListener , GroupMemberManager.MemberChangeListener {
	private TextView titleView = null;
	private ListView memberListView;
	private LiteGroup group;
	private GroupMemberAdapter memberAdapter;
	/**
	 * Owned by this activity and handed to the adapter; its contents are replaced, but the field
	 * itself is never reassigned.
	 */
	private List<LiteGroupMember> members = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes, through BaseActivity, to the action that onReceiveBroadcast checks for group
		// dissolution; this happens before the extra checks below.
		registerActions(new String[]{"com.ambuf.witcure.ACTION_GROUP_DEL"});
		setContentView(R.layout.activity_chat_group_member);
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("群成员");
		memberListView = (ListView) findViewById(R.id.groupInfoMemberListView);
		memberListView.setOnItemClickListener(itemClickListener);

		Intent intent = getIntent();
		if (intent == null) {
			showToast(R.string.str_text_http_nodata);
			finish();
			return ;
		}
		group = (LiteGroup) intent.getSerializableExtra("LiteGroup");
		if (group == null) {
			showToast(R.string.str_text_http_nodata);
			finish();
			return ;
		}
		// 更新下成员表
		GroupMemberManager.syncGroupMembers(group.getGroupid());
		// 填充数据
		onMembersChanged(group.getGroupid());
		// Runs even when onMembersChanged returned early (not logged in, or no local rows), so the
		// adapter is still attached to the possibly empty list and the progress indicator is
		// dismissed.
		showList();
	}
	
	
	@Override
	protected void onResume() {
		// 设置监听
		super.onResume();
		// The managers hold these listeners through static setters; setting them here and clearing
		// them in onPause means only a resumed instance gets callbacks.
		GroupManager.setGroupListener(this);
		GroupMemberManager.setMemberListener(this);
		GroupManager.setGroupListener(this);

	}
	@Override
	protected void onPause() {
		// 清理监听
		super.onPause();
		GroupMemberManager.setMemberListener(null);
		GroupManager.setGroupListener(null);
	}
	
	/**
	 * The first call creates and attaches the adapter, and later calls only refresh the owner flag
	 * and the items. The muted flag and group are set only once, so they keep their first values.
	 * Returns silently when the layout has no list view.
	 */
	public void showList() {
		if (memberListView == null) {
			return ;
		}

		if (memberAdapter == null) {
			memberAdapter = new GroupMemberAdapter(this);
			// setAdmin gets true when the current user owns the group; setMuted is fed from
			// isDiscuss.
			memberAdapter.setAdmin(GroupManager.isOwner(group));
			memberAdapter.setMuted(group.isDiscuss());
			memberAdapter.setGroup(group);
			// The adapter gets this same list object; onMembersChanged clears and refills it
			// in place before calling here again.
			memberAdapter.setItems(members);
			memberListView.setAdapter(memberAdapter);
		}
		else {
			memberAdapter.setAdmin(GroupManager.isOwner(group));
			memberAdapter.setItems(members);
		}
		dismissProgress();
	}

	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		if (intent == null) {
			return ;
		}
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return ;
		}
		//群组已经被解散 退出
		if ("com.ambuf.witcure.ACTION_GROUP_DEL".equals(action)){
			if (intent.hasExtra("group_id")) {
				String groupId = intent.getStringExtra("group_id");
				if (groupId != null && groupId.equals(group.getGroupid())) {
					showToast("群组已经被解散");
					setResult(1003);
					finish();
				}
			}

		}

	
	}
	
	/**
	 * Opens ContactDetailActivity in FLAG_GROUP_MEMBER mode for the tapped member; tapping the
	 * current account's own row does nothing.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (memberAdapter == null) {
				return ;
			}
			LiteGroupMember member = (LiteGroupMember) memberAdapter.getItem(position);
			if (member == null) {
				showToast("获取当前成员信息有误, 请重试!");
				return ;
			}
			if (GroupMemberManager.isSelfMember(member)) {
				return ;
			}
			// 跳转到联系人详细页面
			Intent intent = new Intent(GroupMemberActivity.this, ContactDetailActivity.class);
			intent.putExtra("IntentFlag", ContactDetailActivity.FLAG_GROUP_MEMBER);
			intent.putExtra("GroupMember", member);
			startActivity(intent);
		}
	};



	/**
	 * Runs only when VoIP is logged in and the id matches this group. A null result from the DAO
	 * starts another sync and returns, leaving the shown list unchanged. An empty result is still
	 * processed and ends up holding only the self row.
	 */
	@Override
	public void onMembersChanged(String groupId) {
		// 请登录
		if (!AccountState.isVoipLoggedIn()) {
			return ;
		}
		if (group == null || !group.getGroupid().equals(groupId)) {
			return ;
		}

		String voipAccount = AppUtils.current.getVoipAccount();

		List<LiteGroupMember> temps = GroupMemberManager.getMemberDao().getMembersByGroupId(groupId);
		if (temps == null) {
			GroupMemberManager.syncGroupMembers(groupId);
			return ;
		}
		boolean selfListed = false;
		// Members other than the current account get profile data; the current account's row
		// is filled from AppUtils.current.
		for (LiteGroupMember member : temps) {
			// voipAccount must be non-null here, since equals is called on it for every row.
			if (!voipAccount.equals(member.getVoipaccount())) {
				GroupMemberManager.fillMemberProfile(member);
			}
			else {
				member.setDisplayName(AppUtils.current.name);
				member.setMemberSex(AppUtils.current.sex);
				member.setAvatarIconPath(AppUtils.current.headPhoto);
				selfListed = true;
				continue ;
			}
		}

		// If the current account is missing from the table, a synthetic row with its account and
		// name is added at index 0. For example, [A, B] becomes [self, A, B], and the role sort
		// below then decides where self finally sits.
		if (!selfListed) {
			LiteGroupMember self = new LiteGroupMember();
			self.setVoipaccount(voipAccount);
			self.setRemark(AppUtils.current.name);
			self.setDisplayName(AppUtils.current.name);
			temps.add(0, self);
		}
		// 根据 role 排序
		Collections.sort(temps, new GroupMemberRoleComparator());
		members.clear();
		members.addAll(temps);
		dismissProgress();
		// 更新
		showList();
	}

	@Override
	public void onSyncFinished() {
		dismissProgress();
	}

	@Override
	public void onGroupUpdated(String groupId) {
		// Progress is dismissed before the id check, so a callback for any group closes it.
		dismissProgress();
		// Only the matching group is reloaded; nothing is redrawn here.
		if (group == null || !group.getGroupid().equals(groupId)) {
			return ;
		}
		// Reloads the group so the next showList sees the current owner.
		group = GroupManager.getGroupDao().findGroup(groupId);
	}

	@Override
	public void onGroupRemoved(String groupId) {
		dismissProgress();
		if (group == null || !group.getGroupid().equals(groupId)) {
			return ;
		}

		// After dismissal, a missing local row gives BackValue 5050 with a toast and a remaining
		// row gives 5100. Both return result 1003, the same code as the broadcast path.
		LiteGroup current = GroupManager.getGroupDao().findGroup(groupId);

		Intent intent = new Intent();
		if (current == null) {
			showToast("群组被解散");
			intent.putExtra("BackValue", 5050);
		}
		else {
			intent.putExtra("BackValue", 5100);
		}
		setResult(1003, intent);
		finish();
	}

	/**
	 * Errors only close the progress indicator; no message is shown and the current list stays.
	 */
	@Override
	public void onError(ECError error) {
		dismissProgress();
	}


}
