/*
 * Shows one thesis-proposal application with its review history, and lets a reviewer whose role
 * matches the current stage approve or reject it. onCreate reads the application id and role
 * extras, and initViews wires the views and calls loadDetail, which posts request code 1.
 * onRequestSuccess then fills the fields, builds the review rows and decides whether the review
 * form is visible. onClick builds a stage-specific review URL from the loaded status, roleId and
 * auditResult, and sends request code 2; when that succeeds, the screen closes. detailEntity and
 * roleId are shared by both requests, so a submit uses whatever the last detail load stored.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.researchwork.adapter.OpenSubjectAuditAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectApplyDetailEntity;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectAuditEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSubjectApplyDetailActivity extends BaseNetActivity implements View.OnClickListener{

    private static final String TAG = "OpenSubjectApplyDetailActivity";

    /**
     * Starts as an empty entity and is replaced by the parsed detail response; onClick reads its
     * status, so a submit depends on the detail load having set it.
     */
    private OpenSubjectApplyDetailEntity detailEntity = new OpenSubjectApplyDetailEntity();
    /**
     * Rebuilt from scratch on every detail response and handed to a new adapter, so no rows carry
     * over between loads.
     */
    private List<OpenSubjectAuditEntity> auditEntities = null;
    private MyListView auditListView = null;
    private TextView titleView = null;
    private TextView peopleView = null;
    private TextView studentIdView = null;
    private TextView classView = null;
    private TextView phoneView = null;
    private TextView majorView = null;
    private TextView majorCodeView = null;
    private TextView directionView = null;
    private TextView paperView = null;
    private LinearLayout auditLayout = null;
    private RadioGroup applyGroup = null;
    private RadioButton agreeRadio = null;
    private RadioButton rejectRadio = null;
    private EditText suggestionEdit = null;
    private Button submitButton = null;

    private OpenSubjectAuditAdapter auditAdapter = null;

    private String applyId = "";
    private String roleGroup = "";
    private String roleId = "";
    /**
     * The decision sent on submit is "0" for agree and "1" for reject; it starts at "0", so
     * submitting without touching the radio group counts as agreement.
     */
    String auditResult = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_subject_apply_detail);

        Intent intent = getIntent();
        if (intent != null) {
            // The id is appended to both the detail URL and the review URLs; roleId later decides
            // both whether the form is visible and which review endpoint is called.
            applyId = intent.getExtras().getString("id");
            roleGroup = intent.getExtras().getString("roleGroup");
            roleId = intent.getExtras().getString("roleId");
        }
        initViews();
    }

    //初始化界面信息
    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.open_subject_apply));
        peopleView = (TextView) findViewById(R.id.detail_open_subject_apply_people);
        studentIdView = (TextView) findViewById(R.id.detail_open_subject_student_id);
        classView = (TextView) findViewById(R.id.detail_open_subject_apply_class);
        phoneView = (TextView) findViewById(R.id.detail_open_subject_apply_phone);
        majorView = (TextView) findViewById(R.id.detail_open_subject_apply_major);
        majorCodeView = (TextView) findViewById(R.id.detail_open_subject_apply_major_code);
        directionView = (TextView) findViewById(R.id.detail_open_subject_apply_direction);
        paperView = (TextView) findViewById(R.id.detail_open_subject_apply_paper);
        auditListView = (MyListView) findViewById(R.id.activity_apply_detail_audit_list);

        auditLayout = (LinearLayout) findViewById(R.id.detail_open_subject_audit_ll);
        applyGroup = (RadioGroup) findViewById(R.id.detail_open_subject_apply_group);
        agreeRadio = (RadioButton) findViewById(R.id.detail_open_subject_apply_agree);
        rejectRadio = (RadioButton) findViewById(R.id.detail_open_subject_apply_reject);
        suggestionEdit = (EditText) findViewById(R.id.detail_open_subject_apply_suggestion);
        submitButton = (Button) findViewById(R.id.detail_open_subject_apply_submit);
        submitButton.setOnClickListener(this);
        // Keeps auditResult in step with the radio group; a checked id that matches neither button
        // leaves the previous value.
        applyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == agreeRadio.getId()) {
                    auditResult = "0";
                } else if (checkedId == rejectRadio.getId()) {
                    auditResult = "1";
                }
            }
        });

        // The detail request is sent only after every view is bound, because its response writes
        // straight into those views.
        loadDetail();
    }

    //加载开题申请审核详情
    private void loadDetail() {
        // The application id goes into the path as it is, unlike the query values on submit, which
        // pass through encodeParam.
        String url = "http://203.0.113.10:8090/api/app/open/topic/application/audit/get/" + applyId;
        // Request code 1 marks the detail load; onRequestSuccess treats every other code as the
        // reply to a review submission.
        requestPost(1, url);
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }


    @Override
    public void onRequestSuccess(int requestCode, String response) {
        try {
            JSONObject result = new JSONObject(response);
            // The status member is read as a string and parsed again as its own JSON object; a
            // code other than "0" falls through with no message and no change to the screen.
            String statusMsg = result.getString("status");
            JSONObject status = new JSONObject(statusMsg);
            String code = status.getString("code");
            if (code.equals("0")) {
                if (requestCode == 1) {
                    String data = result.getString("data");
                    Gson gson = new Gson();
                    // Gson maps the data string onto the entity; if data is JSON null the result
                    // is null and none of the filling below runs.
                    detailEntity = gson.fromJson(data, OpenSubjectApplyDetailEntity.class);
                    if (detailEntity != null) {
                        // Each field shows "" when CommonUtils.isBlank reports its value blank, so
                        // a blank value replaces the layout text instead of leaving it.
                        peopleView.setText(CommonUtils.isBlank(detailEntity.getName()) ? "" : detailEntity.getName());
                        studentIdView.setText(CommonUtils.isBlank(detailEntity.getStudentId()) ? "" : detailEntity.getStudentId());
                        classView.setText(CommonUtils.isBlank(detailEntity.getBoundary()) ? "" : detailEntity.getBoundary());
                        phoneView.setText(CommonUtils.isBlank(detailEntity.getPhone()) ? "" : detailEntity.getPhone());
                        majorView.setText(CommonUtils.isBlank(detailEntity.getSpecialtyName()) ? "" : detailEntity.getSpecialtyName());
                        majorCodeView.setText(CommonUtils.isBlank(detailEntity.getSpecialtyCode()) ? "" : detailEntity.getSpecialtyCode());
                        directionView.setText(CommonUtils.isBlank(detailEntity.getResearchDirection()) ? "" : detailEntity.getResearchDirection());
                        paperView.setText(CommonUtils.isBlank(detailEntity.getThesisTitle()) ? "" : detailEntity.getThesisTitle());
                        // Builds one row for each stage whose reviewer name is non-null, in the
                        // order first (auditName), Jys, Jyc. A row gets the current status when
                        // the next stage's reviewer name is null or empty. For example, first name
                        // "A" with both later names null gives one row carrying the status; adding
                        // Jys name "B" gives two rows, with the status only on the second.
                        auditEntities = new ArrayList<>();
                        if (detailEntity.getAuditName() != null) {
                            OpenSubjectAuditEntity auditEntity = new OpenSubjectAuditEntity();
                            auditEntity.setAuditName(detailEntity.getAuditName());
                            auditEntity.setAuditTime(detailEntity.getAuditTime());
                            auditEntity.setAuditOpinion(detailEntity.getAuditOpinion());
                            // A Jys name of "" counts as empty here but is still non-null below,
                            // so with a null Jyc name both the first row and the added Jys row
                            // carry the status.
                            if (detailEntity.getJysAuditName() == null || detailEntity.getJysAuditName().equals("")) {
                                auditEntity.setAuditStatus(detailEntity.getStatus());
                            }
                            auditEntities.add(auditEntity);
                        }
                        if (detailEntity.getJysAuditName() != null) {
                            OpenSubjectAuditEntity auditEntity = new OpenSubjectAuditEntity();
                            auditEntity.setAuditName(detailEntity.getJysAuditName());
                            auditEntity.setAuditTime(detailEntity.getJysAuditTime());
                            auditEntity.setAuditOpinion(detailEntity.getJysAuditOpinion());
                            if (detailEntity.getJycAuditName() == null || detailEntity.getJycAuditName().equals("")) {
                                auditEntity.setAuditStatus(detailEntity.getStatus());
                            }
                            auditEntities.add(auditEntity);
                        }
                        if (detailEntity.getJycAuditName() != null) {
                            OpenSubjectAuditEntity auditEntity = new OpenSubjectAuditEntity();
                            auditEntity.setAuditName(detailEntity.getJycAuditName());
                            auditEntity.setAuditTime(detailEntity.getJycAuditTime());
                            auditEntity.setAuditOpinion(detailEntity.getJycAuditOpinion());

                            // The last stage has no stage after it, so its row takes the status
                            // whenever its own reviewer name is non-empty.
                            if (detailEntity.getJycAuditName() != null && !detailEntity.getJycAuditName().equals("")) {
                                auditEntity.setAuditStatus(detailEntity.getStatus());
                            }

                            auditEntities.add(auditEntity);
                        }
                        // The adapter is set only when at least one row exists; with no reviewer
                        // names the list keeps whatever adapter it had before.
                        if (auditEntities != null && auditEntities.size() > 0) {
                            auditAdapter = new OpenSubjectAuditAdapter(this);
                            auditAdapter.setItems(auditEntities);
                            auditListView.setAdapter(auditAdapter);
                        }

                        // The form is made visible only when status and role match one stage:
                        // DSDSH with role 0012, JYSDSH with role 0011 or 0016, or JYCDSH with role
                        // 0007. A null or empty status leaves the form's visibility unchanged.
                        if (detailEntity.getStatus() != null && !detailEntity.getStatus().equals("")) {
                            //DSDSH：导师审核
                            //JYSDSH：教研室审核
                            //JYCDSH：教学处审核
                            if (detailEntity.getStatus().equals("DSDSH") && roleId.equals("0012")) {
                                auditLayout.setVisibility(View.VISIBLE);
                            } else if (detailEntity.getStatus().equals("JYSDSH")) {
                                if (roleId.equals("0011") || roleId.equals("0016")) {
                                    auditLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (detailEntity.getStatus().equals("JYCDSH") && roleId.equals("0007")) {
                                auditLayout.setVisibility(View.VISIBLE);
                            } else {
                                auditLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Any success whose request code is not 1 is taken as the review reply, so a
                    // toast confirms it and the screen closes.
                    ToastUtils.show("审核成功");
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Covers malformed JSON and missing status, code or data members; Gson's own parse
            // errors are not JSONException and are not handled here.
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String errorMsg) {
        // The detail load and the submission share this one retry message, whatever the request
        // code.
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail_open_subject_apply_submit) {
            String auditOpinion = suggestionEdit.getText().toString();
            String url = "";
            // An empty opinion blocks the submit; choosing agree or reject alone is not enough.
            if (auditOpinion != null && !auditOpinion.equals("")) {
                // Each stage maps agree to the next stage's status and reject to that stage's
                // rejection status: DSDSH becomes JYSDSH or DSBH, JYSDSH becomes JYCDSH or JYSBH,
                // and JYCDSH becomes TG or JYCBH. The opinion parameter name differs for each
                // endpoint: auditOpinion, jysAuditOpinion or jycAuditOpinion.
                if (detailEntity.getStatus().equals("DSDSH") && roleId.equals("0012")) {//导师角色
                    String auditStatus = "";
                    if (auditResult.equals("0")) {//同意
                        auditStatus = "JYSDSH";
                    } else {//驳回
                        auditStatus = "DSBH";
                    }
                    // The id and opinion are percent-encoded so spaces, ampersands and Chinese
                    // text survive in the query; the status codes are plain letters and are
                    // appended as they are.
                    url = "http://203.0.113.10:8090/api/app/open/topic/application/tutorAudit/?ids=" + encodeParam(applyId) + "&status=" + auditStatus + "&auditOpinion=" + encodeParam(auditOpinion);
                } else if (detailEntity.getStatus().equals("JYSDSH")) {//教研室角色
                    if (roleId.equals("0011") || roleId.equals("0016")) {
                        String auditStatus = "";
                        if (auditResult.equals("0")) {//同意
                            auditStatus = "JYCDSH";
                        } else {//驳回
                            auditStatus = "JYSBH";
                        }
                        url = "http://203.0.113.10:8090/api/app/open/topic/application/jysAudit/?ids=" + encodeParam(applyId) + "&status=" + auditStatus + "&jysAuditOpinion=" + encodeParam(auditOpinion);
                    }
                } else if (detailEntity.getStatus().equals("JYCDSH") && roleId.equals("0007")) {//教学处审核
                    String auditStatus = "";
                    if (auditResult.equals("0")) {//同意
                        auditStatus = "TG";
                    } else {//驳回
                        auditStatus = "JYCBH";
                    }
                    url = "http://203.0.113.10:8090/api/app/open/topic/application/jycAudit/?ids=" + encodeParam(applyId) + "&status=" + auditStatus + "&jycAuditOpinion=" + encodeParam(auditOpinion);
                }

                // Request code 2 sends the reply to the closing branch of onRequestSuccess.
                requestGet(2, url);
            } else {
                ToastUtils.show("审核意见不能为空");
            }
        }
    }

    /**
     * Returns "" for null so the query never holds the text "null"; otherwise it encodes as UTF-8
     * form data, so "a b&c" becomes "a+b%26c".
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
