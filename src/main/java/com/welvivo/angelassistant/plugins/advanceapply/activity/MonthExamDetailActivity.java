/*
 * Shows one monthly assessment record, loaded by the id passed in the launching intent, and lets
 * the user edit and submit it only for role "0016" when the record's state is "SUBMIT". onCreate
 * reads the "id" and "roleId" extras, and initViews binds the widgets, attaches listeners through
 * setupListeners and then starts loadDetail. onRequestSuccess fills the form from the parsed
 * MonthExamDetailEntity and seeds four shared fields: inspectionLevel, attitudeTowardPatient,
 * redEnvelopeFlag and rebateFlag. The listeners keep those same fields in step with the radio
 * groups and check boxes. submitReview reads them, together with every text field, to build the
 * review request, which closes the screen when the server returns code "0".
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.advanceapply.bean.MonthExamDetailEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月度考核详情
 */
public class MonthExamDetailActivity extends BaseNetActivity implements View.OnClickListener{

    private TextView tvUsername,tvDepName,tvMonth;
    private EditText etLateNum,etLeaveEarly,etLeaveNum,etAbsenteeism,etViolation,etClassCase,etUnqualifiedPrescription;
    private EditText etSeriousError,etMedicalAccident,etPatientComplaint,etRedEnvelopeCount,etRedEnvelopeAmount,etRebateCount,etRebateAmount,etRemarks;
    private RadioGroup attitudeGroup,gradeGroup;
    private RadioButton attitudeGoodButton,attitudeCommonButton,attitudeBadButton,gradeExcellentButton,gradeGoodButton,gradeBadButton;
    private CheckBox moneyCheck,rebateCheck;
    private RelativeLayout moneyLayout,rebateLayout;
    private Button submitButton;
    /**
     * Parsed result of the type 1 request; stays null until that request succeeds with status code
     * "0" and non-null data.
     */
    private MonthExamDetailEntity detailEntity;
    /**
     * Used only by submitReview; loading the detail goes through the base class's requestPost
     * instead.
     */
    private HttpClient2 httpClient = new HttpClient2();
    private TextView tvTitle = null;

    /**
     * Appended to both the load URL and the submit URL, so it must be set in onCreate before
     * initViews triggers loadDetail.
     */
    String examId = "";
    /**
     * Compared with "0016" in onRequestSuccess to decide whether the form becomes editable.
     */
    String roleId = "";
    //检查结果
    String inspectionLevel = "";
    //对待患者态度
    String attitudeTowardPatient = "";
    /**
     * Holds "Y" or "N", written either by the moneyCheck listener or copied from the loaded
     * record. It stays empty if neither sets it, and submitReview treats empty like "Y" because it
     * only blanks the counts when the flag equals "N".
     */
    private String redEnvelopeFlag = "";
    /**
     * Same rules as redEnvelopeFlag, but driven by rebateCheck and the record's hasRebate value.
     */
    private String rebateFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initViews, because loadDetail, which initViews calls at
        // its end, builds its URL from examId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_exam_detail);
        Intent intent=getIntent();
        examId = intent.getExtras().getString("id");
        roleId = intent.getExtras().getString("roleId");
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews(){
        // Listeners are attached before loadDetail runs. As a result, the setChecked calls made
        // later, when the detail arrives, also pass through them and update the same fields.
        tvTitle = findViewById(R.id.common_titlebar_title);
        tvTitle.setText("月度考核详情");
        tvUsername =  findViewById(R.id.activity_month_exam_detail_username);
        tvDepName =  findViewById(R.id.activity_month_exam_detail_depname);
        tvMonth = findViewById(R.id.activity_month_exam_detail_month);
        etLateNum =  findViewById(R.id.activity_month_exam_detail_late_num);
        etLeaveEarly =  findViewById(R.id.activity_month_exam_detail_leave_early);
        etLeaveNum =  findViewById(R.id.activity_month_exam_detail_leave_num);
        etAbsenteeism =  findViewById(R.id.activity_month_exam_detail_absenteeism);
        etViolation =  findViewById(R.id.activity_month_exam_detail_violation);
        etClassCase =  findViewById(R.id.activity_month_exam_detail_case);
        etUnqualifiedPrescription =  findViewById(R.id.activity_month_exam_detail_unqualified);
        etSeriousError =  findViewById(R.id.activity_month_exam_detail_error);
        etMedicalAccident =  findViewById(R.id.activity_month_exam_detail_accident);
        etPatientComplaint =  findViewById(R.id.activity_month_exam_detail_complaint);
        etRedEnvelopeCount =  findViewById(R.id.activity_month_exam_detail_money_second);
        etRedEnvelopeAmount =  findViewById(R.id.activity_month_exam_detail_money_price);
        etRebateCount =  findViewById(R.id.month_exam_detail_rebate_second);
        etRebateAmount =  findViewById(R.id.month_exam_detail_rebate_price);
        etRemarks =  findViewById(R.id.activity_month_exam_detail_remarks);

        attitudeGroup =  findViewById(R.id.activity_month_exam_detail_attitude);
        gradeGroup =  findViewById(R.id.activity_month_exam_detail_grade);

        attitudeGoodButton =  findViewById(R.id.activity_month_exam_detail_attitude_good);
        attitudeCommonButton =  findViewById(R.id.activity_month_exam_detail_attitude_commonly);
        attitudeBadButton =  findViewById(R.id.activity_month_exam_detail_attitude_difference);

        gradeExcellentButton =  findViewById(R.id.activity_month_exam_detail_grade_excellent);
        gradeGoodButton =  findViewById(R.id.activity_month_exam_detail_grade_good);
        gradeBadButton =  findViewById(R.id.activity_month_exam_detail_grade_difference);
        moneyCheck =  findViewById(R.id.month_exam_detail_money_check);
        rebateCheck =  findViewById(R.id.month_exam_detail_rebate_check);
        moneyLayout =  findViewById(R.id.month_exam_detail_money_rl);
        rebateLayout =  findViewById(R.id.month_exam_detail_rebate_rl);

        submitButton =  findViewById(R.id.activity_month_exam_detail_btn);
        // onClick routes this button to submitReview; it is the only view registered with this
        // listener.
        submitButton.setOnClickListener(this);

        setupListeners();

        loadDetail();
    }

    //提交审核
    public void submitReview(){

        // Each field's text is sent exactly as typed, with no numeric parsing or range check, so a
        // count such as "3" or even "abc" reaches the server unchanged.
        String lateNum = etLateNum.getText().toString();
        if (lateNum == null){
            lateNum = "";
        }
        String leaveEarlyNum = etLeaveEarly.getText().toString();
        if (leaveEarlyNum == null){
            leaveEarlyNum = "";
        }
        String leaveNum = etLeaveNum.getText().toString();
        if (leaveNum == null){
            leaveNum = "";
        }
        String absenteeism = etAbsenteeism.getText().toString();
        if (absenteeism == null){
            absenteeism = "";
        }
        String violation = etViolation.getText().toString();
        if (violation == null){
            violation = "";
        }
        String classCase = etClassCase.getText().toString();
        if (classCase == null){
            classCase = "";
        }
        String unqualified = etUnqualifiedPrescription.getText().toString();
        if (unqualified == null){
            unqualified = "";
        }
        String seriousError = etSeriousError.getText().toString();
        if (seriousError == null){
            seriousError = "";
        }
        String medicalAccident = etMedicalAccident.getText().toString();
        if (medicalAccident == null){
            medicalAccident = "";
        }
        String redEnvelopeCount = etRedEnvelopeCount.getText().toString();
        if (redEnvelopeCount == null){
            redEnvelopeCount = "";
        }
        String redEnvelopeAmount = etRedEnvelopeAmount.getText().toString();
        if (redEnvelopeAmount == null){
            redEnvelopeAmount = "";
        }
        String rebateCount = etRebateCount.getText().toString();
        if (rebateCount == null){
            rebateCount = "";
        }
        String rebateAmount = etRebateAmount.getText().toString();
        if (rebateAmount == null){
            rebateAmount = "";
        }
        String patientComplaint = etPatientComplaint.getText().toString();
        if (patientComplaint == null){
            patientComplaint = "";
        }
        detailEntity.getComments();
        String remarks = etRemarks.getText().toString();
        if (remarks == null){
            remarks = "";
        }
        String jycMess = "";

        // The exam id follows "review-" directly in the path; for example, id "42" produces a path
        // ending in "review-42".
        String reviewUrl = "http://203.0.113.1:8090/api/app/inStudy/monthlyReview/review-" + examId; // monthlyReview-提交月度考核评分
        //提交审核参数
        RequestParams params = new RequestParams();
        params.put("lateArrivalTimes",lateNum);  //迟到次数
        params.put("minerDays",absenteeism);  //旷工天数
        params.put("otherBreachDiscipline",violation);  //其他违规违纪是否
        params.put("classRecords",classCase);  //班次记录
        params.put("unqualifiedPrescription",unqualified);  //处方未合格是否
        params.put("seriousMedicalErrors",seriousError);  //重大医疗差错是否
        params.put("medicalAccident",medicalAccident);  //医疗事故是否
        params.put("hasRedEnvelope",redEnvelopeFlag);  //是否有红包
        // Any flag other than "N" sends the typed count and amount, including "Y" and the empty
        // default. When the box is unchecked, the flag is "N" and both are sent as "", so values
        // left in the hidden row are not submitted.
        if (redEnvelopeFlag != null && !redEnvelopeFlag.equals("N")){
            params.put("redEnvelopeCount",redEnvelopeCount);  //红包次数
            params.put("redEnvelopeAmount",redEnvelopeAmount);  //红包金额
        }else {
            params.put("redEnvelopeCount","");
            params.put("redEnvelopeAmount","");
        }
        params.put("hasRebate",rebateFlag);  //是否有回扣
        // Mirrors the red envelope rule: only a rebateFlag of "N" blanks the rebate count and
        // amount.
        if (rebateFlag != null && !rebateFlag.equals("N")){
            params.put("rebateCount",rebateCount);  //回扣次数
            params.put("rebateAmount",rebateAmount);  //回扣金额
        }else {
            params.put("rebateCount","");
            params.put("rebateAmount","");
        }
        params.put("patientComplaints",patientComplaint);  //患者投诉情况
        params.put("attitudeTowardPatient",attitudeTowardPatient);  //对待患者态度
        params.put("comments",remarks);  //备注
        params.put("inspectionLevel",inspectionLevel);  //检查结果
        params.put("leaveEarlyTimes",leaveEarlyNum);  //早退次数
        params.put("askLeaveDays",leaveNum);  //请假天数
        params.put("jycMess",jycMess);

        // The response is handled by the anonymous callback below. A network failure is left to
        // HttpCallback2's own onFailure handling.
        httpClient.request(this, reviewUrl, params, new HttpCallback2(this, reviewUrl, false) {
            @Override
            public void onSuccess(JSONObject json) {
                // A malformed response is only logged; the user sees no message and the screen
                // stays open.
                try {
                    parseResponse(json);
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            /**
             * 请求服务器接口成功
             * 解析应答数据
             * @param json
             * @throws JSONException
             */
            private void parseResponse(JSONObject json) throws JSONException {
                // "status" is read as a string and converted with Gson into StateEntity. Only code
                // "0" shows the toast and closes the activity; any other code leaves the screen
                // open and shows nothing.
                String status = json.getString("status");
                StateEntity  statusEntity = new Gson().fromJson(status, StateEntity.class);
                if( statusEntity.getCode().equals("0") ) {
                    ToastUtils.show("修改成功");
                    MonthExamDetailActivity.this.finish();
                }
            }
        });
    }

    /**
     * Keeps the four submission fields in step with the widgets. The check boxes write "Y" or "N"
     * and show or hide their count and amount rows, while the radio groups translate the checked
     * button id into the code the server expects.
     */
    private void setupListeners(){

        //红包除去人数以及总额选择项
        moneyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The row's visibility follows the flag, so the count and amount inputs are
                // visible exactly when the flag is "Y".
                redEnvelopeFlag = isChecked ? "Y" : "N";
                if (isChecked){
                    moneyLayout.setVisibility(View.VISIBLE);
                }else{
                    moneyLayout.setVisibility(View.GONE);
                }
            }
        });

        //回扣除去人数以及总额选择项
        rebateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                rebateFlag = isChecked ? "Y" : "N";
                if (isChecked){
                    rebateLayout.setVisibility(View.VISIBLE);
                }else{
                    rebateLayout.setVisibility(View.GONE);
                }
            }
        });

        //态度选择项
        attitudeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Good maps to "GOOD", common to "IN" and bad to "BAD". An id matching none of them,
            // such as -1 when the group is cleared, keeps the previous value.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == attitudeGoodButton.getId()) {
                    attitudeTowardPatient = "GOOD";
                } else if (checkedId == attitudeCommonButton.getId()) {
                    attitudeTowardPatient = "IN";
                } else if (checkedId == attitudeBadButton.getId()) {
                    attitudeTowardPatient = "BAD";
                }
            }
        });

        //结果等级选择项
        gradeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Excellent maps to "OPTIMAL", good to "GOOD" and bad to "DIFF". These must match the
            // strings onRequestSuccess compares when it checks a button for a loaded record.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == gradeExcellentButton.getId()) {
                    inspectionLevel = "OPTIMAL";
                } else if (checkedId == gradeGoodButton.getId()) {
                    inspectionLevel = "GOOD";
                } else if (checkedId == gradeBadButton.getId()) {
                    inspectionLevel = "DIFF";
                }
            }
        });
    }

    /**
     * 获取规培人员月度考核评分详情
     */
    private void loadDetail(){
        // Request type 1 is the only type this activity issues, and onRequestSuccess binds data
        // only for that type.
        String url = "http://203.0.113.1:8090/api/app/inStudy/monthlyReview/get-" + examId;
        requestPost(1, url);
    }

    @Override
    public void onRequestSuccess(int requestType, String response) {
        // The response is an envelope whose "status" is itself JSON carrying "code". "data" is
        // read only when the code is "0"; any other code is ignored silently, leaving the form
        // empty.
        try {
            JSONObject resultsObj = new JSONObject(response);
            String status = resultsObj.getString("status");
            JSONObject statusObj = new JSONObject(status);
            String code = statusObj.getString("code");
            if(code.equals("0")) {
                String data = resultsObj.getString("data");
                if (requestType == 1) { // 获取数据
                    // Each text value passes through CommonUtils.isBlank, so a blank server value
                    // is shown as "" rather than as the raw value.
                    detailEntity = new Gson().fromJson(data, MonthExamDetailEntity.class);
                    if(detailEntity != null ){
                        //绑定数据
                        tvUsername.setText(CommonUtils.isBlank(detailEntity.getUserName()) ? "":detailEntity.getUserName());
                        tvDepName.setText(CommonUtils.isBlank(detailEntity.getDepName()) ? "":detailEntity.getDepName());
                        tvMonth.setText(CommonUtils.isBlank(detailEntity.getReviewTime()) ? "":detailEntity.getReviewTime());
                        etLateNum.setText(CommonUtils.isBlank(detailEntity.getLateArrivalTimes()) ? "":detailEntity.getLateArrivalTimes());
                        etLeaveEarly.setText(CommonUtils.isBlank(detailEntity.getLeaveEarlyTimes()) ? "":detailEntity.getLeaveEarlyTimes());
                        etLeaveNum.setText(CommonUtils.isBlank(detailEntity.getAskLeaveDays()) ? "":detailEntity.getAskLeaveDays());
                        etAbsenteeism.setText(CommonUtils.isBlank(detailEntity.getMinerDays()) ? "":detailEntity.getMinerDays());
                        etViolation.setText(CommonUtils.isBlank(detailEntity.getOtherBreachDiscipline()) ? "":detailEntity.getOtherBreachDiscipline());
                        etClassCase.setText(CommonUtils.isBlank(detailEntity.getClassRecords()) ? "":detailEntity.getClassRecords());
                        etUnqualifiedPrescription.setText(CommonUtils.isBlank(detailEntity.getUnqualifiedPrescription()) ? "":detailEntity.getUnqualifiedPrescription());
                        etSeriousError.setText(CommonUtils.isBlank(detailEntity.getSeriousMedicalErrors()) ? "":detailEntity.getSeriousMedicalErrors());
                        etMedicalAccident.setText(CommonUtils.isBlank(detailEntity.getMedicalAccident()) ? "":detailEntity.getMedicalAccident());
                        etRedEnvelopeCount.setText(CommonUtils.isBlank(detailEntity.getRedEnvelopeCount()) ? "":detailEntity.getRedEnvelopeCount());
                        etRedEnvelopeAmount.setText(CommonUtils.isBlank(detailEntity.getRedEnvelopeAmount()) ? "":detailEntity.getRedEnvelopeAmount());
                        etRebateCount.setText(CommonUtils.isBlank(detailEntity.getRebateCount()) ? "":detailEntity.getRebateCount());
                        etRebateAmount.setText(CommonUtils.isBlank(detailEntity.getRebateAmount()) ? "":detailEntity.getRebateAmount());
                        etPatientComplaint.setText(CommonUtils.isBlank(detailEntity.getPatientComplaints()) ? "":detailEntity.getPatientComplaints());
                        etRemarks.setText(CommonUtils.isBlank(detailEntity.getComments()) ? "":detailEntity.getComments());

                        //选中检查结果
                        if(detailEntity.getInspectionLevel() != null && !detailEntity.getInspectionLevel().equals("")) {
                            inspectionLevel = detailEntity.getInspectionLevel();
                            if(inspectionLevel.equals("OPTIMAL")){ //优秀
                                gradeExcellentButton.setChecked(true);
                            }else if(inspectionLevel.equals("GOOD")){ //良好
                                gradeGoodButton.setChecked(true);
                            }else if(inspectionLevel.equals("DIFF")){ //不合格
                                gradeBadButton.setChecked(true);
                            }
                        }

                        //选中对待病人态度
                        if(detailEntity.getAttitudeTowardPatient() != null && !detailEntity.getAttitudeTowardPatient().equals("")) {
                            attitudeTowardPatient = detailEntity.getAttitudeTowardPatient();
                            if(attitudeTowardPatient.equals("GOOD")){ //良好
                                attitudeGoodButton.setChecked(true);
                            }else if(attitudeTowardPatient.equals("IN")){ //一般
                                attitudeCommonButton.setChecked(true);
                            }else if(attitudeTowardPatient.equals("BAD")){ //差
                                attitudeBadButton.setChecked(true);
                            }
                        }

                        //选中红包
                        if(detailEntity.getHasRedEnvelope() != null && !detailEntity.getHasRedEnvelope().equals("null")) {
                            redEnvelopeFlag = detailEntity.getHasRedEnvelope();
                            if(redEnvelopeFlag.equals("Y")){
                                moneyCheck.setChecked(true);
                                moneyLayout.setVisibility(View.VISIBLE);
                            }else{
                                moneyCheck.setChecked(false);
                                moneyLayout.setVisibility(View.GONE);
                            }
                        }

                        //选中回扣
                        if(detailEntity.getHasRebate() != null && !detailEntity.getHasRebate().equals("null")) {
                            rebateFlag = detailEntity.getHasRebate();
                            if(rebateFlag.equals("Y")){
                                rebateCheck.setChecked(true);
                                rebateLayout.setVisibility(View.VISIBLE);
                            }else{
                                rebateCheck.setChecked(false);
                                rebateLayout.setVisibility(View.GONE);
                            }
                        }

                        // Only role "0016" combined with state "SUBMIT" enables the check boxes,
                        // shows the submit button and makes the text fields editable. In every
                        // other case none of these calls is made here.
                        String state = detailEntity.getState();
                        //角色为0016并且状态为已提交时可以审核
                        if(roleId.equals("0016") && state.equals("SUBMIT")) {
                            moneyCheck.setEnabled(true);
                            rebateCheck.setEnabled(true);
                            submitButton.setVisibility(View.VISIBLE);

                            // Each editable field is made focusable in touch mode and given the
                            // editable background. Because requestFocus is called on every field
                            // in turn, only the last call, on etRemarks, decides which field ends
                            // up focused.
                            etLateNum.setFocusableInTouchMode(true);
                            etLateNum.setFocusable(true);
                            etLateNum.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etLateNum.requestFocus();

                            etLeaveEarly.setFocusableInTouchMode(true);
                            etLeaveEarly.setFocusable(true);
                            etLeaveEarly.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etLeaveEarly.requestFocus();

                            etLeaveNum.setFocusableInTouchMode(true);
                            etLeaveNum.setFocusable(true);
                            etLeaveNum.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etLeaveNum.requestFocus();

                            etAbsenteeism.setFocusableInTouchMode(true);
                            etAbsenteeism.setFocusable(true);
                            etAbsenteeism.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etAbsenteeism.requestFocus();

                            etViolation.setFocusableInTouchMode(true);
                            etViolation.setFocusable(true);
                            etViolation.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etViolation.requestFocus();

                            etClassCase.setFocusableInTouchMode(true);
                            etClassCase.setFocusable(true);
                            etClassCase.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etClassCase.requestFocus();

                            etUnqualifiedPrescription.setFocusableInTouchMode(true);
                            etUnqualifiedPrescription.setFocusable(true);
                            etUnqualifiedPrescription.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etUnqualifiedPrescription.requestFocus();

                            etSeriousError.setFocusableInTouchMode(true);
                            etSeriousError.setFocusable(true);
                            etSeriousError.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etSeriousError.requestFocus();

                            etMedicalAccident.setFocusableInTouchMode(true);
                            etMedicalAccident.setFocusable(true);
                            etMedicalAccident.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etMedicalAccident.requestFocus();

                            etPatientComplaint.setFocusableInTouchMode(true);
                            etPatientComplaint.setFocusable(true);
                            etPatientComplaint.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etPatientComplaint.requestFocus();

                            etRedEnvelopeCount.setFocusableInTouchMode(true);
                            etRedEnvelopeCount.setFocusable(true);
                            etRedEnvelopeCount.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etRedEnvelopeCount.requestFocus();

                            etRedEnvelopeAmount.setFocusableInTouchMode(true);
                            etRedEnvelopeAmount.setFocusable(true);
                            etRedEnvelopeAmount.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etRedEnvelopeAmount.requestFocus();

                            etRebateCount.setFocusableInTouchMode(true);
                            etRebateCount.setFocusable(true);
                            etRebateCount.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etRebateCount.requestFocus();

                            etRebateAmount.setFocusableInTouchMode(true);
                            etRebateAmount.setFocusable(true);
                            etRebateAmount.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                            etRebateAmount.requestFocus();

                            // Unlike the others, the remarks field keeps its existing background,
                            // and its requestFocus is the final one, so it holds the focus.
                            etRemarks.setFocusableInTouchMode(true);
                            etRemarks.setFocusable(true);
                            etRemarks.requestFocus();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error at any step, including a missing "status", "code" or "data" key, shows
            // a retry message instead of a partly filled form.
            e.printStackTrace();
            handleError("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestType, String response) {
       // The same message is shown whatever the request type, because the only request that
       // reaches this handler is the type 1 load.
       handleError("请求失败, 请重试!");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_month_exam_detail_btn){
            submitReview();
        }
    }

}
