/*
 * Screen where a trainee records a surgery they took part in, then either saves it as a draft or
 * reports it. On creation it reads podId from the intent and loads the department list into
 * deptEntities, which later feeds the department popup. On a save or report tap, validateAndSave
 * checks the fields and saveOperation posts the record as Gson JSON under "data". The endpoint is
 * chosen by the button and by whether an earlier save returned an id. savedJson and
 * operationEntity carry state between calls, so a later save edits the same record and reporting
 * an unchanged draft only submits it by id.
 */
package com.welvivo.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.operation.bean.AddOperationEntity;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddOperationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddOperationActivity";
    private TextView titleView = null;
    private PopupWindow deptPopup = null;

    private Button reportButton;
    private Button saveButton;
    private EditText deptEdit;
    private EditText surgeryNameEdit;
    private EditText surgeryDateEdit;
    private EditText patientNameEdit;
    private EditText recordNoEdit;
    private EditText positionEdit;
    private EditText noteEdit;
    private DpeAdapter deptAdapter;

    /**
     * Filled only when a department is picked in the popup, then copied into the record by
     * saveOperation.
     */
    private String depId = "";
    private String depName = "";
    /**
     * Taken from the launching intent's extras and sent with every record.
     */
    private String podId = "";
    private HttpClient2 httpClient = new HttpClient2();

    /**
     * Last record built by saveOperation; after a successful save it carries the server id, which
     * switches later calls from the add endpoints to the modify ones.
     */
    AddOperationEntity operationEntity = null;
    // 最近一次保存成功的内容
    private String savedJson = null;

    private List<RotaryDept> rotaryDepts = new ArrayList<>();
    private List<DeptEntity> deptEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_operation);
        Intent intent = getIntent();
        if (intent != null) {
            podId = intent.getExtras().getString("podId");
        }
        initViews();
    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.add_operation));

        deptEdit = (EditText) findViewById(R.id.add_operation_dep);
        surgeryNameEdit = (EditText) findViewById(R.id.add_operation_name);
        surgeryDateEdit = (EditText) findViewById(R.id.add_operation_date);
        patientNameEdit = (EditText) findViewById(R.id.add_operation_patient);
        recordNoEdit = (EditText) findViewById(R.id.add_operation_case);
        positionEdit = (EditText) findViewById(R.id.add_operation_job);
        noteEdit = (EditText) findViewById(R.id.operation_detail_proposal);

        saveButton = (Button) findViewById(R.id.operation_preservation_btn);
        reportButton = (Button) findViewById(R.id.operation_report_btn);

        deptEdit.setOnClickListener(this);
        surgeryDateEdit.setOnClickListener(this);
        positionEdit.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        String date = DateUtils.getCurrentDate();
        surgeryDateEdit.setText(date);

        loadDepartments();
    }

    /**
     * Builds the record from the form and posts it: type 1 saves, any other value reports.
     * Example: the first save goes to add; after it succeeds, a second save goes to modify and a
     * report goes to modifySubmit, or to reportOperation if nothing changed.
     */
    private void saveOperation(String surgeryName, String patientName, String recordNo, String note, int type) {
        String surgeryTime = surgeryDateEdit.getText().toString();
        String position = positionEdit.getText().toString();
        // Maps the displayed role label to the code the server expects; any other text, including
        // an empty field, is sent as BHELP.
        if (position.equals("术者")) {
            position = "PERFORMER";
        } else if (position.equals("一助")) {
            position = "AHELP";
        } else if (position.equals("二助")) {
            position = "BHELP";
        } else {
            position = "BHELP";
        }

        String url_str = "";
        // 已保存的记录再保存或上报时修改该记录, 不再新增
        final String savedId = operationEntity == null
                || operationEntity.getId() == null || operationEntity.getId().equals("") ? null : operationEntity.getId();
        if (type == 1) {
            url_str = savedId == null ? "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/add"
                    : "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/modify";
        } else {
            url_str = savedId == null ? "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/addSubmit"
                    : "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/modifySubmit";
        }
        // A fresh entity is built on every call, but it carries savedId so the server updates the
        // same record rather than adding a new one.
        operationEntity = new AddOperationEntity();
        operationEntity.setId(savedId);
        operationEntity.setDepId(depId);
        operationEntity.setDepName(depName);
        operationEntity.setSurgeryName(surgeryName);
        operationEntity.setSurgeryTime(surgeryTime);
        operationEntity.setPatientName(patientName);
        operationEntity.setRecordNo(recordNo);
        operationEntity.setIntraoperativePosition(position);
        operationEntity.setNote(note);
        operationEntity.setPodId(podId);
        operationEntity.setFileIds("1");
        Gson gson = new Gson();
        String str = gson.toJson(operationEntity);
        // 保存后未改动时直接上报已保存的记录
        if (type != 1 && str.equals(savedJson)) {
            reportOperation();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("data", str);

        httpClient.post(this, url_str, params, null, new HttpCallback2(this, url_str, false) {
            @Override
            public void onSuccess(JSONObject j) {
                try {
                    parseResponse(j);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);

            }

            // The "status" field is itself a JSON string decoded into StateEntity. Code "0" means
            // success, "225" shows the server's own message, and any other code shows a generic
            // save or report failure.
            private void parseResponse(JSONObject j) throws JSONException {
                String status = j.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                String code = stateEntity.getCode();
                String msg = stateEntity.getMsg();
                if (code.equals("0")) {
                    String data = j.getString("data");
                    if (type == 1) {
                        // A new record takes its id from the response's "data". savedJson is
                        // recorded after the id is set so it matches what the next call will
                        // build.
                        operationEntity.setId(savedId == null ? data : savedId);
                        savedJson = gson.toJson(operationEntity);
                        ToastUtils.show("保存成功");
                    } else {
                        ToastUtils.show("上报成功");
                        // A successful report closes the screen; a successful save keeps it open
                        // for further edits or a report.
                        finish();
                    }
                } else if (code.equals("225")) {
                    ToastUtils.show(msg);
                } else {
                    if (type == 1) {
                        ToastUtils.show("保存失败");
                    } else {
                        ToastUtils.show("上报失败");
                    }
                }
            }
        });
    }

    /**
     * Submits an already saved record by appending its id to the path, with no request body. It is
     * reached only from saveOperation when the form still matches savedJson, so operationEntity
     * holds a server id at that point.
     */
    private void reportOperation() {

        String url_str = "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/submit/" + operationEntity.getId();

        httpClient.post(this, url_str, (RequestParams) null, null, new HttpCallback2(this, url_str, false) {
            @Override
            public void onSuccess(JSONObject j) {
                try {
                    parseResponse(j);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);

            }

            private void parseResponse(JSONObject j) throws JSONException {
                String status = j.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                String code = stateEntity.getCode();
                if (code.equals("0")) {

                    finish();
                    ToastUtils.show("添加成功");
                } else {
                    ToastUtils.show("添加失败");
                }
            }
        });
    }

    /**
     * Fetches the departments for the picker. On code "0" each RotaryDept becomes a DeptEntity
     * with its id turned into a string. Other codes or a failed request leave deptEntities
     * unchanged, so the popup may show an empty list.
     */
    private void loadDepartments() {
        RequestParams params = new RequestParams();
        String userId = "";
        params.put("userId", userId);
        String str_url = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/getDepListRotaryTable";

        httpClient.post(this, str_url, params, new HttpCallback2(this, str_url, false) {
            @Override
            public void onSuccess(JSONObject j) {
                try {
                    parseResponse(j);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            private void parseResponse(JSONObject j) throws JSONException {
                String status = j.getString("status");

                JSONObject js = new JSONObject(status);
                String code = js.getString("code");
                if (code.equals("0")) {
                    String data = j.getString("data");
                    // Cleared only after a successful response, so earlier entries stay until
                    // replacement data arrives.
                    deptEntities.clear();

                    Type type = new TypeToken<List<RotaryDept>>() {
                    }.getType();
                    Gson gson = new Gson();
                    rotaryDepts = gson.fromJson(data, type);
                    if (rotaryDepts.size() > 0) {
                        for (int i = 0; i < rotaryDepts.size(); i++) {
                            DeptEntity deptEntity = new DeptEntity();
                            deptEntity.setName(rotaryDepts.get(i).getDepName());
                            deptEntity.setId(rotaryDepts.get(i).getDepId() + "");
                            deptEntities.add(deptEntity);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps from the form fields and buttons registered in initViews.
        switch (view.getId()) {
            case R.id.operation_detail_proposal:
                ToastUtils.show("请去PC端上传附件");
                break;

            case R.id.operation_preservation_btn:
                // Both buttons go through CommonUtils.isClickAllowed first; when it returns false
                // the tap is dropped.
                if (CommonUtils.isClickAllowed()) {
                    validateAndSave(1);
                }
                break;
            case R.id.operation_report_btn:
                if (CommonUtils.isClickAllowed()) {
                    validateAndSave(2);
                }
                break;
            case R.id.add_operation_date:
                // The picker writes the chosen day back into surgeryDateEdit, which saveOperation
                // reads directly.
                new DayDatePickerDialog(this, "").show(surgeryDateEdit, "开始时间");
                break;
            case R.id.add_operation_dep:
                showDeptPopup();
                break;
            case R.id.add_operation_job:
                //职务类型
                OptionPicker.show(this, "术中职位", positionEdit, OptionDataRepository.getSurgeonRoles());
                break;
        }
    }

    /**
     * Checks department, surgery name, patient, record number and note in that order, and stops at
     * the first empty one with a toast. Date and position are not checked here, and an empty
     * position is later sent as BHELP.
     */
    private void validateAndSave(int type) {
        String deptName = deptEdit.getText().toString();
        String surgeryName = surgeryNameEdit.getText().toString();
        String patientName = patientNameEdit.getText().toString();
        String recordNo = recordNoEdit.getText().toString();
        String note = noteEdit.getText().toString();
        if (deptName == null || deptName.equals("")) {
            ToastUtils.show("科室不能为空");
            return;
        } else if (surgeryName == null || surgeryName.equals("")) {
            ToastUtils.show("手术名称不能为空");
            return;
        } else if (patientName == null || patientName.equals("")) {
            ToastUtils.show("病人名称不能为空");
            return;
        } else if (recordNo == null || recordNo.equals("")) {
            ToastUtils.show("病历号不能为空");
            return;
        } else if (note == null || note.equals("")) {
            ToastUtils.show("意见不能为空");
            return;
        }

        saveOperation(surgeryName, patientName, recordNo, note, type);
    }

    private void showDeptPopup() {
        // Any open popup is dismissed first, and a new one is built on each tap from the current
        // deptEntities.
        if (deptPopup != null && deptPopup.isShowing()) {
            deptPopup.dismiss();
        }
        View popView = LayoutInflater.from(this).inflate(
                R.layout.layout_popupwindow_selectby_type, null);
        ListView listView = (ListView) popView
                .findViewById(R.id.chlevel_popwind_lv_level);

        deptAdapter = new DpeAdapter(this);
        deptAdapter.setItems(deptEntities);
        listView.setAdapter(deptAdapter); // 加载科室列表

        deptPopup = new PopupWindow(popView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        deptPopup.setContentView(popView);
        deptPopup.setFocusable(true);
        deptPopup.setTouchable(true);
        deptPopup.setOutsideTouchable(true);
        // A background drawable is set along with outside touch so that tapping outside the popup
        // dismisses it.
        deptPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deptPopup.showAsDropDown(deptEdit, 1, 0);
        listView.setSelection(0); // 默认选中第一个条目

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The adapter was given deptEntities itself, so the clicked position indexes that
                // list directly.
                deptPopup.dismiss();
                deptEdit.setText(deptEntities.get(position).getName());
                depId = deptEntities.get(position).getId();
                depName = deptEntities.get(position).getName();
            }
        });
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

}
