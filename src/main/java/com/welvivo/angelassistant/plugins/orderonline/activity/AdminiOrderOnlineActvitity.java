/*
 * Books a teaching session in a room. The user enters course details and chooses who may attend.
 * The user then either picks a date, room, time slot and device models from server lists, or types
 * a free-form room and device requirement. Selection works as a chain: a date from the seven-day
 * popup requests bookable rooms (request type 1), and a chosen room requests its time slots
 * (request type 2). onRequestSuccess stores each list for the next popup, and each earlier choice
 * clears every later one. On submit, checkAndSubmit validates the fields in order, fills the
 * shared submitOrder and posts it as JSON through submitReservation.
 */
package com.welvivo.angelassistant.plugins.orderonline.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.orderonline.adapter.ManageRoomAdapter;
import com.welvivo.angelassistant.plugins.orderonline.adapter.ManageTimeTlotAdapter;
import com.welvivo.angelassistant.plugins.orderonline.adapter.ModelAdapter;
import com.welvivo.angelassistant.plugins.orderonline.bean.ManageRoomEntity;
import com.welvivo.angelassistant.plugins.orderonline.bean.ManageTimeTlotEntity;
import com.welvivo.angelassistant.plugins.orderonline.bean.ModelEntity;
import com.welvivo.angelassistant.plugins.orderonline.bean.SubmitDeviceList;
import com.welvivo.angelassistant.plugins.orderonline.bean.SubmitOrderEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.angelassistant.utils.TimePickerDialog;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理科室预约-预约上课
 */

public class AdminiOrderOnlineActvitity extends BaseNetActivity implements View.OnClickListener {

    private TextView titleView = null;
    private Button assistantButton;
    private TextView peopleTypeView;  //人员身份

    private Button addModelButton, orderButton;  //添加机型、预约
    private EditText courseNameEdit, teacherNameEdit, courseNumEdit, detailMatterEdit, roomDescribeEdit, deviceDescribeEdit;
    private EditText timeEdit, roomEdit, timeSlotEdit, dateEdit, startTimeEdit, endTimeEdit;
    private RadioGroup objectGroup;
    private RadioButton allRadio, appointRadio, partRadio;
    private CheckBox demandCheck;
    private RelativeLayout addModelLayout;
    private LinearLayout demandChoiceLayout, demandCustomLayout;  //需求下的选择需求，自定义需求
    MyListView modelListView;
    private ModelAdapter modelAdapter;

    /**
     * Date strings for the date popup, filled once in initViews. Index 0 is today and index i is
     * today plus i days.
     */
    List<String> dateOptions = new ArrayList<>();
    /**
     * Rooms returned by request type 1 for the date in timeEdit. It is null until a response
     * arrives and is set back to null whenever a new date is picked, which makes onClick refuse to
     * open the room popup.
     */
    private List<ManageRoomEntity> roomList = null;
    /**
     * Holds only the slots whose status is "optional", taken from request type 2 for the selected
     * room. It is null before a room is chosen and after the date or room changes.
     */
    private List<ManageTimeTlotEntity> timeSlotList = null;
    /**
     * Models picked in AddModelActivity. It is replaced by a fresh empty list whenever the date or
     * room changes, so devices never carry over to a different room.
     */
    private List<ModelEntity> modelList = new ArrayList<>();
    /**
     * One request object reused across submit attempts. checkAndSubmit overwrites its fields and
     * clears its device list each time instead of creating a new object.
     */
    SubmitOrderEntity submitOrder = new SubmitOrderEntity();
    private HttpClient2 requester = new HttpClient2();

    private PopupWindow popupWindow = null;
    /**
     * Filled from the "position" extra of each received broadcast.
     */
    private int position = 0;
    /**
     * Set from the "userId" extra returned by SelectPersonnelActivity. It is checked only when
     * objectType is "2".
     */
    String selectedUserId = "";  //部分人员时的人员id
    String objectType = "0"; //全员(0), 指定人员(1), 部分人员(2)
    int isCustomDemand = 0;  //是否自定义需求(0不自定义, 1自定义)
    /**
     * Id of the room chosen in the room popup. An empty value blocks the add-model button, and in
     * choice mode the value is sent as it stands.
     */
    private String roomId = "";
    private String roomNum = "";
    /**
     * Start and end of the chosen slot, copied from the slot entity. The two are set and cleared
     * together, so checkAndSubmit tests only startTime.
     */
    private String startTime = "";
    private String endTime = "";

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        position = intent.getExtras().getInt("position");
        String action = intent.getAction();
        String billtextdata = intent.getExtras().getString("empName");
        if (action.equals("ADD")) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册接收广播消息
        registerActions(new String[]{"ADD", "OrderRoom"});

        setContentView(R.layout.activity_admini_order_online);

        // Views must be bound after setContentView, because until then findViewById returns null.
        initViews();
    }

    /**
     * Binds the views, routes picker and button clicks to onClick, wires the attendee radio group
     * and the custom-demand checkbox, and prepares the date options.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        assistantButton = (Button) findViewById(R.id.common_titlebar_assistant);
        peopleTypeView = (TextView) findViewById(R.id.order_people_type);
        addModelButton = (Button) findViewById(R.id.add_model_btn);
        orderButton = (Button) findViewById(R.id.admini_order_btn);

        courseNameEdit = (EditText) findViewById(R.id.affair_course_name);
        teacherNameEdit = (EditText) findViewById(R.id.affair_teacher_name);
        courseNumEdit = (EditText) findViewById(R.id.affair_course_num);
        detailMatterEdit = (EditText) findViewById(R.id.affair_detail_matter);
        roomDescribeEdit = (EditText) findViewById(R.id.room_field_describe);
        deviceDescribeEdit = (EditText) findViewById(R.id.room_device_describe);
        timeEdit = (EditText) findViewById(R.id.order_time_ed);
        roomEdit = (EditText) findViewById(R.id.order_room_ed);
        timeSlotEdit = (EditText) findViewById(R.id.order_time_slot_ed);

        dateEdit = (EditText) findViewById(R.id.demand_order_date_ed);
        startTimeEdit = (EditText) findViewById(R.id.demand_order_start_time_ed);
        endTimeEdit = (EditText) findViewById(R.id.demand_order_end_time_ed);

        objectGroup = (RadioGroup) findViewById(R.id.object_group);
        allRadio = (RadioButton) findViewById(R.id.all_rbnt);
        appointRadio = (RadioButton) findViewById(R.id.appoint_rbnt);
        partRadio = (RadioButton) findViewById(R.id.part_rbnt);
        demandCheck = (CheckBox) findViewById(R.id.room_demand_check);

        modelListView = (MyListView) findViewById(R.id.model_listview);
        addModelLayout = (RelativeLayout) findViewById(R.id.add_model_rl);
        demandChoiceLayout = (LinearLayout) findViewById(R.id.demand_choice_ll);
        demandCustomLayout = (LinearLayout) findViewById(R.id.demand_custom_ll);

        addModelButton.setOnClickListener(this);
        addModelLayout.setOnClickListener(this);
        peopleTypeView.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        timeEdit.setOnClickListener(this);
        roomEdit.setOnClickListener(this);
        timeSlotEdit.setOnClickListener(this);
        dateEdit.setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);

        // objectType starts as "0", so the all-staff radio is checked at start, matching the user
        // type ALL that checkAndSubmit sends for "0".
        if(objectType.equals("0")) {
            allRadio.setChecked(true);
        }
        objectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch keeps objectType in step with the checked radio button. Only the
                // specified-type option shows the identity picker. The partial option at once
                // opens SelectPersonnelActivity with request code 1002, and its result arrives in
                // onActivityResult.
                if (checkedId == allRadio.getId()) {
                    objectType = "0";
                    peopleTypeView.setVisibility(View.GONE);
                } else if (checkedId == appointRadio.getId()) {
                    objectType = "1";
                    peopleTypeView.setVisibility(View.VISIBLE);
                } else if (checkedId == partRadio.getId()) {
                    objectType = "2";
                    peopleTypeView.setVisibility(View.GONE);
                    Intent intent = new Intent(AdminiOrderOnlineActvitity.this, SelectPersonnelActivity.class);
                    startActivityForResult(intent, 1002);
                }
            }
        });

        demandCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box switches to free-form requirements: the room and slot pickers
                // hide and the custom date and time fields show. isCustomDemand then decides which
                // branch checkAndSubmit validates.
                if (isChecked) {
                    demandChoiceLayout.setVisibility(View.GONE);
                    demandCustomLayout.setVisibility(View.VISIBLE);
                    isCustomDemand = 1;
                } else {
                    demandChoiceLayout.setVisibility(View.VISIBLE);
                    demandCustomLayout.setVisibility(View.GONE);
                    isCustomDemand = 0;
                }
            }
        });

        titleView.setText("预约上课");
        assistantButton.setText("我的预约");
        assistantButton.setVisibility(View.VISIBLE);

        // Pre-fills the teacher with the current user's name; the field stays editable.
        teacherNameEdit.setText(AppUtils.current.name + "");
        //从今天起七天的日期值
        String curDate = DateUtils.getCurrentDate();
        // Builds seven entries. i = 0 adds today as returned, and i = 1 to 6 add today shifted by
        // i days, so index 6 is six days ahead.
        for(int i=0; i<7; i++) {
            if(i == 0)
                dateOptions.add(curDate);
            else {
                dateOptions.add(DateUtils.addDays(curDate, i));
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestType, String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String data = jsonObject.getString("data");
            String status = jsonObject.getString("status");
            JSONObject jsonObject2 = new JSONObject(status);
            String code = jsonObject2.getString("code");
            Gson gson = new Gson();
            if(code.equals("0")) {
                if(requestType == 1) {  //获取可预约的房间
                    Type type = new TypeToken<List<ManageRoomEntity>>(){}.getType();
                    // A null parse result leaves roomList null, which onClick treats the same as
                    // an empty list.
                    roomList = new ArrayList<>();
                    roomList = gson.fromJson(data, type);
                } else if(requestType == 2) {  //获取房间的可以预约时间段
                    Type type = new TypeToken<List<ManageTimeTlotEntity>>(){}.getType();
                    List<ManageTimeTlotEntity> totalTimeSlotList = new ArrayList<>();
                    totalTimeSlotList = gson.fromJson(data, type);
                    timeSlotList = new ArrayList<>();
                    // The loop guard tolerates a null parse result. Only slots whose status equals
                    // "optional" are kept; for example, three returned slots with one "optional"
                    // leave a one-item list.
                    for (int i = 0; totalTimeSlotList != null && i < totalTimeSlotList.size(); i++) {  //显示状态是optional的
                        if (totalTimeSlotList.get(i).getStatus().equals("optional")) {
                            timeSlotList.add(totalTimeSlotList.get(i));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing data, status or code key, ends up here and only shows a
            // retry toast.
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestType, String error) {
        // A failure of either request type only shows a toast, and the lists keep their previous
        // values.
        showToast("请求失败, 请重试!");
    }


    /**
     * Shows today plus the next six days below timeEdit. Each call builds a fresh popup after
     * dismissing any that is still showing, because all three pickers share the popupWindow field.
     */
    private void showDatePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);//我使用了一个popupwindow的布局
        ListView lv = (ListView) view.findViewById(R.id.chlevel_popwind_lv_level);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.layout_listitem_popupwind_type, dateOptions);
        lv.setAdapter(arrayAdapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // Focusable and outside-touchable, together with a background drawable, let a touch
        // outside or the back key dismiss the popup. Without a background drawable, older Android
        // versions ignore outside touches.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(timeEdit,1,0);//调整距离 1dp距离的问题
        lv.setSelection(0);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long itemId) {

                // A new date invalidates the room, slot and models chosen for the old date, so all
                // of them are cleared before the room list for the new date is requested.
                popupWindow.dismiss();
                timeEdit.setText(dateOptions.get(index));  //选中日期显示

                //重置，后续需重选
                roomId = "";
                roomNum = "";
                startTime = "";
                endTime = "";
                roomEdit.setText("");
                timeSlotEdit.setText("");
                roomList = null;
                timeSlotList = null;
                modelList = new ArrayList<>();
                // modelAdapter exists only after the first model result, hence the null check.
                if (modelAdapter != null) {
                    modelAdapter.setItems(modelList);
                }

                //请求获取可以预约的房间列表
                String url = ("http://203.0.113.10:8090/api/app/reserve/room/select/list?date=" + dateOptions.get(index));
                // Request type 1 routes the reply to the room branch of onRequestSuccess.
                requestPost(1, url);
            }
        });
    }

    /**
     * Lists roomList below roomEdit. onClick opens this popup only when the list is non-empty, so
     * the index lookups in the click handler hit a loaded room.
     */
    private void showRoomPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);//我使用了一个popupwindow的布局
        ListView lv = (ListView) view.findViewById(R.id.chlevel_popwind_lv_level);
        ManageRoomAdapter roomAdapter;
        roomAdapter = new ManageRoomAdapter(this);
        roomAdapter.setItems(roomList);
        lv.setAdapter(roomAdapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(roomEdit,1,0);//调整距离 1dp距离的问题
        lv.setSelection(0);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long itemId) {

                popupWindow.dismiss();
                // Stores both the id and the number. roomId gates the add-model button and goes
                // into the request, while roomNum mirrors the text shown.
                roomEdit.setText(roomList.get(index).getRoomNum());  //选中预约房间显示
                roomId = roomList.get(index).getRoomId();
                roomNum = roomList.get(index).getRoomNum();

                //重选预约时段
                startTime = "";
                endTime = "";
                timeSlotEdit.setText("");
                timeSlotList = null;
                // Slots and models depend on the room, so both are cleared before the new room's
                // slots are fetched.
                modelList = new ArrayList<>();
                if (modelAdapter != null) {
                    modelAdapter.setItems(modelList);
                }

                // The date is read back from timeEdit, which the date popup filled. Request type 2
                // routes the reply to the slot filter in onRequestSuccess.
                String url = "http://203.0.113.10:8090/api/app/reserve/room/time/select/list?date=" + timeEdit.getText().toString()
                        + "&roomId=" + roomList.get(index).getRoomId();
                requestPost(2, url);  //请求获取选择房间可以预约的时间段
            }
        });
    }

    /**
     * Lists the filtered optional slots below timeSlotEdit. Selecting a slot only records its
     * bounds and sends no further request.
     */
    private void showTimeSlotPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
        ListView lv = (ListView) view.findViewById(R.id.chlevel_popwind_lv_level);

        ManageTimeTlotAdapter timeSlotAdapter;
        timeSlotAdapter = new ManageTimeTlotAdapter(this);
        timeSlotAdapter.setItems(timeSlotList);
        lv.setAdapter(timeSlotAdapter);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(timeSlotEdit,1,0);//调整距离 1dp距离的问题
        lv.setSelection(0);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long itemId) {

                popupWindow.dismiss();
                // The field shows start and end joined by a hyphen. For example, start "08:00" and
                // end "09:30" read "08:00-09:30".
                timeSlotEdit.setText(timeSlotList.get(index).getStartTime() + "-" + timeSlotList.get(index).getEndTime());  //选中预约时间段显示
                startTime = timeSlotList.get(index).getStartTime();
                endTime = timeSlotList.get(index).getEndTime();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (requestCode == 1001) {
                // The "LIST" extra is a serialized list, so the cast is unchecked. Later date or
                // room changes swap it for an empty list.
                modelList = (List<ModelEntity>) bundle.getSerializable("LIST");
                if(modelAdapter == null) {
                    modelAdapter = new ModelAdapter(this);
                    modelAdapter.setItems(modelList);
                    modelListView.setAdapter(modelAdapter);
                } else {
                    modelAdapter.setItems(modelList);
                }
            } else
                selectedUserId = bundle.getString("userId");
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        this.finish();
    }

    @Override
    public void onTitlebarAssistantOpt(View v) {
        // 我的预约列表
        Intent intent = new Intent(this, MyOrderRoomActivity.class);
        intent.putExtra("type", 1);
        this.startActivity(intent);

    }

    /**
     * Posts submitOrder as a single form field holding its Gson JSON. The callbacks call
     * dismissLoading2 to close the loader that checkAndSubmit opened.
     */
    private void submitReservation() {

        String paramsJson = new Gson().toJson(submitOrder);
        RequestParams params= new RequestParams();
        params.put("reservePojectRoomParam", paramsJson);
        String url = "http://203.0.113.10:8090/api/app/reserve/poject/room/add";
        requester.post(this, url, params, null, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject t) {
                try {
                    // JSON errors from handleResponse are caught here and produce no message.
                    handleResponse(t);
                } catch (JSONException e) {
                    // 解析失败时不做处理
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dismissLoading2();
                ToastUtils.show("预约失败");
            }

            // Maps status to StateEntity. Code "0" closes this screen and shows a success toast,
            // "001" shows the server's own message, and any other code shows a generic failure
            // toast.
            private void handleResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                String code = stateEntity.getCode();
                String msg = stateEntity.getMsg();
                // Called before the branches, so the loader closes whatever the code is.
                dismissLoading2();
                if(code.equals("0")) {
                    AdminiOrderOnlineActvitity.this.finish();  //提交成功后进行返回
                    ToastUtils.show("预约成功");
                } else if(code.equals("001")) {
                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show("预约失败");
                }
            }
        });
    }


    /**
     * Validates the form in screen order and stops at the first problem with a toast, so the user
     * fixes one field at a time. Fields set on submitOrder before a later check fails stay set,
     * but every attempt rewrites them.
     */
    private void checkAndSubmit() {

        //校验上课信息的填写
        String courseName = courseNameEdit.getText().toString();
        String teacherName = teacherNameEdit.getText().toString();
        // The minimum headcount is kept as text, and only emptiness is checked.
        String minNum = courseNumEdit.getText().toString();
        String summary = detailMatterEdit.getText().toString();
        if(courseName == null || courseName.equals("")) {
            ToastUtils.show("课程名称不能为空");
            return;
        }
        if(teacherName == null || teacherName.equals("")) {
            ToastUtils.show("授课老师不能为空");
            return;
        }
        if(minNum == null || minNum.equals("")) {
            ToastUtils.show("最低人数不能为空");
            return;
        }
        if(summary == null || summary.equals("")) {
            ToastUtils.show("授课内容不能为空");
            return;
        }

        submitOrder.setName(courseName);
        submitOrder.setMinNum(minNum);
        submitOrder.setSummary(summary);
        submitOrder.setTimeModel("SPECIFIC");  //目前设为特定时间

        //校验选择人员类型
        submitOrder.setUserIds(null);
        if (objectType.equals("0")) { //全员
            submitOrder.setUserType("ALL");
        } else if(objectType.equals("1")) {  //指定人员
            //校验人员类型
            String typeString = peopleTypeView.getText().toString();
            if(typeString.equals("实习生")) {
                submitOrder.setUserType("SXS");
            } else if(typeString.equals("研究生")) {
                submitOrder.setUserType("YJS");
            } else if(typeString.equals("进修生")) {
                submitOrder.setUserType("JXS");
            } else if(typeString.equals("住院医")) {
                submitOrder.setUserType("ZYY");
            } else if(typeString.equals("本科生")) {
                submitOrder.setUserType("BKS");
            } else if(typeString.equals("带教老师")) {
                submitOrder.setUserType("DJLS");
            } else {
                ToastUtils.show("请选择人员身份");
                return;
            }
        } else if(objectType.equals("2")) {  //部分人员

            //校验部分人员模式下人员列表
            if(selectedUserId == null || selectedUserId.equals("")) {
                ToastUtils.show("部分人员不能为空");
                return;
            }
            submitOrder.setUserType("SPECIFIC");
            submitOrder.setUserIds(selectedUserId);

        }

        submitOrder.setStatus("PENDING");
        submitOrder.setIsCourse("YES");

        // New room and slot entities are built for each attempt and attached to submitOrder only
        // after every check passes.
        ManageRoomEntity roomEntity = new ManageRoomEntity();
        ManageTimeTlotEntity timeSlotEntity = new ManageTimeTlotEntity();
        timeSlotEntity.setReserveSetType("PROJECT");  //时间方式是项目
        // Cleared so that repeated submits do not append the same models twice.
        submitOrder.getDeviceList().clear();

        // Choice mode requires the popup date and a slot, takes roomId from the room popup, and
        // turns each chosen model into a device marked as in the room.
        if(isCustomDemand == 0) {  //不自定义需求
            submitOrder.setRoomRquirement("");  //自定义字段不填
            submitOrder.setDeviceRquirement("");

            //校验上课时间日期和时间段
            roomEntity.setRoomId(roomId);

            String date = timeEdit.getText().toString();
            if(date == null || date.equals("")) {
                ToastUtils.show("请选择预约时间");
                return;
            }
            timeSlotEntity.setDate(date);

            // startTime and endTime are set together by the slot popup, so checking the start
            // covers both.
            if(startTime == null || startTime.equals("")) {
                ToastUtils.show("请选择预约时间段");
                return;
            }
            timeSlotEntity.setStartTime(startTime);
            timeSlotEntity.setEndTime(endTime);

            //校验设备机型选择
            if(modelList != null && modelList.size()>0) {
                // Adds one SubmitDeviceList per model, each with inRoom "1"; for example, two
                // chosen models give two devices.
                for(int m=0; m<modelList.size(); m++) {
                    SubmitDeviceList device = new SubmitDeviceList();
                    device.setDerviceId(modelList.get(m).getId());  //机型的实例id
                    device.setInRoom("1");  //在房间
                    submitOrder.getDeviceList().add(device);
                }
            }
        } else {  //自定义需求-可以预约指定日期的其他时间段

            //校验自定义需求的填写
            String date = dateEdit.getText().toString();
            String startTime = startTimeEdit.getText().toString();
            String endTime = endTimeEdit.getText().toString();
            if(date == null || date.equals("")) {
                ToastUtils.show("请选择预约时间");
                return;
            }
            timeSlotEntity.setDate(date);

            if(startTime == null || startTime.equals("")) {
                ToastUtils.show("请选择开始时间");
                return;
            }
            timeSlotEntity.setStartTime(startTime);

            if(endTime == null || endTime.equals("")) {
                ToastUtils.show("请选择结束时间");
                return;
            }
            timeSlotEntity.setEndTime(endTime);

            // Free-text room and device requirements are both required in this mode, and the room
            // id sent is an empty string.
            String roomDescribe = roomDescribeEdit.getText().toString();
            String deviceDescribe = deviceDescribeEdit.getText().toString();
            if(roomDescribe == null || roomDescribe.equals("")) {
                ToastUtils.show("所需房间描述不能为空");
                return;
            }
            submitOrder.setRoomRquirement(roomDescribe);
            if(deviceDescribe == null || deviceDescribe.equals("")) {
                ToastUtils.show("所需设备描述不能为空");
                return;
            }
            submitOrder.setDeviceRquirement(deviceDescribe);

            //校验通过，房间id为空字符串
            roomEntity.setRoomId("");
        }

        // Attached last, so both entities reflect whichever branch ran.
        submitOrder.setOpenTime(timeSlotEntity);
        submitOrder.setReservePojectRoom(roomEntity);

        // The loader opened here is closed by the callbacks in submitReservation.
        showLoading2();
        submitReservation();
    }

    @Override
    public void onClick(View v) {

        if(CommonUtils.isClickAllowed()) {
            String date = timeEdit.getText().toString();
            String roomNum = roomEdit.getText().toString();
            String timeSlot = timeSlotEdit.getText().toString();

            switch (v.getId()) {
                case R.id.order_time_ed:
                    showDatePopup();
                    break;
                case R.id.order_people_type:  //选择人员身份
                    OptionPicker.show(this, "选择身份", peopleTypeView, OptionDataRepository.getPersonnelTypes());
                    break;
                case R.id.order_room_ed:  //选择预约房间
                    // Rooms depend on the date, so the popup needs a date and a non-empty room
                    // list from request type 1.
                    if(date == null || date.equals("")) {
                        ToastUtils.show("请先选择预约时间");
                    } else {
                        if(roomList != null && roomList.size()>0) {
                            showRoomPopup();
                        } else {
                            ToastUtils.show("没有可预约的房间");
                        }
                    }
                    break;
                case R.id.order_time_slot_ed:  //选择预约时间段
                    // Slots require both the date and room texts to be filled and at least one
                    // optional slot to be loaded.
                    if(date == null || date.equals("")) {
                        ToastUtils.show("请先选择预约时间在选择房间");
                    } else if(roomNum == null || roomNum.equals("")) {
                        ToastUtils.show("请先选择预约房间");
                    } else {
                        if(timeSlotList != null && timeSlotList.size()>0) {
                            showTimeSlotPopup();
                        } else {
                            ToastUtils.show("没有可预约的时间段");
                        }
                    }
                    break;
                case R.id.add_model_btn:  //选择机型
                    // Launches AddModelActivity with the room id and request code 1001; its result
                    // fills modelList in onActivityResult.
                    if (roomId == null || roomId.equals("")) {
                        ToastUtils.show("请先选择预约房间");
                    } else {
                        Intent intent = new Intent(this, AddModelActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("roomId", roomId);
                        this.startActivityForResult(intent, 1001);
                    }
                    break;
                case R.id.admini_order_btn:  //提交
                    checkAndSubmit();
                    break;
                case R.id.demand_order_date_ed:
                    // The custom-demand pickers write straight into their EditText fields, which
                    // checkAndSubmit reads.
                    DayDatePickerDialog dialog = new DayDatePickerDialog(this, "");
                    dialog.show(dateEdit, "预约时间");
                    break;
                case R.id.demand_order_start_time_ed:
                    TimePickerDialog timePickerDialog = new TimePickerDialog(this, "");
                    timePickerDialog.showDialog(startTimeEdit, "开始时间");
                    break;
                case R.id.demand_order_end_time_ed:
                    TimePickerDialog timePickerDialog2 = new TimePickerDialog(this, "");
                    timePickerDialog2.showDialog(endTimeEdit, "结束时间");
                    break;
                default:
                    break;
            }
        }

    }
}
