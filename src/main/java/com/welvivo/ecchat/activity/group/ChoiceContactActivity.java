/*
 * Lets the user pick contacts, grouped by department, to invite into an existing group passed in
 * the intent, and returns their ids as the activity result. onCreate reads the "LiteGroup" extra
 * and starts LoadContactsTask. That task queries departments in the background, sorts them and
 * their contacts, and drops departments that have no contacts. It then copies them into the
 * departments field, which backs the adapter. Tapping the title bar icon runs InviteMemberTask,
 * which reads the checked flags from that same field and, if any ids are found, sets result code
 * 1003 with them and finishes. Tapping the empty view retries the load.
 */
package com.welvivo.ecchat.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.adapter.DepartmentExpandableAdapter;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteDepartment;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.core.SuperAsyncTask;
import com.welvivo.ecchat.database.dao.DepartmentDao;
import com.welvivo.ecchat.support.ContactNameComparator;
import com.welvivo.ecchat.support.DepartmentNameComparator;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class ChoiceContactActivity extends BaseActivity {
 
    /**
     * The departments list for refresh to adapter.
     */
    private List<LiteDepartment> departments = new ArrayList<LiteDepartment>();
    private DepartmentExpandableAdapter adapter = null;
    private ExpandableListView expandableList = null;
    /**
     * The loading view.
     */
    private View loadingView = null;

    private View emptyView = null;
    /**
     * The activity head view.
     */
    private TextView titleView = null;
    private ImageView rightIcon=null;
    /**
     * Kept so that loadData can refuse to start a second load while this one is still running.
     */
    private ChoiceContactActivity.LoadContactsTask loadTask = null;
    /**
     * The group that members are being invited to; it is handed to the adapter on every refresh.
     */
    private LiteGroup group=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_choice_contact);
        expandableList = (ExpandableListView) findViewById(R.id.expandListView) ;
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        emptyView = findViewById(R.id.defaultView);
        loadingView = findViewById(R.id.loading);
        rightIcon = (ImageView) findViewById(R.id.right_top_icon);
        titleView.setText("邀请成员");
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.ic_group_add);
        expandableList.setEmptyView(emptyView);
        expandableList.setCacheColorHint(0);
        expandableList.setGroupIndicator(null);

        // Starts hidden; onDepartmentsLoaded shows it when nothing loads, and a tap on it hides
        // it, shows the loading view and loads again.
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEmptyViewVisible(false);
                setLoadingVisible(true);
                ChoiceContactActivity.this.loadData();
            }
        });

        // A missing intent and a missing "LiteGroup" extra both end the screen with a no-contact
        // toast before any load starts.
        Intent intent=getIntent();
        if(intent!=null){
            group=(LiteGroup)intent.getSerializableExtra("LiteGroup");
            if(group==null){
                finishWithNoContact();
                return;
            }
            loadData();
        }else{
            finishWithNoContact();
            return;
        }

    }

    private void finishWithNoContact(){
        ToastUtils.show(R.string.str_hint_nocontact);
        finish();
    }


    private void setEmptyViewVisible(boolean visible) {
        if (emptyView == null) {
            return;
        }
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            return;
        }
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * A task blocks a new load only while its status is RUNNING; a finished task is replaced by a
     * new one. The "UpdateContacts" argument is not read by loadDepartments.
     */
    public synchronized void loadData() {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            LogUtils.info("chatting","Update Contacts Task is running!");
            return ;
        }

        loadTask = new ChoiceContactActivity.LoadContactsTask(this);
        loadTask.execute(new String[]{"UpdateContacts"});
    }

    /**
     * Creates the adapter on the first call and reuses it afterwards; both paths pass the current
     * group and the departments field to it.
     */
    private synchronized void refreshList() {
        if (expandableList == null) {
            setEmptyViewVisible(true);
            setLoadingVisible(false);
            return;
        }
        if (adapter == null) {
            adapter = new DepartmentExpandableAdapter(this);
            adapter.setSelectedGroup(group);//设置该群组
            expandableList.setAdapter(adapter);
            adapter.setDepartments(departments);
        } else {
            adapter.setSelectedGroup(group);//设置该群组
            adapter.setDepartments(departments);
        }
    }

    /**
     * Title bar icon handler: gathers the checked contacts off the UI thread and returns them as
     * the result.
     */
    @Override
    public void onTitlebarAssistantOpt(View v) {
        InviteMemberTask task=new InviteMemberTask(this);
        task.execute(new String[]{"InvateMember"});
    }

    class InviteMemberTask extends SuperAsyncTask {

        public InviteMemberTask(Context context ) {
            super(context);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return collectCheckedIds((String[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onInvitationResult((String[]) o);
        }

        /**
         * 收集选中联系人的ids.
         */
        protected String[] collectCheckedIds(String... strings) {
            // Builds a comma-joined string and then splits it: for checked contacts with ids "a"
            // and "b" the string is "a,b," and split drops the trailing empty item, giving
            // {"a","b"}. Returns null when there are no departments or nothing is checked.
            if(departments==null||departments.size()<=0){
                return null;
            }
            String ids="";
                    for (LiteDepartment department : departments) {
                        if (department == null) {
                            continue;
                        }
                        List<LiteContacts> contacts = department.depContactList;
                        if (contacts == null || contacts.size() <= 0) {
                            continue;
                        }
                        for (LiteContacts liteContacts : contacts) {
                            if(liteContacts==null){
                                continue;
                            }
                            boolean hasChecked = liteContacts.isChecked();
                            String contactId = liteContacts.getContactid();

                            // Unchecked contacts and contacts with an empty id are left out.
                            if(hasChecked&&!TextUtils.isEmpty(contactId)){
                                ids+=contactId+",";
                            }
                        }
                    }
            if(TextUtils.isEmpty(ids)){
                return null;
            }
            return ids.split(",");
        }

        /**
         * Runs on the UI thread. A null or empty selection only shows a toast and keeps the screen
         * open. Otherwise the ids go back under "InvateMemberIds" with result code 1003, the key
         * and code that GroupCreateActivity.onActivityResult reads.
         */
        protected void onInvitationResult(String[] contactIds){
            super.onPostExecute(contactIds);
            if(contactIds==null||contactIds.length<=0){
                ChoiceContactActivity.this.showToast("您还没有选择想邀请的成员~");
            }else{
                Intent intent=new Intent();
                intent.putExtra("InvateMemberIds",contactIds);
                setResult(1003,intent);
                finish();
            }
        }
    }

    /**
     * LoadContactsTask background to get local contacts.
     */
    public class LoadContactsTask extends SuperAsyncTask {
        /**
         * Created in the constructor; loadDepartments returns null when it is absent or the task
         * was cancelled.
         */
        private DepartmentDao departmentDao = null;

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadDepartments((String[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDepartmentsLoaded((List<LiteDepartment>) o);
        }

        public LoadContactsTask(Context context) {
            super(context);
            // Progress is shown when the task is constructed, on the calling thread, and dismissed
            // in onDepartmentsLoaded.
            ChoiceContactActivity.this.showProgress();
            departmentDao = new DepartmentDao(context);
        }

        /**
         * 获取机构列表
         */
        protected List<LiteDepartment> loadDepartments(String... strings) {
            if (isCancelled()||departmentDao == null) {
                return null;
            }
            List<LiteDepartment> departments = departmentDao.queryAll();
            if (departments == null || departments.size() <= 0) {
                return null;
            }
            // Departments are sorted by name before contacts are attached, so the returned list
            // keeps the comparator's order.
            Collections.sort(departments, new DepartmentNameComparator());
            ListIterator<LiteDepartment> iterator = departments.listIterator();

            // A ListIterator lets departments with no contacts be removed while walking the list.
            // Departments that are null or lack a name or id are skipped but stay in the list
            // without contacts loaded.
            while (iterator != null && iterator.hasNext()) {
                LiteDepartment department = iterator.next();
                if (department == null) {
                    continue;
                }
                String departmentName = department.getDepartmentName();
                String departmentId = department.getDepartmentid();
                if (TextUtils.isEmpty(departmentName) || TextUtils.isEmpty(departmentId)) {
                    continue;
                }
                List<LiteContacts> liteContacts = ContactCache.getContactDao().queryByDepartment(departmentName, departmentId);
                if (liteContacts == null || liteContacts.size() <= 0) {
                    iterator.remove();
                    continue;
                }
                Collections.sort(liteContacts, new ContactNameComparator());
                // Clearing first leaves each department holding only the freshly queried,
                // name-sorted contacts.
                department.depContactList.clear();
                department.depContactList.addAll(liteContacts);
            }
            return departments;
        }

        /**
         * 显示排序后的机构信息
         */
        protected void onDepartmentsLoaded(List<LiteDepartment> departments) {
            ChoiceContactActivity.this.dismissProgress();
            // A null or empty result leaves the previous departments untouched and only swaps the
            // loading view for the empty view.
            if (departments != null && departments.size() > 0) {
                // Refilled in place rather than reassigned, because the invite task reads this
                // same field.
                ChoiceContactActivity.this.departments.clear();
                ChoiceContactActivity.this.departments.addAll(departments);
                refreshList();
                setLoadingVisible(false);
                setEmptyViewVisible(false);
            } else {
                setLoadingVisible(false);
                setEmptyViewVisible(true);
            }
        }
    }
}
