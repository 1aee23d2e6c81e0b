/*
 * Lets the user create a practice booking record. On start it fills the read-only name, code and
 * department fields from AppUtils.current, sets the date to today, and posts to the server for the
 * bookable projects. The first project returned becomes the selection in reservationsId and
 * reservationsName, and tapping the project field opens a list dialog that replaces that pair. The
 * submit button checks that the project, date and remark texts are non-empty, shows the progress
 * dialog, then posts the selection with the date and remark. On code "0" the reply finishes the
 * activity.
 */
package com.welvivo.angelassistant.plugins.order.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.order.adapter.AddOrderProjectAdapter;
import com.welvivo.angelassistant.plugins.order.bean.AddOrderProjectEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderPracticeActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = "AddOrderPracticeActivity";
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Stays null until the project response arrives with code "0". onClick checks it for null and
     * empty before opening the dialog, because the dialog indexes into it by position.
     */
    private List<AddOrderProjectEntity> projectList = null;
    private TextView titleText = null;
    private TextView projectNameText;
    private TextView codeNumberText;
    private TextView deptText;
    private TextView projectText;
    private EditText dateEdit;
    private TextView remarkText;
    private Button submitButton;
    private CSProgressDialog progressDialog = null;
    /**
     * When false, showLoading and dismissLoading never touch the dialog. Both test it first.
     */
    protected boolean showProgress = true;

    /**
     * The selected project that submitPractice sends. The load callback sets it to the first
     * project, and a pick in the dialog overwrites it.
     */
    private String reservationsId = "";
    private String reservationsName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order_practice);
        initViews();
    }

    private void initViews() {
        //查找控件
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        projectNameText = (TextView) findViewById(R.id.add_order_practice_name);
        codeNumberText = (TextView) findViewById(R.id.add_order_practice_num);
        deptText = (TextView) findViewById(R.id.add_order_practice_dep);
        projectText = (TextView) findViewById(R.id.add_order_practice_project);
        dateEdit = (EditText) findViewById(R.id.add_order_practice_date);
        remarkText = (TextView) findViewById(R.id.add_order_practice_remark);
        submitButton = (Button) findViewById(R.id.add_record_btn);

        titleText.setText(getResources().getString(R.string.add_order));
        // Built once here. showLoading and dismissLoading call isShowing() on it for their log
        // line before their own null check, so they must not run before this line.
        progressDialog = new CSProgressDialog.ProgressDialogBuilder().withContext(this).withTimerEnabled(true).build();
        projectText.setOnClickListener(this);
        dateEdit.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // 填入数据
        if (AppUtils.current != null) {
            projectNameText.setText(TextUtils.isEmpty(AppUtils.current.name) ? "" : AppUtils.current.name);
            codeNumberText.setText(TextUtils.isEmpty(AppUtils.current.codeNumber) ? "" : AppUtils.current.codeNumber);
            if (AppUtils.current.dept != null) {
                deptText.setText(TextUtils.isEmpty(AppUtils.current.dept.getName()) ? "" : AppUtils.current.dept.getName());
            }
        }
        // The date starts as DateUtils.getCurrentDate(), so the date check in onClick passes
        // without any input from the user.
        String nowDate = DateUtils.getCurrentDate();
        dateEdit.setText(nowDate);

        // Called last because the response handler writes the preselected name into projectText,
        // which must already be bound.
        loadProjects();
    }

    /**
     * 获取预约项目
     */
    private void loadProjects() {
        String url = "http://203.0.113.10:8090/api/app/reservations/select/list";
        RequestParams params = new RequestParams();
        // The request is asynchronous. Until onSuccess runs, projectList stays null and tapping
        // the project field only shows a toast.
        httpClient.post(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject xml) {
                try {
                    handleResponse(xml);
                } catch (JSONException e) {
                    LogUtils.error(logTag, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            // Expects status to be an object with a code and data to be a JSON array. Both are
            // read as strings and parsed again. A missing key throws JSONException, which
            // onSuccess logs, and the list and selection stay as they were.
            private void handleResponse(JSONObject xml) throws JSONException {
                String status = xml.getString("status");
                String data = xml.getString("data");
                JSONObject statusObj = new JSONObject(status);
                String code = statusObj.getString("code");
                // A code other than "0" is dropped with no toast, and projectList stays null.
                if (code.equals("0")) {
                    Type typeOfT = new TypeToken<List<AddOrderProjectEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    projectList = new ArrayList<>();
                    // Gson turns the data array into entities. An empty array leaves nothing
                    // preselected.
                    projectList = gson.fromJson(data, typeOfT);

                    if (projectList!=null&&projectList.size()>0) {
                        // Preselects the first entry, so a user who never opens the dialog still
                        // submits that project. For example, data whose first entry has
                        // reservationsId 7 sets the field to "7".
                        reservationsId = projectList.get(0).getReservationsId()+"";
                        reservationsName = projectList.get(0).getReservationsName();
                        projectText.setText(reservationsName);
                    }
                }
            }
        });
    }

    /**
     * 预约项目框
     */
    private void showProjectDialog() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
        // The dialog is shown before its window content is replaced with the inflated layout,
        // because AlertDialog installs its own content when shown.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        // 标题
        TextView title = (TextView) view.findViewById(R.id.dialog_select_room_title);
        title.setText("选择预约项目");

        // 列表
        ListView projectLV = (ListView) view.findViewById(R.id.dialog_select_room_lv);

        AddOrderProjectAdapter adapter = new AddOrderProjectAdapter(this);
        // The adapter gets the same projectList, so the position in the click handler indexes the
        // same entries.
        adapter.setItems(projectList);
        projectLV.setAdapter(adapter);
        projectLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reservationsId = projectList.get(position).getReservationsId();
                reservationsName = projectList.get(position).getReservationsName();
                // An empty name puts a placeholder text in the field while the stored name stays
                // empty. The placeholder is non-empty, so the project check in onClick passes.
                projectText.setText(TextUtils.isEmpty(reservationsName) ? "暂无" : reservationsName);
                dialog.dismiss();
            }
        });
    }

    /**
     * 提交数据
     */
    private void submitPractice() {
        String date = dateEdit.getText().toString().trim();
        String beizhu  = remarkText.getText().toString().trim();

        String url = "http://203.0.113.10:8090/api/app/reservationTraining/add";
        RequestParams params = new RequestParams();
        // Only the selected project id and name, the date and the remark are posted.
        params.put("reservationsId", reservationsId);
        params.put("reservationsName", reservationsName);
        params.put("reservationDate", date);
        params.put("remarks", beizhu);
        httpClient.post(this, url, params, null, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject xml) {
                try {
                    handleResponse(xml);
                } catch (JSONException e) {
                    LogUtils.error(logTag, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // On a network failure the loader closes and a save-failed toast appears. The
                // activity stays open, so the user can submit again.
                super.onFailure(e);
                dismissLoading();
                ToastUtils.show("保存失败");
            }

            private void handleResponse(JSONObject xml) throws JSONException {
                String status = xml.getString("status");

                StateEntity stateEntity = new Gson().fromJson(status, StateEntity.class);
                String code = stateEntity.getCode();
                String msg = stateEntity.getMsg();

                // The loader is hidden only after status parses. A JSONException from getString
                // skips this line and leaves it showing.
                dismissLoading();
                // Code "0" closes the form and confirms the save. Any other code shows the
                // server's msg and keeps the form open.
                if (code.equals("0")) {
                    finish();
                    ToastUtils.show("保存成功");
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch acts only when CommonUtils.isClickAllowed() returns true.
        if (id == R.id.add_order_practice_project) {
            if (CommonUtils.isClickAllowed()) {
                if (projectList != null && projectList.size() > 0) {
                    showProjectDialog();
                } else {
                    ToastUtils.show("没有可预约的项目");
                }
            }
        } else if (id == R.id.add_order_practice_date) {
            if (CommonUtils.isClickAllowed()) {
                DayDatePickerDialog dayDatePickerDialog = new DayDatePickerDialog(this, "");
                dayDatePickerDialog.show(dateEdit, "预约时间");
            }
        } else if (id == R.id.add_record_btn) {
            if (CommonUtils.isClickAllowed()) {
                String name = projectNameText.getText().toString().trim();
                String code = codeNumberText.getText().toString().trim();
                String dept = deptText.getText().toString().trim();
                String project = projectText.getText().toString().trim();
                String date = dateEdit.getText().toString().trim();
                String beizhu = remarkText.getText().toString().trim();
                // Checks run in the order project, date, remark. The first empty one shows its
                // toast and returns before the loader appears. Because of trim(), input made only
                // of whitespace counts as empty.
                if (project == null || project.equals("")) {
                    ToastUtils.show("项目名称不能为空");
                    return;
                } else if (date == null || date.equals("")) {
                    ToastUtils.show("项目时间不能为空");
                    return;
                } else if (beizhu == null || beizhu.equals("")) {
                    ToastUtils.show("备注不能为空");
                    return;
                }

                // The loader is shown before the request starts. The callbacks in submitPractice
                // dismiss it.
                showLoading();
                submitPractice();
            }
        }
    }


    private void showLoading() {
        Log.i("progress", "showLoading(): " + progressDialog.isShowing());
        // Shows only if progress is enabled and the dialog is hidden, so a repeated call while it
        // is visible does nothing.
        if (showProgress && !(progressDialog == null) && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissLoading() {
        Log.i("progress", "dismissLoading(): " + progressDialog.isShowing());
        // Dismisses only when the dialog is visible, so calling it on both the reply path and the
        // failure path is harmless.
        if (showProgress && !(progressDialog == null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }
}
