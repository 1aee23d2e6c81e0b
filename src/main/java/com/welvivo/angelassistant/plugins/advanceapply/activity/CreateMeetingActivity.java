/*
 * Lets the user create an academic-meeting record, or edit one when the launching intent's "type"
 * extra is 2, and save it to a remote service. Setup starts a chain of POST requests through
 * BaseNetActivity, and onRequestSuccess routes each reply by its request code: sponsor dictionary
 * (1), then meeting-type dictionary (2), then in edit mode the meeting detail (4), which fillForm
 * maps back onto the form. Wheel-picker dialogs and a member-selection screen fill the choice
 * fields. Submitting checks the required fields, then sends the form as JSON through its own
 * HttpClient2 callback. AppUtils.selectedPositions is cleared on back navigation and on a
 * successful save.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.advanceapply.bean.ConMemberEntity;
import com.welvivo.angelassistant.plugins.advanceapply.bean.DictionaryCodeEntity;
import com.welvivo.angelassistant.plugins.advanceapply.bean.MeetingDetailEntity;
import com.welvivo.angelassistant.plugins.advanceapply.bean.MeetingMemberEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.TimePickerDialogHelper;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateMeetingActivity extends BaseNetActivity implements View.OnClickListener{
    private TextView titleView = null;
    private Button submitButton = null;
    private Button selectPeopleButton = null;
    private TextView departmentView = null;
    private EditText nameInput = null;
    private EditText sponsorInput = null;
    private EditText typeInput = null;
    private EditText startDateInput = null;
    private EditText startTimeInput = null;
    private EditText endDateInput = null;
    private EditText endTimeInput = null;
    private EditText placeInput = null;
    private EditText contentInput = null;
    private EditText remarkInput = null;
    private TextView applierView = null;
    private TextView applyTimeView = null;
    private TextView peopleView = null;
    private RelativeLayout peopleLayout = null;
    private RelativeLayout selectLayout = null;
    /**
     * Index into whichever name list the open picker shows. Both pickers share it, and each resets
     * it to 0 when it opens.
     */
    private int selectedIndex = 0;
    /**
     * Chosen participants. onActivityResult replaces the whole list and fillForm appends to it.
     * Submit refuses to send while it is empty.
     */
    private List<MeetingMemberEntity> memberList = new ArrayList<>();
    private DictionaryCodeEntity sponsorDict = null;
    private DictionaryCodeEntity typeDict = null;
    /**
     * Display values in the same order as sponsorDict's children. The sponsor picker shows this
     * list, and its confirm handler maps the chosen value back to a code.
     */
    private List<String> sponsorNames = new ArrayList<>();
    private List<String> typeNames = new ArrayList<>();
    /**
     * Codes actually sent on submit. They are set only by the picker confirm handlers or by
     * fillForm, not read back from the text fields.
     */
    private String sponsorCode = "";
    private String typeCode = "";
    /**
     * Request object reused for every submit. Its department fields are set once in initViews from
     * the current user.
     */
    private MeetingDetailEntity meetingRequest = new MeetingDetailEntity();
    private HttpClient2 netClient = new HttpClient2();
    private String meetingId;
    private MeetingDetailEntity meetingDetail = null;
    /**
     * 2 means edit mode. Any other value is treated as create.
     */
    private int pageType = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meeting);
        registerActions(new String[]{"After"});
        // getExtras() must be non-null here, so callers always need to pass at least the "type"
        // extra.
        pageType = getIntent().getExtras().getInt("type");
        // type 2 edits an existing meeting
        if(pageType == 2){
            meetingId = getIntent().getExtras().getString("id");
        }
        initViews();
    }

    private void initViews(){
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("添加学术会议");
        peopleLayout = (RelativeLayout)findViewById(R.id.activity_create_meeting_people_layout);
        selectLayout = (RelativeLayout) findViewById(R.id.activity_create_meeting_select_layout);
        peopleView = (TextView) findViewById(R.id.activity_create_meeting_people);
        departmentView = (TextView) findViewById(R.id.activity_create_meeting_depname);
        submitButton = (Button) findViewById(R.id.activity_create_meeting_submit);
        nameInput = (EditText) findViewById(R.id.activity_create_meeting_name);
        sponsorInput = (EditText) findViewById(R.id.activity_create_meeting_sponsor);
        typeInput = (EditText) findViewById(R.id.activity_create_meeting_type);
        startDateInput = (EditText) findViewById(R.id.activity_create_meeting_starttime_ymd);
        startTimeInput = (EditText) findViewById(R.id.activity_create_meeting_starttime_hms);
        endDateInput = (EditText) findViewById(R.id.activity_create_meeting_endtime_ymd);
        endTimeInput = (EditText) findViewById(R.id.activity_create_meeting_endtime_hms);
        placeInput = (EditText) findViewById(R.id.activity_create_meeting_place);
        contentInput = (EditText) findViewById(R.id.activity_create_meeting_content);
        remarkInput = (EditText) findViewById(R.id.activity_create_meeting_remark);
        selectPeopleButton = (Button) findViewById(R.id.activity_create_meeting_selectpeople);
        applierView = (TextView) findViewById(R.id.activity_create_meeting_applier);
        applyTimeView = (TextView) findViewById(R.id.activity_create_meeting_applytime);

        // Department and applier are taken from the logged-in user. The department id and name go
        // into meetingRequest as well as onto the screen.
        if(AppUtils.current != null){
            if(AppUtils.current.dept != null){
                meetingRequest.setHosdeptId(AppUtils.current.dept.getId());
                meetingRequest.setHosdeptName(AppUtils.current.dept.getName());
                departmentView.setText(AppUtils.current.dept.getName());
            }
            applierView.setText(AppUtils.current.name);
        }
        // In edit mode the participant summary is shown and the selection layout is hidden.
        if(pageType == 2){
            peopleLayout.setVisibility(View.VISIBLE);
            selectLayout.setVisibility(View.GONE);
        }
        // The apply time shows the moment the screen opened, not a server value.
        applyTimeView.setText(DateUtils.formatDateTime(System.currentTimeMillis()));
        submitButton.setOnClickListener(this);
        sponsorInput.setOnClickListener(this);
        typeInput.setOnClickListener(this);
        startDateInput.setOnClickListener(this);
        startTimeInput.setOnClickListener(this);
        endDateInput.setOnClickListener(this);
        endTimeInput.setOnClickListener(this);
        selectPeopleButton.setOnClickListener(this);
        // Only the first request in the chain is started here. The next steps are issued from
        // onRequestSuccess as each reply arrives.
        requestSponsorDict();
    }

    /**
     * Request code 4. It is only called after both dictionaries have loaded, so fillForm can
     * translate stored codes into display values.
     */
    private void requestMeetingDetail(){
        requestPost(4, "http://203.0.113.10:8090/api/app/AcademicConference/conferenceDetail?id=" + meetingId);
    }

    /**
     * Request code 1. Its reply handler sends request code 2 for the meeting-type dictionary.
     */
    private void requestSponsorDict(){
        requestPost(1, "http://203.0.113.10:8090/api/dictionary/getByCode/XSHY_ZBDW");
    }
    @Override
    public void onRequestSuccess(int requestCode, String responseString) {
        try {
            JSONObject root = new JSONObject(responseString);
            String status = root.getString("status");
            JSONObject statusObject = new JSONObject(status);
            String resultCode = statusObject.getString("code");
            if (resultCode.equals("0")) {
                String data = root.getString("data");
                Gson gson = new Gson();
                if(requestCode == 1){
                    sponsorDict = gson.fromJson(data, DictionaryCodeEntity.class);
                    // The type request is sent before sponsorNames is filled. Both happen inside
                    // this one callback, so the names are in place before this method returns.
                    requestPost(2, "http://203.0.113.10:8090/api/dictionary/getByCode/XSHY_HYLX");
                    if(sponsorDict != null && sponsorDict.getChild() != null && sponsorDict.getChild().size() > 0){
                        for(int i = 0; i < sponsorDict.getChild().size(); i++){
                            sponsorNames.add(sponsorDict.getChild().get(i).getValue());
                        }
                    }
                }else if(requestCode == 2){
                    typeDict = gson.fromJson(data, DictionaryCodeEntity.class);
                    if(typeDict != null && typeDict.getChild() != null && typeDict.getChild().size() > 0){
                        for(int i = 0; i < typeDict.getChild().size(); i++){
                            typeNames.add(typeDict.getChild().get(i).getValue());
                        }
                    }
                    // Detail is requested only after the type dictionary, so the code-to-value
                    // lookups in fillForm have both lists.
                    if(pageType == 2){
                        requestMeetingDetail();
                    }
                }else if(requestCode == 3){
                    AppUtils.selectedPositions.clear();
                    showToast("提交成功");
                    finish();
                }else if(requestCode == 4){
                    meetingDetail = gson.fromJson(data, MeetingDetailEntity.class);
                    fillForm();
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    /**
     * Maps a loaded MeetingDetailEntity onto the form. Sponsor and type are stored as codes and
     * shown by matching each code against the dictionary children. When no child matches, the
     * field stays empty and its code stays "", so submit will then ask for that choice.
     */
    private void fillForm(){
        if(meetingDetail != null){
            if(meetingDetail.getSponsor() != null){
                if(sponsorDict != null && sponsorDict.getChild() != null && sponsorDict.getChild().size() > 0){
                    for(int i = 0; i < sponsorDict.getChild().size(); i++){
                        if(meetingDetail.getSponsor().equals(sponsorDict.getChild().get(i).getCode())){
                            sponsorInput.setText(sponsorDict.getChild().get(i).getValue());
                            sponsorCode = meetingDetail.getSponsor();
                        }
                    }
                }
            }
            if(meetingDetail.getConferenceType() != null){
                if(typeDict != null && typeDict.getChild() != null && typeDict.getChild().size() > 0){
                    for(int i = 0; i < typeDict.getChild().size(); i++){
                        if(meetingDetail.getConferenceType().equals(typeDict.getChild().get(i).getCode())){
                            typeInput.setText(typeDict.getChild().get(i).getValue());
                            typeCode = meetingDetail.getConferenceType();
                        }
                    }
                }
            }
            // Copies each conference user into memberList and builds a summary joined with "、".
            // For users A, B and C the text becomes "A、B、C".
            if(meetingDetail.getConferenceUserList() != null && meetingDetail.getConferenceUserList().size() > 0){
                MeetingMemberEntity member = null;
                String peopleNames = "";
                for(int i = 0; i < meetingDetail.getConferenceUserList().size(); i++){
                    member = new MeetingMemberEntity();
                    member.setUserId(meetingDetail.getConferenceUserList().get(i).getUserId());
                    member.setUserName(meetingDetail.getConferenceUserList().get(i).getUserName());
                    if(i == 0){
                        peopleNames = meetingDetail.getConferenceUserList().get(i).getUserName();
                    }else{
                        peopleNames += "、" + meetingDetail.getConferenceUserList().get(i).getUserName();
                    }
                    memberList.add(member);
                }
                peopleView.setText(peopleNames);
            }
            // Missing text values are shown as "无". Such a value is then non-empty, so it passes
            // the submit checks and is sent as-is unless edited. Only the displayed department
            // changes here; meetingRequest keeps the user's department.
            departmentView.setText((meetingDetail.getHosdeptName() != null ? meetingDetail.getHosdeptName() : "无"));
            nameInput.setText(meetingDetail.getName() != null ? meetingDetail.getName() : "无");
            placeInput.setText(meetingDetail.getAddress() != null ? meetingDetail.getAddress() : "无");
            contentInput.setText(meetingDetail.getContent() != null ? meetingDetail.getContent() : "无");
            remarkInput.setText(meetingDetail.getRemark() != null ? meetingDetail.getRemark(): "无");
            // Stored times are "date time". The part before the first space fills the date field
            // and the part after it fills the time field. submitMeeting joins them again with one
            // space.
            if(meetingDetail.getStartTime() != null){
                String[] startTime = meetingDetail.getStartTime().split(" ");
                startDateInput.setText((startTime[0] != null) ? startTime[0] : "");
                startTimeInput.setText((startTime[1] != null) ? startTime[1] : "");
            }

            if(meetingDetail.getEndTime() != null){
                String[] endTime = meetingDetail.getEndTime().split(" ");
                endDateInput.setText((endTime[0] != null) ? endTime[0] : "");
                endTimeInput.setText((endTime[1] != null) ? endTime[1] : "");
            }
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String errMsg) {
        showToast("请求失败, 请重试!");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null){
            memberList = (List<MeetingMemberEntity>)data.getSerializableExtra("peopleList");
            if(memberList.size() > 0){
                peopleLayout.setVisibility(View.VISIBLE);
                String members = "";
                // Builds the same "、"-joined summary as fillForm, e.g. "A、B" for two members.
                for(int i = 0; i < memberList.size(); i++){
                    if(i == 0){
                        members = memberList.get(i).getUserName();
                    }else{
                        members += "、" + memberList.get(i).getUserName();
                    }
                }
                peopleView.setText(members);
            }else{
                peopleLayout.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onTitlebarBackKey(View v) {
        AppUtils.selectedPositions.clear();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            AppUtils.selectedPositions.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Required fields are checked in form order, and the first empty one (after trimming)
            // produces its prompt. Content and remark are optional. At least one participant is
            // required.
            case R.id.activity_create_meeting_submit:
                if(!nameInput.getText().toString().trim().equals("")){
                    if(!sponsorInput.getText().toString().trim().equals("")){
                        if(!typeInput.getText().toString().trim().equals("")){
                            if(!startDateInput.getText().toString().trim().equals("")){
                                if(!startTimeInput.getText().toString().trim().equals("")){
                                    if(!endDateInput.getText().toString().trim().equals("")){
                                        if(!endTimeInput.getText().toString().trim().equals("")){
                                            if(!placeInput.getText().toString().trim().equals("")){
                                                if(memberList.size() > 0){
                                                    submitMeeting();
                                                }else{
                                                    ToastUtils.show("请选择完参加人员再提交");
                                                }
                                            }else{
                                                ToastUtils.show("请填写完会议地点再提交");
                                            }
                                        }else{
                                            ToastUtils.show("请填写完结束时间再提交");
                                        }
                                    }else{
                                        ToastUtils.show("请填写完结束日期再提交");
                                    }
                                }else{
                                    ToastUtils.show("请填写完开始时间再提交");
                                }
                            }else{
                                ToastUtils.show("请填写完开始日期再提交");
                            }
                        }else{
                            ToastUtils.show("请选择会议类型再提交");
                        }
                    }else{
                        ToastUtils.show("请选择主办单位再提交");
                    }
                }else{
                    ToastUtils.show("请填写完会议名称再提交");
                }
                break;
            // The sponsor and type pickers open only once their dictionary lists are non-empty.
            // Otherwise the user is told there are no entries.
            case R.id.activity_create_meeting_sponsor:
                if(sponsorNames.size() > 0){
                    showSponsorPicker();
                }else{
                    ToastUtils.show("暂无主办单位");
                }
                break;
            case R.id.activity_create_meeting_type:
                if(typeNames.size() > 0){
                    showTypePicker();
                }else{
                    ToastUtils.show("暂无会议类型");
                }
                break;
            // The date and time pickers write straight into the given EditText. submitMeeting
            // reads those texts later.
            case R.id.activity_create_meeting_starttime_ymd:
                DayDatePickerDialog dpd = new DayDatePickerDialog(this, "");
                dpd.show(startDateInput, "会议开始日期");
                break;
            case R.id.activity_create_meeting_starttime_hms:
                TimePickerDialogHelper tpd = new TimePickerDialogHelper(this,"");
                tpd.showTimeDialog(startTimeInput, "会议开始时间");
                break;
            case R.id.activity_create_meeting_endtime_ymd:
                DayDatePickerDialog dpd2 = new DayDatePickerDialog(this, "");
                dpd2.show(endDateInput, "会议结束日期");
                break;
            case R.id.activity_create_meeting_endtime_hms:
                TimePickerDialogHelper tpd2 = new TimePickerDialogHelper(this,"");
                tpd2.showTimeDialog(endTimeInput, "会议结束时间");
                break;
            case R.id.activity_create_meeting_selectpeople:
                // Result code 1 is not checked in onActivityResult; it relies only on the returned
                // intent carrying "peopleList".
                Intent intent = new Intent(CreateMeetingActivity.this, MeetingMemberActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Builds the save request from the current form state and posts it. The request is posted
     * directly through netClient, so its reply comes to the callback below and not to
     * onRequestSuccess.
     */
    private void submitMeeting(){
        // The existing id is set only in edit mode. In create mode the id is left unset.
        if(pageType == 2){
            meetingRequest.setId(meetingId);
        }
        meetingRequest.setName(nameInput.getText().toString().trim());
        // Start and end are sent as "date time", joined with one space, in the shape fillForm
        // splits.
        meetingRequest.setStartTime(startDateInput.getText().toString().trim()+ " " + startTimeInput.getText().toString().trim());
        meetingRequest.setEndTime(endDateInput.getText().toString().trim()+ " " + endTimeInput.getText().toString().trim());
        meetingRequest.setAddress(placeInput.getText().toString().trim());
        meetingRequest.setContent(contentInput.getText().toString().trim());
        meetingRequest.setRemark(remarkInput.getText().toString().trim());
        // Every save is sent with status "NOT_SUBMIT".
        meetingRequest.setStatus("NOT_SUBMIT");
        meetingRequest.setSponsor(sponsorCode);
        meetingRequest.setConferenceType(typeCode);
        // Participants are copied from MeetingMemberEntity into ConMemberEntity, keeping only user
        // id and name.
        List<ConMemberEntity> memberEntityList = new ArrayList<ConMemberEntity>();
        ConMemberEntity member = null;
        for(int i = 0; i < memberList.size(); i++){
            member = new ConMemberEntity();
            member.setUserId(memberList.get(i).getUserId());
            member.setUserName(memberList.get(i).getUserName());
            memberEntityList.add(member);
        }
        meetingRequest.setConferenceUserList(memberEntityList);
        // The whole request is serialized with Gson and sent as a single "json" form parameter.
        String request = new Gson().toJson(meetingRequest);
        RequestParams params = new RequestParams();
        params.put("json", request);
        netClient.post(this, "http://203.0.113.10:8090/api/app/AcademicConference/save", params,
                new HttpCallback2(this, "http://203.0.113.10:8090/api/app/AcademicConference/save", false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // A JSONException from parsing is caught and dropped, so a reply the
                            // parser can't read leaves the screen open without a message.
                            parseResponse(response);
                        } catch (JSONException e) {
                            // malformed responses are ignored
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }

                    // Only status.code "0" counts as success. It clears the shared selection,
                    // confirms, and closes this activity. Any other code leaves the form as it is.
                    private void parseResponse(JSONObject response) throws JSONException {
                        String status = response.getString("status");
                        JSONObject statusObject = new JSONObject(status);
                        String resultCode = statusObject.getString("code");
                        if (resultCode.equals("0")) {
                            AppUtils.selectedPositions.clear();
                            CreateMeetingActivity.this.showToast("提交成功");
                            CreateMeetingActivity.this.finish();
                        }
                    }
                });
    }
    /**
     * Shows a wheel over typeNames inside a bare AlertDialog. The dialog is shown first, and then
     * its window content is replaced with the inflated layout.
     */
    private void showTypePicker() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view,null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView titleText = (TextView) layout.findViewById(R.id.dialog_title);
        Button cancelBtn = (Button) layout.findViewById(R.id.dialog_cancel);
        Button submitBtn = (Button) layout.findViewById(R.id.dialog_submit);
        WheelView wv = (WheelView) layout.findViewById(R.id.wheel_view_wv);
        titleText.setText("筛选状态");
        // An offset of 2 pads the wheel, so the index it reports is 2 higher than the list index.
        // For example, a reported 3 means typeNames index 1.
        wv.setOffset(2);
        // Reset on each opening, so confirming without scrolling picks the first type.
        selectedIndex = 0;
        wv.setSeletion(0);
        wv.setItems(typeNames);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex1, String item) {
                // the wheel index includes the offset padding
                selectedIndex = selectedIndex1-2;
            }
        });
        submitBtn.setText("确定");
        cancelBtn.setText("取消");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen display value is mapped back to its code by matching it against the
                // dictionary children. If two children share a value, the last match wins.
                typeInput.setText(typeNames.get(selectedIndex));
                for(int i = 0; i < typeDict.getChild().size(); i++){
                    if(typeNames.get(selectedIndex).equals(typeDict.getChild().get(i).getValue())){
                        typeCode = typeDict.getChild().get(i).getCode();
                    }
                }
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same wheel dialog as the type picker, but over sponsorNames. Confirming sets sponsorInput
     * and sponsorCode.
     */
    private void showSponsorPicker() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view,null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView titleText = (TextView) layout.findViewById(R.id.dialog_title);
        Button cancelBtn = (Button) layout.findViewById(R.id.dialog_cancel);
        Button submitBtn = (Button) layout.findViewById(R.id.dialog_submit);
        WheelView wv = (WheelView) layout.findViewById(R.id.wheel_view_wv);
        titleText.setText("筛选状态");
        // Same offset of 2 as the type picker. The listener below subtracts it to get the list
        // index.
        wv.setOffset(2);
        // Reset on each opening, so confirming without scrolling picks the first sponsor.
        selectedIndex = 0;
        wv.setSeletion(0);
        wv.setItems(sponsorNames);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex1, String item) {
                // the wheel index includes the offset padding
                selectedIndex = selectedIndex1-2;
            }
        });
        submitBtn.setText("确定");
        cancelBtn.setText("取消");
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sponsor code is found by matching the chosen value, as in the type picker.
                // If values repeat, the last match wins.
                sponsorInput.setText(sponsorNames.get(selectedIndex));
                for(int i = 0; i < sponsorDict.getChild().size(); i++){
                    if(sponsorNames.get(selectedIndex).equals(sponsorDict.getChild().get(i).getValue())){
                        sponsorCode = sponsorDict.getChild().get(i).getCode();
                    }
                }
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog. The text field and sponsorCode keep their previous
        // values.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
