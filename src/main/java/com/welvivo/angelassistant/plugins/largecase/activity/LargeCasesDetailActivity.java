/*
 * Shows one large case record and lets the user act on it according to role and state; the id and
 * role group come from the launching Intent. The record is loaded afresh on every onResume, parsed
 * with Gson into LargeCaseDetailEntity, and bindDetail fills the text views and the attachment and
 * review lists and decides which controls show. The pass and reject buttons share onClick, which
 * sends a review with the typed opinion, and the title bar button opens AddLargeCaseActivity for
 * editing. Both replies reach onRequestSuccess, told apart by request type 1 for the detail and 2
 * for the review.
 */
package com.welvivo.angelassistant.plugins.largecase.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.largecase.adapter.CaseExamineAdapter;
import com.welvivo.angelassistant.plugins.largecase.adapter.CaseFileAdapter;
import com.welvivo.angelassistant.plugins.largecase.bean.LargeCaseDetailEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大病历详情: 病历内容, 附件图片, 审核记录;
 * 带教 (roleGroup "2") 审核待审核的病历, 书写者修改未上报或被驳回的病历
 */
public class LargeCasesDetailActivity extends BaseNetActivity implements View.OnClickListener {

    private TextView nameView, sexView, ageView, bedView, hospitalNoView, dateView, deptView,
            doctorView, complaintView, presentIllnessView, stateView;
    private MyListView fileListView, reviewListView;
    private LinearLayout approveLayout;
    private EditText opinionEdit;
    private Button passButton, rejectButton, modifyButton;

    /**
     * These start empty, and onCreate overwrites them from the Intent extras before any request
     * uses caseId.
     */
    private String caseId = "";
    private String roleGroup = "";
    /**
     * Null until a successful detail reply; bindDetail runs only after it is set.
     */
    private LargeCaseDetailEntity caseDetail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_case_detail);
        // The launching Intent must carry extras. id names the case to load, and roleGroup decides
        // in bindDetail whether the user reviews or edits.
        caseId = getIntent().getExtras().getString("id");
        roleGroup = getIntent().getExtras().getString("roleGroup");
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.common_titlebar_title)).setText(getResources().getString(R.string.large_case_detail));
        // The title bar's assistant button doubles as the modify button; its text and visibility
        // are set only in bindDetail.
        modifyButton = (Button) findViewById(R.id.common_titlebar_assistant);
        nameView = (TextView) findViewById(R.id.case_detail_name);
        sexView = (TextView) findViewById(R.id.case_detail_sex);
        ageView = (TextView) findViewById(R.id.case_detail_age);
        bedView = (TextView) findViewById(R.id.case_detail_bed);
        hospitalNoView = (TextView) findViewById(R.id.case_detail_ynum);
        dateView = (TextView) findViewById(R.id.case_detail_date);
        deptView = (TextView) findViewById(R.id.case_detail_dep);
        doctorView = (TextView) findViewById(R.id.case_detail_doctor);
        complaintView = (TextView) findViewById(R.id.case_detail_czs);
        presentIllnessView = (TextView) findViewById(R.id.case_detail_cxbs);
        stateView = (TextView) findViewById(R.id.case_detail_state);
        fileListView = (MyListView) findViewById(R.id.case_detail_file_list);
        reviewListView = (MyListView) findViewById(R.id.case_detail_review_list);
        approveLayout = (LinearLayout) findViewById(R.id.case_detail_approve_layout);
        opinionEdit = (EditText) findViewById(R.id.case_detail_opinion);
        passButton = (Button) findViewById(R.id.case_detail_pass_btn);
        rejectButton = (Button) findViewById(R.id.case_detail_reject_btn);
        // Both review buttons share this activity's onClick, which tells them apart by view id.
        passButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
    }

    /**
     * onResume also runs right after onCreate, so this one call covers the first load too. Request
     * type 1 marks the reply as the detail in onRequestSuccess.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 修改后返回时重新加载
        requestPost(1, "http://203.0.113.1:8090/api/app/rotationProcess/caseRecord/get/" + caseId);
    }

    private void bindDetail() {
        nameView.setText(CommonUtils.nullToEmpty(caseDetail.getCname()));
        sexView.setText(CommonUtils.nullToEmpty(caseDetail.getCsex()));
        ageView.setText(CommonUtils.nullToEmpty(caseDetail.getCage()));
        bedView.setText(CommonUtils.nullToEmpty(caseDetail.getCbedNo()));
        hospitalNoView.setText(CommonUtils.nullToEmpty(caseDetail.getCzyNo()));
        dateView.setText(CommonUtils.nullToEmpty(caseDetail.getCruyuanDate()));
        deptView.setText(CommonUtils.nullToEmpty(caseDetail.getCdepName()));
        doctorView.setText(CommonUtils.nullToEmpty(caseDetail.getCreateUserNmae()));
        complaintView.setText(CommonUtils.nullToEmpty(caseDetail.getCzs()));
        presentIllnessView.setText(CommonUtils.nullToEmpty(caseDetail.getCxbs()));

        // An unrecognized state matches no branch, so stateView keeps its previous text, and below
        // both the approve panel and the modify button stay hidden.
        String state = CommonUtils.nullToEmpty(caseDetail.getCstate());
        if (state.equals("NO_SUBMIT")) {
            stateView.setText("未上报");
        } else if (state.equals("NO_PASS")) {
            stateView.setText("未审核");
        } else if (state.equals("PASS")) {
            stateView.setText("通过");
        } else if (state.equals("REJECT")) {
            stateView.setText("驳回");
        }

        // New adapters are built on every bind, so each reload from onResume replaces the
        // attachment and review lists rather than appending to them.
        CaseFileAdapter fileAdapter = new CaseFileAdapter(this);
        fileAdapter.setItems(caseDetail.getFileList());
        fileListView.setAdapter(fileAdapter);
        CaseExamineAdapter reviewAdapter = new CaseExamineAdapter(this);
        reviewAdapter.setItems(caseDetail.getReview());
        reviewListView.setAdapter(reviewAdapter);

        // 带教审核待审核的病历; 其他人可修改未上报或被驳回的病历
        boolean examine = "2".equals(roleGroup) && state.equals("NO_PASS");
        approveLayout.setVisibility(examine ? View.VISIBLE : View.GONE);
        // Example: roleGroup "2" with state NO_PASS shows the approve panel and hides modify. Any
        // other role group with state REJECT hides the panel and shows modify. One test needs "2"
        // and the other its absence, so both controls never show together.
        boolean editable = !"2".equals(roleGroup) && (state.equals("NO_SUBMIT") || state.equals("REJECT"));
        // The label is set here, so the button reads "修改" only once a detail has loaded.
        modifyButton.setText("修改");
        modifyButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens AddLargeCaseActivity with pageType 2 and this case id. When the user comes back,
     * onResume reloads the detail so the edits appear.
     */
    @Override
    public void onTitlebarAssistantOpt(View view) {
        Intent intent = new Intent(this, AddLargeCaseActivity.class);
        intent.putExtra("pageType", 2);
        intent.putExtra("id", caseId);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The opinion is required for both pass and reject, and it is checked before the click
        // throttle, so an empty field always shows the toast.
        String opinion = opinionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(opinion)) {
            ToastUtils.show("审核意见不能为空");
            return;
        }
        // When CommonUtils.isClickAllowed() returns false, the click is dropped without a request.
        if (!CommonUtils.isClickAllowed()) {
            return;
        }
        // Any view other than the pass button counts as reject; only the two review buttons are
        // registered with this listener.
        String spState = view.getId() == R.id.case_detail_pass_btn ? "PASS" : "REJECT";
        // Uri.encode percent-encodes the opinion so spaces, & or = in the text cannot split the
        // query. Request type 2 marks the reply as a review result.
        requestGet(2, "http://203.0.113.1:8090/api/app/rotationProcess/caseRecord/review?id=" + caseId
                + "&spState=" + spState + "&reviewMess=" + Uri.encode(opinion));
    }

    @Override
    public void onRequestSuccess(int requestType, String result) {
        try {
            JSONObject jsonRoot = new JSONObject(result);
            // status is read as a string and parsed again, which works whether it arrives as a
            // nested object, since getString returns its JSON text, or as a JSON string. A code of
            // "0" means success.
            JSONObject status = new JSONObject(jsonRoot.getString("status"));
            boolean ok = status.getString("code").equals("0");
            // Request type 1 is the detail load. On a failed code nothing changes on screen, and a
            // null parse result also leaves the screen as it was.
            if (requestType == 1) {
                if (ok) {
                    caseDetail = new Gson().fromJson(jsonRoot.getString("data"), LargeCaseDetailEntity.class);
                    if (caseDetail != null) {
                        bindDetail();
                    }
                }
            } else if (ok) {
                // Any other request type is the review. Success closes the screen and returns to
                // the caller; failure keeps it open with the typed opinion.
                ToastUtils.show("审核成功");
                finish();
            } else {
                ToastUtils.show("审核失败");
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing status, code or data key, lands here, because getString
            // throws JSONException for an absent key.
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestType, String result) {
        // The same message serves both request types, and nothing here retries the request.
        showToast("请求失败, 请重试!");
    }
}
