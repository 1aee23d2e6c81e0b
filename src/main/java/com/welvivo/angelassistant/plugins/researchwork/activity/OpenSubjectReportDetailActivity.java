/*
 * Shows one report fetched by its id and, for certain status and role pairs, lets the viewer
 * approve or reject it with a written opinion. onCreate reads id, roleGroup and roleId from the
 * intent, loadDetail posts request 1, and onRequestSuccess fills the text views, builds up to
 * three audit history rows and decides whether to show the audit form. Submitting sends request 2
 * as a GET whose endpoint and new status depend on the current status, roleId and the radio choice
 * kept in auditResult. The msgid given to requestPost and requestGet is what lets onRequestSuccess
 * tell the detail response from the audit response.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.content.Intent;
import android.net.Uri;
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
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.researchwork.adapter.OpenSubjectAuditAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectAuditEntity;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectReportDetailEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSubjectReportDetailActivity extends BaseNetActivity implements View.OnClickListener {
    private final static String TAG = "OpenSubjectApplyDetailActivity";
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Starts as an empty entity and is replaced by the parsed response. onClick reads its status
     * to choose the audit endpoint.
     */
    private OpenSubjectReportDetailEntity detail = new OpenSubjectReportDetailEntity();
    /**
     * Rebuilt from the detail fields on every detail response.
     */
    private List<OpenSubjectAuditEntity> auditList = null;
    private OpenSubjectAuditAdapter auditAdapter;
    private MyListView listView = null;
    private TextView titleView = null;// 标题
    private TextView
            applicantView ,  //申请人
            nameView,        //姓名(拼音)
            sexView ,        //性别
            birthdayView,    //出生日期
            enrolDateView, //入学日期
            majorView,      //专业
            directionView,  //研究方向
            curriculumView, //选课情况
            tutorView,      //论文导师
            positionView,   //职称
            steeringGroupView, //指导小组成员
            dateView,      //报告日期
            attendNumView, //出席人数
            hostView,     //主持人
            recorderView, //记录人
            evaluationView;  //出席人员意见评定
    private LinearLayout auditLayout; //评审
    private RadioGroup resultGroup;
    private RadioButton agreeButton;  //通过
    private RadioButton rejectButton; //驳回
    private EditText suggestionEdit;  //评审意见
    private Button submitButton;

    /**
     * These defaults are replaced by the intent extras read in onCreate.
     */
    private String reportId = "";
    private String roleGroup = "";  //群组
    /**
     * Compared against fixed codes, both to decide whether the audit form shows and to choose the
     * submit endpoint.
     */
    private String roleId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_subject_report_detail);
        Intent intent = getIntent();
        if (intent != null) {
            reportId = intent.getExtras().getString("id");
            roleGroup = intent.getExtras().getString("roleGroup");
            roleId = intent.getExtras().getString("roleId");
        }
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);// 标题
        titleView.setText(getResources().getString(R.string.open_subject_report));

        applicantView = (TextView)findViewById(R.id.detail_open_subject_report_apply_people);
        nameView = (TextView)findViewById(R.id.detail_open_subject_report_chinese);
        sexView = (TextView)findViewById(R.id.detail_open_subject_report_sex);
        birthdayView = (TextView)findViewById(R.id.detail_open_subject_report_birthday);
        enrolDateView = (TextView)findViewById(R.id.detail_open_subject_report_enrol_date);
        majorView = (TextView)findViewById(R.id.detail_open_subject_report_major);
        directionView = (TextView)findViewById(R.id.detail_open_subject_report_direction);
        curriculumView = (TextView)findViewById(R.id.detail_open_subject_report_curriculum);
        tutorView = (TextView)findViewById(R.id.detail_open_subject_report_tutor);
        positionView = (TextView)findViewById(R.id.detail_open_subject_report_position);
        steeringGroupView = (TextView)findViewById(R.id.detail_open_subject_report_steering_group);
        dateView = (TextView)findViewById(R.id.detail_open_subject_report_date);
        attendNumView = (TextView)findViewById(R.id.detail_open_subject_report_attend_num);
        hostView = (TextView)findViewById(R.id.detail_open_subject_report_host);
        recorderView = (TextView)findViewById(R.id.detail_open_subject_report_record_keeper);
        evaluationView = (TextView)findViewById(R.id.detail_open_subject_report_attendance_evaluation);

        listView = (MyListView)findViewById(R.id.detail_open_subject_report_lsit);
        auditLayout = (LinearLayout)findViewById(R.id.detail_open_subject_report_audit_ll);
        resultGroup = (RadioGroup)findViewById(R.id.detail_open_subject_report_group);
        agreeButton = (RadioButton)findViewById(R.id.detail_open_subject_report_agree);
        rejectButton = (RadioButton)findViewById(R.id.detail_open_subject_report_reject);
        suggestionEdit = (EditText)findViewById(R.id.detail_open_subject_report_suggestion);
        submitButton = (Button)findViewById(R.id.detail_open_subject_report_submit);
        submitButton.setOnClickListener(this);

        // Maps the radio choice onto auditResult: agree gives "0" and reject gives "1". Any other
        // checkedId leaves the value unchanged.
        resultGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == agreeButton.getId()) {
                    auditResult = "0";
                } else if (checkedId == rejectButton.getId()) {
                    auditResult = "1";
                }
            }
        });

        // 调用接口,获得详情
        loadDetail();
    }

    /**
     * 调用接口,获得详情
     */
    private void loadDetail() {
        // The id is percent-encoded so it stays inside a single path segment. Msgid 1 marks this
        // as the detail request.
        this.requestPost(1, "http://203.0.113.10:8090/api/app/open/topic/report/audit/get/" + Uri.encode(reportId));
    }

    /**
     * Defaults to "0", so a submit made without touching the radio group counts as approval.
     */
    String auditResult = "0";
    @Override
    public void onRequestSuccess(int msgid, String result) {
        try {
            // Both responses share this envelope: "status" is a nested JSON object carrying
            // "code". Any code other than "0" falls through with no visible effect.
            JSONObject jo = new JSONObject(result);
            String status = jo.getString("status");
            JSONObject jo2 = new JSONObject(status);
            String code = jo2.getString("code");
            if (code.equals("0")) {
                // Msgid 1 is the detail load. Any other id, and only 2 is sent here, is treated as
                // a successful audit submission.
                if (msgid == 1) {
                    String data = jo.getString("data");
                    Gson gson = new Gson();
                    // 解析详情
                    detail = gson.fromJson(data, OpenSubjectReportDetailEntity.class);
                    if (detail != null) {
                        // Blank values are shown as empty text rather than passed through as they
                        // are.
                        applicantView.setText(CommonUtils.isBlank(detail.getName()) ? "" : detail.getName());
                        nameView.setText(CommonUtils.isBlank(detail.getPinyin()) ? "" : detail.getPinyin());
                        enrolDateView.setText(CommonUtils.isBlank(detail.getEntranceDate()) ? "" : detail.getEntranceDate());
                        majorView.setText(CommonUtils.isBlank(detail.getSpecialtyName()) ? "" : detail.getSpecialtyName());
                        directionView.setText(CommonUtils.isBlank(detail.getResearchDirection()) ? "" : detail.getResearchDirection());
                        curriculumView.setText(CommonUtils.isBlank(detail.getTopicName()) ? "" : detail.getTopicName());
                        tutorView.setText(CommonUtils.isBlank(detail.getTutorName()) ? "" : detail.getTutorName());
                        positionView.setText(CommonUtils.isBlank(detail.getPositionalTitle()) ? "" : detail.getPositionalTitle());
                        steeringGroupView.setText(CommonUtils.isBlank(detail.getGroupMembers()) ? "" : detail.getGroupMembers());
                        dateView.setText(CommonUtils.isBlank(detail.getReportDate()) ? "" : detail.getReportDate());
                        attendNumView.setText(CommonUtils.isBlank(detail.getAttendance()) ? "" : detail.getAttendance());
                        hostView.setText(CommonUtils.isBlank(detail.getModerator()) ? "" : detail.getModerator());
                        recorderView.setText(CommonUtils.isBlank(detail.getRecorder()) ? "" : detail.getRecorder());
                        evaluationView.setText(CommonUtils.isBlank(detail.getEvaluationOpinion()) ? "" : detail.getEvaluationOpinion());

                        // "BOY" shows 男 and any other non-empty value shows 女. A null or empty
                        // value leaves the view untouched.
                        if (detail.getSex() != null && !detail.getSex().equals("")){
                            if (detail.getSex().equals("BOY")){
                                sexView.setText("男");
                            }else {
                                sexView.setText("女");
                            }
                        }

                        if (detail.getBirthDate() != null && !detail.getBirthDate().equals("")){
                            // Inserts a dash after the fourth character; for example, "19900512"
                            // becomes "1990-0512".
                            StringBuilder builder = new StringBuilder(detail.getBirthDate());
                            builder.insert(4,"-");
                            birthdayView.setText(builder.toString());
                        }

                        // Adds one row for each non-null audit name, in a fixed order: the plain
                        // audit fields, then the Jys ones, then the Jyc ones. Every row takes the
                        // report's current status rather than a status of its own.
                        auditList = new ArrayList<>();

                        if (detail.getAuditName() != null){
                            OpenSubjectAuditEntity auditEntity = new OpenSubjectAuditEntity();
                            auditEntity.setAuditName(detail.getAuditName());
                            auditEntity.setAuditTime(detail.getAuditTime());
                            auditEntity.setAuditOpinion(detail.getAuditOpinion());
                            auditEntity.setAuditStatus(detail.getStatus());
                            auditList.add(auditEntity);
                        }

                        if (detail.getJysAuditName() != null){
                            OpenSubjectAuditEntity auditEntity = new OpenSubjectAuditEntity();
                            auditEntity.setAuditName(detail.getJysAuditName());
                            auditEntity.setAuditTime(detail.getJysAuditTime());
                            auditEntity.setAuditOpinion(detail.getJysAuditOpinion());
                            auditEntity.setAuditStatus(detail.getStatus());
                            auditList.add(auditEntity);
                        }

                        if (detail.getJycAuditName() != null){
                            OpenSubjectAuditEntity auditEntity = new OpenSubjectAuditEntity();
                            auditEntity.setAuditName(detail.getJycAuditName());
                            auditEntity.setAuditTime(detail.getJycAuditTime());
                            auditEntity.setAuditOpinion(detail.getJycAuditOpinion());
                            auditEntity.setAuditStatus(detail.getStatus());
                            auditList.add(auditEntity);
                        }

                        // The adapter is attached only when at least one audit row exists.
                        if(auditList != null && auditList.size() > 0) {
                            auditAdapter = new OpenSubjectAuditAdapter(OpenSubjectReportDetailActivity.this);
                            auditAdapter.setItems(auditList);
                            listView.setAdapter(auditAdapter);
                        }

                        // The form shows for "DSDSH" with roleId "0012", for "JYSDSH" with "0011"
                        // or "0016", and for "JYCDSH" with "0007". "JYSDSH" with any other role
                        // leaves visibility as it was, every other unmatched pair hides the form,
                        // and a null or empty status changes nothing.
                        if (detail.getStatus() != null && !detail.getStatus().equals("")){
                            if (detail.getStatus().equals("DSDSH") &&
                                    roleId.equals("0012")){
                                auditLayout.setVisibility(View.VISIBLE);
                            }else if(detail.getStatus().equals("JYSDSH")){
                                if (roleId.equals("0011") ||
                                        roleId.equals("0016")){
                                    auditLayout.setVisibility(View.VISIBLE);
                                }
                            }else if (detail.getStatus().equals("JYCDSH") &&
                                    roleId.equals("0007")){
                                auditLayout.setVisibility(View.VISIBLE);
                            }else {
                                auditLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Msgid 2 succeeded, so the screen confirms the audit and closes.
                    ToastUtils.showToast("审核成功");
                    finish();
                }
            }
        } catch (JSONException e) {
            // Parse errors print the stack trace and ask the user to retry.
            e.printStackTrace();
            this.showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int msgid, String result) {
        // The same message is used for both the detail request and the submit request.
        this.showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.detail_open_subject_report_submit) {
            // An empty opinion blocks the submit and shows a toast instead.
            String opinion = suggestionEdit.getText().toString();
            String url = "";
            if (opinion != null && !opinion.equals("")) {
                // Each case picks its own endpoint, its own opinion parameter name and its two
                // possible next statuses. "DSDSH" with "0012" goes to tutorAudit with "JYSDSH" or
                // "DSBH"; "JYSDSH" with "0011" or "0016" goes to jysAudit with "JYCDSH" or
                // "JYSBH"; "JYCDSH" with "0007" goes to jycAudit with "TG" or "JYCBH".
                if (detail.getStatus().equals("DSDSH") &&
                        roleId.equals("0012")){
                    String adopt = "";  //判断是通过还是不通过
                    // With agree selected, auditResult is "0", so "JYSDSH" is sent as the new
                    // status; with reject selected it is "1", so "DSBH" is sent.
                    if (auditResult.equals( "0" )){
                        adopt = "JYSDSH";
                    }else {
                        adopt = "DSBH";
                    }
                    // The id and opinion are encoded with Uri.encode, for example "ok & fine"
                    // becomes "ok%20%26%20fine". The status value is a fixed code and is appended
                    // as is.
                    url = "http://203.0.113.10:8090/api/app/open/topic/report/tutorAudit" + "?ids=" + Uri.encode(reportId) + "&status=" + adopt + "&auditOpinion=" + Uri.encode(opinion);
                }else if(detail.getStatus().equals("JYSDSH")){
                    if (roleId.equals("0011") ||
                            roleId.equals("0016")){
                        String adopt = "";  //判断是通过还是不通过
                        if (auditResult.equals( "0" )){
                            adopt = "JYCDSH";
                        }else {
                            adopt = "JYSBH";
                        }
                        // The parameter name here is jysAuditOpinion instead of auditOpinion.
                        url = "http://203.0.113.10:8090/api/app/open/topic/report/jysAudit" + "?ids=" + Uri.encode(reportId) + "&status=" + adopt + "&jysAuditOpinion=" + Uri.encode(opinion);
                    }
                }else if (detail.getStatus().equals("JYCDSH")){
                    if (roleId.equals("0007")){
                        String adopt = "";  //判断是通过还是不通过
                        if (auditResult.equals( "0" )){
                            adopt = "TG";
                        }else {
                            adopt = "JYCBH";
                        }
                        // The parameter name here is jycAuditOpinion, and "TG" is the status sent
                        // on approval.
                        url = "http://203.0.113.10:8090/api/app/open/topic/report/jycAudit" + "?ids=" + Uri.encode(reportId) + "&status=" + adopt + "&jycAuditOpinion=" + Uri.encode(opinion);
                    }
                }
                // Msgid 2 routes the response to the branch of onRequestSuccess that shows the
                // confirmation and closes the screen.
                this.requestGet(2, url);
            } else {
                ToastUtils.showToast("审核意见不能为空");
            }
        }
    }
}
