/*
 * Shows the current user's own graduation appraisal and lets them submit a self comment once.
 * initViews locks the comment field and starts a fetch marked as request type 1; onRequestSuccess
 * fills the fields and, if no self comment exists yet, unlocks the field and shows the submit
 * button. Submitting sends the comment as request type 2, and a successful reply shows a toast and
 * closes the screen. The entity field carries the appraisal id from the fetch to the submit.
 */
package com.welvivo.angelassistant.plugins.graduation.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.graduation.bean.GraduationEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentGraduationActivity extends BaseNetActivity implements View.OnClickListener{
    private TextView titleView = null;

    private TextView subjectView;//出科专业
    private TextView attendanceView;//总上课天数
    private TextView illnessView;//病假
    private TextView matterView;//事假
    private TextView absenteeismView;//旷工/其他
    private EditText appraisalEdit;//评价
    private Button submitButton;

    private GraduationEntity entity = new GraduationEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_graduation);

        initViews();
    }

    private void initViews(){
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.graduation));

        subjectView = (TextView) findViewById(R.id.graduation_subject);
        attendanceView = (TextView) findViewById(R.id.graduation_attendance);
        illnessView = (TextView) findViewById(R.id.graduation_illness);
        matterView = (TextView) findViewById(R.id.graduation_matter);
        absenteeismView = (TextView) findViewById(R.id.graduation_absenteeism);
        appraisalEdit = (EditText) findViewById(R.id.graduation_appraisal);
        submitButton = (Button) findViewById(R.id.graduation_submit);

        // The field stays read-only until the fetch shows no self comment; the text set here comes
        // from the initial empty entity.
        appraisalEdit.setFocusableInTouchMode(false);
        appraisalEdit.setFocusable(false);
        appraisalEdit.setText(entity.getSelfComment());
        submitButton.setOnClickListener(this);
        loadData();
    }

    private void loadData(){
        // Unlike the detail screen, no appraisal id is appended; the reply comes back as request
        // type 1.
        String url = "http://203.0.113.1:8090/api/app/rotationProcess/graduationAppraise/userGet";
        requestPost(1,url);
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onRequestSuccess(int requestType, String json) {
        try {
            JSONObject upJson = new JSONObject(json);
            String status = upJson.getString("status");
            JSONObject statusObject = new JSONObject(status);
            String code = statusObject.getString("code");
            // Only a status code of "0" is acted on; other codes are ignored without a message.
            if (code.equals("0")) {
                if (requestType == 1){
                    //获取数据成功
                    String data = upJson.getString("data");
                    if (data != null) {
                        Gson gson = new Gson();
                        entity = gson.fromJson(data, GraduationEntity.class);
                        if (entity!= null){

                            // A non-empty self comment means the user already submitted, so the
                            // button is hidden and the text shown read-only; otherwise the field
                            // is unlocked for typing.
                            if (entity.getSelfComment()!= null && !entity.getSelfComment().equals("")){  //已经评价
                                submitButton.setVisibility(View.GONE);
                                appraisalEdit.setFocusableInTouchMode(false);
                                appraisalEdit.setFocusable(false);
                                appraisalEdit.setText(entity.getSelfComment());

                            }else{
                                submitButton.setVisibility(View.VISIBLE);
                                appraisalEdit.setFocusableInTouchMode(true);
                                appraisalEdit.setFocusable(true);
                            }
                            // Values that CommonUtils.isBlank rejects are shown as empty text.
                            subjectView.setText(CommonUtils.isBlank(entity.getPracticeSubject())? "":entity.getPracticeSubject());//出科专业
                            attendanceView.setText(CommonUtils.isBlank(entity.getAbsenceDays())? "":entity.getAbsenceDays());
                            illnessView.setText(CommonUtils.isBlank(entity.getSickDays())? "":entity.getSickDays());
                            matterView.setText(CommonUtils.isBlank(entity.getPersonalDays())? "":entity.getPersonalDays());//事假
                            absenteeismView.setText(CommonUtils.isBlank(entity.getMinerDays())? "":entity.getMinerDays());//旷工/其他
                        }
                    }
                }else{
                    //评价成功
                    ToastUtils.show("保存成功");
                  // Any successful reply not of type 1, here only the type-2 save, ends the screen
                  // after the toast.
                  finish();

                }

            }
        } catch (JSONException e) {
            // A malformed reply or a missing status, code or data key lands here and shows a retry
            // toast.
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestType, String json) {
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.graduation_submit:
                //保存
                if (CommonUtils.isClickAllowed()) {
                    String comment = appraisalEdit.getText().toString();
                    // An empty comment sends nothing.
                    if (comment == null || comment.equals("")){
                        return;
                    }
                    // The appraisal id follows an underscore in the path, and the comment is
                    // encoded with Uri.encode, e.g. the comment "a b" goes out as comment=a%20b.
                    String url = "http://203.0.113.1:8090/api/app/rotationProcess/graduationAppraise/userAdd/_"+entity.getAppraisalId()+"?comment="+Uri.encode(comment)+"&czType=SB";
                    // Request type 2 routes the reply to the save branch of onRequestSuccess.
                    requestGet(2,url);

                }
                break;
        }
    }
}
