/*
 * Shows one user's attendance for one month. It loads a record from the attendance API, fills the
 * profile and leave counters, and lists the daily clock entries through a detail adapter. The
 * month shown in the title bar is what every request sends: loadAttendance, the month-stepping
 * click handler and both modify calls read it back with the dash removed. Broadcasts that carry a
 * list position start either a reason edit or a type change. A success status from either edit
 * clears the list and reloads the month, and onRequestSuccess then rebinds the views.
 */
package com.welvivo.angelassistant.plugins.testattendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.testattendance.adapter.AttendanceDetailAdapter;
import com.welvivo.angelassistant.plugins.testattendance.bean.AttendanceDetailEntity;
import com.welvivo.angelassistant.plugins.testattendance.bean.AttendanceEntity;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceManagementActvitity extends BaseNetActivity implements View.OnClickListener {

    private TextView titleTextView = null;
    private ImageView previousMonthButton = null;
    private ImageView nextMonthButton = null;
    private MyListView detailListView = null;
    private AttendanceDetailAdapter attendanceAdapter = null;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same list object across reloads.
     */
    private List<AttendanceDetailEntity> clockList = new ArrayList<>();
    private ScrollView topScrollView = null;
    private AttendanceEntity attendanceEntity = null;
    /**
     * The value "3" turns on month navigation in initViews, and the value is also passed to the
     * adapter.
     */
    private String roleGroup = "";
    /**
     * Expected as six characters, year then month; initViews inserts a dash after the fourth
     * character to build the title.
     */
    private String month = "";
    /**
     * Empty means loadAttendance sends no id parameter.
     */
    private String recordId = "";
    /**
     * Zero means loadAttendance sends the userId parameter with no value.
     */
    private long userId = 0;
    private CircleImageView headImageView = null;
    private TextView nameTextView = null;
    private TextView identityTextView = null;
    private TextView depTextView = null;
    private TextView totalDaysTextView = null;
    private TextView compassionateLeaveTextView = null;
    private TextView sickLeaveTextView = null;
    private TextView absenteeismTextView = null;
    private TextView otherLeaveTextView = null;
    private TextView marriageLeaveTextView = null;
    /**
     * Used only by the two modify calls; loading goes through the base class requestPost instead.
     */
    private HttpClient2 requester = new HttpClient2();

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        // The position is read before the action check because both registered actions carry it.
        int clockPos = intent.getExtras().getInt("position");
        // Only two actions are registered in onCreate, so the else branch handles
        // DETL_WITH_ATTENDANCE, which changes the entry type.
        if (intent.getAction().equals("SUBMIT_CLOCK_REASON")) {
            String reason = intent.getExtras().getString("reason");
            // The reason is sent only when the entry at that position has a clock date, since
            // modifyClockReason formats that date into its URL.
            if (attendanceEntity.getClockList() != null && attendanceEntity.getClockList().get(clockPos) != null && attendanceEntity.getClockList().get(clockPos).getClockDate() != null) {
                modifyClockReason(clockPos, reason);
            }
        } else {
            String type = intent.getExtras().getString("type");
            // No guard is needed here because modifyClockType substitutes empty strings for a
            // missing id or date.
            modifyClockType(clockPos, type);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_management);

        roleGroup = getIntent().getExtras().getString("roleGroup");
        if (getIntent().getExtras().getString("id") != null) {
            recordId = getIntent().getExtras().getString("id");
        }
        if (getIntent().getExtras().getString("month") != null) {
            month = getIntent().getExtras().getString("month");
        }
        roleGroup = getIntent().getExtras().getString("roleGroup");
        userId = getIntent().getExtras().getLong("userId");
        // Registering both actions routes their broadcasts to onReceiveBroadcast.
        registerActions(new String[]{"SUBMIT_CLOCK_REASON", "DETL_WITH_ATTENDANCE"});
        // initViews starts the first load, so all extras must be read before this call.
        initViews();
    }

    /**
     * Produces the year-dash-month form that the title uses, which lets onClick compare the title
     * with the current month as plain strings.
     */
    public static String formatMonth(long currentTimeMillis) {
        return new SimpleDateFormat("yyyy-MM").format(currentTimeMillis);
    }

    /**
     * String.valueOf turns a null reason into the text "null" before encoding. UTF-8 is always
     * supported, so the checked exception is only rethrown unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.common_titlebar_title);
        previousMonthButton = (ImageView) findViewById(R.id.common_titlebar_previous_month);
        nextMonthButton = (ImageView) findViewById(R.id.common_titlebar_next_month);
        // For role group "3" the title starts at the current month and both arrows are active; for
        // any other role it shows the month passed in the intent, with no arrows.
        if (roleGroup.equals("3")) {
            titleTextView.setText(formatMonth(System.currentTimeMillis()));
            previousMonthButton.setVisibility(View.VISIBLE);
            nextMonthButton.setVisibility(View.VISIBLE);
            previousMonthButton.setOnClickListener(this);
            nextMonthButton.setOnClickListener(this);
        } else {
            // Reformats the six-character month into the title's dashed form, which loadAttendance
            // strips again when it builds the URL.
            String month1 = month.substring(0, 4) + "-" + month.substring(4, 6);
            titleTextView.setText(month1);
            previousMonthButton.setVisibility(View.GONE);
            nextMonthButton.setVisibility(View.GONE);
        }
        topScrollView = (ScrollView) findViewById(R.id.scollview_top);
        // Scrolls back to the top so the profile header is visible first.
        topScrollView.smoothScrollTo(0, 0);
        detailListView = (MyListView) findViewById(R.id.activity_attendance_management_detaillv);
        detailListView.setDividerHeight(0);
        headImageView = (CircleImageView) findViewById(R.id.head_iamge);
        headImageView.setBorderWidth(0);
        headImageView.setBorderColor(getResources().getColor(R.color.white));
        nameTextView = (TextView) findViewById(R.id.activity_attendance_management_detail_name);
        identityTextView = (TextView) findViewById(R.id.activity_attendance_management_detail_identfy);
        depTextView = (TextView) findViewById(R.id.activity_attendance_management_detail_dep);
        totalDaysTextView = (TextView) findViewById(R.id.activity_attendance_management_total_days);
        compassionateLeaveTextView = (TextView) findViewById(R.id.activity_attendance_management_compassionate_leave);
        sickLeaveTextView = (TextView) findViewById(R.id.activity_attendance_management_sickness_leave);
        absenteeismTextView = (TextView) findViewById(R.id.activity_attendance_management_absenteeism);
        otherLeaveTextView = (TextView) findViewById(R.id.activity_attendance_management_other_leave);
        marriageLeaveTextView = (TextView) findViewById(R.id.activity_attendance_management_marriage_leave);
        // The title must already be set here, because the request URL takes its month from the
        // title text.
        loadAttendance();
    }

    /**
     * Fills every view from attendanceEntity and does nothing while it is null. It is called after
     * each successful load.
     */
    private void bindData() {
        if (attendanceEntity != null) {
            // Clearing first makes a reload replace the entries instead of appending to them.
            clockList.clear();
            nameTextView.setText(attendanceEntity.getUserName() != null ? attendanceEntity.getUserName() : "暂无");
            depTextView.setText(attendanceEntity.getDepName() != null ? attendanceEntity.getDepName() : "暂无");
            // Leave counts arrive as strings; a null count is shown as "0天" rather than left
            // blank.
            compassionateLeaveTextView.setText(attendanceEntity.getCompassionateLeave() != null ? attendanceEntity.getCompassionateLeave() + "天" : "0天");
            sickLeaveTextView.setText(attendanceEntity.getSickLeave() != null ? attendanceEntity.getSickLeave() + "天" : "0天");
            absenteeismTextView.setText(attendanceEntity.getAbsenteeism() != null ? attendanceEntity.getAbsenteeism() + "天" : "0天");
            otherLeaveTextView.setText(attendanceEntity.getOtherLeave() != null ? attendanceEntity.getOtherLeave() + "天" : "0天");
            marriageLeaveTextView.setText(attendanceEntity.getMarriageLeave() != null ? attendanceEntity.getMarriageLeave() + "天" : "0天");
            // Sums the five leave fields and skips any that are null or empty; each non-empty
            // value must parse as an integer. Example: sick "2", other "1" and the rest null give
            // a total of 3.
            int totalDays = 0;
            if (attendanceEntity.getMarriageLeave() != null && !attendanceEntity.getMarriageLeave().equals("")) {
                totalDays = totalDays + Integer.parseInt(attendanceEntity.getMarriageLeave());
            }
            if (attendanceEntity.getOtherLeave() != null && !attendanceEntity.getOtherLeave().equals("")) {
                totalDays = totalDays + Integer.parseInt(attendanceEntity.getOtherLeave());
            }
            if (attendanceEntity.getAbsenteeism() != null && !attendanceEntity.getAbsenteeism().equals("")) {
                totalDays = totalDays + Integer.parseInt(attendanceEntity.getAbsenteeism());
            }
            if (attendanceEntity.getSickLeave() != null && !attendanceEntity.getSickLeave().equals("")) {
                totalDays = totalDays + Integer.parseInt(attendanceEntity.getSickLeave());
            }
            if (attendanceEntity.getCompassionateLeave() != null && !attendanceEntity.getCompassionateLeave().equals("")) {
                totalDays = totalDays + Integer.parseInt(attendanceEntity.getCompassionateLeave());
            }
            totalDaysTextView.setText(totalDays+ "天");
            // The entries are copied into clockList, so the adapter holds this activity's list
            // rather than the entity's.
            if (attendanceEntity.getClockList() != null && attendanceEntity.getClockList().size() > 0) {
                clockList.addAll(attendanceEntity.getClockList());
            }
            if (clockList != null) {
                refreshAdapter();
            }
            // Maps the four known type codes to labels; any other code leaves the identity text as
            // it was.
            if (attendanceEntity.getUserType() != null) {
                if (attendanceEntity.getUserType().equals("SXS")) {
                    identityTextView.setText("实习生");
                } else if (attendanceEntity.getUserType().equals("JXS")) {
                    identityTextView.setText("进修生");
                } else if (attendanceEntity.getUserType().equals("ZYY")) {
                    identityTextView.setText("住院医");
                } else if (attendanceEntity.getUserType().equals("YJS")) {
                    identityTextView.setText("研究生");
                }
            }
        }
    }

    private void loadAttendance() {
        // The month parameter is the title with its dash removed, which gives back the six-digit
        // form.
        String url = "http://203.0.113.1:8090/api/app/attendance/get?month=" + titleTextView.getText().toString().trim().replace("-","");
        // With a record id, both id and userId are sent; without one, only userId is sent.
        if (!recordId.equals("")) {
            url += "&id=" + recordId + "&userId=" + userId;
        } else {
            if (userId == 0) {
                url += "&userId=";
            } else {
                url += "&userId=" + userId;
            }
        }
        // Request code 1 is the only code that onRequestSuccess treats as a load result.
        requestPost(1, url);
    }

    /**
     * Creates the adapter on the first call only; later calls pass the same list to it again.
     */
    private void refreshAdapter() {
        if (attendanceAdapter == null) {
            attendanceAdapter = new AttendanceDetailAdapter(this, roleGroup);
            attendanceAdapter.setItems(clockList);
            detailListView.setAdapter(attendanceAdapter);
        } else {
            attendanceAdapter.setItems(clockList);
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onRequestSuccess(int requestCode, String resultMsg) {
        try {
            // The loading indicator is dismissed before parsing so that it also closes when
            // parsing throws.
            dismissLoading2();
            JSONObject jsonObject = new JSONObject(resultMsg);
            // The response must hold a "data" field and a "status" object with a "code"; if any of
            // these is missing, a JSONException is thrown and the processing-error toast is shown.
            String dataString = jsonObject.getString("data");
            String statusString = jsonObject.getString("status");
            // Only code "0" on request 1 is parsed and bound; any other result empties the list
            // and shows the retry toast.
            if (new JSONObject(statusString).getString("code").equals("0") && requestCode == 1) {
                attendanceEntity = new Gson().fromJson(dataString, AttendanceEntity.class);
                bindData();
            } else {
                clockList.clear();
                refreshAdapter();
                showToast("请求失败, 请重试!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String resultMsg) {
        showToast("请求失败, 请重试!");
        dismissLoading2();
    }

    /**
     * 修改考勤备注
     *
     * clockDate 考勤日期
     */
    public void modifyClockReason(int clockPos, String reason) {
        // The reason is URL-encoded and the month comes from the title. The date is read from the
        // entity's own clock list rather than clockList, which is why onReceiveBroadcast checks
        // that list first.
        String url = "http://203.0.113.1:8090/api/app/attendance/clock/modify?interpret=" + encodeParam(reason)
                + "&month=" + titleTextView.getText().toString().trim().replace("-","")
                + "&clockDate=" + DateUtils.formatDate(attendanceEntity.getClockList().get(clockPos).getClockDate());
        requester.request(AttendanceManagementActvitity.this, url, null, new HttpCallback2(AttendanceManagementActvitity.this, url, false) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    handleStatus(json);
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            // Parses the status into StateEntity. On code "0" it shows a success toast, clears the
            // list and reloads the month; any other code produces no message here.
            private void handleStatus(JSONObject json) throws JSONException {
                String state = json.getString("status");
                StateEntity status = new Gson().fromJson(state, StateEntity.class);
                if (status != null) {
                    if (status.getCode().equals("0")) {
                        showToast("操作成功");
                        clockList.clear();
                        loadAttendance();
                    }
                }
            }
        });
    }

    /**
     * 修改考勤类型
     *
     * type 修改的类型
     * id 考勤记录的ID
     * month 月份
     * userId 用户ID
     * clockDate 考勤日期
     */
    public void modifyClockType(int clockPos, String type) {
        // The id and date come from clockList at the given position, with empty strings when they
        // are null. The userId comes from the loaded entity, not from the intent field.
        String url = "http://203.0.113.1:8090/api/app/attendance/clock/modifyType?id="
                + ((clockList.get(clockPos).getId() != null) ? clockList.get(clockPos).getId() : "") + "&type=" + encodeParam(type)
                + "&month=" + titleTextView.getText().toString().trim().replace("-","")
                + "&userId=" + attendanceEntity.getUserId()
                + "&clockDate=" + ((clockList.get(clockPos).getClockDate() != null) ? DateUtils.formatDate(clockList.get(clockPos).getClockDate()) : "");
        requester.request(AttendanceManagementActvitity.this, url, null, new HttpCallback2(AttendanceManagementActvitity.this, url, false) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    handleStatus(json);
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            // Same handling as the reason edit: a success code clears the list and reloads the
            // displayed month, and other codes are silent.
            private void handleStatus(JSONObject json) throws JSONException {
                String state = json.getString("status");
                StateEntity status = new Gson().fromJson(state, StateEntity.class);
                if (status != null) {
                    if (status.getCode().equals("0")) {
                        showToast("处理成功");
                        clockList.clear();
                        loadAttendance();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Current month in the same dashed format as the title, used for the comparison below.
        String current = formatMonth(System.currentTimeMillis());
        // This local variable holds the title text and shadows the month field, which still has
        // the intent value.
        String month = titleTextView.getText().toString();
        switch (v.getId()) {
            case R.id.common_titlebar_previous_month:
                //获取前一个月的月份
                titleTextView.setText(DateUtils.getPreviousMonth(month));
                loadAttendance();
                break;
            case R.id.common_titlebar_next_month:
                // The next arrow cannot move past the current month. The previous arrow has no
                // lower limit.
                if (current.equals(month)) {
                    ToastUtils.show("已经是本月数据");
                } else {
                    titleTextView.setText(DateUtils.getNextMonth(month));
                    loadAttendance();
                }
                break;
        }
    }
}
