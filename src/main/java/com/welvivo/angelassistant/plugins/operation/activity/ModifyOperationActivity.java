/*
 * Lets the user edit an existing surgery operation record and then either save it or submit it. On
 * creation it reads the record id and podId from the intent extras, fetches the record's detail
 * from the server and fills the form with it. The fetched detail supplies the record id sent back,
 * plus the first department id and name; picking from the department popup replaces them. Save and
 * submit share one validation path and one request builder, and differ only in the endpoint and
 * the toast texts. Both close the screen when the server's status code is "0".
 */
package com.welvivo.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.operation.bean.AddOperationEntity;
import com.welvivo.angelassistant.plugins.operation.bean.OperationDetailEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyOperationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used when a server response cannot be read as the expected JSON.
     */
    private static final String TAG = "AddOperationActivity";
    private TextView titleView = null;
    private PopupWindow popupWindow = null;
    private EditText depEdit, nameEdit, dateEdit, patientEdit, caseNoEdit, jobEdit, proposalEdit;
    private Button preserveButton, reportButton;

    /**
     * Department id and name sent with each save. They start empty and stay empty if the detail
     * load fails. They are filled from the loaded detail and overwritten when the user picks a
     * department.
     */
    private String depId = "", depName = "";
    /**
     * Read from the intent and sent back unchanged in every save or submit.
     */
    private String podId = "";

    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Rebuilt from the form on every save or submit, so it never carries values from an earlier
     * attempt.
     */
    AddOperationEntity operationEntity = null;
    /**
     * Replaced by the parsed detail when the load succeeds; submitOperation takes the record id
     * from here.
     */
    OperationDetailEntity operationDetail = new OperationDetailEntity();
    private DpeAdapter departmentAdapter;
    /**
     * Sent as the id query parameter when the detail is fetched.
     */
    private String operationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_operation);

        Intent intent = getIntent();
        if (intent != null) {
            // getExtras() is used without a null check, so the starting intent must carry extras;
            // both values are read as strings.
            podId = intent.getExtras().getString("podId");
            operationId = intent.getExtras().getString("id");
        }
        initViews();
    }


    private void initViews() {
        titleView = findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.add_operation));

        depEdit = findViewById(R.id.add_operation_dep);
        nameEdit = findViewById(R.id.add_operation_name);
        dateEdit = findViewById(R.id.add_operation_date);
        patientEdit = findViewById(R.id.add_operation_patient);
        caseNoEdit = findViewById(R.id.add_operation_case);
        jobEdit = findViewById(R.id.add_operation_job);
        proposalEdit = findViewById(R.id.operation_detail_proposal);
        preserveButton = findViewById(R.id.operation_preservation_btn);
        reportButton = findViewById(R.id.operation_report_btn);

        depEdit.setOnClickListener(this);
        dateEdit.setOnClickListener(this);
        jobEdit.setOnClickListener(this);
        preserveButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        // The date defaults to today and is overwritten by the loaded surgery time once the detail
        // arrives with code "0".
        String currentDate = DateUtils.getCurrentDate();
        dateEdit.setText(currentDate);
        loadOperationDetail();
    }

    private void loadOperationDetail() {
        // The detail is fetched by operationId with a GET, and the response is handled on the
        // HttpCallback2 callbacks.
        String url = "http://203.0.113.1:8090/api/app/rotationProcess/surgeryOperation/getDetail";
        RequestParams params = new RequestParams();
        params.put("id", operationId);
        httpClient.get(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                // The status and data fields are read as strings and reparsed. If either is
                // missing, getString throws a JSONException, which is only logged and leaves the
                // form as it was.
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject statusObj = new JSONObject(status);
                String code = statusObj.getString("code");

                Gson gson = new Gson();
                // Only code "0" fills the form; any other code keeps the defaults, including
                // today's date.
                if (code.equals("0")) {
                    operationDetail = gson.fromJson(data, OperationDetailEntity.class);
                    if (operationDetail != null) {
                        // Keeping these means a save that never opens the department popup resends
                        // the loaded department.
                        depId = operationDetail.getDepId();
                        depName = operationDetail.getDepName();

                        depEdit.setText(TextUtils.isEmpty(operationDetail.getDepName()) ? "" : operationDetail.getDepName());
                        dateEdit.setText(TextUtils.isEmpty(operationDetail.getSurgeryTime()) ? "" : operationDetail.getSurgeryTime());
                        patientEdit.setText(TextUtils.isEmpty(operationDetail.getPatientName()) ? "" : operationDetail.getPatientName());
                        caseNoEdit.setText(TextUtils.isEmpty(operationDetail.getRecordNo()) ? "" : operationDetail.getRecordNo());
                        nameEdit.setText(TextUtils.isEmpty(operationDetail.getSurgeryName()) ? "" : operationDetail.getSurgeryName());
                        // The stored role code is shown as its Chinese label. A null, empty or
                        // unknown code leaves jobEdit unchanged.
                        if (operationDetail.getIntraoperativePosition() != null && !operationDetail.getIntraoperativePosition().equals("")) {
                            if (operationDetail.getIntraoperativePosition().equals("PERFORMER")) {
                                jobEdit.setText("术者");
                            } else if (operationDetail.getIntraoperativePosition().equals("AHELP")) {
                                jobEdit.setText("一助");
                            } else if (operationDetail.getIntraoperativePosition().equals("BHELP")) {
                                jobEdit.setText("二助");
                            }
                        }
                        proposalEdit.setText(TextUtils.isEmpty(operationDetail.getNote()) ? "" : operationDetail.getNote());
                    }
                }
            }
        });
    }

    /*
     * type：1-保存 2-提报
     * */
    private void validateAndSubmit(int type) {
        // Fields are checked in the order department, name, patient, case number, opinion. Only
        // the first empty one is reported, so the user fixes them one toast at a time. The date
        // and role are not checked here.
        String dep = depEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String patient = patientEdit.getText().toString();
        String caseNo = caseNoEdit.getText().toString();
        String proposal = proposalEdit.getText().toString();

        if (dep == null || dep.equals("")) {
            ToastUtils.showToast("科室不能为空");
        } else if (name == null || name.equals("")) {
            ToastUtils.showToast("手术名称不能为空");
        } else if (patient == null || patient.equals("")) {
            ToastUtils.showToast("病人名称不能为空");
        } else if (caseNo == null || caseNo.equals("")) {
            ToastUtils.showToast("病历号不能为空");
        } else if (proposal == null || proposal.equals("")) {
            ToastUtils.showToast("意见不能为空");
        } else {
            // All five checked fields are non-empty at this point; the date and role are read
            // inside submitOperation.
            submitOperation(name, patient, caseNo, proposal, type);
        }
    }


    /**
     * @param type 1-保存 2-提报
     */
    private void submitOperation(String name, String patient, String caseNo, String proposal, int type) {
        // The date is sent exactly as shown in dateEdit, whether it was written by the loaded
        // detail, the default or the date picker.
        String date = dateEdit.getText().toString();

        String job = jobEdit.getText().toString();
        // Reverses the label mapping used when loading. An empty or unrecognised label falls
        // through to BHELP, so a blank job field is sent as BHELP.
        String role;
        if (job.equals("术者")) {
            role = "PERFORMER";
        } else if (job.equals("一助")) {
            role = "AHELP";
        } else if (job.equals("二助")) {
            role = "BHELP";
        } else {
            role = "BHELP";
        }
        String url;
        // Type 1 posts to the modify endpoint; any other value, including 2, posts to
        // modifySubmit.
        if (type == 1) {
            url = "http://203.0.113.1:8090/api/app/rotationProcess/surgeryOperation/modify";
        } else {
            url = "http://203.0.113.1:8090/api/app/rotationProcess/surgeryOperation/modifySubmit";
        }
        operationEntity = new AddOperationEntity();
        // The id comes from the loaded detail rather than from operationId, so it is whatever the
        // server returned for this record.
        operationEntity.setId(operationDetail.getId());
        operationEntity.setDepId(depId);
        operationEntity.setDepName(depName);
        operationEntity.setSurgeryName(name);
        operationEntity.setSurgeryTime(date);
        operationEntity.setPatientName(patient);
        operationEntity.setRecordNo(caseNo);
        operationEntity.setIntraoperativePosition(role);
        operationEntity.setNote(proposal);
        operationEntity.setPodId(podId);
        operationEntity.setFileIds("1");
        Gson gson = new Gson();
        // The whole entity is serialised to one JSON string and posted as the single data
        // parameter.
        String jsonString = gson.toJson(operationEntity);

        RequestParams params = new RequestParams();
        params.put("data", jsonString);
        httpClient.post(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                // Only code "0" closes the screen, with a save or submit success toast. Any other
                // code keeps the screen open with its entries, so the user can try again.
                if (stateEntity.getCode().equals("0")) {
                    if (type == 1) {
                        finish();
                        ToastUtils.showToast("保存成功");
                    } else {
                        ToastUtils.showToast("上报成功");
                        finish();
                    }
                } else {
                    if (type == 1) {
                        ToastUtils.showToast("保存失败");
                    } else {
                        ToastUtils.showToast("上报失败");
                    }
                }
            }
        });
    }

    /**
     * 标题栏返回按钮
     */
    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }


    @Override
    public void onClick(View view) {
        // Only the department field, the date field, the job field and the two buttons register
        // this listener, so only their cases are reached.
        switch (view.getId()) {
            case R.id.add_operation_dep: //科室
                showDepartmentPopup();
                break;
            case R.id.add_operation_date: //日期
                DayDatePickerDialog datePickerDialog = new DayDatePickerDialog(this, "");
                // The picker writes the chosen date straight into dateEdit, and submitOperation
                // reads it back from there.
                datePickerDialog.show(dateEdit, "开始时间");
                break;
            case R.id.add_operation_job: //手术中职位
                // The picker writes the chosen label into jobEdit, and submitOperation maps that
                // label back to a role code.
                OptionPicker.showPicker(this, "术中职位", jobEdit, OptionDataRepository.getSurgeonRoles());
                break;
            case R.id.operation_preservation_btn://保存
                // Save and submit both pass through CommonUtils.isClickAllowed before validation,
                // so a refused click neither validates nor sends anything.
                if (CommonUtils.isClickAllowed()) {
                    validateAndSubmit(1);
                }
                break;
            case R.id.operation_report_btn://提报
                if (CommonUtils.isClickAllowed()) {
                    validateAndSubmit(2);
                }
                break;
            case R.id.operation_detail_proposal://意见
                break;
            default:
                break;
        }
    }


    /**
     * 科室选择器
     */
    private void showDepartmentPopup() {
        // A popup that is still showing is dismissed before a new one is built, so only one
        // department list is open at a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
        ListView levelList = popView.findViewById(R.id.chlevel_popwind_lv_level);

        departmentAdapter = new DpeAdapter(this);
        // The list is backed by the shared AppUtils.departments, the same list that the click
        // handler below indexes into.
        departmentAdapter.setItems(AppUtils.departments);
        levelList.setAdapter(departmentAdapter);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Outside touch together with the transparent background drawable lets a tap outside the
        // popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(depEdit, 1, 0);
        levelList.setSelection(0);

        // 设置list中选项的监听事件（选中事件）
        levelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int level, long arg3) {
                popupWindow.dismiss();
                // The clicked position indexes AppUtils.departments directly; this holds because
                // the adapter was given that same list. For example, position 2 sets the field,
                // depId and depName from the third department.
                depEdit.setText(AppUtils.departments.get(level).getName());

                depId = AppUtils.departments.get(level).getId();
                depName = AppUtils.departments.get(level).getName();
            }
        });
    }
}
