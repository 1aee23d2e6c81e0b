/*
 * Displays one applicant's registration record and, when it is still awaiting audit, lets the
 * reviewer pass or reject it with a written opinion. onCreate reads the id and state extras sent
 * by the list screen, then initViews binds the views, picks the title and audit-form visibility
 * from the state and starts fetchDetail(). Its callback parses the record into detail, and
 * bindDetail() copies each field into the views and loads the head photo. The radio group keeps
 * auditResult current; the submit click checks the opinion, shows the progress dialog and calls
 * submitAudit(), whose callback hides the dialog and closes the screen on success.
 */
package com.welvivo.angelassistant.plugins.archives.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.archives.bean.ArchivalReviewDetailEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchivalReviewDetailActivity extends BaseActivity implements View.OnClickListener{
    private static final String logTag = "TeacherChoiceActivity";
    private HttpClient2 httpHelper = new HttpClient2();

    private TextView titleView = null;
    private TextView nameView = null;
    private TextView sexView = null;
    private TextView nationView = null;
    private TextView birthdayView = null;
    private TextView originView = null;
    private TextView politicalView = null;

    private TextView highestEduView = null;
    private TextView specialtyView = null;
    private TextView schoolView = null;
    private TextView collegeView = null;
    private TextView gradeView = null;
    private TextView lengthView = null;
    private TextView identityView = null;
    private TextView startDateView = null;
    private TextView internshipNumView = null;

    private TextView sourceTypeView = null;
    private TextView codeNumView = null;
    private TextView telephoneView = null;
    private TextView idNumberView = null;
    private TextView mobileView = null;
    private TextView emgContactView = null;
    private TextView emgContactMobileView = null;
    private TextView addressView = null;
    private TextView postCodeView = null;

    private TextView qqView = null;
    private TextView emailView = null;
    private TextView bankAddressView = null;
    private TextView bankNumberView = null;
    private TextView guaranteeUserView = null;
    private TextView guaranteeTelView = null;

    private TextView roleView = null;

    private ImageView headImage;
    private LinearLayout auditLayout;
    private RadioGroup reportGroup;
    private RadioButton agreeButton;
    private RadioButton rejectButton;
    private EditText suggestionEdit;
    private Button submitButton;

    /**
     * Both default to empty strings for a start without an intent; otherwise they hold the list
     * screen's id and state extras.
     */
    private String userId = "";
    private String state = "";

    /**
     * Sent as spState; it stays PASS unless the reject button is checked, so a submit without
     * touching the radio group passes the record.
     */
    private String auditResult = "PASS";
    /**
     * Starts as an empty entity and is replaced by each successful detail response; bindDetail()
     * and loadHeadPhoto() read it.
     */
    private ArchivalReviewDetailEntity detail = new ArchivalReviewDetailEntity();

    private CSProgressDialog progressDialog = null;
    /**
     * Gate for showLoading() and hideLoading(); when false the dialog is neither shown nor
     * dismissed.
     */
    protected boolean showProgress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archival_review_detail);
        Intent intent = getIntent();
        if (intent != null) {
            // Expects the intent to carry extras holding both keys, as the list screen's item
            // click supplies.
            userId = intent.getExtras().getString("id");
            state = intent.getExtras().getString("state");
        }
        initViews();
    }

    private void initViews(){
        titleView = (TextView) findViewById(R.id.common_titlebar_title);

        nameView = (TextView) findViewById(R.id.archival_review_name);
        sexView = (TextView) findViewById(R.id.archival_review_sex);
        nationView = (TextView) findViewById(R.id.archival_review_nation);
        birthdayView = (TextView) findViewById(R.id.archival_review_birthday);
        originView = (TextView) findViewById(R.id.archival_review_origin);
        politicalView = (TextView) findViewById(R.id.archival_review_political);

        highestEduView = (TextView) findViewById(R.id.archival_review_highestEdu);
        specialtyView = (TextView) findViewById(R.id.archival_review_specialty);
        schoolView = (TextView) findViewById(R.id.archival_review_school);
        collegeView = (TextView) findViewById(R.id.archival_review_college);
        gradeView = (TextView) findViewById(R.id.archival_review_grade);
        lengthView = (TextView) findViewById(R.id.archival_review_length);
        identityView = (TextView) findViewById(R.id.archival_review_identity);
        startDateView = (TextView) findViewById(R.id.archival_review_start_date);
        internshipNumView = (TextView) findViewById(R.id.archival_review_internship_num);

        sourceTypeView = (TextView) findViewById(R.id.archival_review_source_type);
        codeNumView = (TextView) findViewById(R.id.archival_review_code_num);
        telephoneView = (TextView) findViewById(R.id.archival_review_tele_phone);
        idNumberView = (TextView) findViewById(R.id.archival_review_id_number);
        mobileView = (TextView) findViewById(R.id.archival_review_mobile);
        emgContactView = (TextView) findViewById(R.id.archival_review_emg_contact);
        emgContactMobileView = (TextView) findViewById(R.id.archival_review_emg_contact_mobile);
        addressView = (TextView) findViewById(R.id.archival_review_address);
        postCodeView = (TextView) findViewById(R.id.archival_review_post_code);

        qqView = (TextView) findViewById(R.id.archival_review_qq);
        emailView = (TextView) findViewById(R.id.archival_review_email);
        bankAddressView = (TextView) findViewById(R.id.archival_review_bank_address);
        bankNumberView = (TextView) findViewById(R.id.archival_review_bank_number);
        guaranteeUserView = (TextView) findViewById(R.id.archival_review_guarantee_user);
        guaranteeTelView = (TextView) findViewById(R.id.archival_review_guarantee_tel);

        roleView = (TextView) findViewById(R.id.archival_review_role);

        headImage = (ImageView)findViewById(R.id.archival_review_head);
        auditLayout = (LinearLayout)findViewById(R.id.archival_review_audit_ll);
        reportGroup = (RadioGroup) findViewById(R.id.archival_review_report_group);
        agreeButton = (RadioButton) findViewById(R.id.archival_review_report_agree);
        rejectButton = (RadioButton) findViewById(R.id.archival_review_report_reject);
        suggestionEdit = (EditText) findViewById(R.id.archival_review_report_suggestion);
        submitButton = (Button)findViewById(R.id.archival_review_submit);

        // Built once here and reused by every submit; the show and hide helpers check isShowing()
        // before acting.
        progressDialog = new CSProgressDialog.ProgressDialogBuilder()
                .withContext(this)
                .withTimerEnabled(true)
                .build();

        submitButton.setOnClickListener(this);

        // Only a NOT_AUDIT record gets the audit form and the review title; any other state opens
        // as a read-only detail view.
        if(state.equals("NOT_AUDIT")){
            titleView.setText("报名审核");
            auditLayout.setVisibility(View.VISIBLE);
        }else{
            titleView.setText("报名详情");
            auditLayout.setVisibility(View.GONE);
        }

        reportGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to the value the server expects; any other checked id
                // leaves auditResult unchanged.
                if(checkedId == agreeButton.getId()){
                    auditResult = "PASS";
                }else if(checkedId == rejectButton.getId()){
                    auditResult = "REJECT";
                }
            }
        });

        // The detail request starts only after every view is bound, because its callback writes
        // into them.
        fetchDetail();
    }

    private void fetchDetail() {
        // The user id is the last path segment; the request carries no parameters.
        final String url = "http://203.0.113.10:8090/api/user/getSXS/" + userId;
        RequestParams params = new RequestParams();

        httpHelper.request(this,url,params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    this.parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(logTag, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed detail request leaves every field at its layout default and is not
                // retried.
                super.onFailure(error);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                Log.i("AAAA","response="+response);
                String status = response.getString("status");
                Gson gson = new Gson();
                // status is read into StateEntity; only code "0" leads to reading data, so an
                // error response leaves the previous detail and the views untouched.
                StateEntity stateEntity = gson.fromJson(status,StateEntity.class);
                String code = stateEntity.getCode();
                if (code.equals("0")) {
                    String data = response.getString("data");
                    detail = gson.fromJson(data,ArchivalReviewDetailEntity.class);
                    // Binding is skipped when Gson yields no object for data.
                    if(detail != null){bindDetail();}
                }
            }
        });
    }

    private void bindDetail(){
        loadHeadPhoto(headImage);

        // Each text field falls back to an empty string, so a missing JSON field clears the view
        // instead of passing null.
        nameView.setText(detail.getName()!=null?detail.getName():"");
        nationView.setText(detail.getNation()!=null?detail.getNation():"");
        originView.setText(detail.getOrigin()!=null?detail.getOrigin():"");
        politicalView.setText(detail.getPolitical()!=null?detail.getPolitical():"");

        highestEduView.setText(detail.getHighestEdu()!=null?detail.getHighestEdu():"");
        specialtyView.setText(detail.getSpecialty()!=null?detail.getSpecialty():"");
        schoolView.setText(detail.getSchool()!=null?detail.getSchool():"");
        collegeView.setText(detail.getCollege()!=null?detail.getCollege():"");
        gradeView.setText(detail.getGrade()!=null?detail.getGrade():"");
        lengthView.setText(detail.getLength()!=null?detail.getLength():"");
        identityView.setText(detail.getIdentity()!=null?detail.getIdentity():"");
        startDateView.setText(detail.getStartDate()!=null?detail.getStartDate():"");
        // The source-type row shows the fromHospital value.
        sourceTypeView.setText(detail.getFromHospital()!=null?detail.getFromHospital():"");

        codeNumView.setText(detail.getCodeNumber()!=null?detail.getCodeNumber():"");
        telephoneView.setText(detail.getTelephone()!=null?detail.getTelephone():"");
        idNumberView.setText(detail.getIdNumber()!=null?detail.getIdNumber():"");
        mobileView.setText(detail.getMobile()!=null?detail.getMobile():"");
        emgContactView.setText(detail.getEmgContact()!=null?detail.getEmgContact():"");
        emgContactMobileView.setText(detail.getEmgContactMobile()!=null?detail.getEmgContactMobile():"");
        addressView.setText(detail.getAddress()!=null?detail.getAddress():"");
        postCodeView.setText(detail.getPostCode()!=null?detail.getPostCode():"");

        qqView.setText(detail.getQq()!=null?detail.getQq():"");
        emailView.setText(detail.getEmail()!=null?detail.getEmail():"");
        bankAddressView.setText(detail.getBankAddress()!=null?detail.getBankAddress():"");
        bankNumberView.setText(detail.getBankNumber()!=null?detail.getBankNumber():"");
        guaranteeUserView.setText(detail.getGuaranteeUser()!=null?detail.getGuaranteeUser():"");
        guaranteeTelView.setText(detail.getGuaranteeTel()!=null?detail.getGuaranteeTel():"");

        // The role row is set only for the SXS student type; other types keep whatever the layout
        // shows.
        if (detail.getStudentTypes() != null && !detail.getStudentTypes().equals("") && detail.getStudentTypes().equals("SXS")) {
            roleView.setText("实习生");
        }

        //性别
        if(detail.getSex()!=null && !detail.getSex().equals("")){
            // Any non-empty value other than BOY is shown as female; an empty or missing value
            // leaves the view unchanged.
            if(detail.getSex().equals("BOY")){
                sexView.setText("男");
            }else{
                sexView.setText("女");
            }
        }

        //出生年月日
        if(detail.getBirth()!=null && !detail.getBirth().equals("")){
            // The first four characters become the year and the rest follows a dash, e.g. 199905
            // becomes 1999-05; the value needs at least four characters for the substring.
            birthdayView.setText(detail.getBirth().substring(0,4)+"-"+detail.getBirth().substring(4));
        }

        //时长
        if(detail.getInternshipNum() != null && !detail.getInternshipNum().equals("")) {
            // The stored count is shown with a months suffix appended.
            internshipNumView.setText(detail.getInternshipNum() + "个月");
        }
    }

    private void loadHeadPhoto(final ImageView imageView){
        // The default avatar is used when the record has no photo path or no image base URL is
        // configured; otherwise the base URL and the relative photo path are joined into the
        // address to load.
        if(detail.getHeadPhoto()==null || detail.getHeadPhoto().equals("")){
            headImage.setImageResource(R.drawable.head_iamge2x);
        }else{
            if (AppUtils.current.imageUrl == null || AppUtils.current.imageUrl.equals("")) {
                headImage.setImageResource(R.drawable.head_iamge2x);
                return;
            }
            String userPhoto = AppUtils.current.imageUrl + detail.getHeadPhoto();
            // Loading is asynchronous; the listener puts in the bitmap on success and the default
            // avatar on failure, while start and cancel leave the current image.
            AppContext.getImageLoader().loadImage(userPhoto, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    imageView.setImageResource(R.drawable.head_iamge2x);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    private void submitAudit() {
        // Trimmed again here; onClick has already rejected an empty opinion.
        String content = suggestionEdit.getText().toString().trim();
        final String url = "http://203.0.113.10:8090/api/signupRecruit/trialSxUser/" + userId;
        RequestParams params = new RequestParams();
        // spState carries PASS or REJECT from the radio group and reviewMess carries the opinion.
        params.put("spState",auditResult);
        params.put("reviewMess",content);

        // Sent as a PUT to a path ending in the user id, which selects the record being audited.
        httpHelper.put(this,url,params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    this.parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(logTag, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Dismissing the dialog on failure lets the reviewer submit again.
                hideLoading();
            }

            private void parseResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(status,StateEntity.class);
                String code = stateEntity.getCode();
                String msg = stateEntity.getMsg();
                // The dialog is dismissed before the outcome is handled, so it does not outlive a
                // parsed response.
                hideLoading();
                // Code 0 closes the screen and returns to the list, which reloads on resume; code
                // 225 shows the server's own message; any other code shows a generic failure and
                // keeps the form open for another try.
                if (code.equals("0")) {
                    finish();
                    ToastUtils.showToast("审核成功");
                }else if(code.equals("225")){
                    ToastUtils.showToast(msg);
                }else {
                    ToastUtils.showToast("审核失败");
                }
            }
        });
    }

    @Override
    public void onTitlebarBackKey(View v) {
        // The title-bar back key closes the screen without submitting anything.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.archival_review_submit:
                // CommonUtils.isClickAllowed() gates the handler, so a click it rejects does
                // nothing.
                if (CommonUtils.isClickAllowed()) {
                    String content = suggestionEdit.getText().toString().trim();
                    // An empty opinion is refused with a toast before any dialog or request.
                    if (content == null || content.equals("")) {
                        ToastUtils.showToast("审核意见不能为空");
                        return;
                    }
                    // The dialog goes up before the request starts, and submitAudit's callbacks
                    // dismiss it.
                    showLoading();
                    submitAudit();
                }
                break;
            default:
                break;
        }
    }

    private void showLoading(){
        Log.i("progress", "showLoading(): " + progressDialog.isShowing());
        if(showProgress){
            // Showing only when not already visible keeps repeated submits from reopening it.
            if(progressDialog != null && !progressDialog.isShowing()){
                progressDialog.show();
            }
        }
    }

    private void hideLoading(){
        Log.i("progress", "dismissLoading(): " + progressDialog.isShowing());
        if(showProgress){
            if(progressDialog != null){
                // Dismissing only a visible dialog makes extra hideLoading() calls harmless.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        }
    }
}
