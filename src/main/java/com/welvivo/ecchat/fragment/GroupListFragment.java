/*
 * Shows the groups in the local group table that are not discussions, and reloads them when sync
 * and broadcast events arrive. onResume reads the table through onClear first, then asks
 * GroupManager to sync with this fragment as the listener. onSyncFinished, onGroupUpdated and both
 * group-delete broadcasts all lead back to onClear, which drops discussion groups and rebinds the
 * adapter through onStop2. A connection-update broadcast starts another sync. A row tap opens the
 * chat screen for a group the user owns or has joined; otherwise it syncs that group's members and
 * opens the group info screen.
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

/**
 * [群列表]
 * 只用来显示群列表Fragment
 */
public class GroupListFragment extends BaseFragment implements LifecycleCallback,GroupManager.GroupChangeListener {
    public static final String TAG = "ChatGroupFragment";
    /**
     * Overwritten by every newInstance call, so it holds only the last fragment created.
     */
    private static GroupListFragment instance;
    private ListView listView;
    private GroupAdapter adapter;
    private View loadingView = null;
    private View emptyView = null;
    private List<LiteGroup> groups = new ArrayList<LiteGroup>();

    public static GroupListFragment newInstance() {
        instance = new GroupListFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so broadcasts arrive as long as the fragment exists; each string
        // here must match a comparison in onBroadcast, or its branch never runs.
        registerActions(new String[] { "com.ambuf.witcuredoctor.UpdateConnect", "com.ambuf.witcure.ActionGroupDelete", "com.ambuf.witcure.ACTION_GROUP_DEL" });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_chat_group, null);
        emptyView = contentView.findViewById(R.id.loaded);
        loadingView = contentView.findViewById(R.id.loading);
        emptyView.setBackgroundResource(R.color.bg);
        listView = (ListView) contentView.findViewById(R.id.base_listview);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(itemClickListener);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner, starts a sync and rereads the table at once, so any rows
                // already stored appear without waiting for the sync.
                showEmptyView(false);
                showLoading(true);
                GroupManager.startGroupSync(GroupListFragment.this);
                onClear();
            }
        });
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached rows are shown first; when GroupManager later reports onSyncFinished, onClear
        // runs again with the synced table.
        onClear();
        GroupManager.startGroupSync(this);
    }

    private void showEmptyView(boolean show) {
        if (emptyView != null) {
            if (show)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
        }
    }

    private void showLoading(boolean show) {
        if (loadingView != null) {
            if (show)
                loadingView.setVisibility(View.VISIBLE);
            else
                loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 群列表界面更新
     */
    @Override
    protected void onBroadcast(Context context, Intent intent) {
        super.onBroadcast(context, intent);
        // Intents that are null or have no action are ignored, so only the three registered
        // actions can reach the branches below.
        if (intent == null)
            return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals("com.ambuf.witcuredoctor.UpdateConnect")) {// 群同步网络判断
            GroupManager.startGroupSync(this);
        }else if ("com.ambuf.witcure.ACTION_GROUP_DEL".equals(action) || "com.ambuf.witcure.ActionGroupDelete".equals(action)){
             onSyncFinished();
        }
    }

    @Override
    public void onStop2() {
        // Before onCreateView, listView is null, so the method only adjusts the status views and
        // binds nothing.
        if (listView == null) {
            showEmptyView(true);
            showLoading(false);
            return;
        }
        // On the first call, creates the adapter and attaches it; later calls reuse it and swap in
        // the current groups.
        if (adapter == null) {
            adapter = new GroupAdapter(getActivity());
            adapter.setItems(groups);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(groups);
        }
    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onClear() {
        List<LiteGroup> stored = GroupManager.getGroupDao().queryAll();
        // If the table is empty or holds only discussion groups, groups ends up empty and
        // ListView shows the empty view.
        if (stored != null && stored.size() > 0) {
            groups.clear();
            // Discussion groups are left out; for example, 5 stored rows of which 2 are
            // discussions leave 3 in groups.
            for (int i = 0; i < stored.size(); i++) {
                if (!stored.get(i).isDiscuss()) {//不获取讨论组的群
                    groups.add(stored.get(i));
                }
            }
            // This branch rebinds only and does not hide the loading view.
            onStop2();
        } else {
            groups.clear();
            onStop2();
            showEmptyView(true);
            showLoading(false);
        }
    }


    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (adapter == null || listView == null)
                return;
            // The header count is subtracted so the index matches the adapter; with 1 header,
            // position 2 reads adapter item 1, and a tap on the header returns early.
            int hSize = listView.getHeaderViewsCount();
            if (position < hSize)
                return;

            LiteGroup item = (LiteGroup) adapter.getItem(position - hSize);
            if (item == null) {
                return;
            }
            // An owner is marked joined and saved first, so an owner always takes the chat branch
            // below.
            if (GroupManager.isOwner(item)) {
                item.setJoin(true);
                GroupManager.getGroupDao().saveGroup(item);
            }
            if (item.isJoin()) {
                Intent intent = new Intent(getActivity(), ChattingActivity.class);
                intent.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
                intent.putExtra("LiteGroup", item);
                startActivity(intent);
            } else {// 不是群主成员加入界面
                // Member sync is started before the info screen opens.
                GroupMemberManager.syncGroupMembers(item.getGroupid());
                Intent intent = new Intent(getActivity(), GroupInfoActivity.class);
                intent.putExtra("LiteGroup", item);
                startActivity(intent);
            }
        }
    };

    @Override
    public void onRequestSuccess(int arg0, String arg1) {

    }

    @Override
    public void onError(ECError error) {

    }

    @Override
    public void onRequestFailure(int arg0, String arg1) {

    }

    @Override
    public void onGroupRemoved(String groupid) {
        // Only the removed group's members are synced; the list itself is reloaded only when a
        // later callback or broadcast calls onClear.
        GroupMemberManager.syncGroupMembers(groupid);
    }

    @Override
    public void onGroupUpdated(String groupid) {
        // An update to any group triggers a full reload instead of patching a single row.
        onSyncFinished();
    }

    @Override
    public void onSyncFinished() {
        onClear();
    }
}
