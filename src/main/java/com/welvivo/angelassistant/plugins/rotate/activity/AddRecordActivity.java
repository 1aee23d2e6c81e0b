/*
 * Builds a form for adding a bed-management, rescue or clinical-operation record for the current
 * rotation, and sends it to the server either as a plain save or as a report. The title passed in
 * the launch extras picks the variant. It decides which fields initViews shows, and onClick
 * matches it again to choose the endpoint and parameter names. initData first loads the trainee's
 * rotation departments (action 1) and preselects the one whose state is 99. Save and report go out
 * as GET requests with URL-encoded query strings (actions 2 and 3), and onRequestSuccess
 * dispatches on the action id, closing the screen after either one succeeds.
 */
package com.welvivo.angelassistant.plugins.rotate.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.adapters.StringListAdapter;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.anhuiapp.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//管床、抢救或临床操作记录
public class AddRecordActivity extends BaseNetActivity implements View.OnClickListener {
    private TextView titleView = null;
    /**
     * Taken from the launch extras; onCreate must set it before initViews and onClick run, because
     * both call contains on it to choose the form variant and endpoint.
     */
    private String functionTitle = "";// 头部标题
    private TextView depNameView = null;// 科室名称
    private TextView clinicalTypeView = null;// 操作方式
    private TextView labelView = null;
    private EditText timeInput = null;// 操作时间
    private EditText nameInput = null;// 操作名称
    private EditText teacherInput = null;// 带教老师
    private EditText noteInput = null;// 备注
    private EditText caseNumberInput = null;
    private RelativeLayout caseNumberLayout = null;
    private RelativeLayout clinicalTypeLayout = null;
    private Button saveButton = null;
    private Button reportButton = null;

    private String depName = "";
    private String clinicalTime = "";// 操作时间
    private String clinicalName = ""; // 操作名称
    private String teacherName = ""; // 带教老师姓名
    private String note = ""; // 备注
    /**
     * Read from its input only for the bed-management and rescue variants; for clinical-operation
     * records it stays empty and is never put in a URL.
     */
    private String caseNumber = "";
    private String selectedType = ""; //操作方式

    /**
     * Server code for the operation role. The default matches the first option, which initData
     * shows at start, and the role dialog overwrites it.
     */
    private String clinicalTypeCode = "MAIN_COMPLETED";// 操作方式
    /**
     * podId and depId come from the selected rotation department, either the one preselected in
     * onRequestSuccess or the one picked in the department dialog. They stay empty until then, and
     * both are sent with every save and report.
     */
    private String podId = "";// 轮转科室编号
    private String depId = ""; // 科室编号

    /**
     * rotaryDepts and deptEntities are parallel lists built in the same order, so a position in
     * the department dialog, which lists deptEntities, indexes rotaryDepts directly.
     */
    private List<RotaryDept> rotaryDepts = new ArrayList<>();
    private List<DeptEntity> deptEntities = new ArrayList<>();
    private List<String> clinicalTypes = new ArrayList<>();
    /**
     * This order is the order shown in the role dialog, whose click handler maps each label to a
     * server code by exact text match.
     */
    private String[] clinicalTypeOptions = new String[]{"主要完成", "助手", "观摩"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);
        registerActions(new String[]{"After"});
        Bundle bundle = this.getIntent().getExtras();
        functionTitle = bundle.getString("functionTitle");
        // initViews must run before initData, which writes to clinicalTypeView.
        initViews();
        initData();
    }

    protected void initData() {
        for (int i = 0; i < clinicalTypeOptions.length; i++) {
            clinicalTypes.add(clinicalTypeOptions[i]);
        }
        // Shows the first option so the label agrees with the default clinicalTypeCode.
        clinicalTypeView.setText(clinicalTypes.get(0));
        //轮转科室列表
        String url = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/getDepListRotaryTable?userId=";
        // Action id 1 routes the response to the department-parsing branch of onRequestSuccess.
        requestPost(1, url);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("添加" + functionTitle);
        depNameView = (TextView) findViewById(R.id.activity_add_record_depname);
        clinicalTypeView = (TextView) findViewById(R.id.activity_add_record_clinical_type);
        labelView = (TextView) findViewById(R.id.activity_add_record_tv1);
        timeInput = (EditText) findViewById(R.id.activity_add_record_clinical_time);
        nameInput = (EditText) findViewById(R.id.activity_add_record_clinical_name);
        teacherInput = (EditText) findViewById(R.id.activity_add_record_clinical_teacher);
        noteInput = (EditText) findViewById(R.id.activity_add_record_note);
        caseNumberInput = (EditText) findViewById(R.id.activity_add_record_case_number);
        caseNumberLayout = (RelativeLayout) findViewById(R.id.activity_add_record_case_number_layout);
        clinicalTypeLayout = (RelativeLayout) findViewById(R.id.activity_add_record_clinical_type_layout);
        saveButton = (Button) findViewById(R.id.activity_add_record_save);
        reportButton = (Button) findViewById(R.id.activity_add_record_report);

        saveButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        timeInput.setOnClickListener(this);
        depNameView.setOnClickListener(this);

        // 操作时间，默认为当天时间
        timeInput.setText(DateUtils.getCurrentTime());

        // Clinical-operation records get the role selector and their own label instead of the
        // case-number field; only this variant makes the role label clickable.
        if (functionTitle.contains("临床操作记录")) {
            clinicalTypeLayout.setVisibility(View.VISIBLE);
            caseNumberLayout.setVisibility(View.GONE);
            clinicalTypeView.setOnClickListener(this);
            labelView.setText("临床操作名称");
        } else {
            clinicalTypeLayout.setVisibility(View.GONE);
            caseNumberLayout.setVisibility(View.VISIBLE);
            labelView.setText("病名");
        }
    }

    @Override
    public void onRequestSuccess(int actionId, String data) {
        try {
            JSONObject object = new JSONObject(data);
            // Reading status with getString and parsing it again accepts a nested object, e.g.
            // {"status":{"code":"0"},"data":[...]}. Any code other than "0" is ignored without a
            // message.
            JSONObject statusJson = new JSONObject(object.getString("status"));
            String code = statusJson.getString("code");
            if (code.equals("0")) {
                if (actionId == 1) {
                    String dataString = object.getString("data");
                    // deptEntities is cleared and rebuilt while rotaryDepts is replaced as a
                    // whole, which keeps the two lists the same length and order.
                    deptEntities.clear();
                    Type type = new TypeToken<List<RotaryDept>>() {
                    }.getType();
                    Gson gson = new Gson();
                    rotaryDepts = gson.fromJson(dataString, type);
                    if (rotaryDepts.size() > 0) {
                        for (int i = 0; i < rotaryDepts.size(); i++) {
                            DeptEntity deptEntity = new DeptEntity();
                            deptEntity.setName(rotaryDepts.get(i).getDepName());
                            deptEntities.add(deptEntity);

                            // A department whose state is 99 becomes the default selection. If
                            // several match, the last one in the list wins; if none match, the ids
                            // stay empty.
                            if (rotaryDepts.get(i).getPodState() == 99) {
                                depId = rotaryDepts.get(i).getDepId() + "";
                                podId = rotaryDepts.get(i).getPodId() + "";

                                depName = rotaryDepts.get(i).getDepName();
                                depNameView.setText(TextUtils.isEmpty(depName) ? "暂无" : depName);
                            }
                        }
                    }
                } else if (actionId == 2) {
                    showToast("添加成功");
                    // Both save and report close the screen on success.
                    finish();
                } else if (actionId == 3) {
                    showToast("上报成功");
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Reached when the body is not JSON or lacks status, code or data.
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int actionId, String data) {
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        String url = "";
        // Every click, including those on the time, role and department views, first reads all the
        // inputs and builds the shared query prefix. The values sent are therefore whatever the
        // fields hold at the moment save or report is pressed.
        teacherName = teacherInput.getText().toString().trim();
        clinicalName = nameInput.getText().toString().trim();
        note = noteInput.getText().toString().trim();
        String paraValue = "";
        clinicalTime = timeInput.getText().toString().trim();
        // Each value passes through encodeParam, so a teacher name of "a b" goes out as
        // teacherName=a+b, and an ampersand in a note cannot split the query.
        paraValue = "?podId=" + encodeParam(podId) + "&depId=" + encodeParam(depId) + "&teacherName=" + encodeParam(teacherName) + "&note=" + encodeParam(note);
        if (!functionTitle.contains("临床操作记录")) {
            caseNumber = caseNumberInput.getText().toString().trim();
        }

        switch (view.getId()) {
            case R.id.activity_add_record_save:// 保存
                //管床记录
                if (functionTitle.contains("管床记录")) {
                    url = "http://203.0.113.10:8090/api/app/traineeRotary/tubeBedRecording/add" + paraValue + "&diseaseName=" + encodeParam(clinicalName) + "&caseNumber=" + encodeParam(caseNumber) + "&tubeTime=" + encodeParam(clinicalTime);
                } else if (functionTitle.contains("抢救记录")) {
                    url = "http://203.0.113.10:8090/api/app/traineeRotary/rescuePatientRecord/add" + paraValue + "&diseaseName=" + encodeParam(clinicalName) + "&caseNumber=" + encodeParam(caseNumber) + "&tubeTime=" + encodeParam(clinicalTime);
                } else if (functionTitle.contains("临床操作记录")) {
                    url = "http://203.0.113.10:8090/api/app/traineeRotary/clinicalRecord/add" + paraValue + "&clinicalName=" + encodeParam(clinicalName) + "&clinicalType=" + encodeParam(clinicalTypeCode) + "&clinicalTime=" + encodeParam(clinicalTime);
                }

                // Action id 2 marks a save, so onRequestSuccess shows the added message.
                requestGet(2, url);
                break;
            case R.id.activity_add_record_report:// 上报
                // Report uses the matching submit endpoint with the same parameters as save; only
                // the bed-management path is named addSubmit.
                if (functionTitle.contains("管床记录")) {
                    url = "http://203.0.113.10:8090/api/app/traineeRotary/tubeBedRecording/addSubmit" + paraValue + "&diseaseName=" + encodeParam(clinicalName) + "&caseNumber=" + encodeParam(caseNumber) + "&tubeTime=" + encodeParam(clinicalTime);
                } else if (functionTitle.contains("抢救记录")) {
                    url = "http://203.0.113.10:8090/api/app/traineeRotary/rescuePatientRecord/submit" + paraValue + "&diseaseName=" + encodeParam(clinicalName) + "&caseNumber=" + encodeParam(caseNumber) + "&tubeTime=" + encodeParam(clinicalTime);
                } else if (functionTitle.contains("临床操作记录")) {
                    url = "http://203.0.113.10:8090/api/app/traineeRotary/clinicalRecord/submit" + paraValue + "&clinicalName=" + encodeParam(clinicalName) + "&clinicalType=" + encodeParam(clinicalTypeCode) + "&clinicalTime=" + encodeParam(clinicalTime);
                }
                // Action id 3 marks a report, so onRequestSuccess shows the reported message.
                requestGet(3, url);
                break;
            case R.id.activity_add_record_clinical_time:// 操作时间
                new DayDatePickerDialog(this, "").show(timeInput, "操作时间");
                break;
            case R.id.activity_add_record_clinical_type:// 操作方式
                showClinicalTypeDialog();
                break;
            case R.id.activity_add_record_depname:// 科室
                showDepartmentDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Turns null into an empty string and percent-encodes with UTF-8, e.g. "a&b" becomes "a%26b".
     * UTF-8 is a charset every Java platform must support, so the checked exception is rethrown
     * unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    //操作方式选择
    private void showClinicalTypeDialog() {
        RelativeLayout dialogContent = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_select_room, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the custom list layout
        // takes the place of the default alert layout.
        dialog.show();
        dialog.getWindow().setContentView(dialogContent);
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) dialogContent.findViewById(R.id.dialog_select_room_title)).setText("选择操作方式");
        ListView listView = (ListView) dialogContent.findViewById(R.id.dialog_select_room_lv);
        StringListAdapter adapter = new StringListAdapter(this, clinicalTypes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes clinicalTypes directly because the adapter lists it unchanged.
                selectedType = clinicalTypes.get(position);
                clinicalTypeView.setText(selectedType);
                // Maps the chosen label to the server code. The labels compared here must match
                // clinicalTypeOptions exactly, or the previous code is kept.
                if (selectedType.equals("主要完成")) {
                    clinicalTypeCode = "MAIN_COMPLETED";
                } else if (selectedType.equals("助手")) {
                    clinicalTypeCode = "ASSISTANT";
                } else if (selectedType.equals("观摩")) {
                    clinicalTypeCode = "WATCH";
                }
                dialog.dismiss();
            }
        });

    }

    //科室选择
    private void showDepartmentDialog() {
        RelativeLayout dialogContent = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_select_room, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogContent);
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) dialogContent.findViewById(R.id.dialog_select_room_title)).setText("选择科室");
        ListView listView = (ListView) dialogContent.findViewById(R.id.dialog_select_room_lv);
        // The adapter shows deptEntities, whose positions line up with rotaryDepts.
        DpeAdapter adapter = new DpeAdapter(this);
        adapter.setItems(deptEntities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from rotaryDepts at the tapped position, which works because it and
                // deptEntities are in the same order. depName is updated as well, so the view and
                // the field both hold the new choice.
                depNameView.setText(rotaryDepts.get(position).getDepName());
                depId = rotaryDepts.get(position).getDepId() + "";
                podId = rotaryDepts.get(position).getPodId() + "";
                depName = rotaryDepts.get(position).getDepName();
                dialog.dismiss();

            }
        });
    }

}
