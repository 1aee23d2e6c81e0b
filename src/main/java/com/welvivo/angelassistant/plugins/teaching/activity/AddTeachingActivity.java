/*
 * Lets a user create or edit one teaching activity on a single form and send it to the server.
 * onCreate reads the "type" and "id" extras. For edit types 2 and 3, task 0 loads the stored
 * record and fillForm copies it into the widgets and into the id fields. Pickers, popups and
 * selector screens fill shared string fields such as depId, planId, rotaryDepId and partUserId,
 * and submit later reads them. The task ids given to requestPost and requestGet match the branches
 * of onRequestSuccess. submit validates the form and then either sends the add request as task 6
 * or, for type 2, posts through saveActivity, whose success calls releaseActivity and closes the
 * screen.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.teaching.adapter.PlanAdapter;
import com.welvivo.angelassistant.plugins.teaching.adapter.TeachingDepAdapter;
import com.welvivo.angelassistant.plugins.teaching.adapter.TeachingTypeAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.QueryTeachingEntity;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingTypeEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.TimePickerDialog;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学 - 添加教学活动 页面
 *
 */
public class AddTeachingActivity extends BaseNetActivity implements View.OnClickListener {

    /**
     * Tag for the LogUtils.error calls inside the saveActivity and releaseActivity callbacks.
     */
    private static final String TAG = "AddTeachingActivity";

    private TextView titleView = null;
    private EditText dateEdit = null;
    private EditText placeEdit = null;
    private EditText startTimeEdit = null;
    private EditText endTimeEdit = null;
    private EditText matterEdit = null;
    private EditText type1Edit = null;
    private EditText teacherNumberEdit = null;
    private EditText weekEdit = null;
    private TextView monthPlanView = null;
    private TextView depView = null;
    private TextView typeView = null;
    private EditText typeEdit = null;
    private EditText teacherEdit = null;
    private TextView subjectView = null;
    private TextView rotaryDepView = null;
    private TextView personnelTypeView = null;
    private TextView partPersonnelView = null;
    private Button submitButton = null;
    private RadioGroup planGroup = null;
    private RadioButton planWithinButton = null;
    private RadioButton planAbroadButton = null;
    private RadioGroup attendGroup = null;
    private RadioButton depButton = null;
    private RadioButton partButton = null;
    private LinearLayout planLayout = null;
    private LinearLayout typeLayout = null;
    private View planView = null;
    /**
     * Set by the plan radio group listener and by fillForm. submit reads it to decide whether a
     * month plan is required and whether isPlan is sent as Y or N.
     */
    String planFlag = "0";//判断是否是月度计划活动 1表示是 0表示否
    /**
     * Set by the attendance radio group listener and by fillForm. It picks which of submit's two
     * attendance branches runs and which rows are visible.
     */
    String userTypeFlag = "0";//出勤方式 0表示轮转科室 1表示部分人员
    /**
     * Used only by saveActivity and releaseActivity; every other request goes through the
     * inherited requestPost and requestGet.
     */
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Filled from the task 1 response; showDepPopup indexes it by the clicked row position.
     */
    List<DeptEntity> depList = null;
    /**
     * Filled from the "child" array of the task 3 response; showTeachingTypePopup indexes it by
     * row position.
     */
    List<TeachingTypeEntity> typeList = null;
    /**
     * One popup shared by all the show*Popup methods. Each one dismisses a visible popup before
     * creating a new one, so these dropdowns never stack, and each row listener dismisses through
     * this field.
     */
    private PopupWindow popupWindow = null;
    /**
     * Department chosen in showDepPopup or restored by fillForm. depId goes into the month plan
     * query and into every submit request.
     */
    String depName = "";
    String depId = "";
    String typeName = "";
    /**
     * Set from the "id" extra only when type is 2 or 3 and stays "" otherwise. It is appended to
     * the getList, modify and relase URLs.
     */
    String activityId = "";
    /**
     * The "type" extra. Values 2 and 3 switch on the edit title and the preload; only 2 makes
     * submit post through saveActivity, and every other value uses the add request.
     */
    int activityType;

    private int selectedIndex = 0;

    /**
     * Teacher chosen in SelectTeacherActivity (result 1001), restored by fillForm, or copied from
     * a chosen plan. The id is handed back as the teacherId extra when the teacher picker opens
     * again.
     */
    String hostUserId = "";
    String hostUserName = "";

    /**
     * Rotation department from the 1004 result or from fillForm. The id is passed back as the "id"
     * extra and sent as activityUserTypeValue in the rotation branch of submit.
     */
    String rotaryDepId = "";
    String rotaryDepName = "";
    /**
     * personnelType is the display text returned under 1002 and passed back to
     * PersonnelTypeActivity. personnelValue is the code sent as activityDepUserType, and it stays
     * "SXS" until that picker returns a value.
     */
    String personnelType = "";
    String personnelValue = "SXS";

    /**
     * Partial attendee ids and names from the 1003 result. The id string is sent as
     * activityUserTypeValue in the partial-personnel branch.
     */
    String partUserId = "";
    String partUserName = "";

    /**
     * Month plan identifiers set by showPlanPopup or fillForm. They go into the request only when
     * planFlag is "1"; otherwise submit sends them empty.
     */
    String planId = "";
    String planDetailId = "";

    /**
     * Task 0 response for edit mode; fillForm reads only its first element.
     */
    private List<QueryTeachingEntity> queryList = null;

    /**
     * Task 2 response. It feeds showPlanPopup, or it is searched for planId when an edit form
     * restores its plan title.
     */
    private List<QueryTeachingEntity> planList = null;

    private LinearLayout rotaryDepLayout = null;
    private LinearLayout personnelTypeLayout = null;
    private LinearLayout partPersonnelLayout = null;

    private String userTypeValue = "";//出勤项的用户Id

    /**
     * Runs for the "After" action registered in onCreate. When both time fields hold text, a
     * compareTime result of zero or less triggers the same warning toast that submit uses; the
     * entered values are left as they are.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        if (intent != null) {
            String startTime = startTimeEdit.getText().toString().trim();
            String endTime = endTimeEdit.getText().toString().trim();
            // Both fields must be non-empty before comparing, so a broadcast that arrives after
            // only the start time is chosen does nothing.
            if (startTime != null && !startTime.equals("") && endTime != null && !endTime.equals("")) {
                int ret = DateUtils.compareTime(startTime, endTime, DateUtils.DATE_FORMAT);
                if (ret <= 0) {
                    showToast("请选择合理的开始时间和结束时间");
                    return;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action is registered before the extras are read, and initViews runs last because it
        // needs activityType to choose the title and whether to preload.
        setContentView(R.layout.activity_add_teaching);
        registerActions(new String[]{"After"});
        Intent intent = getIntent();
        if (intent != null) {
            // getExtras() is dereferenced directly, so callers must start this screen with a
            // Bundle carrying "type"; a missing int reads as 0, which means add mode.
            activityType = intent.getExtras().getInt("type");
            // Both edit types need the record id, since it is later appended to the getList,
            // modify and relase URLs.
            if (activityType == 2) {
                activityId = intent.getExtras().getString("id");
            }
            if (activityType == 3) {
                activityId = intent.getExtras().getString("id");
            }

        }
        // Must follow the extras read above; with activityType still 0, an edit launch would show
        // the add title and skip the preload.
        initViews();
    }

    /**
     * Binds every widget, routes their taps to onClick, and installs the date, attendance and plan
     * listeners. It then starts the edit-mode preload when needed.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        dateEdit = (EditText) findViewById(R.id.add_teaching_date);
        placeEdit = (EditText) findViewById(R.id.add_teaching_place);
        startTimeEdit = (EditText) findViewById(R.id.add_teaching_start_time);
        endTimeEdit = (EditText) findViewById(R.id.add_teaching_end_time);
        matterEdit = (EditText) findViewById(R.id.add_teaching_matter);
        type1Edit = (EditText) findViewById(R.id.add_teaching_type1);
        teacherNumberEdit = (EditText) findViewById(R.id.add_teacher_number);
        weekEdit = (EditText) findViewById(R.id.add_teaching_week);
        monthPlanView = (TextView) findViewById(R.id.add_teaching_month_plan);
        depView = (TextView) findViewById(R.id.add_teaching_dep);
        typeView = (TextView) findViewById(R.id.add_type);
        typeEdit = (EditText) findViewById(R.id.add_teaching_type);
        teacherEdit = (EditText) findViewById(R.id.add_teacher);
        subjectView = (TextView) findViewById(R.id.add_teaching_subject);
        rotaryDepView = (TextView) findViewById(R.id.add_teaching_rotary_dep);
        personnelTypeView = (TextView) findViewById(R.id.add_teaching_personnel_type);
        partPersonnelView = (TextView) findViewById(R.id.add_part_personnel);
        submitButton = (Button) findViewById(R.id.add_submit_btn);
        planGroup = (RadioGroup) findViewById(R.id.add_plan_group);
        planWithinButton = (RadioButton) findViewById(R.id.add_plan_within_rbnt);
        planAbroadButton = (RadioButton) findViewById(R.id.add_plan_abroad_rbnt);
        attendGroup = (RadioGroup) findViewById(R.id.add_attend_group);
        depButton = (RadioButton) findViewById(R.id.add_dep_rbnt);
        partButton = (RadioButton) findViewById(R.id.add_part_rbnt);
        planLayout = (LinearLayout) findViewById(R.id.plan_ll);
        rotaryDepLayout = (LinearLayout) findViewById(R.id.rotary_dep_ll);
        personnelTypeLayout = (LinearLayout) findViewById(R.id.personnel_type_ll);
        partPersonnelLayout = (LinearLayout) findViewById(R.id.part_personnel_ll);
        typeLayout = (LinearLayout) findViewById(R.id.add_teaching_type_ll);
        planView = findViewById(R.id.plan_view);

        // All tappable fields share one handler and are told apart by view id in onClick.
        dateEdit.setOnClickListener(this);
        depView.setOnClickListener(this);
        monthPlanView.setOnClickListener(this);
        typeView.setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        rotaryDepView.setOnClickListener(this);
        personnelTypeView.setOnClickListener(this);
        partPersonnelView.setOnClickListener(this);
        teacherEdit.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Keeps the weekday field in step with the date field, whether the text comes from the
        // date dialog or from fillForm.
        dateEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // getWeekDay is called even for empty text. A failed parse leaves its Calendar at
                // the current time, so the field then shows today's weekday.
                if (s != null) {
                    String weekDay = getWeekDay(s.toString());
                    weekEdit.setText(weekDay);
                }
            }
        });

        // Switches the attendance mode between rotation department and partial personnel, updates
        // userTypeFlag and shows the matching rows.
        attendGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == depButton.getId()) {//轮转科室
                    rotaryDepLayout = (LinearLayout) findViewById(R.id.rotary_dep_ll);
                    personnelTypeLayout = (LinearLayout) findViewById(R.id.personnel_type_ll);
                    userTypeFlag = "0";
                    rotaryDepLayout.setVisibility(View.VISIBLE);
                    personnelTypeLayout.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the partial-personnel row's space in the layout, while the
                    // other branch hides the rotation rows with GONE.
                    partPersonnelLayout.setVisibility(View.INVISIBLE);
                } else if (checkedId == partButton.getId()) {//部分人员
                    userTypeFlag = "1";
                    rotaryDepLayout.setVisibility(View.GONE);
                    personnelTypeLayout.setVisibility(View.GONE);
                    partPersonnelLayout.setVisibility(View.VISIBLE);

                }

            }
        });

        // Toggles month-plan mode. Choosing within-plan shows the plan picker row and its divider;
        // the other button hides both and sets planFlag to "0".
        planGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == planWithinButton.getId()) {//月度计划
                    planFlag = "1";
                    planLayout.setVisibility(View.VISIBLE);
                    planView.setVisibility(View.VISIBLE);
                } else if (checkedId == planAbroadButton.getId()) {//院外观摩
                    planFlag = "0";
                    planLayout.setVisibility(View.GONE);
                    planView.setVisibility(View.GONE);
                }
            }
        });

        // Edit mode fetches the stored activity as task 0; onRequestSuccess passes a non-empty
        // result to fillForm.
        if (activityType == 2 || activityType == 3) {
            titleView.setText("修改教学活动");
            String url = "http://203.0.113.10:8090/api/app/teachctivityManagement/getList/" + activityId;
            requestPost(0, url);
        } else {
            titleView.setText("添教学活动");
        }
    }

    //标题栏返回按钮事件回调
    @Override
    public void onTitlebarBackKey(View titlebarBackKey) {
        finish();
    }

    /**
     * Dispatches every registered tap by view id. Some cases open dialogs, some launch selector
     * screens whose results come back in onActivityResult, and some fire server queries whose
     * replies open popups.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_submit_btn://提交按钮
                submit();
                break;
            case R.id.add_teaching_date:
                // The dialog is given dateEdit as its target, and a text change there also updates
                // the weekday through the watcher.
                DayDatePickerDialog d = new DayDatePickerDialog(AddTeachingActivity.this, "");
                d.show(dateEdit, "活动时间");

                break;
            case R.id.add_teaching_dep://科室
                // Fetches the current user's departments as task 1 on every tap; the popup opens
                // only after a non-empty reply.
                String url1 = "http://203.0.113.10:8090/api/hospital/dept/query/byUserType/?" + "userId=" + AppUtils.current.id + "&mathRand=";
                requestPost(1, url1);

                break;
            case R.id.add_teaching_month_plan://月度计划
                // The plan query needs both a date and a department. The date is checked first, so
                // with both empty only the date toast appears.
                String dateStr = dateEdit.getText().toString();
                String depStr = depView.getText().toString();
                if (dateStr != null && !dateStr.equals("")) {
                    if (depStr != null && !depStr.equals("")) {
                        // The query uses the trimmed date text and depId, not the displayed
                        // department name; the task 2 reply goes to showPlanPopup or to the
                        // edit-mode title lookup.
                        String url = "http://203.0.113.10:8090/api/teachActivityPlan/getList?" + "activityPlanTime=" + dateEdit.getText().toString().trim() + "&activityPlanDepId=" + depId;
                        requestPost(2, url);

                    } else {
                        ToastUtils.show("科室不能为空");
                    }
                } else {
                    ToastUtils.show("活动时间不能为空");
                }


                break;
            case R.id.add_type://类型
                // Requests the dictionary entry for the TEACH_ACTIVITY_TYPE code as task 3; its
                // "child" list becomes the type popup.
                String url2 = "http://203.0.113.10:8090/api/dictionary/getByCode/" + "TEACH_ACTIVITY_TYPE";
                requestPost(3, url2);

                break;
            case R.id.add_teaching_start_time://开始时间段
                // Each time field gets its own dialog targeting that EditText; submit checks the
                // order of the two values.
                TimePickerDialog d1 = new TimePickerDialog(AddTeachingActivity.this, "");
                d1.showDialog(startTimeEdit, "开始时间段");

                break;
            case R.id.add_teaching_end_time://结束时间段
                TimePickerDialog d2 = new TimePickerDialog(AddTeachingActivity.this, "");
                d2.showDialog(endTimeEdit, "结束时阶段");

                break;
            case R.id.add_teaching_personnel_type://人员类型
                // Passes the current display text so the picker can start from it; the result
                // returns under 1002.
                Intent i1 = new Intent(AddTeachingActivity.this, PersonnelTypeActivity.class);
                i1.putExtra("personnelType", personnelType);
                startActivityForResult(i1, 1002);

                break;
            case R.id.add_teaching_rotary_dep://轮转科室
                // Passes the current rotation department id; the chosen id and name return under
                // 1004.
                Intent i2 = new Intent(AddTeachingActivity.this, TeachingRotaryDepActivity.class);
                i2.putExtra("id", rotaryDepId);
                startActivityForResult(i2, 1004);

                break;
            case R.id.add_teacher://授课老师, the result comes back under request code 1001
                Intent i4 = new Intent(AddTeachingActivity.this, SelectTeacherActivity.class);
                i4.putExtra("teacherId", hostUserId);
                startActivityForResult(i4, 1001);

                break;
            case R.id.add_part_personnel://部分人员
                // Passes the current attendee id string; ids and names return under 1003.
                Intent i3 = new Intent(AddTeachingActivity.this, PartialPersonActivity.class);
                i3.putExtra("id", partUserId);
                startActivityForResult(i3, 1003);

                break;

        }
    }

    /**
     * Handles every task started through requestPost or requestGet. The envelope must hold a
     * "status" object with "code" and "msg". Code "0" selects the branch for the taskId; any other
     * code toasts msg whatever the task. A JSONException on any read ends in a generic retry
     * toast.
     */
    @Override
    public void onRequestSuccess(int taskId, String content) {
        LogUtils.info("info", "jsonData=" + content);
        try {
            JSONObject obj = new JSONObject(content);

            // getString returns a nested object as its JSON text, so re-parsing it works whether
            // "status" arrives as an object or as a string.
            String responseStr = obj.getString("status");
            JSONObject object = new JSONObject(responseStr);
            String code = object.getString("code");
            String msg = object.getString("msg");
            Gson gson = new Gson();
            Type type;
            if (code.equals("0")) {
                if (taskId == 1) {//科室
                    String data = obj.getString("data");
                    type = new TypeToken<List<DeptEntity>>() {
                    }.getType();
                    // The empty list is replaced by Gson's result right away; the null and size
                    // check then covers a JSON null as well as an empty array.
                    depList = new ArrayList<DeptEntity>();
                    depList = gson.fromJson(data, type);
                    if (depList != null && depList.size() > 0) {
                        showDepPopup();
                    } else {
                        ToastUtils.show("科室列表为空");
                    }

                } else if (taskId == 2) {//月度计划
                    String data = obj.getString("data");
                    type = new TypeToken<List<QueryTeachingEntity>>() {
                    }.getType();
                    planList = new ArrayList<QueryTeachingEntity>();
                    planList = gson.fromJson(data, type);
                    // Three cases. A title already shown means the user is choosing again, so the
                    // popup opens. An empty title in edit mode is the preload started by fillForm.
                    // An empty title in add mode opens the popup.
                    if (planList != null && planList.size() > 0) {
                        String monthPlan = monthPlanView.getText().toString();
                        if (monthPlan != null && !monthPlan.equals("")) {
                            showPlanPopup();
                        } else {
                            if (activityType == 2 || activityType == 3) {
                                // Restores the saved plan's title without a popup. For example, if
                                // planId matches the third entry, that entry's title is shown and
                                // the loop returns; with no match the label stays empty.
                                for (int i = 0; i < planList.size(); i++) {
                                    if (planList.get(i).getActivityPlanId().equals(planId)) {
                                        monthPlanView.setText(planList.get(i).getPlanActivityTitle());
                                        return;
                                    }
                                }
                            } else {
                                showPlanPopup();
                            }

                        }
                    } else {
                        ToastUtils.show("暂无数据");
                    }

                } else if (taskId == 3) {//教学活动类型
                    String data = obj.getString("data");

                    // The type reply's "data" is an object, and the list itself sits under its
                    // "child" key.
                    JSONObject json = new JSONObject(data);
                    String child = json.getString("child");

                    type = new TypeToken<List<TeachingTypeEntity>>() {
                    }.getType();
                    typeList = new ArrayList<TeachingTypeEntity>();
                    typeList = gson.fromJson(child, type);
                    if (typeList != null && typeList.size() > 0) {
                        showTeachingTypePopup();
                    } else {
                        ToastUtils.show("科室列表为空");
                    }

                } else if (taskId == 6) {//添教学活动 主体信息和出勤信息
                    // The add request succeeded: hide the spinner shown by submit, confirm, and
                    // close the screen.
                    dismissLoading2();
                    ToastUtils.show("保存成功");
                    finish();
                } else if (taskId == 0) {//获取要修改的数据
                    String data = obj.getString("data");
                    type = new TypeToken<List<QueryTeachingEntity>>() {
                    }.getType();

                    queryList = new ArrayList<QueryTeachingEntity>();
                    queryList = gson.fromJson(data, type);
                    // An empty or null result leaves the form blank rather than calling fillForm.
                    if (queryList != null && queryList.size() > 0) {
                        fillForm();
                    }
                }
            } else {
                ToastUtils.show(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    /**
     * Copies the first loaded record into the widgets and into the fields submit reads. depId and
     * the date text are set before the month plan query below is built, because that query uses
     * both.
     */
    private void fillForm() {
        QueryTeachingEntity entity = queryList.get(0);

        // Setting the date text fires the watcher, so the weekday field is refilled from the
        // stored date.
        dateEdit.setText((entity.getActivityTime() != null) ? entity.getActivityTime() : "");
        if (entity.getDepName() != null && !entity.getDepName().equals("")) {
            depName = entity.getDepName();
            depId = entity.getDepId();
            depView.setText(depName);
        }
        typeView.setText(entity.getActivityType() != null ? entity.getActivityType() : "");
        typeEdit.setText(entity.getActivityName() != null ? entity.getActivityName() : "");
        //授课老师
        if (entity.getHostUserName() != null && !entity.getHostUserName().equals("")) {
            teacherEdit.setText(entity.getHostUserName());
            hostUserId = entity.getHostUserId();
            hostUserName = entity.getHostUserName();
        }

        if (entity.getHostUserCode() != null && !entity.getHostUserCode().equals("")) {
            teacherNumberEdit.setText(entity.getHostUserCode());
        }
        placeEdit.setText(entity.getActivitySite() != null ? entity.getActivitySite() : "");
        if (entity.getActivityTimeInfo() != null && !entity.getActivityTimeInfo().equals("")) {
            // The stored range uses the same "start-end" form that submit builds, so "A-B" gives
            // start A and end B; the value must contain a '-' for the second part to exist.
            String[] time = entity.getActivityTimeInfo().split("-");
            startTimeEdit.setText(time[0]);
            endTimeEdit.setText(time[1]);
        }
        // Turns a stored participant code into the label submit maps back, for example "YJS" into
        // "研究生". An unknown code leaves the label unchanged.
        if (entity.getParticipantSubject() != null && !entity.getParticipantSubject().equals("")) {
            if (entity.getParticipantSubject().equals("ALL")) {
                subjectView.setText("全部");
            } else if (entity.getParticipantSubject().equals("SXS")) {
                subjectView.setText("实习生");
            } else if (entity.getParticipantSubject().equals("YJS")) {
                subjectView.setText("研究生");
            } else if (entity.getParticipantSubject().equals("ZYY")) {
                subjectView.setText("住院医");
            } else if (entity.getParticipantSubject().equals("JXS")) {
                subjectView.setText("进修生");
            }
        }
        matterEdit.setText(entity.getActivityContent() != null ? entity.getActivityContent() : "");

        //判断是月度计划还是院外观摩
        if (entity.getIsPlan() != null && !entity.getIsPlan().equals("")) {
            // "N" selects the outside-visit mode and any other non-empty value selects plan mode.
            // setChecked also fires the plan group listener, which sets the same flag and
            // visibility.
            if (entity.getIsPlan().equals("N")) {//院外观摩
                planFlag = "0";
                planLayout.setVisibility(View.GONE);
                planView.setVisibility(View.GONE);
                planAbroadButton.setChecked(true);
                planWithinButton.setChecked(false);
            } else {//月度计划
                planFlag = "1";
                planAbroadButton.setChecked(false);
                planWithinButton.setChecked(true);
                // The ids are stored before the query so that the task 2 reply can find the entry
                // whose id equals planId and show its title.
                planId = entity.getActivityPlanId();
                planDetailId = entity.getPlanDetailId();
                planLayout.setVisibility(View.VISIBLE);
                planView.setVisibility(View.VISIBLE);

                String url = "http://203.0.113.10:8090/api/teachActivityPlan/getList?" + "activityPlanTime=" + dateEdit.getText().toString().trim() + "&activityPlanDepId=" + depId;
                requestPost(2, url);
            }
        }

        //出勤方式
        if (entity.getActivityUserType() != null && !entity.getActivityUserType().equals("")) {
            // Rotation mode restores the checked button, the visible rows and the stored id used
            // as activityUserTypeValue.
            if (entity.getActivityUserType().equals("ROTARYDEP")) {//轮转科室
                depButton.setChecked(true);
                partButton.setChecked(false);
                userTypeFlag = "0";
                rotaryDepLayout.setVisibility(View.VISIBLE);
                personnelTypeLayout.setVisibility(View.VISIBLE);
                partPersonnelLayout.setVisibility(View.INVISIBLE);
                userTypeValue = entity.getActivityUserTypeValue();
                if (entity.getActivityDepUserType() != null && !entity.getActivityDepUserType().equals("")) {
                    String depType = entity.getActivityDepUserType();
                    // Turns comma-separated codes into joined labels, for example "SXS,ZYY" into
                    // "实习生,住院医". Codes outside the four known ones are skipped, and no leading
                    // comma appears because the first match starts the string.
                    String[] typeArray = depType.split(",");
                    String typeName = "";
                    for (int i = 0; i < typeArray.length; i++) {
                        if (typeArray[i].equals("SXS")) {
                            if (typeName.equals("")) {
                                typeName = "实习生";
                            } else {
                                typeName = typeName + "," + "实习生";
                            }
                        } else if (typeArray[i].equals("YJS")) {
                            if (typeName.equals("")) {
                                typeName = "研究生";
                            } else {
                                typeName = typeName + "," + "研究生";
                            }
                        } else if (typeArray[i].equals("JXS")) {
                            if (typeName.equals("")) {
                                typeName = "进修生";
                            } else {
                                typeName = typeName + "," + "进修生";
                            }
                        } else if (typeArray[i].equals("ZYY")) {
                            if (typeName.equals("")) {
                                typeName = "住院医";
                            } else {
                                typeName = typeName + "," + "住院医";
                            }
                        }
                    }
                    personnelTypeView.setText(typeName);
                }
                String dataactivityUserTypeValueName = entity.getDataactivityUserTypeValueName();

                if (dataactivityUserTypeValueName != null && !dataactivityUserTypeValueName.equals("")) {
                    // The stored display name is shown only up to its first '-', so "A-B" shows
                    // "A"; the text must contain a '-' for the cut to work.
                    int index = dataactivityUserTypeValueName.indexOf("-");
                    String rotaryDep = dataactivityUserTypeValueName.substring(0, index);
                    rotaryDepView.setText(rotaryDep);
                }
                if (entity.getActivityUserTypeValue() != null && !entity.getActivityUserTypeValue().equals("")) {
                    rotaryDepId = entity.getActivityUserTypeValue();
                }
            } else if (entity.getActivityUserType().equals("PARTUSER")) {//部分人员
                depButton.setChecked(false);
                partButton.setChecked(true);
                userTypeFlag = "1";
                rotaryDepLayout.setVisibility(View.GONE);
                personnelTypeLayout.setVisibility(View.GONE);
                partPersonnelLayout.setVisibility(View.VISIBLE);

                userTypeValue = entity.getActivityUserTypeValue();
                partPersonnelView.setText(entity.getDataactivityUserTypeValueName());
            }
        }

    }

    /**
     * Every failed task ends here with a retry toast; hiding the spinner also clears the loading
     * state that submit shows before task 6.
     */
    @Override
    public void onRequestFailure(int taskId, String errorMsg) {
        ToastUtils.show("请求失败, 请重试!");
        dismissLoading2();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the returned Intent is checked, not resultCode, so a picker that closes without
        // data leaves the fields unchanged.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (requestCode == 1001) {
                hostUserId = bundle.getString("teacherId");
                hostUserName = bundle.getString("teacherName");
                teacherEdit.setText(hostUserName);
            } else if (requestCode == 1002) {
                // The display text goes to the view, and the code in personnelValue is what submit
                // sends as activityDepUserType.
                personnelType = bundle.getString("personnelType");
                personnelValue = bundle.getString("personnelValue");
                personnelTypeView.setText(personnelType);
            } else if (requestCode == 1003) {
                partUserId = bundle.getString("id");
                partUserName = bundle.getString("name");
                partPersonnelView.setText(partUserName);
            } else if (requestCode == 1004) {
                rotaryDepId = bundle.getString("rotaryDepId");
                rotaryDepName = bundle.getString("rotaryDepName");
                rotaryDepView.setText(rotaryDepName);
            }
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Reads every field, then checks them in a fixed order; the first failure shows a toast
        // and returns before anything is sent. It then turns the subject label into a code,
        // chooses the activity name, builds the shared query string and branches on planFlag and
        // userTypeFlag. For each of the four combinations, type 2 posts through saveActivity and
        // any other type sends the add request as task 6.
        String dateEditStr = dateEdit.getText().toString();//活动时间
        String depViewStr = depView.getText().toString();//科室
        String typeViewStr = typeView.getText().toString();//类型
        String typeEditStr = typeEdit.getText().toString();//活动名称
        String type1EditStr = type1Edit.getText().toString().trim();//如果是其他活动
        String teacherStr = teacherEdit.getText().toString().trim();//授课老师姓名
        String teacherEditStr = teacherEdit.getText().toString().trim();//授课老师
        String placeEditStr = placeEdit.getText().toString();//活动地点
        String startTimeStr = startTimeEdit.getText().toString();//开始时段
        String endTimeStr = endTimeEdit.getText().toString();//结束时段
        String subjectStr = subjectView.getText().toString();//期望参加人员
        String matterEditStr = matterEdit.getText().toString();//活动内容
        String weekEditStr = weekEdit.getText().toString();//星期
        String teacherNumberEditStr = teacherNumberEdit.getText().toString();//老师工号
        String monthPlanStr = monthPlanView.getText().toString();//选中的月度计划活动
        String rotaryDepStr = rotaryDepView.getText().toString();//轮转科室
        personnelTypeView.getText().toString();//人员类型
        String partPersonnelStr = partPersonnelView.getText().toString();//部分人员


        // The toast order follows the form: date, department, month plan when in plan mode, type,
        // name, other-type text, teacher, teacher number, place, start, end, time order, subject,
        // description.
        if (dateEditStr == null || dateEditStr.equals("")) {
            ToastUtils.show("活动时间不能为空");
            return;
        }

        if (depViewStr == null || depViewStr.equals("")) {
            ToastUtils.show("科室不能为空");
            return;
        }

        if (planFlag.equals("1")) {
            if (monthPlanStr == null || monthPlanStr.equals("")) {
                ToastUtils.show("月度计划不能为空");
                return;
            }
        }

        if (typeViewStr == null || typeViewStr.equals("")) {
            ToastUtils.show("类型不能为空");
            return;
        }

        if (typeEditStr == null || typeEditStr.equals("")) {
            ToastUtils.show("活动名称不能为空");
            return;
        }

        // Choosing "其他活动" as the name requires the extra free-text field, whose text then becomes
        // the activity name that is sent.
        if (typeEditStr.equals("其他活动") && (type1EditStr == null || type1EditStr.equals(""))) {
            ToastUtils.show("请输入活动类型");
            return;
        }

        if (teacherStr == null || teacherStr.equals("")) {
            ToastUtils.show("授课老师不能为空");
            return;
        }

        if (teacherNumberEditStr == null || teacherNumberEditStr.equals("")) {
            ToastUtils.show("老师工号不能为空");
            return;
        }

        if (placeEditStr == null || placeEditStr.equals("")) {
            ToastUtils.show("活动地点不能为空");
            return;
        }

        if (startTimeStr == null || startTimeStr.equals("")) {
            ToastUtils.show("开始时间不能为空");
            return;
        }

        if (endTimeStr == null || endTimeStr.equals("")) {
            ToastUtils.show("结束时间不能为空");
            return;
        }

        // Same start and end rule as onReceiveBroadcast: a compareTime result of zero or less
        // blocks the submit.
        int ret = DateUtils.compareTime(startTimeStr, endTimeStr, DateUtils.DATE_FORMAT);
        if (ret <= 0) {
            showToast("请选择合理的开始时间和结束时间");
            return;
        }

        if (subjectStr == null || subjectStr.equals("")) {
            ToastUtils.show("主体对象不能为空");
            return;
        }
        if (matterEditStr == null || matterEditStr.equals("")) {
            ToastUtils.show("活动描述不能为空");
            return;
        }
        String participantSubject = "";
        // The reverse of fillForm's mapping; a label outside these five gives an empty code.
        if (subjectStr.equals("全部")) {
            participantSubject = "ALL";
        } else if (subjectStr.equals("实习生")) {
            participantSubject = "SXS";
        } else if (subjectStr.equals("研究生")) {
            participantSubject = "YJS";
        } else if (subjectStr.equals("进修生")) {
            participantSubject = "JXS";
        } else if (subjectStr.equals("住院医")) {
            participantSubject = "ZYY";
        } else {
            participantSubject = "";
        }

        // The name sent is the picked name, or for "其他活动" the typed text. For example, picking
        // "其他活动" and typing "X" sends "X".
        if (!typeEditStr.equals("其他活动")) {
            type1EditStr = typeEditStr;
        }

        // Only the name, teacher name, site and content go through Uri.encode; the other values
        // are joined as they stand. whetherNeedCases is fixed at NO and activityFileIds is sent
        // empty.
        String basicValue = "?depId=" + depId + "&activityName=" + Uri.encode(type1EditStr)
                + "&activityType=" + typeViewStr + "&hostUserName=" + Uri.encode(teacherEditStr)
                + "&hostUserCode=" + teacherNumberEditStr + "&weekNum=" + weekEditStr
                + "&activityTime=" + dateEditStr + "&activitySite=" + Uri.encode(placeEditStr)
                + "&whetherNeedCases=NO&activityContent=" + Uri.encode(matterEditStr)
                + "&activityFileIds=" + "&activityTimeInfo=" + startTimeStr + "-" + endTimeStr
                + "&participantSubject=" + participantSubject;
        Log.i("AAAA", "basicValue=" + basicValue);
        Log.i("AAAA", "checkType=" + planFlag);

        String attendValue = "";
        if (planFlag.equals("1")) {
            if (monthPlanStr == null || monthPlanStr.equals("")) {
                ToastUtils.show("月度计划不能为空");
                return;
            }
            if (userTypeFlag.equals("0")) {//轮转科室
                if (rotaryDepStr == null || rotaryDepStr.equals("")) {
                    ToastUtils.show("轮转科室不能为空");
                    return;
                }
                // Rotation attendance in plan mode sends the rotation department id, the personnel
                // code, and isPlan=Y with both plan ids.
                attendValue = "&activityUserType=rotarydep&activityUserTypeValue=" + rotaryDepId
                        + "&activityDepUserType=" + personnelValue
                        + "&isPlan=Y&activityPlanId=" + planId + "&planDetailId=" + planDetailId;

                // The type 2 branches send the same values as named POST parameters to the modify
                // endpoint; type 3 and add mode use the add request.
                if (activityType == 2) {
                    showLoading2();
                    saveActivity(depId, type1EditStr, typeViewStr, teacherEditStr, dateEditStr, placeEditStr, "NO", matterEditStr, "", startTimeStr + "-" + endTimeStr, participantSubject, "rotarydep", rotaryDepId, personnelValue, "Y", planId, planDetailId);
                } else {
                    showLoading2();
                    requestGet(6, "http://203.0.113.10:8090/api/app/teachctivityManagement/add" + basicValue + attendValue);
                }
            } else {//部分人员
                // An empty attendee list only shows a toast; since the send sits in the else
                // branch, nothing is submitted.
                if (partPersonnelStr == null || partPersonnelStr.equals("")) {
                    ToastUtils.show("部分人员不能为空");
                } else {
                    attendValue = "&activityUserType=partuser&activityUserTypeValue=" + partUserId
                            + "&activityDepUserType=&isPlan=Y&activityPlanId=" + planId + "&planDetailId=" + planDetailId;

                    if (activityType == 2) {
                        saveActivity(depId, type1EditStr, typeViewStr, teacherEditStr, dateEditStr, placeEditStr, "NO", matterEditStr, "", startTimeStr + "-" + endTimeStr, participantSubject, "partuser", partUserId, "", "Y", planId, planDetailId);
                    } else {
                        requestGet(6, "http://203.0.113.10:8090/api/app/teachctivityManagement/add" + basicValue + attendValue);
                    }
                }
            }
        } else {
            if (userTypeFlag.equals("0")) {//轮转科室
                if (rotaryDepStr == null || rotaryDepStr.equals("")) {
                    ToastUtils.show("轮转科室不能为空");
                    return;
                }
                // Outside-plan submissions send isPlan=N with empty plan ids, whatever planId
                // still holds.
                attendValue = "&activityUserType=rotarydep&activityUserTypeValue=" + rotaryDepId
                        + "&activityDepUserType=" + personnelValue
                        + "&isPlan=N&activityPlanId=&planDetailId=";
                if (activityType == 2) {
                    saveActivity(depId, type1EditStr, typeViewStr, teacherEditStr, dateEditStr, placeEditStr, "NO", matterEditStr, "", startTimeStr + "-" + endTimeStr, participantSubject, "rotarydep", rotaryDepId, personnelValue, "N", "", "");
                } else {
                    requestGet(6, "http://203.0.113.10:8090/api/app/teachctivityManagement/add" + basicValue + attendValue);
                }

            } else {//部分人员
                if (partPersonnelStr == null || partPersonnelStr.equals("")) {
                    ToastUtils.show("部分人员不能为空");
                } else {
                    attendValue = "&activityUserType=partuser&activityUserTypeValue=" + partUserId
                            + "&activityDepUserType=&isPlan=N&activityPlanId=&planDetailId=";
                    if (activityType == 2) {
                        saveActivity(depId, type1EditStr, typeViewStr, teacherEditStr, dateEditStr, placeEditStr, "NO", matterEditStr, "", startTimeStr + "-" + endTimeStr, participantSubject, "partuser", partUserId, "", "N", "", "");
                    } else {
                        requestGet(6, "http://203.0.113.10:8090/api/app/teachctivityManagement/add" + basicValue + attendValue);
                    }
                }
            }
        }
        Log.i("AAAA", "最后=basicValue=" + basicValue);
        Log.i("AAAA", "最后 = attendValue=" + attendValue);
    }

    /**
     * 根据日期获取星期
     *
     * @param datetime yyyy-MM-dd 格式的日期
     * @return 星期几
     */
    public static String getWeekDay(String datetime) {
        // The pattern expects "yyyy-MM-dd". If parsing fails, the exception is printed and cal
        // keeps the current time, so the result is today's weekday.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String m = "星期";
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(formatter.parse(datetime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar numbers Sunday as 1 through Saturday as 7, so exactly one of these checks
        // appends a character, for example DAY_OF_WEEK 2 gives "星期一".
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            m = m + "日";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
            m = m + "一";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
            m = m + "二";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
            m = m + "三";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
            m = m + "四";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
            m = m + "五";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
            m = m + "六";
        }
        return m;
    }

    /**
     * 保存数据
     *
     * @param depId                科室ID
     * @param activityName         活动名称
     * @param activityType         活动类型
     * @param hostUserName         主讲人
     * @param activityTime         活动时间
     * @param activitySite         活动地点
     * @param whetherNeedCases     是否提交病例
     * @param activityContent      活动内容
     * @param activityFileIds      附件Id
     * @param activityTimeInfo     活动时间段 开始-结束
     * @param participantSubject   期望参加人员
     * @param activityUserType     轮转科室 或者部分人员
     * @param activityUserTypeValue 出勤项目的主体Id 轮转科室或者部分人员ID
     * @param activityDepUserType   轮转科室的参加人员项目 多个用，隔开
     * @param isPlan                是否月度计划
     * @param activityPlanId        月度计划Id
     * @param planDetailId          计划明细Id
     */
    private void saveActivity(String depId, String activityName, String activityType
            , String hostUserName, String activityTime, String activitySite,
                              String whetherNeedCases, String activityContent, String activityFileIds,
                              String activityTimeInfo, String participantSubject
            , String activityUserType, String activityUserTypeValue,
                              String activityDepUserType, String isPlan, String activityPlanId, String planDetailId) {
        // Posts all fields as named parameters to the modify endpoint for activityId. On code "0"
        // it calls releaseActivity, which closes the screen when the release also succeeds.
        String url = "http://203.0.113.10:8090/api/app/teachctivityManagement/modify/" + activityId;

        RequestParams params = new RequestParams();
        params.put("depId", depId);
        params.put("activityName", activityName);
        params.put("activityType", activityType);
        params.put("hostUserName", hostUserName);
        params.put("activityTime", activityTime);
        params.put("activitySite", activitySite);
        params.put("whetherNeedCases", whetherNeedCases);
        params.put("activityContent", activityContent);
        params.put("activityFileIds", activityFileIds);
        params.put("activityTimeInfo", activityTimeInfo);
        params.put("participantSubject", participantSubject);
        params.put("activityUserType", activityUserType);
        params.put("activityUserTypeValue", activityUserTypeValue);
        params.put("activityDepUserType", activityDepUserType);
        params.put("isPlan", isPlan);
        params.put("activityPlanId", activityPlanId);
        params.put("planDetailId", planDetailId);

        // Everything is reported through this callback; a network failure hides the spinner that
        // submit may have shown.
        httpClient.post(AddTeachingActivity.this, url, params, new HttpCallback2(AddTeachingActivity.this, url, false) {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    parseStatus(json);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                AddTeachingActivity.this.dismissLoading2();
            }

            // "status" is read as JSON text and mapped onto StateEntity. The spinner is hidden
            // before the code is checked, so it disappears on both success and rejection.
            private void parseStatus(JSONObject json) throws JSONException {
                String status = json.getString("status");
                Gson gson = new Gson();
                String code = gson.fromJson(status, StateEntity.class).getCode();
                AddTeachingActivity.this.dismissLoading2();
                if (code.equals("0")) {
                    // The save toast appears right away, while the screen stays open until the
                    // release request returns code "0".
                    AddTeachingActivity.this.releaseActivity(activityId);
                    ToastUtils.show("保存成功");
                } else {
                    ToastUtils.show("保存失败");
                }
            }
        });
    }

    /**
     * 发布活动
     *
     * @param aId 活动ID
     */
    public void releaseActivity(String aId) {
        // Sends a GET to the relase endpoint for the given id. Only a reply with code "0" finishes
        // the activity; any other code or a failure leaves the form open with no further message.
        String url = "http://203.0.113.10:8090/api/app/teachctivityManagement/relase/" + aId;
        Log.i("AAAA", "url = " + url);

        httpClient.get(url, new HttpCallback2(AddTeachingActivity.this, url, false) {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    Log.i("AAAA", "发布活动 = " + json);
                    parseStatus(json);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseStatus(JSONObject json) throws JSONException {
                String status = json.getString("status");
                Gson gson = new Gson();
                String code = gson.fromJson(status, StateEntity.class).getCode();
                if (code.equals("0")) {
                    AddTeachingActivity.this.finish();
                }
            }
        });
    }

    /**
     * 科室弹出框
     */
    private void showDepPopup() {
        // Shows the departments from task 1 in a dropdown under the department field. Choosing one
        // sets the label, depName and depId, which the plan query and submit use.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
        ListView typeListView = (ListView) contentView.findViewById(R.id.chlevel_popwind_lv_level);

        TeachingDepAdapter adapter = new TeachingDepAdapter(AddTeachingActivity.this);
        adapter.setItems(depList);
        typeListView.setAdapter(adapter);
        // Full width, content height. Focusable lets the list take touches, and outside touches
        // close the popup.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable must be set for outside-touch dismissal on older Android releases;
        // the transparent one keeps the list's own styling.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored below the field with a one-pixel horizontal offset; the same placement is used
        // by every popup here.
        popupWindow.showAsDropDown(depView, 1, 0);
        typeListView.setSelection(0);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                popupWindow.dismiss();
                depView.setText(depList.get(pos).getName());
                depName = depList.get(pos).getName();
                depId = depList.get(pos).getId();
            }
        });
    }

    /**
     * Lists the fixed activity names from OptionDataRepository under the name field. Choosing
     * "其他活动" shows typeLayout, and any other name hides it again.
     */
    private void showTypePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
        ListView typeListView = (ListView) contentView.findViewById(R.id.chlevel_popwind_lv_level);

        typeListView.setAdapter(new ArrayAdapter<>(AddTeachingActivity.this, R.layout.layout_listitem_popupwind_type, OptionDataRepository.getTeachingActivityTypes()));
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(typeEdit, 1, 0);
        typeListView.setSelection(0);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                popupWindow.dismiss();
                // The name is read again from the repository by position, which relies on it
                // returning the list in the same order the adapter was given.
                String selectedName = OptionDataRepository.getTeachingActivityTypes().get(pos);
                typeEdit.setText(selectedName);
                if (selectedName.equals("其他活动")) {
                    typeLayout.setVisibility(View.VISIBLE);
                } else {
                    typeLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 教学活动类型弹出框
     */
    private void showTeachingTypePopup() {
        // Shows the server types from task 3 under the type field. A choice sets the label and
        // typeName, and submit reads the label.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
        ListView typeListView = (ListView) contentView.findViewById(R.id.chlevel_popwind_lv_level);

        TeachingTypeAdapter adapter = new TeachingTypeAdapter(AddTeachingActivity.this);
        adapter.setItems(typeList);
        typeListView.setAdapter(adapter);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(typeView, 1, 0);
        typeListView.setSelection(0);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                popupWindow.dismiss();
                typeView.setText(typeList.get(pos).getName());
                typeName = typeList.get(pos).getName();
            }
        });
    }

    /**
     * 月度计划弹出框
     */
    private void showPlanPopup() {
        // Shows the plans from task 2 under the plan field. A choice copies the plan's title,
        // type, teacher, site, content and time range into the form, and stores planId and
        // planDetailId for submit.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
        ListView typeListView = (ListView) contentView.findViewById(R.id.chlevel_popwind_lv_level);

        PlanAdapter adapter = new PlanAdapter(AddTeachingActivity.this);
        adapter.setItems(planList);
        typeListView.setAdapter(adapter);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(monthPlanView, 1, 0);
        typeListView.setSelection(0);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                popupWindow.dismiss();
                monthPlanView.setText(planList.get(pos).getPlanActivityTitle());
                planId = planList.get(pos).getActivityPlanId();
                planDetailId = planList.get(pos).getPlanDetailId();
                typeView.setText(planList.get(pos).getPlanActivityType());
                // The plan title fills both the plan label and the activity name field, so a plan
                // choice replaces any name entered earlier.
                typeEdit.setText(planList.get(pos).getPlanActivityTitle());
                teacherEdit.setText(planList.get(pos).getPlanActivityHostUserName());
                hostUserId = planList.get(pos).getPlanActivityHostUserId();
                placeEdit.setText(planList.get(pos).getPlanActivitySite());
                matterEdit.setText(planList.get(pos).getPlanActivityContent());
                // The time string is split on '-'. "A-B" fills start A and end B, while a string
                // without a '-' gives one element and the current times are kept.
                String[] time = planList.get(pos).getPlanActivityTimeids().split("-");
                if (time.length > 1) {
                    startTimeEdit.setText(time[0]);
                    endTimeEdit.setText(time[1]);
                }

            }
        });
    }

}
