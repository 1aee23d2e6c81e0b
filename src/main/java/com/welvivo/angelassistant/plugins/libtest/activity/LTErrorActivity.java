/*
 * Lists the current user's locally stored question packages that hold at least one wrong answer,
 * opens a chosen one for practice, and can wipe all error marks. A toggle persists the
 * "isRempveError" preference and copies it into AppUtils.removeErrorOnAnswer, which other code
 * reads. Each onResume rebuilds errorPackages from LTSubjectPackageDao by error count and binds it
 * to one LTErrorAdapter. The assistant button runs ClearErrorTask, which clears error flags in the
 * sign table, resets marks in each package database, zeroes the package's error fields, and then
 * empties the list.
 */
package com.welvivo.angelassistant.plugins.libtest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.plugins.libtest.adapter.LTErrorAdapter;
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

/**
 * 错题列表
 *
 */
public class LTErrorActivity extends BaseActivity {
    private ToggleButton eqSwitch = null;
    private ListView listView = null;
    private LTErrorAdapter adapter = null;
    private Button assistantButton;
    private TextView titleView;
    private LTSubjectPackageDao packageDao = null;
    /**
     * Shared by loadData, the item click handler, the adapter and ClearErrorTask; click positions
     * index straight into it.
     */
    private List<LTSubjectPackage> errorPackages = new ArrayList<LTSubjectPackage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_error);
        packageDao = new LTSubjectPackageDao(this);

        assistantButton = findViewById(R.id.common_titlebar_assistant);
        eqSwitch = findViewById(R.id.eq_switch);
        titleView = findViewById(R.id.common_titlebar_title);
        assistantButton.setVisibility(View.VISIBLE);
        assistantButton.setText("清除");
        titleView.setText("我的错题");

        listView = (ListView) findViewById(R.id.ploadlistview);

        // 自动移除错题开关的选择状态
        AppUtils.removeErrorOnAnswer = prefs.getBoolean("isRempveError",
                false);
        // The initial state is set before the listener is attached, so opening the screen shows no
        // toast and rewrites no preference.
        if (AppUtils.removeErrorOnAnswer) {
            eqSwitch.setChecked(true); // 选中
        } else {
            eqSwitch.setChecked(false);
        }
        // ============== 自动移除错题以上开关处理 ============
        eqSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        prefsEditor.putBoolean("isRempveError", isChecked);
                        prefsEditor.commit(); // 这一步必须要做，否则不会保存到preference中
                        // The global flag is re-read from preferences after the commit, so it
                        // always matches the stored value rather than the raw click.
                        AppUtils.removeErrorOnAnswer = prefs.getBoolean(
                                "isRempveError", false);

                        if (isChecked)
                            showToast("答对后将自动移除错题...");
                        else
                            showToast("已关闭 答对后自动移除错题!");
                    }
                });

        //点击事件处理
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps to errorPackages because the adapter was given the same list.
                LTSubjectPackage tPkg = errorPackages.get(position);
                if (tPkg == null || tPkg.getId() == null) {
                    ToastUtils.show("当前选择资源为空, 请重试!");
                    return;
                }

                Intent intent = new Intent(LTErrorActivity.this, LTStartPractiseActivity.class);
                // Tag value 1 is passed from this screen, alongside the selected package.
                intent.putExtra("SubjectLibTag", 1);
                intent.putExtra("TPackage", tPkg);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading so repeated resumes do not duplicate entries.
        errorPackages.clear();
        loadData();
    }

    private void loadData() {
        // Without a logged-in user the query runs with user id 0.
        long userId = 0L;
        if (AppUtils.current != null) {
            userId = AppUtils.current.id;
        }
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("userId", userId);
        List<LTSubjectPackage> tempData = packageDao.queryByConditions(values);

        if (tempData != null && tempData.size() > 0) {
            for (LTSubjectPackage _item : tempData) {
                // Only packages with a positive error count are listed. If all are dropped,
                // refreshList runs with an empty list and no toast appears.
                if (_item.getErrorSubjectCount() > 0) {
                    errorPackages.add(_item);
                }
            }

            //刷新数据
            refreshList();
        } else {
            // Shown only when the query returns nothing, and refreshList is skipped on this path.
            ToastUtils.show("您没有错题记录, 继续加油!");
        }
    }

    private void refreshList() {
        if (listView == null) {
            return;
        }

        // The adapter is created once, and later calls pass it the list again.
        if (adapter == null) {
            adapter = new LTErrorAdapter(this);
            adapter.setItems(errorPackages);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(errorPackages);
        }
    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // No task is started while the list is empty.
        if (errorPackages == null || errorPackages.size() <= 0) {
            ToastUtils.show("没有可清除的错题!");
            return;
        }

        new ClearErrorTask(this).execute(new String[]{"clearerror"});
    }

    public class ClearErrorTask extends SuperAsyncTask {
        private CSProgressDialog progressDialog;
        private LTSubjectSignDao signDao;

        public ClearErrorTask(Context context) {
            super(context);
            signDao = new LTSubjectSignDao(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new CSProgressDialog.ProgressDialogBuilder().withContext(context).withTimerEnabled(false).withTask(this).build();
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because execute was given a String[].
            return clearErrors((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onClearFinished((Boolean) o);
        }

        protected Boolean clearErrors(String... userLogin) {
            long userId = 0L;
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
                // Only signs flagged as wrong are wiped and saved back.
                if (_sign.isError()) {
                    _sign.wipeErrorSign();
                    signDao.saveOrUpdate(_sign);
                }
            }

            for (LTSubjectPackage _pack : errorPackages) {
                // Each package database is opened, reset with true (the collection list passes
                // false) and closed before the next one.
                SdcardDatabaseUtil.open(_pack.getDbLocalPath());
                SdcardDatabaseUtil.resetMarks(true);
                SdcardDatabaseUtil.close();
                // With an empty sign string and a zero count, the next loadData leaves this
                // package out.
                _pack.setErrorSubjectSign("");
                _pack.setErrorSubjectCount(0);
                packageDao.update(_pack);
            }

            return true;
        }

        protected void onClearFinished(Boolean result) {
            // The base onPostExecute runs here, because the override only forwards to this method.
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null result is treated as success, so the list is emptied and the adapter
            // refreshed.
            if (result == null || result) {
                ToastUtils.show("已清除所有的错题!");
                errorPackages.clear();
                refreshList();
            }
        }
    }
}
