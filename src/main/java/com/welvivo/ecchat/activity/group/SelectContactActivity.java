/*
 * Lists the user's stored contacts for selection, then either returns the checked contact ids to
 * the caller or, in create mode, creates a discussion group from them. A LoadContactsTask reads
 * contacts from ContactDao in the background, sorts them, drops the current user and fills
 * contactList, which the adapter shows. The title-bar action starts an InviteMemberTask that turns
 * the checked entries into id and name arrays. Then either result code 1003 carries the ids back,
 * or createGroup asks the SDK to build a group. onResult saves that group locally and invites the
 * selected ids, and onMembersChanged opens its chat.
 */
package com.welvivo.ecchat.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.ChattingActivity;
import com.welvivo.ecchat.adapter.ContactSelectAdapter;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.GroupMemberManager;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.core.SuperAsyncTask;
import com.welvivo.ecchat.database.dao.ContactDao;
import com.welvivo.ecchat.support.ContactNameComparator;
import com.welvivo.ecchat.utils.ToastUtils;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.ECGroupListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @todo 增加群组新成员列表界面
 *
 * */
public class SelectContactActivity extends BaseActivity implements
        GroupMemberManager.MemberChangeListener, ECGroupListener.OnGroupResultF {
    private TextView titleView = null;
    private ImageView addMemberIcon = null;
    private View loadingView = null;
    private View emptyView = null;
    private ListView listView = null;
    private LoadContactsTask loadContactsTask = null;
    private List<LiteContacts> contactList = new ArrayList<LiteContacts>();
    private LiteGroup liteGroup = null;
    private ContactSelectAdapter adapter = null;
    /**
     * Set from the "isCreateDiscuss" extra; false sends the selected ids back as an activity
     * result.
     */
    private boolean isCreateDiscuss = false;
    /** 是否是发起新的群讨论组 */
    private boolean isCreate = false;
    /**
     * Holds the group from a successful onResult so that its id can be used for the member invite.
     */
    private ECGroup createdGroup = null;
    /** 被选中的联系人ID 集合 */
    private String[] inviteIds;
    /**
     * Names of the checked contacts, in the same order as the ids; buildGroupName reads them.
     */
    private String[] selectedNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        initViews();
        loadData();
        Intent intent = getIntent();
        if (intent != null) {
            isCreateDiscuss = intent.getExtras().getBoolean("isCreateDiscuss");
            isCreate = intent.getExtras().getBoolean("isCreate");
            // The task from the earlier call is still RUNNING, so the guard in loadData returns
            // early here.
            loadData();
        } else {
            exitNoContact();
        }
    }

    private void exitNoContact() {
        ToastUtils.show(R.string.str_hint_nocontact);
        finish();
    }

    /**
     *
     * @todo 启动相关的初始化工作
     *
     */
    private void initViews() {
        // 标题栏
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("邀请成员");
        addMemberIcon = (ImageView) findViewById(R.id.right_top_icon);
        addMemberIcon.setVisibility(View.VISIBLE);
        addMemberIcon.setImageResource(R.drawable.ic_group_add);
        // 联系人列表
        listView = (ListView) findViewById(R.id.base_listview);
        emptyView = findViewById(R.id.defaultView);
        loadingView = findViewById(R.id.loading);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SelectContactActivity.this.setEmptyViewVisible(false);
                setLoadingViewVisible(true);
                loadData();
            }
        });
    }

    /**
     * @todo 拉取联系人列表数据
     *
     */
    public synchronized void loadData() {
        // Only one load runs at a time. A call made while a task is RUNNING is dropped, not
        // queued, so taps on the empty view during a load do nothing.
        if (loadContactsTask != null && loadContactsTask.getStatus() == AsyncTask.Status.RUNNING) {
            LogUtils.info("chatting", "Update Contacts Task is running!");
            return;
        }
        loadContactsTask = new LoadContactsTask(this);
        loadContactsTask.execute(new String[] {
            "UpdateContacts"
        });
    }

    private synchronized void refreshList() {
        // Without a list view the data cannot be shown, so the empty view is offered for a retry
        // instead.
        if (null == listView) {
            setEmptyViewVisible(true);
            setLoadingViewVisible(false);
            return;
        }
        // The adapter is created and attached once; later loads only hand it contactList again.
        if (adapter == null) {
            adapter = new ContactSelectAdapter( this );
            adapter.setContacts(contactList);
            listView.setAdapter(adapter);
        } else {
             adapter.setContacts(contactList);
        }
    }

    private void setEmptyViewVisible(boolean visible) {
        if (emptyView != null) {
            if (visible) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void setLoadingViewVisible(boolean visible) {
        if (loadingView != null) {
            if (visible) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /*--------------- Title Bar Option Actions ----------*/

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // The title-bar icon starts collecting the selection; the outcome is handled in
        // handleInviteIds on the UI thread.
        new InviteMemberTask(this).execute(new String[] {
            "InvateMember"
        });
    }

    /*--------------End-------------------*/
    /*--------------创建讨论组-------------------*/
    class InviteMemberTask extends SuperAsyncTask {

        public InviteMemberTask(Context context) {
            super(context);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return collectInviteIds((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleInviteIds((String[]) result);
        }

        /**
         * 受邀请的成员列表
         *
         */
        protected String[] collectInviteIds(String... params) {
            // With no contacts loaded nothing can be selected; null makes handleInviteIds show the
            // nothing-chosen toast.
            if (contactList == null || contactList.size() <= 0) {
                return null;
            }
            String inviteIds = "";
            String names = "";
            selectedNames = new String[contactList.size()];
            for (LiteContacts contacts : contactList) {
                if (contacts == null) {
                    continue;
                }
                if (contacts.isChecked()) {
                    String contactId = contacts.getContactid();
                    if (TextUtils.isEmpty(contactId)) {
                        continue;
                    }
                    // Ids and names are joined with a trailing comma and split afterwards. For
                    // checked contacts a and b, the string "a,b," splits to {"a","b"} because
                    // String.split drops trailing empty strings.
                    inviteIds += contactId + ",";
                    names += contacts.getName() + ",";
                }
            }
            // This string is empty when nothing is checked or when every checked entry lacks an
            // id, and null is returned.
            if (TextUtils.isEmpty(inviteIds)) {
                return null;
            }
            String[] ids = inviteIds.split(",");
            selectedNames = names.split(",");
            return ids;
        }

        /**
         * The plain invite flow and the discussion flow without isCreate end the same way: result
         * code 1003 with the ids under "InvateMemberIds". Only isCreate keeps the activity open
         * and creates the group first.
         */
        protected void handleInviteIds(String[] ids) {
            super.onPostExecute(ids);
            if (ids != null && ids.length > 0) {
                if (!isCreateDiscuss) {
                    Intent intent = new Intent();
                    Log.i("", selectedNames[0]);
                    intent.putExtra("InvateMemberIds", ids);
                    setResult(1003, intent);
                    finish();
                } else {// for create discuss
                    if (isCreate) {
                        // Stored for onResult, which invites these ids once the SDK reports the
                        // group created.
                        inviteIds = ids;
                        createGroup();
                    } else {
                        Intent intent = new Intent();
                        Log.i("", selectedNames[0]);
                        intent.putExtra("InvateMemberIds", ids);
                        setResult(1003, intent);
                        finish();
                    }
                }
            } else {
                showToast("您还没有选择想邀请的成员~");
            }
        }
    }

    /**
     *
     * @todo 创建讨论组
     *
     */
    public void createGroup() {
        // A null SDK instance is treated as offline, and nothing is requested.
        ECGroupListener groupManager = ConnectionManager.getSdkInstance();
        if (groupManager == null) {
            ToastUtils.show("创建群组失败, 你在离线状态!");
            return;
        }
        showProgress();
        // This activity is passed as the listener; the override onResult(ECError, ECGroup) below
        // dismisses the dialog.
        groupManager.modifyGroup(buildGroup(), this);
    }

    private ECGroup buildGroup() {
        // The group is a temporary, auto-join discussion owned by the current VoIP account, with
        // an empty declaration, province and city.
        ECGroup group = new ECGroup();
        group.setName(buildGroupName());
        group.setDeclare("");
        group.setScope(ECGroup.Scope.TEMP);
        group.setPermission(ECGroup.Permission.AUTO_JOIN);
        group.setOwner(AppUtils.current.getVoipAccount());
        group.setProvince("");
        group.setCity("");
        group.setIsDiscuss(true);
        return group;
    }

    private String buildGroupName() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.current.name);
        sb.append("、");
        // At most five names are added, each followed by 、 unless it is the last selected name.
        // For current user M and names A, B this gives "M、A、B创建的讨论组". With seven names the loop
        // stops after the fifth name; that name is not the last, so a 、 stays before the suffix.
        for (int i = 0; i < selectedNames.length; i++) {
            if (i == 5) {
                break;
            }
            sb.append(selectedNames[i]);
            if (i != selectedNames.length - 1) {
                sb.append("、");
            }
        }
        sb.append("创建的讨论组");
        return sb.toString();
    }

    @Override
    public void onMembersChanged(String groupId) {
        // Opens the chat for the group built in onResult and closes this screen.
        showToast("您已创建了新的讨论组, 赶紧聊天吧!");
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
        intent.putExtra("LiteGroup", liteGroup);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResult(ECError error, ECGroup group) {
        dismissProgress();
        // Status 200 is the only success path. liteGroup is assigned here and stays null
        // otherwise, and onMembersChanged passes it on.
        if (error.errorCode == 200) {
            group.setNotice(true);
            createdGroup = group;
            liteGroup = new LiteGroup(group);
            // 先创建、后保存
            GroupManager.getGroupDao().insertGroup(liteGroup);
            ToastUtils.show("群组创建成功, 赶紧给群组邀请成员吧~");
            // 给讨论组邀请成员
            GroupMemberManager.inviteMembers(createdGroup.getGroupId(), "", 1, inviteIds);
        } else {
            // The SDK's message and code are shown together, and liteGroup stays null.
            ToastUtils.show("创建群组失败: " + error.errorMsg + ", " + error.errorCode);
        }
    }

    /**
     *
     *
     * @todo 联系人加载任务 <br>
     *
     */
    public class LoadContactsTask extends SuperAsyncTask {
        public LoadContactsTask(Context context) {
            super(context);
            // The progress dialog opened here is closed in showContacts once the load finishes.
            showProgress();
            contactDao = new ContactDao(context);
        }

        /**
         * The field's null initializer runs before the constructor body, so the DAO assigned in
         * the constructor is kept.
         */
        private ContactDao contactDao = null;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadContacts((String[]) params);
        }

        @Override
        protected void onPostExecute(Object arg) {
            showContacts((List<LiteContacts>) arg);
        }

        protected List<LiteContacts> loadContacts(String... params) {
            // Cancellation or a missing DAO returns null, which showContacts treats as an empty
            // list.
            if (isCancelled() || contactDao == null) {
                return null;
            }
            List<LiteContacts> cache = contactDao.queryAll();
            if (cache == null || cache.size() <= 0) {
                return null;
            }
            // Sorting happens before the current user is removed, and the removal leaves the
            // remaining entries in name order.
            Collections.sort(cache, new ContactNameComparator());
            // 取出自己
            for (int i = 0; i < cache.size(); i++) {
                // Drops the entry whose id matches the logged-in VoIP account, so users do not see
                // themselves in the list.
                if (cache.get(i).getContactid().equals(AppUtils.current.getVoipAccount())) {
                    cache.remove(i);
                }
            }
            return cache;
        }

        protected void showContacts(List<LiteContacts> contacts) {
            dismissProgress();
            // An empty result shows the empty view. Tapping it hides that view and reloads through
            // loadData.
            if (contacts == null || contacts.size() <= 0) {
                setLoadingViewVisible(false);
                setEmptyViewVisible(true);
                return;
            }
            // contactList is refilled in place rather than replaced, so the field keeps pointing
            // at the same list object that refreshList hands to the adapter.
            contactList.clear();
            contactList.addAll(contacts);
            refreshList();
            setLoadingViewVisible(false);
            setEmptyViewVisible(false);
        }
    }

}
