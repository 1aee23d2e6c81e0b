/*
 * Shows one trainee rotation record and lets the user act on it. The record is a bed management,
 * rescue or clinical operation record, chosen by which phrase the functionTitle extra contains.
 * onCreate reads the role group, title and record id from the intent, and initViews wires the
 * views and then calls requestDetail. Its response comes back through onRequestSuccess with
 * request type 1, is parsed into record and is drawn by fillRecord. Role group "3" gets a resubmit
 * button, and other roles get pass and reject buttons that call review with request type 2; a
 * successful review closes the screen. Delete and resubmit instead use their own HttpClient2 with
 * inline callbacks.
 */
package com.welvivo.angelassistant.plugins.rotate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.rotate.bean.RecordEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that a single onClick, switching on the view id, serves the agree,
 * reject and modify buttons.
 */
public class RecordDetailActivity extends BaseNetActivity implements View.OnClickListener{

    private TextView titleView = null;
    /**
     * Chooses both the field labels and the endpoint family in every request method; if it
     * contains none of the three phrases, the URL stays an empty string.
     */
    private String functionTitle = "";
    private String roleGroup = "";
    private String recordId = "";
    /**
     * Holds the trimmed current text of the suggestion box, kept up to date by the text watcher,
     * so that review can read it without touching the view.
     */
    private String reviewMess = "";
    /**
     * Stays null until the detail response has been parsed; fillRecord does nothing while it is
     * null.
     */
    private RecordEntity record = null;
    private TextView clinicalNameView = null;
    private TextView clinicalTimeView = null;
    private TextView clinicalTypeView = null;
    private TextView teacherView = null;
    private TextView depNameView = null;
    private TextView noteView = null;
    private TextView approveResultView = null;
    private EditText suggestionEdit = null;
    private Button agreeButton = null;
    private Button rejectButton = null;
    private Button modifyButton = null;
    private LinearLayout usernameLayout = null;
    private LinearLayout approveLayout = null;
    private LinearLayout suggestionLayout = null;
    private RelativeLayout resultLayout = null;
    private TextView label1View = null;
    private TextView label2View = null;
    /**
     * Used only by deleteRecord and modifySubmit; detail and review requests go through the base
     * class methods instead.
     */
    private HttpClient2 requestClient = new HttpClient2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        // The extras and these strings are read without null checks, and roleGroup and
        // functionTitle are later used with equals and contains, so the launching intent has to
        // supply all three keys.
        roleGroup = getIntent().getExtras().getString("roleGroup");
        functionTitle = getIntent().getExtras().getString("functionTitle");
        recordId = getIntent().getExtras().getString("id");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(functionTitle + "详情");
        clinicalNameView = (TextView) findViewById(R.id.activity_record_detail_clinical_name);
        depNameView = (TextView) findViewById(R.id.activity_record_detail_dep_name);
        clinicalTimeView = (TextView) findViewById(R.id.activity_record_detail_clinical_time);
        clinicalTypeView = (TextView) findViewById(R.id.activity_record_detail_clinical_type);
        teacherView = (TextView) findViewById(R.id.activity_record_detail_teacher);
        noteView = (TextView) findViewById(R.id.activity_record_detail_note);
        approveResultView = (TextView) findViewById(R.id.activity_record_detail_approve_result);
        suggestionEdit = (EditText) findViewById(R.id.activity_record_detail_suggestion);
        label1View = (TextView) findViewById(R.id.activity_record_detail_tv1);
        label2View = (TextView) findViewById(R.id.activity_record_detail_tv2);

        agreeButton = (Button) findViewById(R.id.activity_record_detail_agree);
        rejectButton = (Button) findViewById(R.id.activity_record_detail_reject);
        modifyButton = (Button) findViewById(R.id.activity_record_detail_modify);

        usernameLayout = (LinearLayout) findViewById(R.id.username_layout);
        approveLayout = (LinearLayout) findViewById(R.id.approve_layout);
        suggestionLayout = (LinearLayout) findViewById(R.id.activity_record_detail_suggestion_layout);
        resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
        agreeButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        // Only onTextChanged does work; the other two callbacks are required by the interface.
        suggestionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current content of the box, not only the change, so reviewMess
                // always mirrors the full text; for example "  good  " is stored as "good".
                reviewMess = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Role "3" sees only the resubmit button, and every other role sees only the pass and
        // reject buttons.
        if (roleGroup.equals("3")) {
            modifyButton.setVisibility(View.VISIBLE);
            agreeButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
        } else {
            modifyButton.setVisibility(View.GONE);
            agreeButton.setVisibility(View.VISIBLE);
            rejectButton.setVisibility(View.VISIBLE);
        }

        // The same two labels are relabelled per record kind (disease name and case number versus
        // operation name and operation mode); fillRecord fills the matching value views to the
        // same scheme.
        if (functionTitle.contains("管床记录") || functionTitle.contains("抢救记录")) {
            label1View.setText("病名");
            label2View.setText("病历号");
        } else {
            label1View.setText("临床操作名称");
            label2View.setText("操作方式");
        }

        // Called last so that every view field is already assigned before the response can reach
        // fillRecord.
        requestDetail();
    }

    /**
     * Picks the detail endpoint by the first phrase that matches, checked in the order bed,
     * rescue, clinical, and appends the record id as a path segment.
     */
    private void requestDetail() {
        String url = "";
        if (functionTitle.contains("管床记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/tubeBedRecording/get/" + recordId;
        } else if (functionTitle.contains("抢救记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/rescuePatientRecord/get/" + recordId;
        } else if (functionTitle.contains("临床操作记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/clinicalRecord/get/" + recordId;
        }
        // Request type 1 sends the response into the detail branch of onRequestSuccess.
        super.requestPost(1, url);
    }

    /**
     * Fills the text views and sets visibility and editability from the record's state and the
     * viewer's role; getState is compared without a null check, so the record must carry a state.
     */
    public void fillRecord() {
        if (record != null) {

            depNameView.setText(record.getDepName() != null ? record.getDepName() : "暂无");
            teacherView.setText(record.getTeacherName() != null ? record.getTeacherName() : "暂无");
            noteView.setText(record.getNote() != null ? record.getNote() : "暂无");
            // For role "3": NO_SUBMIT shows approveLayout and hides the suggestions, SUBMIT hides
            // both, and any other state shows the suggestion and result read-only.
            if (roleGroup.equals("3")) {
                if (record.getState().equals("NO_SUBMIT")) {
                    approveLayout.setVisibility(View.VISIBLE);
                    suggestionLayout.setVisibility(View.GONE);
                } else if (record.getState().equals("SUBMIT")){
                    approveLayout.setVisibility(View.GONE);
                    suggestionLayout.setVisibility(View.GONE);
                } else {
                    approveLayout.setVisibility(View.GONE);
                    suggestionLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.VISIBLE);

                    // Clearing both focus flags stops keyboard and touch editing, so the
                    // reviewer's text can only be read.
                    suggestionEdit.setFocusable(false);
                    suggestionEdit.setFocusableInTouchMode(false);
                }
            } else {
                // For other roles the suggestion box is always shown, but only a SUBMIT record
                // gets the review buttons and an editable box; any other state shows the stored
                // result instead.
                suggestionLayout.setVisibility(View.VISIBLE);
                if (record.getState().equals("SUBMIT")) {
                    resultLayout.setVisibility(View.GONE);
                    approveLayout.setVisibility(View.VISIBLE);
                    suggestionEdit.setFocusable(true);
                    suggestionEdit.setFocusableInTouchMode(true);
                } else {
                    resultLayout.setVisibility(View.VISIBLE);
                    approveLayout.setVisibility(View.GONE);
                    suggestionEdit.setFocusable(false);
                    suggestionEdit.setFocusableInTouchMode(false);
                }
            }

            // Only the first review entry is shown; spState "PASS" gives the pass text, and any
            // other value, including REJECT, gives the reject text.
            if (record.getReviewMess() != null && record.getReviewMess().size() > 0) {
                suggestionEdit.setText(record.getReviewMess().get(0).getReviewMess());
                if (record.getReviewMess().get(0).getSpState().equals("PASS")) {
                    approveResultView.setText("通过");
                } else {
                    approveResultView.setText("驳回");
                }
            }

            // The same three value views are reused; for bed and rescue records they show the
            // disease name, tube time and case number.
            if (functionTitle.contains("管床记录") || functionTitle.contains("抢救记录")) {
                clinicalNameView.setText(record.getDiseaseName() != null ? record.getDiseaseName() : "暂无");
                clinicalTimeView.setText(record.getTubeTime() != null ? record.getTubeTime() : "暂无");
                clinicalTypeView.setText(record.getCaseNumber() != null ? record.getCaseNumber() : "暂无");
            } else {
                clinicalNameView.setText(record.getClinicalName() != null ? record.getClinicalName() : "暂无");
                clinicalTimeView.setText(record.getClinicalTime() != null ? record.getClinicalTime() : "暂无");
                // Maps the three known operation modes to display text; an unknown or null mode
                // leaves the view's text unchanged.
                if (record.getClinicalType() != null) {
                    if (record.getClinicalType().equals("MAIN_COMPLETED")) {
                        clinicalTypeView.setText("主要完成");
                    } else if (record.getClinicalType().equals("ASSISTANT")) {
                        clinicalTypeView.setText("助手");
                    } else if (record.getClinicalType().equals("WATCH")) {
                        clinicalTypeView.setText("观摩");
                    }
                }

            }
        }
    }

    /**
     * The response nests a status object whose code "0" means success; any other code is silently
     * ignored, with no toast.
     */
    @Override
    public void onRequestSuccess(int requestType, String responseString) {
        try {
            JSONObject resultJson = new JSONObject(responseString);
            String stateString = resultJson.getString("status");
            // getString returns the status object as text, so it is parsed again to reach its
            // code.
            JSONObject statusJson = new JSONObject(stateString);
            String code = statusJson.getString("code");
            if (code.equals("0")) {
                if (requestType == 1) {
                    String dataString = resultJson.getString("data");
                    Gson gson = new Gson();
                    // Gson maps the data object onto RecordEntity by field name, and fillRecord
                    // then redraws from it.
                    this.record = gson.fromJson(dataString, RecordEntity.class);
                    fillRecord();
                } else if (requestType == 2) {
                    showToast("审核成功");
                    finish();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON only shows a retry toast; the screen stays as it was.
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestType, String failureString) {
        // Every request made through the base class, detail or review, ends in the same generic
        // toast.
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View convertView) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Pass and reject share review and differ only in the spState value sent.
        switch (v.getId()) {
            case R.id.activity_record_detail_agree:
                this.review("PASS");
                break;
            case R.id.activity_record_detail_reject:
                this.review("REJECT");
                break;
            case R.id.activity_record_detail_modify:
                this.modifySubmit();
                break;
        }
    }

    /**
     * Builds a confirmation dialog from a custom layout, reusing the login alert layout with its
     * texts replaced.
     */
    public void showDeleteDialog() {
        LayoutInflater inflaterDl = LayoutInflater.from(this);
        RelativeLayout layout = (RelativeLayout) inflaterDl.inflate(R.layout.layout_dialog_login_alert, null);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first and its window content replaced afterwards, so the custom
        // layout takes the place of the alert's default content.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.getWindow().setContentView(layout);

        Button deleteButton = (Button) layout.findViewById(R.id.dialog_login);
        Button cancelButton = (Button) layout.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) layout.findViewById(R.id.dialog_title);
        TextView content = (TextView) layout.findViewById(R.id.dialog_content);
        title.setText("提示");
        content.setText("是否删除该条记录");
        deleteButton.setText("删除");
        cancelButton.setText("取消");

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteRecord only starts the asynchronous request, so the activity is finished
                // before the response arrives.
                deleteRecord();
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends a GET to the delete endpoint for the record kind; on status code "0" it toasts and
     * finishes, and any other code does nothing visible.
     */
    public void deleteRecord() {
        String url = "";
        if (functionTitle.contains("管床记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/tubeBedRecording/delete/" + recordId;
        } else if (functionTitle.contains("抢救记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/rescuePatientRecord/delete/" + recordId;
        } else if (functionTitle.contains("临床操作记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/clinicalRecord/delete/" + recordId;
        }

        requestClient.get(
                RecordDetailActivity.this,
                url,
                new HttpCallback2(RecordDetailActivity.this, url, false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // A JSONException from the response is only logged; the user sees
                            // nothing.
                            handleResponse(response);
                        } catch (JSONException e) {
                            LogUtils.error("", e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Leaves failure handling to HttpCallback2's default behaviour.
                        super.onFailure(e);
                    }

                    private void handleResponse(JSONObject response) throws JSONException {
                        String stateString = response.getString("status");
                        Gson gson = new Gson();
                        // Here the status text is mapped with Gson into StateEntity rather than
                        // read through JSONObject as in onRequestSuccess.
                        StateEntity state = gson.fromJson(stateString, StateEntity.class);
                        if (state.getCode().equals("0")) {
                            ToastUtils.show("删除成功");
                            finish();
                        }
                    }
                });
    }

    /**
     * Sends the review as GET query parameters; spState is "PASS" or "REJECT", as passed by
     * onClick.
     */
    public void review(String spState) {
        // the review message is user input and must not break the query string
        String encodedMess;
        try {
            // Encoding keeps user text from splitting the query; for example "a b&c" becomes
            // "a+b%26c", so the ampersand cannot start a new parameter.
            encodedMess = URLEncoder.encode(reviewMess, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this fallback to the raw text is not expected
            // to run.
            encodedMess = reviewMess;
        }
        String url = "";
        if (functionTitle.contains("管床记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/tubeBedRecording/review?id=" + recordId + "&spState=" + spState + "&reviewMess=" + encodedMess;
        } else if (functionTitle.contains("抢救记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/rescuePatientRecord/review?id=" + recordId + "&spState=" + spState + "&reviewMess=" + encodedMess;
        } else if (functionTitle.contains("临床操作记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/clinicalRecord/review?id=" + recordId + "&spState=" + spState + "&reviewMess=" + encodedMess;
        }
        // Request type 2 makes onRequestSuccess toast the review result and finish.
        super.requestGet(2, url);
    }

    /**
     * Posts with no body to the resubmit endpoint for the record kind; on status code "0" it
     * toasts and closes the screen.
     */
    public void modifySubmit() {
        String url = "";
        if (functionTitle.contains("管床记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/tubeBedRecording/modifySubmit/" + recordId;
        } else if (functionTitle.contains("抢救记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/rescuePatientRecord/modifySubmit/" + recordId;
        } else if (functionTitle.contains("临床操作记录")) {
            url = "http://203.0.113.1:8090/api/app/traineeRotary/clinicalRecord/modifySubmit/" + recordId;
        }

        requestClient.post(
                RecordDetailActivity.this,
                url,
                null,
                new HttpCallback2(RecordDetailActivity.this, url, false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            handleResponse(response);
                        } catch (JSONException e) {
                            // Parse errors are only logged, so the screen stays open without
                            // feedback.
                            LogUtils.error("", e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                    private void handleResponse(JSONObject response) throws JSONException {
                        String stateString = response.getString("status");
                        Gson gson = new Gson();
                        StateEntity state = gson.fromJson(stateString, StateEntity.class);
                        if (state.getCode().equals("0")) {
                            ToastUtils.show("上报成功");
                            finish();
                        }
                    }
                });
    }
}
