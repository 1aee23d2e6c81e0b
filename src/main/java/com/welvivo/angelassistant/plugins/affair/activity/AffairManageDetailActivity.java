/*
 * Shows one affair fetched by its id and, when the launching intent asks for edit mode, lets the
 * user change it and post the changes back. onCreate reads the page type and id, then initViews
 * binds the form and starts the detail and type requests; edit mode also loads the selectable
 * rooms and wires the pickers. A successful detail response fills the form, builds the
 * comma-joined roomIds and roomNums, and then requests the environment settings, whose networkHttp
 * value feeds the attachment grid. The affair types arrive on their own, and showAffairTypeName is
 * run after each of the two responses, so whichever lands second fills etType. roomList check
 * flags are shared by the room dialog and the ADD/DELETE broadcasts, and the confirm button turns
 * the type name back into its code before modifyAffair posts.
 */
package com.welvivo.angelassistant.plugins.affair.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.affair.adapter.AffairFileAdapter;
import com.welvivo.angelassistant.plugins.affair.adapter.RoomSelectAdapter;
import com.welvivo.angelassistant.plugins.affair.bean.AffairDetail;
import com.welvivo.angelassistant.plugins.affair.bean.AffairTypeEntity;
import com.welvivo.angelassistant.plugins.affair.bean.RoomList;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.angelassistant.utils.TimePickerDialog;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事务管理详情页面
 */
public class AffairManageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to LogUtils.error when a response fails to parse.
     */
    private final static String TAG = "AffairManageDetailActivity";

    /**
     * One client instance serves every request made by this screen.
     */
    private HttpClient2 httpClient = new HttpClient2();    //网络

    private TextView titleView = null;

    private EditText etAffairName;
    private EditText etStartDate;
    private EditText etStartTime;
    private EditText etEndDate;
    private EditText etEndTime;
    private EditText etReceivingObject;
    private EditText etPeopleNum;
    private EditText etType;
    private EditText etPlace;
    private EditText etMatter;
    private Button btnConfirm;
    private RadioGroup roomGroup;
    private RadioButton roomYesRadio;
    private RadioButton roomNoRadio;

    private MultiGridView gridView;
    private AffairFileAdapter fileAdapter;
    private RoomSelectAdapter roomSelectAdapter;
    private DpeAdapter dpeAdapter;
    private LinearLayout roomLayout;

    /**
     * Starts as an empty object and is replaced by the parsed detail on a successful response;
     * showAffairTypeName checks it for null because Gson returns null for a JSON null body.
     */
    private AffairDetail affairDetail = new AffairDetail();  // 事务数据
    /**
     * Replaced as a whole by loadRoomList; the dialog and onReceiveBroadcast change the check flag
     * of its elements in place, so both must index the same list.
     */
    private List<RoomList> roomList = new ArrayList<>();        // 房间列表
    private List<AffairTypeEntity> affairTypes = new ArrayList<>();        // 事务类型
    /**
     * Stays null until a type response with at least one entry arrives, and is then handed to
     * OptionPicker as the choices for etType.
     */
    private List<String> typeNames = null;        // 事务类型名称
    String affairId;     //事务Id
    /**
     * 2 wires the pickers and the confirm button; any other value, including the 0 read when the
     * extra is absent, makes the form read-only.
     */
    int pageType = 0;    //页面类型（2：可编辑）
    private int position = 0;           //第几个
    private String action = "";         // 广播标识：ADD、DELETE

    /**
     * roomIds and roomNums are kept in the same order, one entry per selected room; for rooms with
     * ids 5 and 6 numbered 101 and 102 they read "5,6" and "101,102".
     */
    String roomIds = "";
    String roomNums = "";
    private int tmpCount = 0;
    private PopupWindow roomPopupWindow = null;
    private String emptyText = "";
    /**
     * Sent as the isRoom parameter; kept in step with the radio group by its listener.
     */
    private String isRoom = "YES";   //是否选择房间
    /**
     * Base address from the environment response, passed to AffairFileAdapter when the grid is
     * built.
     */
    private String networkHttp=null;

    /**
     * Handles the ADD and DELETE actions registered in onCreate: the "position" extra indexes
     * roomList, ADD marks that room checked and DELETE unchecks it, so the position must be within
     * the list currently held.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        position = intent.getExtras().getInt("position");
        action = intent.getAction();
        intent.getExtras().getString("empName");
        if (intent.getAction().equals("ADD")) {
            roomList.get(position).setCheck(true);
        } else if (intent.getAction().equals("DELETE")) {
            roomList.get(position).setCheck(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affair_manage_detail);
        // Registering these two actions is what routes them to onReceiveBroadcast.
        registerActions(new String[]{"ADD", "DELETE"});
        Intent intent = getIntent();
        // getExtras is read without a null test, so the launching intent must carry extras; an
        // absent "pageType" reads as 0 and opens the read-only form.
        if (intent != null) {
            pageType = intent.getExtras().getInt("pageType");
            affairId = intent.getExtras().getString("id");
        }
        initViews();
    }


    /**
     * 初始化界面
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.affair_manage));
        etAffairName = (EditText) findViewById(R.id.detail_affair_name);
        etStartDate = (EditText) findViewById(R.id.detail_affair_start_date);
        etStartTime = (EditText) findViewById(R.id.detail_affair_start_time);
        etEndDate = (EditText) findViewById(R.id.detail_affair_end_date);
        etEndTime = (EditText) findViewById(R.id.detail_affair_end_time);
        etReceivingObject = (EditText) findViewById(R.id.detail_affair_receiving_object);
        etPeopleNum = (EditText) findViewById(R.id.detail_affair_people_num);
        etType = (EditText) findViewById(R.id.detail_affair_type);
        etPlace = (EditText) findViewById(R.id.detail_affair_place);
        etMatter = (EditText) findViewById(R.id.detail_affair_matter);
        roomGroup = (RadioGroup) findViewById(R.id.detail_affair_room_group);
        roomYesRadio = (RadioButton) findViewById(R.id.detail_affair_room_yes_rbtn);
        roomNoRadio = (RadioButton) findViewById(R.id.detail_affair_room_no_rbtn);

        btnConfirm = (Button) findViewById(R.id.detail_affair_btn);
        roomLayout = (LinearLayout) findViewById(R.id.detail_room_ll);
        gridView = (MultiGridView) findViewById(R.id.gridview);

        // Keeps isRoom and the room section's visibility in step with the radio buttons; because
        // setChecked on a button inside the group also fires this listener, the value loaded from
        // the detail updates isRoom too.
        roomGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == roomYesRadio.getId()) {
                    isRoom = "YES";
                    roomLayout.setVisibility(View.VISIBLE);
                    roomYesRadio.setChecked(true);
                } else if (checkedId == roomNoRadio.getId()) {
                    isRoom = "NO";
                    roomNoRadio.setChecked(true);
                    roomLayout.setVisibility(View.GONE);
                }
            }
        });

        // The detail and type requests run independently and may answer in either order.
        loadAffairDetail();
        loadAffairTypes();

        // Only edit mode gets click listeners and the selectable room list; without them the date,
        // time, type and place fields open nothing.
        if (pageType == 2) {
            etStartDate.setOnClickListener(this);
            etEndDate.setOnClickListener(this);
            etStartTime.setOnClickListener(this);
            etEndTime.setOnClickListener(this);
            etType.setOnClickListener(this);
            etPlace.setOnClickListener(this);
            btnConfirm.setOnClickListener(this);
            loadRoomList();
        } else {
            // Turning focus off stops typing into the free-text fields, and disabling the radios
            // freezes the room choice, so the read-only page only displays the loaded values.
            etAffairName.setFocusable(false);
            etAffairName.setFocusableInTouchMode(false);
            etReceivingObject.setFocusable(false);
            etReceivingObject.setFocusableInTouchMode(false);
            etPeopleNum.setFocusable(false);
            etPeopleNum.setFocusableInTouchMode(false);
            etMatter.setFocusable(false);
            etMatter.setFocusableInTouchMode(false);
            roomYesRadio.setEnabled(false);
            roomNoRadio.setEnabled(false);
            btnConfirm.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the affair by affairId and fills the form from it; on success it always goes on to
     * loadEnvs, which needs the file list read here.
     */
    private void loadAffairDetail() {
        String url = "http://203.0.113.10:8090/api/app/affair/get/" + affairId;
        RequestParams params = new RequestParams();
        httpClient.get(this, url, params, new HttpCallback2(this, url, false) {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    parseResponse(jsonObject);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    // In a finally block so the environment request is made even when parsing this
                    // response throws.
                    loadEnvs();
                }

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            // The response carries "status" and "data" as strings; status is parsed again to read
            // its code, and data is mapped to AffairDetail by Gson.
            private void parseResponse(JSONObject jsonObject) throws JSONException {
                String statusStr = jsonObject.getString("status");
                String dataStr = jsonObject.getString("data");
                JSONObject rootStatus = new JSONObject(statusStr);
                String code = rootStatus.getString("code");
                // Only code "0" fills the form; any other code leaves it as initialised and,
                // unlike the type request, shows no message.
                if (code.equals("0")) {
                    Gson gson = new Gson();
                    affairDetail = gson.fromJson(dataStr, AffairDetail.class);
                    if (affairDetail != null) {

                        // The type code is turned into a display name only if affairTypes already
                        // holds the matching code when this response arrives. loadAffairTypes is
                        // started separately, so if it has not answered yet the loop runs over an
                        // empty list and etType is filled in when the types arrive.
                        showAffairTypeName();
                        etAffairName.setText(TextUtils.isEmpty(affairDetail.getAffairName()) ? "" : affairDetail.getAffairName());        //事务名称
                        // Times are expected as a date, one separator character and then hours and
                        // minutes: the first ten characters go to the date field and characters 11
                        // to 15 to the time field, so the seconds are dropped.
                        if (affairDetail.getStartTime() != null && !affairDetail.getStartTime().equals("")) {
                            String startTime = affairDetail.getStartTime().substring(0, 10);
                            String startHour = affairDetail.getStartTime().substring(11, 16);
                            etStartDate.setText(startTime);      //开始日期
                            etStartTime.setText(startHour);      //开始时间
                        }
                        if (affairDetail.getEndTime() != null && !affairDetail.getEndTime().equals("")) {
                            String endTime = affairDetail.getEndTime().substring(0, 10);
                            String endHour = affairDetail.getEndTime().substring(11, 16);
                            etEndDate.setText(endTime);         //结束日期
                            etEndTime.setText(endHour);         //结束时间
                        }
                        etReceivingObject.setText(TextUtils.isEmpty(affairDetail.getReceptionObject()) ? "" : affairDetail.getReceptionObject());        //接待对象
                        etPeopleNum.setText(TextUtils.isEmpty(affairDetail.getPeopleNum()) ? "" : affairDetail.getPeopleNum());                //人次
                        // Joins the detail's rooms into roomNums and roomIds in list order; these
                        // are the values confirm sends unless the room dialog rebuilds them.
                        if (affairDetail.getRoomList() != null && affairDetail.getRoomList().size() > 0) {
                            for (int i = 0; i < affairDetail.getRoomList().size(); i++) {
                                if (i == 0) {
                                    roomNums = affairDetail.getRoomList().get(i).getRoomNum();
                                    roomIds = affairDetail.getRoomList().get(i).getRoomId();
                                } else {
                                    roomNums = roomNums + "," + affairDetail.getRoomList().get(i).getRoomNum();
                                    roomIds = roomIds + "," + affairDetail.getRoomList().get(i).getRoomId();
                                }
                            }
                        }
                        // A null isRoom leaves the radios and isRoom at their initial state; any
                        // value other than "YES" selects the no-room option.
                        if (affairDetail.getIsRoom() != null) {
                            if (affairDetail.getIsRoom().equals("YES")) {
                                roomYesRadio.setChecked(true);
                                roomLayout.setVisibility(View.VISIBLE);
                            } else {
                                roomNoRadio.setChecked(true);
                                roomLayout.setVisibility(View.GONE);
                            }
                        }
                        // The place field shows the joined room numbers, the same text the room
                        // dialog writes on confirm.
                        etPlace.setText(""+roomNums);                   //房间列表
                        etMatter.setText(TextUtils.isEmpty(affairDetail.getTrainingContent()) ? "" : affairDetail.getTrainingContent());        //培训内容

                    }
                }
            }
        });
    }

    /**
     * 获取事务类型
     */
    private void loadAffairTypes() {
        // Fetches the list of affair types, fills affairTypes and typeNames, and then tries to
        // show the detail's type name.
        RequestParams params = new RequestParams();
        String url = "http://203.0.113.10:8090/api/app/affair/getAffairType";
        httpClient.get(this, url, params, new HttpCallback2(this, url, false) {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    parseResponse(jsonObject);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseResponse(JSONObject jsonObject) throws JSONException {
                String statusStr = jsonObject.getString("status");
                String dataStr = jsonObject.getString("data");
                JSONObject rootStatus = new JSONObject(statusStr);
                String code = rootStatus.getString("code");
                String msg = rootStatus.getString("msg");
                if (code.equals("0")) {
                    Type type = new TypeToken<List<AffairTypeEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<AffairTypeEntity> types = gson.fromJson(dataStr, type);
                    // The list object is cleared and refilled rather than replaced, so every
                    // reader keeps the same reference; a null result leaves it empty.
                    affairTypes.clear();
                    if (types != null) {
                        affairTypes.addAll(types);
                    }
                    // typeNames is rebuilt only for a non-empty list; an empty answer keeps
                    // whatever it held before, which is null on the first call.
                    if (affairTypes != null && affairTypes.size() > 0) {
                        typeNames = new ArrayList<>();
                        for (int i = 0; i < affairTypes.size(); i++) {
                            typeNames.add(affairTypes.get(i).getName());
                        }
                    }
                    // Covers the order where the detail arrived first and etType is still blank.
                    showAffairTypeName();
                } else {
                    // Any code other than "0" shows the server's msg text.
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /** Shows the name of the detail's type code once both the detail and the types have arrived. */
    private void showAffairTypeName() {
        // The loop does not stop at the first hit, so with duplicate codes the last matching name
        // is shown.
        if (affairDetail != null && !TextUtils.isEmpty(affairDetail.getAffairType())) {
            for (int i = 0; i < affairTypes.size(); i++) {
                if (affairDetail.getAffairType().equals(affairTypes.get(i).getCode())) {
                    etType.setText(affairTypes.get(i).getName());
                }
            }
        }
    }

    /**
     * Reads networkHttp from the environment endpoint and, if the loaded detail has files, builds
     * the attachment grid with it.
     */
    private void loadEnvs() {
        RequestParams params = new RequestParams();
        String url = "http://203.0.113.10:8090/api/envs";
        // The environment request is sent with null parameters.
        httpClient.get(this, url, (RequestParams) null,
                new HttpCallback2(this, url, false) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            parseResponse(jsonObject);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }

                    private void parseResponse(JSONObject jsonObject) throws JSONException {
                        String statusStr = jsonObject.getString("status");
                        JSONObject rootStatus = new JSONObject(statusStr);
                        String code = rootStatus.getString("code");
                        if (code.equals("0")) {
                            String dataStr = jsonObject.getString("data");
                            JSONObject data = new JSONObject(dataStr);
                            networkHttp = data.getString("networkHttp");
                            // Called only from the detail callback, so affairDetail is whatever
                            // that response left; with no files the grid gets no adapter.
                            if(affairDetail.getFileList() != null && affairDetail.getFileList().size() > 0) {
                                setupFileAdapter();
                            }
                        }
                    }
                });
    }

    /**
     * Gives the adapter the base address and the detail's file list, then attaches it to the grid;
     * must run after networkHttp is set.
     */
    private void setupFileAdapter() {
        fileAdapter = new AffairFileAdapter(this, networkHttp);
        fileAdapter.setItems(affairDetail.getFileList());
        gridView.setAdapter(fileAdapter);
    }

    /**
     * 获取房间列表
     */
    private void loadRoomList() {
        // Loaded only in edit mode; the result feeds the room dialog and the broadcast handler.
        RequestParams params = new RequestParams();
        String url = "http://203.0.113.10:8090/api/app/room/select/list";
        httpClient.get(this, url, (RequestParams) null,
                new HttpCallback2(this, url, false) {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            parseResponse(jsonObject);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }

                    private void parseResponse(JSONObject jsonObject) throws JSONException {
                        String statusStr = jsonObject.getString("status");
                        String dataStr = jsonObject.getString("data");
                        JSONObject rootStatus = new JSONObject(statusStr);
                        String code = rootStatus.getString("code");
                        if (code.equals("0")) {
                            Type type = new TypeToken<List<RoomList>>() {
                            }.getType();
                            Gson gson = new Gson();
                            // Replaces the list reference, discarding any check flags set on the
                            // earlier list; a non-zero code keeps the previous list.
                            roomList = gson.fromJson(dataStr, type);
                        }
                    }
                });
    }

    /**
     * 展示房间选择
     */
    private void showRoomSelectDialog() {
        // Builds a full-width dialog listing roomList with a check for each room already in
        // roomIds; confirm rewrites roomIds, roomNums and the place field, cancel changes nothing.
        View roomView = LayoutInflater.from(this).inflate(R.layout.dialog_room_select, null);
        final Dialog mDialog = new Dialog(AffairManageDetailActivity.this);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // The dialog is shown first and its width then set to the display width so the list spans
        // the screen.
        lp.width = display.getWidth();
        mDialog.getWindow().setAttributes(lp);
        mDialog.getWindow().setContentView(roomView);
        ListView mListView = (ListView) roomView.findViewById(R.id.chlevel_popwind_lv_level);
        roomSelectAdapter = new RoomSelectAdapter(this);
        // Pre-checks rooms from roomIds: with "5,6" the rooms whose id is 5 or 6 are checked and
        // all others unchecked; a blank entry produced by an empty roomIds matches no room.
        String[] selectedIds = roomIds.split(",");
        for (int i = 0; i < roomList.size(); i++) {
            boolean checked = false;
            for (String id : selectedIds) {
                if (!id.equals("") && id.equals(String.valueOf(roomList.get(i).getId()))) {
                    checked = true;
                }
            }
            // Every room's flag is reset here, so toggles left from a cancelled dialog or an
            // earlier broadcast do not carry into this one.
            roomList.get(i).setCheck(checked);
        }
        roomSelectAdapter.setItems(roomList);
        mListView.setAdapter(roomSelectAdapter);
        Button confirm = (Button) roomView.findViewById(R.id.dialog_report_confirm);
        Button cancel = (Button) roomView.findViewById(R.id.dialog_report_cancel);
        // Rebuilds both strings from the checked flags in list order; with rooms 5/101 and 6/102
        // checked they become "5,6" and "101,102", and with none checked both end up empty.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认
                roomIds = "";
                roomNums = "";
                for (int i = 0; i < roomList.size(); i++) {
                    if(roomList.get(i).isCheck()){
                        if(roomIds.equals("")){
                            roomIds = roomIds+roomList.get(i).getId();
                            roomNums = roomNums+roomList.get(i).getRoomNum();
                        }else{
                            roomIds = roomIds+","+roomList.get(i).getId();
                            roomNums = roomNums+","+roomList.get(i).getRoomNum();
                        }
                    }
                }
                etPlace.setText(roomNums);
                mDialog.dismiss();
            }
        });
        // Cancel leaves roomIds as it was, so the next opening re-checks the previously confirmed
        // rooms.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Posts every form value for affairId; a status code of "0" closes the screen with a success
     * message, any other code shows a failure message and keeps the form open.
     */
    private void modifyAffair(String affairName, String startTime, String endTime, String ReceptionObject, String AffairType, String PeopleNum, String isRoom, String roomIds, String roomNums, String TrainingContent, String FileIds) {
        String url = "http://203.0.113.10:8090/api/app/affair/modify/" + affairId;
        RequestParams params = new RequestParams();
        params.put("affairName", affairName);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("receptionObject", ReceptionObject);
        params.put("affairType", AffairType);
        params.put("peopleNum", PeopleNum);
        params.put("isRoom", isRoom);
        params.put("roomIds", roomIds);
        params.put("roomNums", roomNums);
        params.put("trainingContent", TrainingContent);
        params.put("fileIds", FileIds);
        httpClient.post(this, url, params, new HttpCallback2(AffairManageDetailActivity.this, url, false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    parseResponse(jsonObject);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseResponse(JSONObject jsonObject) throws JSONException {
                String statusStr = jsonObject.getString("status");
                Gson gson = new Gson();
                // Here the status string is mapped to StateEntity by Gson, whereas the other
                // handlers read the code through JSONObject.
                StateEntity stateEntity = gson.fromJson(statusStr, StateEntity.class);
                String code = stateEntity.getCode();
                if (code.equals("0")) {
                    finish();
                    ToastUtils.show("修改成功");
                } else {
                    ToastUtils.show("修改失败");
                }
            }
        });
    }

    /**
     * The title bar's back key closes the screen without saving.
     */
    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    /**
     * Routes clicks from the pickers and the confirm button; each branch that opens a picker or
     * dialog runs only when CommonUtils.isClickAllowed returns true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_affair_btn:
                if (CommonUtils.isClickAllowed()) {
                    if (pageType == 2) {

                    }
                }
                break;
            case R.id.detail_affair_start_date:
                if (CommonUtils.isClickAllowed()) {
                    // The date pickers receive the field they belong to, and the confirm handler
                    // reads the date text back from it.
                    new DayDatePickerDialog(AffairManageDetailActivity.this, "").show(etStartDate, "事务日期");
                }
                break;
            case R.id.detail_affair_end_date:
                if (CommonUtils.isClickAllowed()) {
                    new DayDatePickerDialog(AffairManageDetailActivity.this, "").show(etEndDate, "事务日期");
                }
                break;
            case R.id.detail_affair_start_time:
                if (CommonUtils.isClickAllowed()) {
                    new TimePickerDialog(AffairManageDetailActivity.this, "").showDialog(etStartTime, "开始时间");
                }
                break;
            case R.id.detail_affair_end_time:
                if (CommonUtils.isClickAllowed()) {
                    new TimePickerDialog(AffairManageDetailActivity.this, "").showDialog(etEndTime, "结束时间");
                }
                break;
            case R.id.detail_affair_type:  //选择类型
                if (CommonUtils.isClickAllowed()) {
                    // The picker receives etType and the type names, so etType holds a name rather
                    // than a code until confirm maps it back.
                    OptionPicker.show(AffairManageDetailActivity.this, "选择类型", etType, typeNames);
                }
                break;
            case R.id.detail_affair_place: //选择房间
                if (CommonUtils.isClickAllowed()) {
                    // The dialog reads roomList as loadRoomList last set it.
                    showRoomSelectDialog();
                }
                break;
            case R.id.detail_affair_btn:
                String AffairName = etAffairName.getText().toString();
                String startTime = etStartDate.getText().toString();
                String endTime = etEndDate.getText().toString();
                String startHour = etStartTime.getText().toString();
                String endHour = etEndTime.getText().toString();
                String PeopleNum = etPeopleNum.getText().toString();
                String place = etPlace.getText().toString();
                String TrainingContent = etMatter.getText().toString();
                String AffairType = etType.getText().toString();
                String ReceptionObject = etReceivingObject.getText().toString();
                // Joins date and time and appends seconds, so a start time of 09:30 gives the
                // date, a space and "09:30:00".
                startTime = startTime + " " + startHour + ":00";
                endTime = endTime + " " + endHour + ":00";
                // Only the name, the reception object and the people count are required; the other
                // fields may be blank.
                if (AffairName == null || AffairName.equals("")) {
                    ToastUtils.show("事务名称不能为空");
                    return;
                }
                if (ReceptionObject == null || ReceptionObject.equals("")) {
                    ToastUtils.show("接待对象不能为空");
                    return;
                }
                if (PeopleNum == null || PeopleNum.equals("")) {
                    ToastUtils.show("人次不能为空");
                    return;
                }
                // Maps the displayed type name back to its code: if the types hold code "A" named
                // "Training", the text "Training" is sent as "A"; text matching no name is sent
                // unchanged.
                if (AffairType != null && !AffairType.equals("")) {
                    for (int i = 0; i < affairTypes.size(); i++) {
                        if (AffairType.equals(affairTypes.get(i).getName())) {
                            AffairType = affairTypes.get(i).getCode();
                        }
                    }
                } else {
                    AffairType = "";
                }
                if (TrainingContent == null || TrainingContent.equals("")) {
                    TrainingContent = "";
                }
                if (CommonUtils.isClickAllowed()) {
                    // Rooms are sent from roomIds and roomNums, last set by the detail response or
                    // a confirmed room dialog, not parsed back from the place field.
                    modifyAffair(AffairName, startTime, endTime, ReceptionObject, AffairType, PeopleNum, isRoom, roomIds, roomNums, TrainingContent, "1");
                }
                break;
        }
    }
}
