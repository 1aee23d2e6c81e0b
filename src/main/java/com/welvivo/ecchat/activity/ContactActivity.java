/*
 * Shows the organization's contact tree as a drill-down expandable list and writes each listed
 * employee into the local contact database. The tree is fetched from the server on every resume.
 * The JSON reply becomes a ContactLevelEntity tree; buildContactList flattens one level into
 * currentItems, showContacts hands that list to an ExpandableListAdapter, and navStack records the
 * path from the root so the back arrow can go up one level. A second path, DepartmentLoadTask
 * started through updateContacts or syncContacts, reads departments and their contacts from the
 * local database and binds them with a ContactExpandableAdapter. Both paths call setAdapter on the
 * same expandListView, so whichever ran last decides what is shown.
 */
package com.welvivo.ecchat.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.ExpandableListAdapter;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.ContactLevelEntity;
import com.welvivo.angelassistant.bean.EmployeeEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.adapter.ContactExpandableAdapter;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteDepartment;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.core.LocalChatManager;
import com.welvivo.ecchat.core.PollingService;
import com.welvivo.ecchat.core.PollingUtils;
import com.welvivo.ecchat.core.SuperAsyncTask;
import com.welvivo.ecchat.database.dao.ContactDao;
import com.welvivo.ecchat.database.dao.DepartmentDao;
import com.welvivo.ecchat.listener.OnStateChangeListener;
import com.welvivo.ecchat.support.ChatConstants;
import com.welvivo.ecchat.support.ContactNameComparator;
import com.welvivo.ecchat.support.ContactsSyncManager;
import com.welvivo.ecchat.support.DepartmentNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class ContactActivity extends BaseActivity {
    /**
     * Shared by all instances. It is only used here to post the employee query, and
     * handleError returns null for every error.
     */
    private static ErrorHandler defaultCallback = new ErrorHandler() {
        @Override
        public String handleError(Throwable t, String strMsg) {
            return null;
        }
    };

    public static final String TAG = "ContactActivity";
    private ExpandableListView expandListView;
    private ContactExpandableAdapter departmentAdapter;
    private DepartmentLoadTask loadTask;
    private ContactsSyncManager chatSyncHelper;
    /**
     * Cleared once the welcome message is sent in showDepartments, so this instance sends it at
     * most once; a new instance starts with it true again.
     */
    private boolean needsInitialSync = true;
    /**
     * Caches a positive answer from isPollingServiceRunning; once true, later checks return at
     * once without querying the ActivityManager.
     */
    private boolean pollingServiceRunning = false;

    private List<EmployeeEntity> employees= new ArrayList<EmployeeEntity>();
    /**
     * Root of the tree from the last successful employee query; stays null until a reply with data
     * arrives.
     */
    private ContactLevelEntity rootLevel = null;

    private TextView companyNameView = null;
    private ImageView backView = null;

    /**
     * Entries of the level now on screen. buildContactList empties and refills this same list, and
     * its helpers return the list they were given, so the field keeps the same object across
     * rebuilds.
     */
    private List<ContactLevelEntity> currentItems = new ArrayList<ContactLevelEntity>();
    /**
     * Path of levels from the root to the one on screen: index 0 is the root and the last entry is
     * the current level. Drill-down pushes onto it and the back arrow pops from it.
     */
    private List<ContactLevelEntity> navStack = new ArrayList<ContactLevelEntity>();

    private ExpandableListAdapter expandAdapter = null;

    private ContactDao contactDao = null;

    private View loadingView = null;
    private View defaultView = null;

    /**
     * Departments with their sorted contacts from the local database, filled by
     * DepartmentLoadTask.applyDepartments and shown through departmentAdapter.
     */
    public List<LiteDepartment> departments = new ArrayList<LiteDepartment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact);

        // Views are wired before contactDao exists; the database is first used by loadContacts
        // from onResume, which follows onCreate.
        initViews();

        //初始化数据库
        contactDao = new ContactDao(this);
    }

    private void initViews() {
        findViewById(R.id.common_titlebar_backkey).setVisibility(View.INVISIBLE);
        TextView titleText = (TextView) findViewById(R.id.common_titlebar_title);
        companyNameView = (TextView) findViewById(R.id.chat_contact_head_companyname);
        backView = (ImageView) findViewById(R.id.chat_contact_head_back);
        titleText.setText(R.string.str_chat_contacts);
        //默认页视图及加载视图
        defaultView = findViewById(R.id.defaultView);
        loadingView = findViewById(R.id.loading);
        //联系人列表
        expandListView = (ExpandableListView) findViewById(R.id.expandListView);

        //群组列表
        View groupView = findViewById(R.id.groupView);
        // A cache hint of 0 is transparent, and a null indicator removes the default expand arrow.
        expandListView.setCacheColorHint(0);
        expandListView.setGroupIndicator(null);
        expandListView.setChildDivider(getResources().getDrawable(R.color.col_list_divider));

        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactActivity.this, MyGroupActivity.class);
                startActivity(intent);
            }
        });

        //重新加载
        defaultView.setVisibility(View.GONE);
        // Tapping the placeholder retries: it hides the placeholder, shows the loading view and
        // queries the server again.
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultViewVisible(false);
                setLoadingVisible(true);
                loadContacts();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only below the root. Example: with [root, A, B] the title and list switch
                // to A, then B is popped, leaving [root, A]. A is read at size - 2 before the pop,
                // so the order of these steps matters.
                if(navStack.size() > 1) {
                    companyNameView.setText(navStack.get(navStack.size() - 2).getDepName());
                    buildContactList(navStack.get(navStack.size() - 2));
                    navStack.remove(navStack.size() - 1);
                    showContacts();
                }
            }
        });

        //组项单击监听， 打开联系人详情
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // Nothing is bound yet, so the list handles the click as usual.
                if(expandAdapter == null) return false;

                ContactLevelEntity myContacts = (ContactLevelEntity) expandAdapter.getGroup(groupPosition);
                if(myContacts == null) return false;
                // A nonzero empId marks an employee group; other groups only expand. Returning
                // false in every case keeps the default expand and collapse behaviour.
                if(myContacts.getEmpId()!=0){
                    ContactLevelEntity temp=myContacts.parse(myContacts);
                    LiteContacts contacts = new LiteContacts(temp);
                    Intent intent = new Intent(ContactActivity.this, ContactDetailActivity.class);
                    intent.putExtra("IntentFlag", ContactDetailActivity.FLAG_CONTACT);
                    intent.putExtra("ECContacts", contacts);
                    startActivity(intent);
                    ChatConstants.currentTabIndex = 1;
                }
                return false;
            }
        });
        //子项单击监听， 进入下级部门或打开联系人详情
        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if(expandAdapter == null) return false;

                ContactLevelEntity myContacts = (ContactLevelEntity) expandAdapter.getChild(groupPosition, childPosition);
                if(myContacts == null) return false;
                // A child with a nonzero depId counts as a department. In that case the group the
                // child sits under, not the child itself, becomes the new level; otherwise the
                // child's details open.
                if(currentItems.get(groupPosition).getEmpList().get(childPosition).getDepId()!=0){
                    companyNameView.setText(currentItems.get(groupPosition).getDepName());
                    // The group entity is fetched from currentItems before buildContactList clears
                    // that list, so pushing and rebuilding from it still uses the right object.
                    navStack.add(currentItems.get(groupPosition));
                    buildContactList(currentItems.get(groupPosition));
                    showContacts();
                }
                else{
                    ContactLevelEntity temp=myContacts.parse(myContacts);
                    LiteContacts contacts = new LiteContacts(temp);
                    Intent intent = new Intent(ContactActivity.this, ContactDetailActivity.class);
                    intent.putExtra("IntentFlag", ContactDetailActivity.FLAG_CONTACT);
                    intent.putExtra("ECContacts", contacts);
                    startActivity(intent);
                    ChatConstants.currentTabIndex = 1;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the screen; a successful reply resets navStack, so the user
        // lands back at the root.
        loadContacts();
    }

    private void loadContacts(){
        // The query carries no parameters of its own, only what buildFormEntity adds.
        HttpEntity formEntity = CommonUtils.buildFormEntity(ContactActivity.this, new HashMap() );
        defaultCallback.post(ContactActivity.this,"http://203.0.113.10:8090/app/interface/querySysEmployee.action",formEntity,
               null,
                new HttpCallback2(ContactActivity.this, "http://203.0.113.10:8090/app/interface/querySysEmployee.action", false) {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Log.i("", "success==="+result.toString());
                        handleSuccess(result);
                    }

                    @Override
                    public void onFailure(Throwable ex) {
                        Log.i("", "onFailure==="+ ex.getMessage());
                        handleFailure();
                    }

                    private void handleSuccess(JSONObject result) {
                        try {
                            // Any exception from parsing, including a missing "result" key, is
                            // logged and swallowed. The finally block still calls showContacts,
                            // which rebinds whatever currentItems holds at that point.
                            parseResult(result);
                        } catch (Exception e) {
                            LogUtils.error("", e.getMessage(), e);
                        } finally {
                            showContacts();
                        }
                    }

                    private void parseResult(JSONObject o) throws Exception {
                        String objstr = o.getString("result");
                        // The literal string "false" means no data, so the tree, the stack and the
                        // title stay as they were.
                        if(objstr.equals("false")){

                        }else{
                            // The "result" value, read as a string, is decoded by Gson into the
                            // nested level tree.
                            rootLevel = new Gson().fromJson(objstr, ContactLevelEntity.class);
                            // Every successful load resets navStack to the root and rebuilds the
                            // root level.
                            navStack.clear();
                            navStack.add(rootLevel);
                            currentItems = buildContactList(rootLevel);
                            // A null or empty company name leaves the previous title in place.
                            if(rootLevel.getDepName() != null && !rootLevel.getDepName().equals("")) {
                                companyNameView.setText(rootLevel.getDepName());
                            }

                        }
                    }

                    private void handleFailure() {

                    }
                });
    }

    /**
     * Flattens one level into currentItems: first the level's employees, then its child
     * departments. A child with a non-null orgMapList gets its empList replaced by its employees
     * followed by its sub-departments, minus the current user and repeats, so expanding that group
     * shows both. Example: employees [E1, E2] and a child D1 with employees [E3] and
     * sub-department D2 give currentItems [E1, E2, D1] and D1.empList [E3, D2]. Each employee met
     * on the way is written to contactDao as a LiteContacts.
     */
    public List<ContactLevelEntity> buildContactList(ContactLevelEntity _level) {

        // Cleared first, so the result holds this level only. Callers follow with showContacts to
        // rebind the adapter.
        currentItems.clear();
        List<ContactLevelEntity> children = _level.getOrgMapList();
        List<ContactLevelEntity> empList=_level.getEmpList();
       if(empList!=null&&empList.size()>0){
           for(int i = 0; i < empList.size(); i++) {
               ContactLevelEntity temp=empList.get(i).parse(empList.get(i));
               LiteContacts contact = new LiteContacts(temp);
               currentItems.add(empList.get(i));
               contactDao.update(contact);
           }

        }
        if(children != null && children.size() > 0) {
            for(int i = 0; i < children.size(); i++) {
                if(children.get(i).getOrgMapList() != null) {
                    List<ContactLevelEntity> empNewList= new ArrayList<>();
                    for(int j=0;j<children.get(i).getEmpList().size();j++){
                        ContactLevelEntity temp=children.get(i).getEmpList().get(j);
                        LiteContacts contact = new LiteContacts(temp);
                        empNewList.add(temp);
                        contactDao.update(contact);

                    }
                    for(int  k=0;k<children.get(i).getOrgMapList().size();k++){
                        empNewList.add(children.get(i).getOrgMapList().get(k));
                    }
                    empNewList=removeSelfFromList(empNewList);
                    // This rewrites the tree in place. On a later visit D1.empList already holds
                    // D2, so D2 is added twice. Both entries are the same object, so
                    // removeDuplicates keeps one.
                    children.get(i).setEmpList(removeDuplicates(empNewList));

                    currentItems.add(children.get(i));
                } else {
                    currentItems.add(children.get(i));
                }
            }
        }
        //从列表中移除自己
        currentItems=removeSelfFromList(currentItems);
        currentItems=removeDuplicates(currentItems);
        return currentItems;
    }

    /**
     * Drops entries whose empId equals the signed-in user's id from AppUtils.current, which must
     * be set. It edits the list passed in and returns that same list.
     */
    public List<ContactLevelEntity> removeSelfFromList(List<ContactLevelEntity> currentItems ){
        if(currentItems.size()>0){
            for (int i=0;i<currentItems.size();i++){
                if(currentItems.get(i).getEmpId() == AppUtils.current.id.longValue()){
                    currentItems.remove(i);
                }
            }
        }
        return currentItems;
    }

    /**
     * Keeps the first occurrence of each entry in its original order, using ContactLevelEntity
     * equality, and refills the same list so callers' references stay valid; for example [A, B, A]
     * becomes [A, B].
     */
    public List<ContactLevelEntity> removeDuplicates(List<ContactLevelEntity> list) {
        LinkedHashSet<ContactLevelEntity> set = new LinkedHashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * Creates and binds the adapter only once; later calls just pass it the current list.
     */
    protected void showContacts() {
        //填充列表数据
        if(expandAdapter == null) {
            expandAdapter = new ExpandableListAdapter(this);
            expandAdapter.setContacts(currentItems);
            //绑定到控件
            expandListView.setAdapter(expandAdapter);
        }
        else {
            expandAdapter.setContacts(currentItems);
        }
    }

    //显示部门列表
    public void showDepartments() {
        if(expandListView == null) {
            setDefaultViewVisible(true);
            setLoadingVisible(false);
            return;
        }
        expandListView.setVisibility(View.VISIBLE);

        //填充列表数据
        if(departmentAdapter == null) {
            departmentAdapter = new ContactExpandableAdapter(this);
            departmentAdapter.setDepartments(departments);
            //绑定到控件
            expandListView.setAdapter(departmentAdapter);
        }
        else {
            departmentAdapter.setDepartments(departments);
        }

        //首次进入且主控联系人已存在时执行一次
        boolean firsEnter = CommonUtils.getBooleanPref(this,"FirstEnter","isFirse",true);
        if(firsEnter&&needsInitialSync) {
            if (departments.size()<=0) {
                //未加载完成， 直接返回
                return;
            }

            // The message goes out only when the contact with this fixed id is in the cache.
            // Otherwise the flag stays set and a later call tries again.
            LiteContacts liteContacts = ContactCache.getContactDao().findByContactId("86099300000610");
            if (liteContacts != null) {
                needsInitialSync = false;
                LocalChatManager.getInstance().sendWelcomeMessage();
            }
        }
    }

    /**
     * 设置默认页视图的显示状态
     * @param visible 默认页视图是否可见
     */
    private void setDefaultViewVisible(boolean visible) {
        if(defaultView != null) {
            if (visible) {
                defaultView.setVisibility(View.VISIBLE);
            } else {
                defaultView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置加载视图的显示状态
     * @param visible 加载视图是否可见
     */
    private void setLoadingVisible(boolean visible) {
        if(loadingView != null) {
            if (visible) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新联系人列表
     * @param retryIfNoContact      如果不存在服务端是非重新更新
     */
    public synchronized void updateContacts(boolean retryIfNoContact) {
        // Only one load runs at a time: a running task makes this call a no-op. A finished task is
        // replaced by a new one, because an AsyncTask instance runs only once.
        if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            LogUtils.info("chatting", "Update Contacts Task is running!");
            return;
        }
        loadTask = new DepartmentLoadTask(this, retryIfNoContact);
        loadTask.execute(new String[]{"UpdateContacts"});
    }

    /**
     * 同步通讯录，更新界面展示
     */
    public synchronized void syncContacts() {
        // The listener's onStart shows the placeholder and requests a local reload, and onFinish
        // requests another; the running-task guard in updateContacts keeps the two from
        // overlapping.
        AppContext.startChat(new OnStateChangeListener() {
            @Override
            public void onStart() {
                setDefaultViewVisible(true);
                setLoadingVisible(false);

                //开始更新联系人
                updateContacts(false);
            }

            @Override
            public void onFinish() {
                updateContacts(false);
            }
        });
    }

    /**
     * 开始轮询服务
     */
    private void startPollingService() {
        // Starts polling only when the check finds no running service with this name.
        if(!isPollingServiceRunning(this, "com.ambuf.office.plugins.ecchat.core.PollingService")) {
            PollingUtils.startPolling(AppContext.instance, 120, PollingService.class,
                    "com.ambuf.angelassistant.plugins.ecchat.core.PollingService");
        }
    }

    /**
     * 轮询服务是否已启动
     * @param context                   上下文
     * @param serviceName               服务全名（package + . + className）
     * @return                          true:服务已启动, 否则未启动
     */
    private boolean isPollingServiceRunning(Context context, String serviceName) {
        // A cached positive answer skips the scan. Negative answers are not cached, so each later
        // call scans again.
        if(pollingServiceRunning) {
            return true;
        }

        if(context == null || TextUtils.isEmpty(serviceName)) {
            return false;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service; each one is compared by class name.
        List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(Integer.MAX_VALUE);
        if(list != null && list.size() > 0) {
            for(ActivityManager.RunningServiceInfo info : list) {
                String serviceClazzName = info.service == null ? null : info.service.getClassName();

                if(!TextUtils.isEmpty(serviceClazzName) && serviceClazzName.equals(serviceName)) {
                    pollingServiceRunning = true;
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Unlike isPollingServiceRunning, this checks only the first 30 running services and caches
     * nothing.
     */
    public boolean isServiceRunning(Context mContext,String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList  = activityManager.getRunningServices(30);
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i<serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    //异步任务， 部门及成员信息加载
    public class DepartmentLoadTask extends SuperAsyncTask {
        //是否重新请求更新
        private boolean retryUpdate = false;

        //部门数据库操作对象
        private DepartmentDao departmentDao = null;

        @Override
        protected Object doInBackground(Object[] args) {
            // The background step only forwards the string array from updateContacts to
            // loadDepartments.
            return loadDepartments((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread after the load, so applyDepartments may touch views; a null
            // result is passed on unchanged.
            applyDepartments((List<LiteDepartment>) result);
        }

        /**
         * Leaves retryUpdate false, so an empty result is not retried.
         */
        public DepartmentLoadTask(Context context) {
            super(context);
            departmentDao = new DepartmentDao(context);
        }

        public DepartmentLoadTask(Context context, boolean _retryUpdate) {
            super(context);
            retryUpdate = _retryUpdate;
            departmentDao = new DepartmentDao(context);
        }

        /**
         * 从本地数据库加载通讯录数据
         */
        protected List<LiteDepartment> loadDepartments(String... params) {
            //任务已取消
            if(isCancelled()) {
                // A cancelled task yields null, which applyDepartments treats like an empty
                // database.
                return null;
            }

            //从数据库中加载所有部门数据
            List<LiteDepartment> tempDepartments = departmentDao.queryAll();
            if(tempDepartments == null || tempDepartments.size() <= 0) {
                return null;
            }

            //部门列表排序
            Collections.sort(tempDepartments, new DepartmentNameComparator());

            // Null entries, and departments without both a nonempty name and a nonempty id, are
            // skipped but stay in the list. Departments whose query finds no contacts are removed
            // through the iterator, which avoids a ConcurrentModificationException.
            ListIterator<LiteDepartment> iterator = tempDepartments.listIterator();
            while (iterator != null && iterator.hasNext()) {
                LiteDepartment department = iterator.next();
                if(department == null) {
                    continue;
                }

                String depName = department.getDepartmentName();
                String depId = department.getDepartmentid();
                if(TextUtils.isEmpty(depName) || TextUtils.isEmpty(depId)) {
                    continue;
                }

                //加载部门下联系人数据
                List<LiteContacts> sub = ContactCache.getContactDao().queryByDepartment(depName, depId);
                if(sub != null && sub.size() > 0) {
                    //联系人排序
                    Collections.sort(sub, new ContactNameComparator());

                    //添加联系人到部门
                    department.depContactList.clear();
                    department.depContactList.addAll(sub);
                } else {
                    //移除问题数据
                    iterator.remove();
                }
            }

            return tempDepartments;
        }

        protected void applyDepartments(List<LiteDepartment> result) {
            // On a null or empty result it shows the placeholder. If this task was created with
            // retryUpdate, it calls updateContacts(false) once, and that false flag keeps the new
            // request from retrying again.
            if(result == null || result.size() <= 0) {
                //关闭加载视图， 并显示默认页视图
                setLoadingVisible(false);
                setDefaultViewVisible(true);

                if(retryUpdate) {
                    //重新请求更新
                    updateContacts(false);

                    //只重置一次， 避免死循环
                    retryUpdate = false;
                }
                return;
            }

            //刷新用户界面
            departments.clear();
            // Clearing and refilling keeps the same list object that departmentAdapter was given;
            // showDepartments then rebinds it.
            departments.addAll(result);

            showDepartments();

            //关闭加载视图及默认页视图
            setLoadingVisible(false);
            setDefaultViewVisible(false);
        }
    }
}
