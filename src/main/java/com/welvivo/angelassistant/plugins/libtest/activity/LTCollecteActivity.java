/*
 * Lists the current user's locally stored question packages that hold at least one collected
 * question, opens a chosen one for practice, and can wipe all collections. Each onResume rebuilds
 * collectedPackages from LTSubjectPackageDao, keeping packages with a positive collect count, and
 * refreshList hands that same list to a single LTCollecteAdapter. The title-bar assistant button
 * runs ClearCollectedTask: it clears collect flags in the sign table, resets marks inside each
 * listed package's own database file, zeroes the package's collect fields, and then empties the
 * list and refreshes it.
 */
package com.welvivo.angelassistant.plugins.libtest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.plugins.libtest.adapter.LTCollecteAdapter;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectSign;
import com.welvivo.angelassistant.plugins.libtest.db.SdcardDatabaseUtil;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectPackageDao;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectSignDao;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.core.SuperAsyncTask;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LTCollecteActivity extends BaseActivity {

    private ListView listView = null;
    private LTCollecteAdapter adapter = null;
    private Button assistantButton;
    private TextView titleView;
    private LTSubjectPackageDao packageDao = null;
    /**
     * Shared by loadData, the item click handler, the adapter and ClearCollectedTask; click
     * positions index straight into it.
     */
    private List<LTSubjectPackage> collectedPackages = new ArrayList<LTSubjectPackage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_collection);
        // Created here because onResume, which runs after onCreate, queries through it at once.
        packageDao = new LTSubjectPackageDao(this);

        assistantButton = findViewById(R.id.common_titlebar_assistant);
        titleView = findViewById(R.id.common_titlebar_title);
        listView = (ListView) findViewById(R.id.ploadlistview);
        assistantButton.setVisibility(View.VISIBLE);
        assistantButton.setText("清除");
        titleView.setText("我的收藏");

        //点击事件处理
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps to this list because the adapter was given the same list, so
                // both must keep the same order.
                LTSubjectPackage tPkg = collectedPackages.get(position);
                if (tPkg == null || tPkg.getId() == null) {
                    ToastUtils.show("当前选择资源为空, 请重试!");
                    return;
                }

                Intent intent = new Intent(LTCollecteActivity.this, LTStartPractiseActivity.class);
                // Tag value 3 is passed from this screen; the download screen passes 0 and the
                // error list passes 1.
                intent.putExtra("SubjectLibTag", 3);
                intent.putExtra("TPackage", tPkg);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before every reload so that coming back from practice does not append the same
        // packages a second time.
        collectedPackages.clear();
        loadData();
    }

    private void loadData() {
        // Without a logged-in user the query runs with user id 0.
        Long userId = 0L;
        if (AppUtils.current != null) {
            userId = AppUtils.current.id;
        }
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("userId", userId);
        List<LTSubjectPackage> tempData = packageDao.queryByConditions(values);

        if (tempData != null && tempData.size() > 0) {
            for (LTSubjectPackage _item : tempData) {
                // Packages with a collect count of zero are dropped. If every package is dropped,
                // refreshList still runs with an empty list and no toast appears.
                if (_item.getCollectSubjectCount() > 0) {
                    collectedPackages.add(_item);
                }
            }

            //刷新数据
            refreshList();
        } else {
            // Reached only when the query itself returns nothing, and refreshList is not called on
            // this path.
            ToastUtils.show("您还没有收藏题目, 先去收藏吧!");
        }
    }

    private void refreshList() {
        if (listView == null) {
            return;
        }

        // The first call creates and attaches the adapter. Later calls only pass the list to it
        // again.
        if (adapter == null) {
            adapter = new LTCollecteAdapter(this);
            adapter.setItems(collectedPackages);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(collectedPackages);
        }
    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // Stops the task from starting when no collected packages are shown.
        if (collectedPackages == null || collectedPackages.size() <= 0) {
            ToastUtils.show("没有可清除的收藏题目!");
            return;
        }

        new ClearCollectedTask(this).execute(new String[]{"clearclooect"});
    }

    public class ClearCollectedTask extends SuperAsyncTask {
        private CSProgressDialog progressDialog;
        private LTSubjectSignDao signDao;

        public ClearCollectedTask(Context context) {
            super(context);
            signDao = new LTSubjectSignDao(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is bound to this task with its timer turned off, and it stays up
            // until onClearFinished dismisses it.
            progressDialog = new CSProgressDialog.ProgressDialogBuilder().withContext(context).withTimerEnabled(false).withTask(this).build();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because execute was given a String[], which arrives here as that same
            // array.
            return clearCollected((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onClearFinished((Boolean) o);
        }

        protected Boolean clearCollected(String... userLogin) {
            Long userId = 0L;
            if (AppUtils.current != null) {
                userId = AppUtils.current.id;
            }
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("userId", userId);
            //清除缓存数据
            List<LTSubjectSign> signArray = signDao.queryAll();
            if (signArray == null || signArray.size() <= 0) {
                return true;
            }

            //清除题库签标
            for (LTSubjectSign _sign : signArray) {
                // Only signs flagged as collected are rewritten, and each one is saved back
                // through the DAO.
                if (_sign.isCollected()) {
                    _sign.wipeCollectSign();
                    signDao.saveOrUpdate(_sign);
                }
            }

            for (LTSubjectPackage _pack : collectedPackages) {
                // Each package database is opened, reset and closed before the next one, because
                // the util works on one open database at a time. The false argument is used here,
                // while the error list passes true.
                SdcardDatabaseUtil.open(_pack.getDbLocalPath());
                SdcardDatabaseUtil.resetMarks(false);
                SdcardDatabaseUtil.close();
                // Clearing the sign string and setting the count to 0 means the next loadData
                // filters this package out.
                _pack.setCollectSubjecSign("");
                _pack.setCollectSubjectCount(0);
                packageDao.update(_pack);
            }

            return true;
        }

        protected void onClearFinished(Boolean result) {
            // The base onPostExecute is called here, since the overridden onPostExecute only
            // forwards to this method.
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null result counts as success, so the list is emptied and the adapter refreshed.
            if (result == null || result) {
                ToastUtils.show("已清除所有的收藏题目!");
                collectedPackages.clear();
                refreshList();
            }
        }
    }
}
