/*
 * Loads one conference record by id, turns its sponsor and conference-type codes into display text
 * through two dictionary lookups, and fills a read-only form and a history list of review steps.
 * The requests run as a chain keyed by request code. The detail (1) triggers the sponsor
 * dictionary (4), which triggers the type dictionary (5), and only then is the form filled, so
 * both dictionaries are loaded before codes are mapped. The role group from the intent and the
 * record's status decide whether the bottom button submits the record (request 2) or sends an
 * audit verdict with a comment (request 3). Either success closes the screen.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.advanceapply.bean.DictionaryCodeEntity;
import com.welvivo.angelassistant.plugins.advanceapply.bean.MeetingDetailEntity;
import com.welvivo.angelassistant.plugins.researchwork.adapter.ReviewMessageAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.ReviewMessageEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the details of an academic conference and lets the user submit or audit it.
 */
public class MeetingDetailActivity extends BaseNetActivity implements View.OnClickListener{
    private TextView titleText = null;
    private ScrollView scrollView = null;
    private TextView applicantNameView = null;
    private TextView applyDateView = null;
    private TextView deptNameView = null;
    private TextView membersView = null;
    private TextView conferenceTypeView = null;
    private TextView meetingTimeView = null;
    private TextView meetingPlaceView = null;
    private TextView meetingNameView = null;
    private TextView sponsorView = null;
    private TextView meetingContentView = null;
    private TextView remarkView = null;

    private MyListView approveResultList = null;

    /**
     * Both are read from the intent extras in onCreate. A roleGroup of "3" selects the submitting
     * flow and any other value selects the auditing flow, both in fillDetail and in onClick.
     */
    private String meetingId = "";
    private String roleGroup = "";

    /**
     * Set from the response to request 1 and read by fillDetail once the dictionary requests that
     * follow it have succeeded.
     */
    private MeetingDetailEntity meetingDetail =  null;
    private LinearLayout approveLayout = null;
    private LinearLayout recordLayout = null;
    private Button submitButton = null;

    private RadioGroup approveGroup = null;
    private EditText suggestionEdit = null;

    /**
     * Stays empty until a radio button in approveGroup is checked. onClick treats an empty value
     * as "no verdict chosen" and does not send the audit.
     */
    private String approveResult = "";
    /**
     * Trimmed copy of the comment box, kept current by the text watcher so that submit never has
     * to read the EditText.
     */
    private String suggestionText = "";
    /**
     * Taken from the record's process info in fillDetail. It stays empty if the record carries
     * none, and it is placed twice in the audit request: once in the path and once in the query.
     */
    private String taskId = "";

    /**
     * Code-to-text tables from requests 4 and 5. They are used to show readable sponsor and
     * conference-type values instead of raw codes.
     */
    private DictionaryCodeEntity sponsorDict = null;
    private DictionaryCodeEntity conferenceTypeDict = null;

    private ReviewMessageAdapter reviewAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        // getExtras() is dereferenced directly, so the starting intent must carry extras holding
        // "id" and "roleGroup".
        meetingId = getIntent().getExtras().getString("id");
        roleGroup = getIntent().getExtras().getString("roleGroup");
        initViews();
    }

    private void initViews(){
        titleText = (TextView)findViewById(R.id.common_titlebar_title);
        titleText.setText("\u5b66\u672f\u4f1a\u8bae\u8be6\u60c5");
        scrollView = (ScrollView)findViewById(R.id.scollview);
        // Keeps the long form starting at its top.
        scrollView.smoothScrollTo(0,0);
        applicantNameView = (TextView)findViewById(R.id.activity_meeting_detail_apply_name);
        deptNameView = (TextView)findViewById(R.id.activity_meeting_detail_depname);
        conferenceTypeView = (TextView)findViewById(R.id.activity_meeting_detail_conferencetype);
        membersView = (TextView)findViewById(R.id.activity_meeting_detail_members);
        meetingTimeView = (TextView)findViewById(R.id.activity_meeting_detail_meeting_time);
        meetingPlaceView = (TextView)findViewById(R.id.activity_meeting_detail_meeting_place);
        meetingNameView = (TextView)findViewById(R.id.activity_meeting_detail_meeting_name);
        meetingContentView = (TextView)findViewById(R.id.activity_meeting_detail_meeting_content);
        remarkView = (TextView)findViewById(R.id.activity_leave_detail_remark);
        applyDateView = (TextView)findViewById(R.id.activity_meeting_detail_apply_date);
        sponsorView = (TextView)findViewById(R.id.activity_meeting_detail_sponsor);
        approveResultList = (MyListView)findViewById(R.id.activity_meeting_detail_approve_result_list);
        recordLayout = (LinearLayout)findViewById(R.id.activity_meeting_detail_record_layout);
        approveLayout = (LinearLayout)findViewById(R.id.activity_meeting_detail_approve_layout);
        approveGroup = (RadioGroup)findViewById(R.id.activity_meeting_detail_approve_group);
        suggestionEdit = (EditText)findViewById(R.id.activity_meeting_detail_approve_suggestion);

        submitButton = (Button)findViewById(R.id.activity_meeting_detail_submit);
        submitButton.setOnClickListener(this);
        // Starts the request chain. Until request 5 succeeds, every field shows its layout
        // default.
        loadDetail();
        suggestionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed on every change, so typing "  ok  " stores "ok" and a box holding only
                // spaces stores an empty string.
                suggestionText = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        approveGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id stores the verdict value that submit sends as the status
                // parameter. An id matching neither case leaves the previous value.
                switch (checkedId){
                    case R.id.activity_meeting_detail_agree_approve:
                        approveResult = "\u901a\u8fc7";
                        break;
                    case R.id.activity_meeting_detail_disagree_approve:
                        approveResult = "\u9a73\u56de";
                        break;
                }
            }
        });
    }

    private void loadDetail(){
        // Request code 1 routes the reply to the detail-parsing branch of onRequestSuccess.
        requestPost(1, "http://203.0.113.1:8090/api/app/AcademicConference/conferenceDetail?id=" + meetingId);
    }

    /**
     * Runs only after the detail and both dictionaries have arrived. It writes every text field,
     * builds the review history, stores taskId and sets which action controls are visible for the
     * role and status. Each action view is changed only in the status cases it names; in any other
     * case it keeps its layout default.
     */
    private void fillDetail(){
        if(meetingDetail!=null){
            if(meetingDetail.getSponsor()!=null){
                // Scans every dictionary entry, so if several entries share the code, the last one
                // wins. A code with no match leaves the view untouched, while a null code shows
                // the placeholder instead.
                if(sponsorDict!=null && sponsorDict.getChild()!=null && sponsorDict.getChild().size()>0){
                    for (int i=0;i<sponsorDict.getChild().size();i++){
                        if(meetingDetail.getSponsor().equals(sponsorDict.getChild().get(i).getCode())){
                            sponsorView.setText(sponsorDict.getChild().get(i).getValue());
                        }
                    }
                }
            }else {
                sponsorView.setText("\u6682\u65e0");
            }
            if(meetingDetail.getConferenceType()!=null){
                if(conferenceTypeDict!=null && conferenceTypeDict.getChild()!=null && conferenceTypeDict.getChild().size()>0){
                    for (int i=0;i<conferenceTypeDict.getChild().size();i++){
                        if(meetingDetail.getConferenceType().equals(conferenceTypeDict.getChild().get(i).getCode())){
                            conferenceTypeView.setText(conferenceTypeDict.getChild().get(i).getValue());
                        }
                    }
                }
            }else {
                conferenceTypeView.setText("\u6682\u65e0");
            }
            // Joins names with a separator character. For example, for users A, B and C the loop
            // yields "A", then A+sep+B, then A+sep+B+sep+C. An empty or null list leaves the view
            // as laid out.
            if(meetingDetail.getConferenceUserList()!=null && meetingDetail.getConferenceUserList().size()>0){
                String strMembers = "";
                for (int i=0;i<meetingDetail.getConferenceUserList().size();i++){
                    if(i==0){
                        strMembers = meetingDetail.getConferenceUserList().get(i).getUserName();
                    }else {
                        strMembers+="\u3001"+meetingDetail.getConferenceUserList().get(i).getUserName();
                    }
                }
                membersView.setText(strMembers);
            }
            applicantNameView.setText(meetingDetail.getApplicantName()!=null?meetingDetail.getApplicantName():"\u65e0");
            deptNameView.setText(meetingDetail.getHosdeptName()!=null?meetingDetail.getHosdeptName():"\u65e0");
            meetingNameView.setText(meetingDetail.getName()!=null?meetingDetail.getName():"\u65e0");
            meetingPlaceView.setText(meetingDetail.getAddress()!=null?meetingDetail.getAddress():"\u65e0");
            // A missing start or end becomes an empty string rather than a placeholder. For
            // example, a start time with a null end shows the start, the fixed separator and
            // nothing after it.
            meetingTimeView.setText((meetingDetail.getStartTime()!=null?meetingDetail.getStartTime():"")+" \u81f3 "+
                    (meetingDetail.getEndTime()!=null?meetingDetail.getEndTime():""));
            meetingContentView.setText(meetingDetail.getContent()!=null?meetingDetail.getContent():"\u65e0");
            remarkView.setText(meetingDetail.getRemark() != null ? meetingDetail.getRemark() : "\u65e0");
            applyDateView.setText(meetingDetail.getApplicantTime()!=null?meetingDetail.getApplicantTime():"\u65e0");

            // With no process info, taskId stays empty and the record layout keeps its default
            // visibility.
            if(meetingDetail.getHisProcess()!=null){
                if(meetingDetail.getHisProcess().getTaskId()!=null){
                    taskId = meetingDetail.getHisProcess().getTaskId();
                }
                if(meetingDetail.getHisProcess().getListHisTaskLog()!=null && meetingDetail.getHisProcess().getListHisTaskLog().size()>0){
                    // Copies each log entry field by field into the adapter's own entity type: the
                    // creation time, the reviewer name, the message and the status.
                    List<ReviewMessageEntity> resultList = new ArrayList<>();
                    for (int i=0;i<meetingDetail.getHisProcess().getListHisTaskLog().size();i++){
                        ReviewMessageEntity entity = new ReviewMessageEntity();
                        entity.setCreateTime(meetingDetail.getHisProcess().getListHisTaskLog().get(i).getCreateTime());
                        entity.setCreateUserName(meetingDetail.getHisProcess().getListHisTaskLog().get(i).getSpUserName());
                        entity.setReviewMess(meetingDetail.getHisProcess().getListHisTaskLog().get(i).getMess());
                        entity.setSpState(meetingDetail.getHisProcess().getListHisTaskLog().get(i).getStatus());
                        resultList.add(entity);
                    }
                    recordLayout.setVisibility(View.VISIBLE);
                    reviewAdapter = new ReviewMessageAdapter(this,resultList);
                    // Mode 2 is passed to ReviewMessageAdapter without further use here.
                    reviewAdapter.setViewMode(2);
                    approveResultList.setAdapter(reviewAdapter);
                }else {
                    recordLayout.setVisibility(View.GONE);
                }
            }

            // Role group 3 submits the conference; other roles audit it.
            if(roleGroup.equals("3")){
                // The submitting role never sees the verdict controls. Its button is shown,
                // labelled for submission, only while the status is NOT_SUBMIT.
                approveLayout.setVisibility(View.GONE);
                // A null or unlisted status leaves the button at its layout visibility.
                if(meetingDetail.getStatus()!=null){
                    if(meetingDetail.getStatus().equals("NOT_SUBMIT")){
                        submitButton.setVisibility(View.VISIBLE);
                        submitButton.setText("\u4e0a\u62a5");
                    }else if(meetingDetail.getStatus().equals("NOT_AUDIT")){
                        submitButton.setVisibility(View.GONE);
                    }else if(meetingDetail.getStatus().equals("AUDIT_FAILURE")){
                        submitButton.setVisibility(View.GONE);
                    }else if(meetingDetail.getStatus().equals("AUDIT_SUCCESS")){
                        submitButton.setVisibility(View.GONE);
                    }
                }
            }else {
                // For auditors, the controls appear only for NOT_AUDIT records whose process says
                // this user may review.
                if(meetingDetail.getStatus()!=null){
                    if(meetingDetail.getStatus().equals("NOT_AUDIT")){
                        if(meetingDetail.getHisProcess()!=null){
                            // hasSp is compared as the string "true". Under NOT_AUDIT with no
                            // process info, neither view is changed.
                            if(meetingDetail.getHisProcess().getHasSp()!=null && meetingDetail.getHisProcess().getHasSp().equals("true")){
                                approveLayout.setVisibility(View.VISIBLE);
                                submitButton.setVisibility(View.VISIBLE);
                                submitButton.setText("\u63d0\u4ea4\u5ba1\u6838");
                            }else{
                                approveLayout.setVisibility(View.GONE);
                                submitButton.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        // Any other non-null status hides both the verdict controls and the
                        // button.
                        approveLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String response) {
        try {
            // Every response is expected to hold a "status" object with a "code" and, on success,
            // a "data" value.
            JSONObject resJson = new JSONObject(response);
            String strStatus = resJson.getString("status");
            // getString returns the JSON text of the nested value, which is parsed again as an
            // object.
            JSONObject statusJson = new JSONObject(strStatus);
            // Any code other than "0" is ignored without a message, which also stops the request
            // chain.
            if(statusJson.getString("code").equals("0")){
                if(requestCode==1){
                    String strData = resJson.getString("data");
                    Gson gson = new Gson();
                    meetingDetail = gson.fromJson(strData,MeetingDetailEntity.class);
                    // Next link in the chain: fetch the sponsor dictionary, handled as request 4.
                    requestPost(4,"http://203.0.113.1:8090/api/dictionary/getByCode/XSHY_ZBDW");
                }else if(requestCode==2){
                    ToastUtils.show("\u4e0a\u62a5\u6210\u529f");
                    // A successful submission closes the screen. The audit branch below does the
                    // same.
                    finish();
                }else if(requestCode==3){
                    ToastUtils.show("\u5ba1\u6838\u6210\u529f");
                    finish();
                }else if(requestCode==4){
                    String strData = resJson.getString("data");
                    Gson gson = new Gson();
                    sponsorDict = gson.fromJson(strData, DictionaryCodeEntity.class);
                    // Next link in the chain: fetch the conference-type dictionary, handled as
                    // request 5.
                    requestPost(5,"http://203.0.113.1:8090/api/dictionary/getByCode/XSHY_HYLX");
                }else if(requestCode==5){
                    String strData = resJson.getString("data");
                    Gson gson = new Gson();
                    conferenceTypeDict = gson.fromJson(strData, DictionaryCodeEntity.class);
                    // Both dictionaries are present here, so the codes can be resolved.
                    fillDetail();
                }
            }
        } catch (JSONException e) {
            // Only org.json parse errors land here; the user sees a retry message.
            e.printStackTrace();
            showToast("\u5904\u7406\u6570\u636e\u53d1\u751f\u5f02\u5e38, \u8bf7\u91cd\u8bd5!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String response) {
        // Any failed request shows a retry message and nothing is re-sent. A failure in the chain
        // leaves the form unfilled.
        showToast("\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5!");
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_meeting_detail_submit:
                // The submitting role needs no verdict. Other roles must have checked a radio
                // button first.
                if(roleGroup.equals("3")){
                    submit(1);
                }else {
                    if(!approveResult.equals("")){
                        submit(2);
                    }else {
                        ToastUtils.show("\u8bf7\u5ba1\u6838\u5b8c\u518d\u63d0\u4ea4");
                    }
                }

                break;
        }
    }

    private void submit(int mode){
        if(mode==1){
            // Sent as request code 2 with only the record id.
            requestGet(2,"http://203.0.113.1:8090/api/app/AcademicConference/submit?id="+meetingId);
        }else {
            // Only the comment is URL-encoded. taskId and approveResult are appended as they are.
            requestGet(3,"http://203.0.113.1:8090/api/app/AcademicConference/audit/"+taskId+"?taskId="+taskId+"&status="+approveResult+"&content="+encodeQueryValue(suggestionText));
        }
    }

    private static String encodeQueryValue(String value){
        try {
            // Form encoding, so for example "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires UTF-8 support, so this path turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
