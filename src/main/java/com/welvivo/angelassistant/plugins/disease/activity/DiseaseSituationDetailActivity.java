/*
 * Shows one case record, fetched by caseId each time the screen resumes, and offers actions that
 * depend on role and status. The functionTitle extra decides throughout whether disease or
 * technique endpoints, labels and entity fields are used. onResume sends the detail request,
 * onRequestSuccess parses the reply into entity, and bindDetail fills the views. Approve, reject
 * and delete do nothing until entity has arrived. Approving or rejecting posts to examineCase and
 * deleting sends a DELETE; either closes the screen when the server's status code is "0", and
 * editing opens AddDiseaseSituationActivity with the loaded entity.
 */
package com.welvivo.angelassistant.plugins.disease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.disease.bean.SituationEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseSituationDetailActivity extends BaseNetActivity implements View.OnClickListener {
    private static final String TAG = "DiseaseSituationDetailActivity";
    private TextView depView,dateView,patientNameView,medicalRecordNumView,
            diseaseNameView,mainDiagnosisView,secondaryDiagnosisView,executiveDirectorView,
            rescueView,outcomeView;
    private Button agreeButton,rejectButton;
    private TextView titleView = null,diseaseNameLabel = null,rescueLabel = null,outcomeLabel = null;
    private LinearLayout diseaseLayout = null, approveLayout = null;
    /**
     * Null until the first successful detail reply. bindDetail, examineCase and deleteCase all
     * return early while it is null.
     */
    private SituationEntity entity = null;
    private String caseId = "";
    private String functionTitle = "";
    private String status = "";
    private String roleGroup = "";
    /**
     * Used only by the delete and examine requests; the detail request goes through the base
     * class's requestPost instead.
     */
    private HttpClient2 requester = new HttpClient2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_situation_detail);
        caseId = getIntent().getExtras().getString("caseId");
        functionTitle = getIntent().getExtras().getString("functionTitle");
        status = getIntent().getExtras().getString("status");
        roleGroup = getIntent().getExtras().getString("roleGroup");
        initViews();
    }

    private void initViews(){
        titleView = (TextView)findViewById(R.id.common_titlebar_title);
        diseaseLayout = (LinearLayout)findViewById(R.id.situation_detail_disease_layout);
        approveLayout = (LinearLayout)findViewById(R.id.disease_approve_layout);
        diseaseNameLabel = (TextView)findViewById(R.id.situation_detail_disease_name_tv);
        rescueLabel = (TextView)findViewById(R.id.situation_detail_rescue_tv);
        outcomeLabel = (TextView)findViewById(R.id.situation_detail_outcome_tv);
        depView = (TextView)findViewById(R.id.situation_detail_dep);
        dateView = (TextView)findViewById(R.id.situation_detail_date);
        patientNameView = (TextView)findViewById(R.id.situation_detail_patient_name);
        medicalRecordNumView = (TextView)findViewById(R.id.situation_detail_illness_num);
        diseaseNameView = (TextView)findViewById(R.id.situation_detail_disease_name);
        mainDiagnosisView = (TextView)findViewById(R.id.situation_detail_main_diagnosis);
        secondaryDiagnosisView = (TextView)findViewById(R.id.situation_detail_secondary_diagnosis);
        executiveDirectorView = (TextView)findViewById(R.id.situation_detail_executive_director);
        rescueView = (TextView)findViewById(R.id.situation_detail_rescue);
        outcomeView = (TextView)findViewById(R.id.situation_detail_outcome);
        agreeButton = (Button) findViewById(R.id.activity_disease_detail_agree);
        rejectButton = (Button)findViewById(R.id.activity_disease_detail_reject);
        agreeButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        // Disease mode shows the disease_layout block and relabels the shared rows. Otherwise the
        // same views hold the technique name, the success flag and the failure reason, which
        // matches the fields bindDetail writes in each mode.
        if(functionTitle.contains("病种")){
            titleView.setText("病种记录详情");
            diseaseNameLabel.setText("病种名称");
            rescueLabel.setText("是否抢救");
            outcomeLabel.setText("归转情况");
            diseaseLayout.setVisibility(View.VISIBLE);
        }else {
            titleView.setText("技能操作详情");
            diseaseNameLabel.setText("技能操作名称");
            rescueLabel.setText("是否成功");
            outcomeLabel.setText("失败原因");
            diseaseLayout.setVisibility(View.GONE);
        }

        // The action bar appears in only two cases: roleGroup "2" viewing a NO_PASS case gets pass
        // and reject, and roleGroup "3" viewing a REJECT case gets edit and delete. For example,
        // roleGroup "2" viewing a PASS case falls to the else branch and sees no buttons.
        if(roleGroup.equals("2") && status.equals("NO_PASS")){
            approveLayout.setVisibility(View.VISIBLE);
            agreeButton.setText("通过");
            rejectButton.setText("驳回");
        }else if(roleGroup.equals("3") && status.equals("REJECT")){
            approveLayout.setVisibility(View.VISIBLE);
            agreeButton.setText("修改");
            rejectButton.setText("删除");
        }else {
            approveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the record after the user returns from the edit
        // screen opened by onClick.
        loadDetail();
    }

    private void loadDetail(){
        String url = "";
        if(functionTitle.contains("病种")){
            url = "http://203.0.113.1:8090/api/app/disease/diseaseRecords/caseDetails?caseId="+caseId;
        }else {
            url = "http://203.0.113.1:8090/api/app/technique/techniqueRecords/caseDetails?caseId="+caseId;
        }
        // Request code 1 comes back as what in onRequestSuccess and onRequestFailure, and neither
        // callback checks it.
        requestPost(1,url);
    }

    public void bindDetail(){
        if(entity == null) return;
        // Empty or missing text fields show 暂无. Yes/no flags show 是 only for the exact value
        // "yes", so null or any other value shows 否.
        depView.setText(TextUtils.isEmpty(entity.getDepName())?"暂无":entity.getDepName());
        dateView.setText(TextUtils.isEmpty(entity.getDate())?"暂无":entity.getDate());
        patientNameView.setText(TextUtils.isEmpty(entity.getPatientName())?"暂无":entity.getPatientName());
        medicalRecordNumView.setText(TextUtils.isEmpty(entity.getMedicalRecordNum())?"暂无":entity.getMedicalRecordNum());
        // The diagnosis and executive-director views are written only in disease mode. Technique
        // mode never sets them.
        if(functionTitle.contains("病种")) {
            diseaseNameView.setText(TextUtils.isEmpty(entity.getDiseaseName())?"暂无":entity.getDiseaseName());
            mainDiagnosisView.setText(TextUtils.isEmpty(entity.getMainDiagnosis())?"暂无":entity.getMainDiagnosis());
            secondaryDiagnosisView.setText(TextUtils.isEmpty(entity.getSecondaryDiagnosis())?"暂无":entity.getSecondaryDiagnosis());
            executiveDirectorView.setText(entity.getIsDirect() != null && entity.getIsDirect().equals("yes")?"是":"否");
            rescueView.setText(entity.getIsRescue() != null && entity.getIsRescue().equals("yes")?"是":"否");
            outcomeView.setText(TextUtils.isEmpty(entity.getOutcome())?"暂无":entity.getOutcome());
        }else {
            diseaseNameView.setText(TextUtils.isEmpty(entity.getTechniqueName())?"暂无":entity.getTechniqueName());
            rescueView.setText(entity.getIsSuccess() != null && entity.getIsSuccess().equals("yes")?"是":"否");
            outcomeView.setText(TextUtils.isEmpty(entity.getFailureSeason())?"暂无":entity.getFailureSeason());
        }
    }

    /**
     * titlebar返回键
     */
    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }

    @Override
    public void onRequestSuccess(int what, String json) {
        try {
            // The reply's status field is parsed again as its own JSON object. Only code "0" leads
            // to parsing data into entity and binding it; any other code is dropped without a
            // message, and the screen stays as it was.
            JSONObject responseJson = new JSONObject(json);
            String returnStatus = responseJson.getString("status");
            JSONObject statusJson = new JSONObject(returnStatus);
            if(statusJson.getString("code").equals("0")){
                String detailData = responseJson.getString("data");
                Gson gson = new Gson();
                // Gson maps the data object onto SituationEntity by field name. If the reply has
                // no data field, getString throws, and the catch shows the retry toast.
                entity = gson.fromJson(detailData,SituationEntity.class);
                bindDetail();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int what, String json) {
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onClick(View v) {
        agreeButton = (Button) findViewById(R.id.activity_disease_detail_agree);
        rejectButton = (Button)findViewById(R.id.activity_disease_detail_reject);
        switch (v.getId()){
            case R.id.activity_disease_detail_agree:
                // The same button approves for roleGroup "2" and edits for every other role, which
                // matches the labels set in initViews.
                if(roleGroup.equals("2")){
                    examineCase("PASS");
                }else {
                    Intent intent = new Intent(this,AddDiseaseSituationActivity.class);
                    intent.putExtra("functionTitle",functionTitle);
                    // The entity is attached only once the detail has loaded. Passing it through
                    // putExtra requires SituationEntity to be Serializable or Parcelable.
                    intent.putExtra("type",2);
                    if(entity != null){
                        intent.putExtra("entity",entity);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.activity_disease_detail_reject:
                // For roleGroup "2" this rejects the case. Other roles see this button only on a
                // REJECT case, where it deletes the record.
                if(roleGroup.equals("2")){
                    examineCase("REJECT");
                }else {
                    deleteCase();
                }
                break;

        }
    }

    private void deleteCase(){
        // The loaded entity is required because the caseId sent is the entity's own, not the one
        // from the intent.
        if(entity == null) return;
        String url = "";
        if(functionTitle.contains("病种")) {
            url = "http://203.0.113.1:8090/api/app/disease/diseaseRecords/deleteCase?caseId="+entity.getCaseId();
        }else {
            url = "http://203.0.113.1:8090/api/app/technique/techniqueRecords/deleteCase?caseId="+entity.getCaseId();
        }
        requester.delete(this,url,new HttpCallback2(this,url,false){
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    parseResponse(data);
                } catch (JSONException e) {
                    LogUtils.error(TAG,e.getMessage(),e);
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                super.onFailure(exception);
            }

            // The DELETE reply's status is mapped onto StateEntity. Code "0" toasts success and
            // closes this screen; any other code keeps it open and toasts a failure.
            private void parseResponse(JSONObject data) throws JSONException {
                String returnStatus = data.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(returnStatus,StateEntity.class);
                if(stateEntity.getCode().equals("0")){
                    ToastUtils.show("删除成功");
                    DiseaseSituationDetailActivity.this.finish();
                }else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    /**
     * result is PASS or REJECT. It is posted as examineResult together with the entity's caseId.
     */
    private void examineCase(String result){
        if(entity == null) return;
        String url = "";
        if(functionTitle.contains("病种")) {
            url = "http://203.0.113.1:8090/api/app/disease/diseaseRecords/examineCase";
        }else {
            url = "http://203.0.113.1:8090/api/app/technique/techniqueRecords/examineCase";
        }
        RequestParams params = new RequestParams();
        params.put("caseId",entity.getCaseId());
        params.put("examineResult",result);
        requester.post(this,url,params,new HttpCallback2(this,url,false){
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    parseResponse(data);
                } catch (JSONException e) {
                    // A malformed reply is only logged: no toast appears and the screen stays
                    // open.
                    LogUtils.error(TAG,e.getMessage(),e);
                }
            }

            @Override
            public void onFailure(Throwable exception) {
                super.onFailure(exception);
            }

            // On code "0" the screen closes. The list fragment behind it reloads in its own
            // onResume.
            private void parseResponse(JSONObject data) throws JSONException {
                String returnStatus = data.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(returnStatus,StateEntity.class);
                if(stateEntity.getCode().equals("0")){
                    DiseaseSituationDetailActivity.this.finish();
                    ToastUtils.show("审批成功");
                }else {
                    ToastUtils.show("审批失败");
                }
            }
        });
    }
}
