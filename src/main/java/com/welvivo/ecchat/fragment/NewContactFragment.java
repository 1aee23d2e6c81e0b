/*
 * Shows the contact directory as an expandable list of departments, each holding its contacts
 * sorted by name, plus an entry that opens the group screen. onActivityCreated starts a
 * ContactsLoadTask. The task reads departments and their contacts from local storage in the
 * background and hands them to showDepartments, which fills the departments list and calls
 * refreshList to bind the adapter. When the page becomes visible with no departments, or the empty
 * view is tapped, registerContactListener starts chat through AppContext and reloads contacts from
 * its callbacks. refreshList also sends a welcome message once, after departments are loaded and a
 * given contact exists locally.
 */
package com.welvivo.ecchat.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.ContactDetailActivity;
import com.welvivo.ecchat.activity.MyGroupActivity;
import com.welvivo.ecchat.adapter.ContactExpandableAdapter;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteDepartment;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.core.LocalChatManager;
import com.welvivo.ecchat.core.PollingService;
import com.welvivo.ecchat.core.PollingUtils;
import com.welvivo.ecchat.core.SuperAsyncTask;
import com.welvivo.ecchat.database.dao.DepartmentDao;
import com.welvivo.ecchat.listener.OnStateChangeListener;
import com.welvivo.ecchat.support.ChatConstants;
import com.welvivo.ecchat.support.ContactNameComparator;
import com.welvivo.ecchat.support.ContactsSyncManager;
import com.welvivo.ecchat.support.DepartmentNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * [新通讯录]
 */
public class NewContactFragment extends Fragment {
    public static final String TAG = "NewContactFragment";

    /*** 联系人列表 */
    private ExpandableListView contactList;
    /*** 联系人列表适配器 */
    private ContactExpandableAdapter contactAdapter;
    private View loadingView = null;
    private View emptyView = null;

    /**
     * Keeps the last task so loadContacts can detect one that is still running.
     */
    private ContactsLoadTask loadTask;
    private ContactsSyncManager contactSyncState;
    /**
     * Filled by showDepartments and read by refreshList and setUserVisibleHint; an empty list
     * means nothing has loaded yet.
     */
    public List<LiteDepartment> departments = new ArrayList<LiteDepartment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_chat_contact, null);
        emptyView = contentView.findViewById(R.id.defaultView);
        loadingView = contentView.findViewById(R.id.loading);
        contactList = (ExpandableListView) contentView.findViewById(R.id.expandListView);
        View groupView = contentView.findViewById(R.id.groupView);
        // Cache color hint 0 is transparent, and a null group indicator removes the default expand
        // arrow.
        contactList.setCacheColorHint(0);
        contactList.setGroupIndicator(null);
        contactList.setChildDivider(getActivity().getResources().getDrawable(R.color.col_list_divider));

        //[群组]
        groupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyGroupActivity.class);
                startActivity(intent);
            }
        });

        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmptyView(false);
                showLoading(true);
                // Tapping the empty view restarts chat, and contacts are reloaded from its
                // callbacks instead of being read here.
                registerContactListener();
            }
        });
        contactList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (contactAdapter == null) {
                    return false;
                }
                // A click is ignored unless both the adapter and the child at this position exist.
                LiteContacts contacts = (LiteContacts) contactAdapter.getChild(groupPosition, childPosition);
                if (contacts == null) {
                    return false;
                }
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                // The same contact is passed under two extra keys.
                intent.putExtra("IntentFlag", contacts);
                intent.putExtra("ECContacts", contacts);
                getActivity().startActivity(intent);
                ChatConstants.currentTabIndex = 1;
                // Returning false reports the click as not handled.
                return false;
            }
        });
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load allows one retry if it finds nothing; every other call site passes false.
        loadContacts(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser)
            return;
        // With nothing loaded, chat is started and its callbacks load contacts; otherwise the
        // loaded data is rebound right away.
        if (departments.size() <= 0) {
            showEmptyView(false);
            showLoading(true);
            registerContactListener();
        } else {
            refreshList();
            showEmptyView(false);
            showLoading(false);
        }
    }

    public void refreshList() {
        // Before onCreateView, contactList is null, so only the status views are adjusted.
        if (contactList == null) {
            showEmptyView(true);
            showLoading(false);
            return;
        }
        contactList.setVisibility(View.VISIBLE);
        // On the first call, creates the adapter; later calls only pass in the current
        // departments.
        if (contactAdapter == null) {
            contactAdapter = new ContactExpandableAdapter(getActivity());
            contactAdapter.setDepartments(departments);
            contactList.setAdapter(contactAdapter);
        } else {
            contactAdapter.setDepartments(departments);
        }
        //发送欢迎消息
        if (CommonUtils.getBooleanPref(getActivity(), "FirstEnter", "isFirse", true) && needsInitialLoad) {
            if (departments.size() <= 0) {
                return;
            }
            LiteContacts liteContacts = ContactCache.getContactDao().findByContactId("86099300000610");
            if (liteContacts == null)
                return;
            // The flag is cleared before sending, so later refreshes of this fragment instance do
            // not send again.
            needsInitialLoad = false;
            LocalChatManager.getInstance().sendWelcomeMessage();
        }
    }

    /**
     * 欢迎消息只发送一次
     */
    private boolean needsInitialLoad = true;

    private void showEmptyView(boolean isFlag) {
        if (emptyView != null) {
            if (isFlag)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
        }
    }

    private void showLoading(boolean isFlag) {
        if (loadingView != null) {
            if (isFlag)
                loadingView.setVisibility(View.VISIBLE);
            else
                loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * Synchronized with registerContactListener. If the previous task reports RUNNING, the call is
     * dropped rather than queued.
     */
    public synchronized void loadContacts(boolean retryOnEmpty) {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            LogUtils.info("chatting", "Update Contacts Task is running!");

            return;
        }
        // Each call makes a new task; an AsyncTask instance can be executed only once.
        loadTask = new ContactsLoadTask(getActivity(), retryOnEmpty);
        loadTask.execute(new String[]{"UpdateContacts"});
    }

    /**
     * 联系人[加载本地联系人]
     */
    public class ContactsLoadTask extends SuperAsyncTask {
        private DepartmentDao departmentDao = null;
        /**
         * Set only by the two-argument constructor, which loadContacts uses; the one-argument
         * constructor leaves it false.
         */
        private boolean retryOnEmpty = false;

        public ContactsLoadTask(Context context) {
            super(context);
            departmentDao = new DepartmentDao(context);
        }

        public ContactsLoadTask(Context context, boolean retryOnEmpty) {
            super(context);
            this.retryOnEmpty = retryOnEmpty;
            departmentDao = new DepartmentDao(context);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return queryDepartments((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is null when the task was cancelled or when no department was stored;
            // showDepartments treats both as empty.
            List<LiteDepartment> list = (List<LiteDepartment>) result;
            showDepartments(list);
        }

        /**
         * 查询部门和成员数据
         */
        protected List<LiteDepartment> queryDepartments(String... args) {
            // A cancelled task returns null, which leads to the empty view.
            if (isCancelled()) {
                return null;
            }
            List<LiteDepartment> depList = departmentDao.queryAll();
            if (depList != null && depList.size() > 0) {
                // Departments are sorted by name before filtering, and removals keep that order.
                Collections.sort(depList, new DepartmentNameComparator());
                ListIterator<LiteDepartment> iterator = depList.listIterator();
                LiteDepartment department;
                while (iterator != null && iterator.hasNext()) {
                    department = iterator.next();
                    // Null entries and departments that lack a name or id are skipped but stay in
                    // the returned list.
                    if (department == null) {
                        continue;
                    }
                    String departmentName = department.getDepartmentName();
                    String departmentid = department.getDepartmentid();
                    if (TextUtils.isEmpty(departmentName) || TextUtils.isEmpty(departmentid)) {
                        continue;
                    }
                    // Contacts are looked up by the department's name and id together.
                    List<LiteContacts> contacts = ContactCache.getContactDao().queryByDepartment(departmentName, departmentid);
                    if (contacts != null && contacts.size() > 0) {
                        Collections.sort(contacts, new ContactNameComparator());
                        department.depContactList.clear();
                        department.depContactList.addAll(contacts);
                    } else {
                        // Removal goes through the iterator, which avoids a
                        // ConcurrentModificationException. For example, 4 departments where 1 has
                        // no contacts return 3.
                        iterator.remove();
                    }
                }
                return depList;
            }
            return null;
        }

        /**
         * 刷新部门和联系人列表
         */
        protected void showDepartments(List<LiteDepartment> loaded) {
            // A non-empty result replaces the whole departments list in place, then rebinds it and
            // hides both status views.
            if (loaded != null && loaded.size() > 0) {
                departments.clear();
                departments.addAll(loaded);
                refreshList();
                showLoading(false);
                showEmptyView(false);
            } else {
                showLoading(false);
                showEmptyView(true);
                // With retryOnEmpty set, an empty result calls loadContacts(false) once; clearing
                // the flag means this task makes that call at most once.
                if (retryOnEmpty) {
                    loadContacts(false);
                    retryOnEmpty = false;
                }
            }
        }
    }

    /**
     * 启动聊天，回调时重新加载联系人
     */
    public synchronized void registerContactListener() {
        // onStart shows the empty view and loads, and onFinish loads again, so a load is requested
        // both when chat startup begins and when it ends.
        AppContext.startChat(new OnStateChangeListener() {

            @Override
            public void onStart() {
                showEmptyView(true);
                showLoading(false);
                loadContacts(false);
            }

            @Override
            public void onFinish() {
                loadContacts(false);
            }
        });
    }


    /**
     * 后台  判断轮询服务是否启动 没启动开启轮询服务
     */
    private void startPollingService() {
        // Polling starts only if the service is not found among the running services; 120 and the
        // class name are passed through to PollingUtils.startPolling.
        if (!isServiceRunningCached(getActivity(), "com.ambuf.angelassistant.plugins.ecchat.core.PollingService")) {
            PollingUtils.startPolling(AppContext.instance, 120,
                    PollingService.class, "com.ambuf.angelassistant.plugins.ecchat.core.PollingService");
        }
    }


    /**
     * Once a lookup finds the service, this stays true and later checks skip the system query;
     * nothing resets it.
     */
    private boolean pollingServiceFound = false;

    /**
     * 轮询服务是否开启
     */
    private boolean isServiceRunningCached(Context context, String serviceName) {
        if (this.pollingServiceFound)
            return true;

        // A null context or empty name is reported as not running.
        if (context == null || TextUtils.isEmpty(serviceName))
            return false;

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (null == mActivityManager) {
            return false;
        }

        List<ActivityManager.RunningServiceInfo> serviceList = mActivityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (null == serviceList || 0 >= serviceList.size()) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo info : serviceList) {
            // Entries with no service component are skipped instead of throwing.
            String className = (null == info.service) ? null
                    : info.service.getClassName();
            if (!TextUtils.isEmpty(className) && className.equals(serviceName)) {
                this.pollingServiceFound = true;
                return true;
            }
        }

        return false;
    }

    /**
     * 轮询服务是否开启
     *
     * @return true 代表正在运行，false 代表服务没有正在运行
     */
    public boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Unlike isServiceRunningCached, this checks at most 30 running services and caches
        // nothing, so every call queries the system again.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(serviceName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;

    }


}
