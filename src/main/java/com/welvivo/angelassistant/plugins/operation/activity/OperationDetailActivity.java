/*
 * Shows one surgery operation record read-only and, for reviewers, lets them pass or reject it
 * with an opinion. onCreate reads the record id and role information from the intent. initViews
 * then decides whether the approval buttons and the opinion field are active, and fetches the
 * detail for display, including the first stored review message. Agree or reject requires a
 * non-blank opinion and sends the record id, the new state and the opinion to the server. The
 * screen closes when the returned status code is "0".
 */
package com.welvivo.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.operation.bean.OperationDetailEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "OperationDetailActivity";
    private TextView titleView = null;
    private TextView depView, dateView, patientView, caseNoView, surgeryNameView, jobView, remarksView;
    private EditText proposalEdit;
    private Button rejectButton, agreeButton;
    private LinearLayout buttonLayout;

    /**
     * Replaced by the parsed detail on a successful load; the starting empty entity is only what
     * it holds before that.
     */
    private OperationDetailEntity operationDetail = new OperationDetailEntity();

    private HttpClient2 httpClient = new HttpClient2();
    private String operationId = "";
    /**
     * roleGroup decides whether roleId and type are read at all. Both stay empty strings unless
     * roleGroup is "2".
     */
    private String roleGroup = "";
    private String roleId = "";
    /**
     * Comma-joined role ids searched as one string by indexOf in initViews.
     */
    String allowedRoleIds = "0006,0011,0015,0016";//不显示审批按钮的岗位

    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_detail);

        Intent intent = getIntent();
        if (intent != null) {
            // getExtras() is used without a null check, and roleGroup is compared with equals, so
            // the intent must carry extras with a roleGroup value.
            operationId = intent.getExtras().getString("id");
            roleGroup = intent.getExtras().getString("roleGroup");
            if (roleGroup.equals("2")) {
                roleId = intent.getExtras().getString("roleId");
                type = intent.getExtras().getString("type");
            }
        }
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.operation_detail));

        depView = findViewById(R.id.operation_detail_dep);
        dateView = findViewById(R.id.operation_detail_date);
        patientView = findViewById(R.id.operation_detail_name);
        caseNoView = findViewById(R.id.operation_detail_case_num);
        surgeryNameView = findViewById(R.id.detail_operation_name);
        jobView = findViewById(R.id.operation_detail_job);
        remarksView = findViewById(R.id.operation_detail_remarks);
        proposalEdit = findViewById(R.id.operation_detail_proposal);
        rejectButton = findViewById(R.id.operation_reject_btn);
        agreeButton = findViewById(R.id.operation_agree_btn);
        buttonLayout = findViewById(R.id.btn_ll);
        rejectButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        // indexOf searches for roleId inside the joined string. An empty roleId is found at
        // position 0, so whenever roleGroup is not "2" the buttons are hidden and the opinion is
        // read-only.
        if (allowedRoleIds.indexOf(roleId) != -1) { // 这些岗位不显示审批按钮
            buttonLayout.setVisibility(View.GONE);
            proposalEdit.setFocusableInTouchMode(false);
            proposalEdit.setFocusable(false);
        } else {
            // Outside the listed roles, only type "examine" shows the buttons and makes the
            // opinion editable; every other type gets the read-only view.
            if (type.equals("examine")) {
                buttonLayout.setVisibility(View.VISIBLE);
                proposalEdit.setFocusableInTouchMode(true);
                proposalEdit.setFocusable(true);
            } else {
                buttonLayout.setVisibility(View.GONE);
                proposalEdit.setFocusableInTouchMode(false);
                proposalEdit.setFocusable(false);
            }
        }

        loadOperationDetail();
    }

    private void loadOperationDetail() {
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
                // Same response shape as the other detail load: a status string holding a code,
                // and a data string that Gson parses into the record.
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject statusObj = new JSONObject(status);
                String code = statusObj.getString("code");

                Gson gson = new Gson();
                if (code.equals("0")) {
                    operationDetail = gson.fromJson(data, OperationDetailEntity.class);
                    if (operationDetail != null) {
                        depView.setText(TextUtils.isEmpty(operationDetail.getDepName()) ? "" : operationDetail.getDepName());
                        dateView.setText(TextUtils.isEmpty(operationDetail.getSurgeryTime()) ? "" : operationDetail.getSurgeryTime());
                        patientView.setText(TextUtils.isEmpty(operationDetail.getPatientName()) ? "" : operationDetail.getPatientName());
                        caseNoView.setText(TextUtils.isEmpty(operationDetail.getRecordNo()) ? "" : operationDetail.getRecordNo());
                        surgeryNameView.setText(TextUtils.isEmpty(operationDetail.getSurgeryName()) ? "" : operationDetail.getSurgeryName());
                        // Role codes map to the same three labels that the edit screen uses; an
                        // unknown code leaves jobView unchanged.
                        if (operationDetail.getIntraoperativePosition() != null && !operationDetail.getIntraoperativePosition().equals("")) {
                            if (operationDetail.getIntraoperativePosition().equals("PERFORMER")) {
                                jobView.setText("术者");
                            } else if (operationDetail.getIntraoperativePosition().equals("AHELP")) {
                                jobView.setText("一助");
                            } else if (operationDetail.getIntraoperativePosition().equals("BHELP")) {
                                jobView.setText("二助");
                            }
                        }

                        remarksView.setText(TextUtils.isEmpty(operationDetail.getNote()) ? "" : operationDetail.getNote());

                        // Only the first review entry is shown, and only when its text is
                        // non-empty. An earlier opinion therefore pre-fills the field that a
                        // reviewer may then edit.
                        if (operationDetail.getReviewMess() != null && operationDetail.getReviewMess().size() > 0) {
                            String reviewMess = operationDetail.getReviewMess().get(0).getReviewMess();
                            if (reviewMess != null && !reviewMess.equals("")) {
                                proposalEdit.setText(reviewMess);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 审批提报手术操作申请
     */
    private void submitReview(String state, String reviewMess) {
        // The id, the new state and the opinion are sent as GET query parameters rather than as a
        // JSON body.
        String url = "http://203.0.113.1:8090/api/app/rotationProcess/surgeryOperation/modifyState";
        RequestParams params = new RequestParams();
        params.put("id", operationId);
        params.put("state", state);
        params.put("reviewMess", reviewMess);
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
                String status = response.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                // Code "0" shows success and closes the screen. Any other code keeps it open with
                // the opinion in place, so it can be sent again.
                if (stateEntity.getCode().equals("0")) {
                    ToastUtils.showToast("审批成功");
                    finish();
                } else {
                    ToastUtils.showToast("审批失败");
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
        // The opinion is checked before the clicked button is known. Only agree and reject
        // register this listener, so both need an opinion that is non-blank after trimming. An
        // opinion of only spaces is refused.
        String proposal = proposalEdit.getText().toString().trim();
        if (proposal == null || proposal.equals("")) {//审批意见为空
            ToastUtils.showToast("审批意见不能为空");
            return;
        }
        switch (view.getId()) {
            case R.id.operation_agree_btn://同意
                if (CommonUtils.isClickAllowed()) {
                    // Agree sends state "PASS" and reject sends "REJECT", each with the trimmed
                    // opinion.
                    submitReview("PASS", proposal);
                }
                break;
            case R.id.operation_reject_btn://驳回
                if (CommonUtils.isClickAllowed()) {
                    submitReview("REJECT", proposal);
                }
                break;
            default:
                break;
        }
    }
}
