/*
 * Lists the stored groups and, on a tap, opens either a chat or a group info screen. onClear
 * copies every group from GroupManager's DAO into the groups field and calls onStop2, which
 * creates or refreshes the adapter. onResume, sync completion, group updates and the group-delete
 * broadcast all rebuild the list through onClear. onResume also starts a group sync with this
 * fragment as the change listener, and a connection-update broadcast starts it again.
 */
package com.welvivo.ecchat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvivo.angelassistant.holder.LifecycleCallback;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.ChattingActivity;
import com.welvivo.ecchat.activity.group.GroupInfoActivity;
import com.welvivo.ecchat.adapter.GroupAdapter;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.GroupMemberManager;
import com.yuntongxun.ecsdk.ECError;

import java.util.ArrayList;
import java.util.List;

public class GroupListFragment2 extends BaseFragment implements LifecycleCallback, GroupManager.GroupChangeListener {

	public static final String TAG = "GroomGroupFragment";
	private List<LiteGroup> groups = new ArrayList<LiteGroup>();
	private ListView listView;
	private GroupAdapter adapter;
	/**
	 * Holds the fragment most recently created by newInstance.
	 */
	private static GroupListFragment2 instance;
	public static GroupListFragment2 newInstance() {
		instance = new GroupListFragment2();
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.registerActions(new String[]{});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_groom_group, null);
		this.listView = (ListView) view.findViewById(R.id.groupListView);
		this.listView.setEmptyView(view.findViewById(R.id.emptyText));
		this.listView.setOnItemClickListener(this.itemClickListener);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Stored groups are shown from the database before the sync started on the next line
		// finishes.
		this.onClear();
		GroupManager.startGroupSync(this);
	}

	@Override
	protected void onBroadcast(Context context, Intent intent) {
		super.onBroadcast(context, intent);
		if (intent == null) {
			return;
		} else {
			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				return;
			}
			// A connection update starts a new sync. A group-delete action only reloads the list
			// from the database.
			if (action.equals("com.ambuf.witcuredoctor.UpdateConnect")) {
				GroupManager.startGroupSync(this);
			} else if ("com.ambuf.witcure.ACTION_GROUP_DEL".equals(action)) {
				this.onSyncFinished();
			}

		}
	}

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
			if (GroupListFragment2.this.adapter == null) {
				return;
			}

			// The list has no header views, so pos indexes the adapter directly.
			LiteGroup group = (LiteGroup) GroupListFragment2.this.adapter.getItem(pos);
			if (group == null) {
				return;
			}

			// An owner is marked joined and saved, so tapping their own group always opens the
			// chat.
			if (GroupManager.isOwner(group)) {
				group.setJoin(true);
				GroupManager.getGroupDao().saveGroup(group);
			}

			if (group.isJoin()) {
				Intent intent = new Intent(GroupListFragment2.this.getActivity(), ChattingActivity.class);
				intent.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
				intent.putExtra("LiteGroup", group);
				GroupListFragment2.this.startActivity(intent);
			} else {
				// For a group not joined, its members are synced before the info screen opens.
				GroupMemberManager.syncGroupMembers(group.getGroupid());
				Intent intent = new Intent(GroupListFragment2.this.getActivity(), GroupInfoActivity.class);
				intent.putExtra("LiteGroup", group);
				GroupListFragment2.this.startActivity(intent);
			}

		}
	};

	@Override
	public void onStart2() {

	}

	/**
	 * Creates the adapter on the first call once the view exists. Later calls pass the same groups
	 * list back to the adapter so it redraws.
	 */
	@Override
	public void onStop2() {
		if (this.listView == null) {
			return;
		} else if (this.adapter == null) {
			this.adapter = new GroupAdapter(getActivity());
			this.adapter.setItems(this.groups);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.setItems(this.groups);
		}
	}

	@Override
	public void onClear() {

		List<LiteGroup> stored = GroupManager.getGroupDao().queryAll();
		// Both branches clear the list first. A null or empty store therefore shows the empty
		// view.
		if (stored != null && stored.size() > 0) {
			this.groups.clear();
			this.groups.addAll(stored);
			this.onStop2();
		} else {
			this.groups.clear();
			this.onStop2();
		}
	}

	@Override
	public void onRequestSuccess(int type, String data) {
	}
	@Override
	public void onError(ECError error) {

	}
	@Override
	public void onRequestFailure(int type, String data) {

	}
	@Override
	public void onSyncFinished() {
		this.onClear();
	}

	/**
	 * Only the removed group's members are resynced; the list is not rebuilt here.
	 */
	@Override
	public void onGroupRemoved(String groupid) {
		GroupMemberManager.syncGroupMembers(groupid);
	}

	@Override
	public void onGroupUpdated(String groupid) {
		this.onSyncFinished();
	}
}
