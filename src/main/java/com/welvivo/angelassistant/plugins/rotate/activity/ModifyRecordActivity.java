/*
 * Lets the user edit an existing training rotation record and send the changes to a server,
 * optionally followed by a report submission. onCreate reads a title and a serialized RecordEntity
 * from the intent extras. The title decides which fields are shown, how the record is displayed,
 * and which endpoint is called. A click reads every input into shared string fields, then
 * submitModify builds a query URL from them. When the modify succeeds, the activity either closes
 * or chains into submitReport, depending on finishOnSuccess.
 */
package com.welvivo.angelassistant.plugins.rotate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.StringListAdapter;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.rotate.bean.RecordEntity;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyRecordActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText = null;
    private String functionTitle = "";

    private TextView depNameText = null;    //科室名称
    private TextView clinicalTypeText = null;    // 临床操作类型
    private TextView labelText = null;    // 临床操作名称

    private EditText clinicalTimeInput = null;    //临床操作时间
    private EditText clinicalNameInput = null;    //临床操作名称
    private EditText teacherInput = null;    //老师姓名
    private EditText noteInput = null;    //备注
    private EditText caseNumberInput = null;    //病例号
    private RelativeLayout caseNumberLayout = null;
    private RelativeLayout clinicalTypeLayout = null;

    private Button saveButton = null;
    private Button reportButton = null;

    private String placeholder = "";
    /**
     * Snapshots of the trimmed input text, refreshed at the start of every onClick and read later
     * by submitModify when it builds the query.
     */
    private String clinicalTime = "";
    private String nameValue = "";
    private String teacherName = "";
    private String note = "";
    private String caseNumber = "";
    private String selectedType = "";
    /**
     * Server-side type code sent only for clinical operation records. showRecord seeds it from the
     * loaded record, and the type dialog overwrites it.
     */
    private String clinicalTypeCode = "";
    private String extraValue = "";
    private String extraText = "";

    /**
     * Refilled from typeOptions each time the type dialog opens, so a list position maps straight
     * to the same index in typeOptions.
     */
    private List<String> optionList = new ArrayList<String>();
    private String[] typeOptions = {"主要完成", "助手", "观摩"};

    private HttpClient2 httpClient = new HttpClient2();
    private RecordEntity record = null;

    /**
     * Read inside the modify callback, so the button pressed last decides what happens once the
     * response arrives.
     */
    private boolean finishOnSuccess = false;        // 保存后进行上报或关闭界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);
        registerActions(new String[]{"After"});
        // Both extras are read before initViews, because the view setup and showRecord branch on
        // functionTitle and read record.
        functionTitle = getIntent().getExtras().getString("functionTitle");
        record = (RecordEntity) getIntent().getExtras().getSerializable("record");
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText("修改" + functionTitle);

        depNameText = (TextView)findViewById(R.id.activity_add_record_depname);
        clinicalTypeText = (TextView) findViewById(R.id.activity_add_record_clinical_type);
        labelText = (TextView) findViewById(R.id.activity_add_record_tv1);

        clinicalTimeInput = (EditText) findViewById(R.id.activity_add_record_clinical_time);
        clinicalNameInput = (EditText) findViewById(R.id.activity_add_record_clinical_name);
        teacherInput = (EditText) findViewById(R.id.activity_add_record_clinical_teacher);
        noteInput = (EditText) findViewById(R.id.activity_add_record_note);
        caseNumberInput = (EditText) findViewById(R.id.activity_add_record_case_number);

        caseNumberLayout = (RelativeLayout) findViewById(R.id.activity_add_record_case_number_layout);
        clinicalTypeLayout = (RelativeLayout) findViewById(R.id.activity_add_record_clinical_type_layout);

        saveButton = (Button) findViewById(R.id.activity_add_record_save);
        reportButton = (Button) findViewById(R.id.activity_add_record_report);
        saveButton.setOnClickListener(ModifyRecordActivity.this);
        reportButton.setOnClickListener(this);
        clinicalTimeInput.setOnClickListener(this);
        saveButton.setText("保存");

        // Clinical operation records show the type picker and hide the case number. Other titles
        // reuse the same name field as the disease name and show the case number instead.
        if (functionTitle.contains("临床操作记录")) {
            clinicalTypeLayout.setVisibility(View.VISIBLE);
            caseNumberLayout.setVisibility(View.GONE);
            clinicalTypeText.setOnClickListener(this);
            labelText.setText("临床操作名称");
        } else {
            clinicalTypeLayout.setVisibility(View.GONE);
            caseNumberLayout.setVisibility(View.VISIBLE);
            labelText.setText("病名");
        }
        // Runs after every view reference is bound, since it writes into those views.
        showRecord();
    }

    //            Department Name\Clinical Name\Clinical Type\Tube Date\Case Number\Note\Teacher Name//
    public void showRecord(){
        if (record != null) {
            depNameText.setText(record.getDepName());
            teacherInput.setText(record.getTeacherName());
            noteInput.setText(record.getNote());
            if (functionTitle.contains("临床操作记录")) {
                clinicalTimeInput.setText(record.getClinicalTime());
                clinicalNameInput.setText(record.getClinicalName());
                if (record.getClinicalType() != null) {
                    clinicalTypeCode = record.getClinicalType();
                    if (record.getClinicalType().equals("MAIN_COMPLETED"))
                        clinicalTypeText.setText("主要完成");
                    else if (record.getClinicalType().equals("ASSISTANT"))
                        clinicalTypeText.setText("助手");
                    else if (record.getClinicalType().equals("WATCH"))
                        clinicalTypeText.setText("观摩");
                }
            } else {
                // Non-clinical records map tube time and disease name onto the same time and name
                // inputs used by clinical records.
                clinicalTimeInput.setText(record.getTubeTime());
                clinicalNameInput.setText(record.getDiseaseName());
                caseNumberInput.setText(record.getCaseNumber());
            }
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Every click, including the date field and type picker, first captures the current
        // inputs. The case number is only read for titles without the clinical type, since its
        // layout is hidden otherwise.
        teacherName = teacherInput.getText().toString().trim();
        nameValue = clinicalNameInput.getText().toString().trim();
        note = noteInput.getText().toString().trim();
        clinicalTime = clinicalTimeInput.getText().toString().trim();
        if (!functionTitle.contains("临床操作记录"))
            caseNumber = caseNumberInput.getText().toString().trim();

        switch (view.getId()) {
            case R.id.activity_add_record_clinical_time:
                // Hands the time field to the picker along with its caption.
                DayDatePickerDialog dayDatePickerDialog = new DayDatePickerDialog(ModifyRecordActivity.this, "");
                dayDatePickerDialog.show(clinicalTimeInput, "操作时间");
                break;
            case R.id.activity_add_record_save:
                // The save button ends the flow after a successful modify.
                finishOnSuccess = true;
                submitModify();
                break;
            case R.id.activity_add_record_report:
                // The report button chains into submitReport after a successful modify instead of
                // closing.
                finishOnSuccess = false;
                submitModify();
                break;
            case R.id.activity_add_record_clinical_type:
                showTypeDialog();
                break;
        }
    }

    /**
     * Builds a single URL with every value in the query string. The id, teacher name and note are
     * shared across types. Bed and rescue records add disease name, case number and tube time,
     * while clinical records add name, type code and clinical time. Every value passes through
     * encodeParam, so a note of "a&b" is sent as "a%26b" and cannot split the query.
     */
    public void submitModify() {
        String mUrl = "";
        String urlParams = "?id=" + encodeParam(String.valueOf(record.getId())) + "&teacherName=" + encodeParam(teacherName) + "&note=" + encodeParam(note);
        if (functionTitle.contains("管床记录")) {
            mUrl = "http://203.0.113.1:8090/api/app/traineeRotary/tubeBedRecording/modify" + urlParams + "&diseaseName=" + encodeParam(nameValue) + "&caseNumber=" + encodeParam(caseNumber) + "&tubeTime=" + encodeParam(clinicalTime);
        } else if (functionTitle.contains("抢救记录")) {
            mUrl = "http://203.0.113.1:8090/api/app/traineeRotary/rescuePatientRecord/modify" + urlParams + "&diseaseName=" + encodeParam(nameValue) + "&caseNumber=" + encodeParam(caseNumber) + "&tubeTime=" + encodeParam(clinicalTime);
        } else if (functionTitle.contains("临床操作记录")) {
            mUrl = "http://203.0.113.1:8090/api/app/traineeRotary/clinicalRecord/modify" + urlParams + "&clinicalName=" + encodeParam(nameValue) + "&clinicalType=" + encodeParam(clinicalTypeCode) + "&clinicalTime=" + encodeParam(clinicalTime);
        }

        httpClient.request(ModifyRecordActivity.this, mUrl, null, new HttpCallback2(ModifyRecordActivity.this, mUrl, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
            }

            // The status field holds JSON text that Gson maps to StateEntity. Only code "0" counts
            // as success. Any other code leads to no toast and no navigation, so the form stays
            // open.
            private void parseResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                StateEntity ent = new Gson().fromJson(status, StateEntity.class);
                if (ent.getCode().equals("0")) {
                    if (finishOnSuccess) {
                        ToastUtils.show("修改成功");
                        ModifyRecordActivity.this.finish();
                    } else
                        ModifyRecordActivity.this.submitReport();
                }
            }
        });
    }

    /**
     * Runs only after a successful modify in report mode, so the server already holds the edited
     * values when the submission is requested. The record id is appended as a path segment rather
     * than a query parameter.
     */
    public void submitReport() {
        String url = "";
        if (functionTitle.contains("管床记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/tubeBedRecording/modifySubmit/" + record.getId();
        } else if (functionTitle.contains("抢救记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/rescuePatientRecord/modifySubmit/" + record.getId();
        } else if (functionTitle.contains("临床操作记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/clinicalRecord/modifySubmit/" + record.getId();
        }
        httpClient.request(ModifyRecordActivity.this, url, null, new HttpCallback2(ModifyRecordActivity.this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
            }

            // Same success rule as the modify callback. On code "0" it shows a toast and closes
            // the activity, whichever button started the flow.
            private void parseResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                StateEntity ent = new Gson().fromJson(status, StateEntity.class);
                if (ent.getCode().equals("0")) {
                    ToastUtils.show("上报成功");
                    ModifyRecordActivity.this.finish();
                }
            }
        });
    }

    /**
     * Null becomes an empty string, and spaces become "+" under URLEncoder's form encoding. UTF-8
     * is a charset every Java platform must support, so the checked exception is only rethrown as
     * an unchecked one.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void showTypeDialog() {
        // The dialog reuses a generic list layout and only replaces its title text.
        RelativeLayout dialogContent = (RelativeLayout) LayoutInflater.from(ModifyRecordActivity.this).inflate(R.layout.dialog_select_room, null);
        final Dialog alertDialog = new AlertDialog.Builder(ModifyRecordActivity.this).create();
        // The content view is set after show(), because AlertDialog installs its own content when
        // first shown and would otherwise replace the custom layout.
        alertDialog.show();
        alertDialog.getWindow().setContentView(dialogContent);
        alertDialog.setCanceledOnTouchOutside(true);

        TextView tv = (TextView) dialogContent.findViewById(R.id.dialog_select_room_title);
        tv.setText("选择操作方式");

        ListView listView = (ListView) dialogContent.findViewById(R.id.dialog_select_room_lv);
        // Clearing first keeps repeated openings from appending the three options again.
        optionList.clear();
        optionList.addAll(Arrays.asList(typeOptions));
        listView.setAdapter(new StringListAdapter(ModifyRecordActivity.this, optionList));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The label-to-code mapping mirrors the reverse mapping in showRecord. Tapping
                // position 1, for example, gives 助手 and the code "ASSISTANT", which the next
                // clinical modify sends as clinicalType.
                selectedType = optionList.get(position);
                clinicalTypeText.setText(selectedType);
                if (selectedType.equals("主要完成")) {
                    clinicalTypeCode = "MAIN_COMPLETED";
                } else if (selectedType.equals("助手")) {
                    clinicalTypeCode = "ASSISTANT";
                } else if (selectedType.equals("观摩")) {
                    clinicalTypeCode = "WATCH";
                }
                alertDialog.dismiss();
            }
        });
    }
}
