/*
 * Shows only the discussion groups held in the local group table, as a clickable list. onResume
 * and a tap on the empty view both call onClear. onClear reloads every stored group into groups,
 * copies the ones flagged as discussions into discussGroups, and hands that list to onStop2, which
 * binds or refreshes the GroupAdapter. Tapping a row opens the chat screen for a group the user
 * owns or has joined; for any other group it starts a member sync and opens the group info screen.
 * The group-change and request callbacks have empty bodies, so a finished sync does not refresh
 * this list by itself.
 */
package com.welvivo.ecchat.fragment;

import android.content.Intent;
import android.os.Bundle;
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
 * Implementing GroupChangeListener lets the fragment pass itself to GroupManager.startGroupSync.
 */
public class DiscussGroupFragment extends BaseFragment implements LifecycleCallback,GroupManager.GroupChangeListener {
    public static final String TAG = "ChatGroupFragment";
    /**
     * Overwritten by every newInstance call, so it holds only the most recently created fragment.
     */
    private static DiscussGroupFragment instance;
    private ListView listView;
    private GroupAdapter adapter;
    private View loadingView = null;
    private View emptyView = null;
    /**
     * Refilled from the table on every onClear; discussGroups below is the filtered subset, and it
     * is the list passed to the adapter.
     */
    private List<LiteGroup> groups = new ArrayList<LiteGroup>();
    private List<LiteGroup> discussGroups = new ArrayList<LiteGroup>();

    public static DiscussGroupFragment newInstance() {
        instance = new DiscussGroupFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_chat_group, null);
        emptyView = contentView.findViewById(R.id.loaded);
        loadingView = contentView.findViewById(R.id.loading);
        emptyView.setBackgroundResource(R.color.bg);
        listView = (ListView) contentView.findViewById(R.id.base_listview);
        // The ListView toggles emptyView itself according to the adapter's item count; the next
        // lines hide it until the first load and add retry on tap.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(itemClickListener);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner, starts a sync and rereads the table at once. If the table is
                // still empty, onClear's else branch shows the empty view again and hides the
                // spinner.
                showEmptyView(false);
                showLoading(true);
                GroupManager.startGroupSync(DiscussGroupFragment.this);
                onClear();
            }
        });
        return contentView;
    }

    @Override
    public void onClear() {
        List<LiteGroup> stored = GroupManager.getGroupDao().queryAll();
        // If the table is empty, both lists are cleared, the adapter is rebound and the empty view
        // is shown.
        if (stored != null && stored.size() > 0) {
            groups.clear();
            discussGroups.clear();
            groups.addAll(stored);
            // Keeps only rows whose isDiscuss is true; for example, 5 stored groups of which 2 are
            // discussions leave groups at 5 entries and discussGroups at 2.
            for (int i=0;i<groups.size();i++){
                if(groups.get(i).isDiscuss()){
                    discussGroups.add(groups.get(i));
                }
            }
            // Rebinds the adapter with the filtered list; this branch leaves the loading and empty
            // views as they are.
            onStop2();
        } else {
            groups.clear();
            discussGroups.clear();
            onStop2();
            showEmptyView(true);
            showLoading(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onClear();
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

    @Override
    public void onStop2() {
        if (listView == null) {
            showEmptyView(true);
            showLoading(false);
            return;
        }
        if (adapter == null) {
            adapter = new GroupAdapter(getActivity());
            adapter.setItems(discussGroups);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(discussGroups);
        }
    }

    @Override
    public void onStart2() {

    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks that arrive before the view or the adapter exists are ignored.
            if (adapter == null || listView == null)
                return;
            // Click positions count header rows but adapter indexes do not; with 1 header,
            // position 3 maps to adapter item 2, and a tap on the header itself returns early.
            int hSize = listView.getHeaderViewsCount();
            if (position < hSize)
                return;

            LiteGroup item = (LiteGroup) adapter.getItem(position - hSize);
            if (item == null) {
                return;
            }
            // An owner is marked joined and saved before the join check, so an owner always goes
            // straight to the chat screen.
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
                // Starts syncing this group's members before the info screen opens.
                GroupMemberManager.syncGroupMembers(item.getGroupid());
                Intent intent = new Intent(getActivity(), GroupInfoActivity.class);
                intent.putExtra("LiteGroup", item);
                startActivity(intent);
            }
        }
    };


    /**
     * The request and group-change callbacks have no body here; the list changes only through
     * onClear.
     */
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

    }

    @Override
    public void onGroupUpdated(String groupid) {

    }

    @Override
    public void onSyncFinished() {

    }
}
