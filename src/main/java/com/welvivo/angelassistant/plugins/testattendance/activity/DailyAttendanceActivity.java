/*
 * Shows a paged list of attendance records fetched over HTTP, with filters for year, month,
 * rotation state, department and name. onCreate reads roleGroup from the intent, and initViews
 * picks which filter bar is visible, wires the listeners, seeds year and month from the views and
 * the current month, and requests page 1. Filter dialogs and the name box only change fields such
 * as year, month, monthDate, podState, departmentId and userName. loadAttendance reads those
 * fields into the query, and onRequestSuccess appends the parsed rows to attendanceEntities before
 * refreshList hands them to the adapter. curPage and attendanceEntities are shared by
 * pull-refresh, load-more and search, so a new search has to go through reloadFirstPage to start
 * again from page 1 with an empty list.
 */
package com.welvivo.angelassistant.plugins.testattendance.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.plugins.testattendance.adapter.AttendanceAdapter;
import com.welvivo.angelassistant.plugins.testattendance.bean.AttendanceEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日常考勤Activity
 */
public class DailyAttendanceActivity extends BaseNetActivity implements View.OnClickListener {
    //空的错误回调, 错误不做任何处理
    private static ErrorHandler emptyNetCallback = new ErrorHandler() {
        @Override
        public String handleError(Throwable his, String errMsg) {
            return null;
        }
    };
    //控件
    private TextView titleText = null;
    private com.dodola.waterfall.PullLoadListView attendanceList = null;
    private View loadingView = null;
    private View emptyView = null;
    //考勤列表适配器
    private AttendanceAdapter attendanceAdapter = null;
    //考勤列表实体
    private List<AttendanceEntity> attendanceEntities = new ArrayList<AttendanceEntity>();
    //管理业务员控件
    private TextView yearView = null;
    private TextView monthView = null;
    private TextView identityView = null;
    private EditText nameSearchEdit = null;
    private LinearLayout managementLayout = null;
    //老师控件
    private RelativeLayout teacherSearchLayout = null;
    private Button teacherSearchButton = null;
    //滚动器下标
    private int spareCount = 0;
    private int spareOffset = 0;
    /**
     * Index into the current wheel's option list that the confirm button reads;
     * showSelectionDialog resets it to 3 each time it opens, and onSelected overwrites it as the
     * wheel turns.
     */
    private int spareIndex = 0;
    //分页
    private int curPage = 1;
    private int pageSize = 10;
    //请求参数
    private String roleGroup = "";//2：老师
    private String departmentId = "";
    private String month = "";
    private String monthDate = "";
    private String year = "";
    private String userName = "";
    private String spareText = "";
    private String podState = "99";//99：轮转中，0：未轮转，999：科室结束，9999：轮转结束
    /*部门控件*/
    private TextView departmentView = null;
    private Button departmentSearchButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_attendance);
        // getExtras() is dereferenced directly, so the launching Intent must carry extras
        // including roleGroup; otherwise this line or the roleGroup.equals call in initViews
        // throws.
        Bundle bundle = getIntent().getExtras();
        roleGroup = bundle.getString("roleGroup");
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText("日常考勤");
        attendanceList = (com.dodola.waterfall.PullLoadListView) findViewById(R.id.base_listview);
        attendanceList.setPullLoadEnable(false);//停用上拉加载
        attendanceList.setPullRefreshEnable(true);//启用下拉刷新
        attendanceList.setPressed(true);
        attendanceList.setDividerHeight(0);//item分割线高度为0

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        emptyView = findViewById(R.id.loaded);
        emptyView.setVisibility(View.GONE);
        managementLayout = (LinearLayout) findViewById(R.id.activity_daily_attendance_management_layout);
        teacherSearchLayout = (RelativeLayout) findViewById(R.id.activity_daily_attendance_teacher_search_layout);
        teacherSearchButton = (Button) findViewById(R.id.activity_daily_attendance_teacher_searchbtn);

        yearView = (TextView) findViewById(R.id.selection_search_for_manager_by_year);
        monthView = (TextView) findViewById(R.id.selection_search_for_manager_by_month);
        identityView = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
        departmentView = (TextView) findViewById(R.id.public_dep_search_first_dep);

        nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        TextView identityText = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy_tv);
        departmentSearchButton = (Button) findViewById(R.id.public_dep_search_btn);
        identityText.setText("轮转");
        identityView.setText("轮转中");

        // Role group "2" gets only the teacher search button, and every other value gets the
        // department picker and its search button; the year, month and rotation selectors are
        // wired below for both.
        if (roleGroup.equals("2")) {
            managementLayout.setVisibility(View.GONE);
            teacherSearchLayout.setVisibility(View.VISIBLE);
            teacherSearchButton.setOnClickListener(this);
        } else {
            managementLayout.setVisibility(View.VISIBLE);
            teacherSearchLayout.setVisibility(View.GONE);
            departmentSearchButton.setOnClickListener(this);
            departmentView.setOnClickListener(this);

        }
        //事件监听
        yearView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        identityView.setOnClickListener(this);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the empty view keeps curPage and the loaded rows, so it repeats
                // the request for whatever page was last asked for.
                emptyView.setVisibility(View.GONE);
                loadAttendance();
            }
        });
        attendanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(DailyAttendanceActivity.this, AttendanceManagementActvitity.class);
                // The code treats list positions as one higher than entity indexes, so tapping row
                // position 1 opens entity 0; the id extra is added only when the entity has one,
                // while userId is always passed.
                if (attendanceEntities.get(position-1).getId() != null) {
                    i.putExtra("id", attendanceEntities.get(position-1).getId());
                }
                // month is the filter currently selected, which may differ from the month the list
                // was loaded with if the picker changed it without a new search.
                i.putExtra("month", month);
                i.putExtra("userId", attendanceEntities.get(position-1).getUserId());
                i.putExtra("roleGroup", roleGroup);
                startActivity(i);
            }
        });
        attendanceList.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
            @Override
            public void onLoadMore() {
                // Load-more keeps the existing rows and onRequestSuccess appends the next page to
                // them; setPullLoadEnable there turns this path off once a short page arrives.
                curPage++;
                loadAttendance();
            }
        });
        nameSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only stores the trimmed text; nothing is requested until a search button or
                // pull-refresh calls reloadFirstPage.
                userName = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The year comes from whatever text the layout puts in yearView, and the month from
        // DateUtils; for a year Y and month M, month becomes "YM" and monthDate "Y-M-01".
        year = yearView.getText().toString().trim();
        monthView.setText(DateUtils.getCurrentMonth());
        month = year + DateUtils.getCurrentMonth();
        monthDate = year + "-" + DateUtils.getCurrentMonth() + "-01";
        resetDefaults();
        loadAttendance();
    }

    /**
     * 重新加载第一页数据, 清空旧数据
     */
    private void reloadFirstPage() {
        // Resetting the page and clearing the rows first keeps the first page from being appended
        // after old results.
        curPage = 1;
        attendanceEntities.clear();
        loadAttendance();
    }

    /**
     * 加载考勤列表
     */
    private void loadAttendance() {
        // curPage, pageSize, an empty userType and podState are always sent; the other filters
        // below are appended only when non-empty, so the default value "" means no filter.
        String attendanceBaseUrl = "http://203.0.113.10:8090/api/app/attendance/list" + "?curPage=" + curPage + "&pageSize=" + pageSize+"&userType="+ ""+"&podState="+podState;
        if (!departmentId.equals("")) {
            attendanceBaseUrl += ("&depId=" + departmentId);
        }
        if (!month.equals("")) {
            // month and monthDate are always sent together, and month is never cleared here, so
            // after initViews both are present in every request.
            attendanceBaseUrl += ("&month=" + month+"&monthDate="+ monthDate);
        }
        if (!userName.equals("")) {
            attendanceBaseUrl += ("&userName=" + userName);
        }
        // Request code 1 is the only code this activity sends; onRequestSuccess and
        // onRequestFailure do not check it.
        requestPost(1, attendanceBaseUrl);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // The adapter is built once and later given the same list object again, so later pages and
        // reloads reuse the one adapter.
        if (attendanceEntities != null && attendanceEntities.size() > 0) {
            emptyView.setVisibility(View.GONE);
            attendanceList.stopRefresh();
            if (attendanceAdapter == null) {
                attendanceAdapter = new AttendanceAdapter(this);
                attendanceAdapter.setAttendanceList(attendanceEntities);
                attendanceList.setAdapter(attendanceAdapter);
            } else {
                attendanceAdapter.setAttendanceList(attendanceEntities);
            }
        } else {
            // stopRefresh runs in both branches so the pull-refresh indicator ends whether or not
            // rows arrived; the empty view then serves as a tap-to-retry target.
            attendanceList.stopRefresh();
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selection_search_for_manager_by_year:
                showSelectionDialog(1);
                break;
            case R.id.selection_search_for_manager_by_month:
                showSelectionDialog(2);
                break;
            case R.id.selection_search_for_manager_by_identfy:
                showSelectionDialog(3);
                break;
            // Both search buttons call reloadFirstPage; the pickers only set fields, and these
            // buttons are what send them.
            case R.id.activity_daily_attendance_teacher_searchbtn:
                reloadFirstPage();
                break;
            case R.id.public_dep_search_btn:
                reloadFirstPage();
                break;
            case R.id.public_dep_search_first_dep:
                showDepartmentDialog();
                break;
        }
    }

    private void showDepartmentDialog() {
        RelativeLayout body = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced with the inflated layout, and
        // the title and list are then looked up inside that layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(body);
        dialog.setCanceledOnTouchOutside(true);//点击系统对话框之外的时候自动消失
        TextView dialogTitle = (TextView) body.findViewById(R.id.dialog_select_room_title);
        dialogTitle.setText("选择科室");

        ListView departmentLv = (ListView) body.findViewById(R.id.dialog_select_room_lv);
        DpeAdapter spinnerAdapter = new DpeAdapter(this);
        spinnerAdapter.setItems(AppUtils.departments);
        departmentLv.setAdapter(spinnerAdapter);
        departmentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a department stores its id and name but does not reload; the id "000" is
                // turned into "", so loadAttendance then omits depId.
                departmentId = AppUtils.departments.get(position).getId();
                departmentView.setText(AppUtils.departments.get(position).getName());
                if (departmentId.equals("000")) {
                    departmentId = "";
                }
                dialog.dismiss();
            }
        });
    }

    private void showSelectionDialog(int type) {
        LinearLayout body = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(body);
        final Button cancelButton = (Button) body.findViewById(R.id.dialog_cancel);
        final Button submitButton = (Button) body.findViewById(R.id.dialog_submit);
        WheelView wheelView = (WheelView) body.findViewById(R.id.wheel_view_wv);
        // The wheel is given an offset of 2, and onSelected subtracts 2 from the index it reports;
        // for example, a reported index of 5 becomes spareIndex 3.
        wheelView.setOffset(2);
        wheelView.setSeletion(3);
        // If the user confirms without moving the wheel, the option at index 3 of the chosen list
        // is applied.
        spareIndex = 3;
        // type 1 selects years, 2 months and 3 rotation states; the same type decides in the
        // submit handler which fields get updated.
        if (type == 1) {
            wheelView.setItems(OptionDataRepository.getYearList());
        } else if (type == 2) {
            wheelView.setItems(OptionDataRepository.getMonths());
        } else if (type == 3) {
            wheelView.setItems(OptionDataRepository.getRotationStatuses());
        }

        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                spareIndex = selectedIndex - 2;
            }
        });

        cancelButton.setText("取消");
        submitButton.setText("确定");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming only updates the label and the query fields; the list keeps its old
                // rows until a search button or pull-refresh reloads it.
                if (type == 1) {
                    yearView.setText(OptionDataRepository.getYearList().get(spareIndex));
                    year = yearView.getText().toString().trim();
                    String monthText = monthView.getText().toString().trim();
                    month = year + monthText;
                    monthDate = year + "-" + monthText + "-01";
                }
                else if (type == 2) {
                    // Year is re-read from yearView when a month is confirmed. Picking a year
                    // also rebuilds month and monthDate from the month shown in monthView.
                    year = yearView.getText().toString().trim();
                    monthView.setText(OptionDataRepository.getMonths().get(spareIndex));
                    month = year + OptionDataRepository.getMonths().get(spareIndex);
                    monthDate = year + "-" + OptionDataRepository.getMonths().get(spareIndex) + "-01";
                } else if (type == 3) {
                    identityView.setText(OptionDataRepository.getRotationStatuses().get(spareIndex));
                    // This local spareText hides the field of the same name, so the field is left
                    // unchanged.
                    String spareText = OptionDataRepository.getRotationStatuses().get(spareIndex);
                    // Each matched label maps to a podState code; a label that matches none of
                    // these leaves podState at its previous value.
                    if (spareText.equals("未轮转")) {
                        podState = "0";
                    } else if (spareText.equals("正在轮转")) {
                        podState = "99";
                    } else if (spareText.equals("科室结束")) {
                        podState = "999";
                    } else if (spareText.equals("轮转结束")) {
                        podState = "9999";
                    }
                }
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestCode, String resp) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(resp);
            // "status" holds a nested object: getString returns its JSON text, which is parsed
            // again to read "code".
            String data = jsonObject.getString("data");
            String code = jsonObject.getString("status");
            code = (new JSONObject(code)).getString("code");
            // Only code "0" adds rows; any other code skips parsing, but refreshList still runs
            // and shows the empty view when the list holds no rows.
            if (code.equals("0")) {
                Type listType = new TypeToken<List<AttendanceEntity>>() {
                }.getType();
                Gson gson = new Gson();
                List<AttendanceEntity> dataSources = new ArrayList<AttendanceEntity>();
                // Gson turns the "data" text into the list; the ArrayList created above is
                // replaced and never used.
                dataSources = gson.fromJson(data, listType);
                if (dataSources != null) {
                    attendanceEntities.addAll(dataSources);
                }
                // A page shorter than pageSize ends paging; for example, with pageSize 10 a reply
                // of 7 rows turns load-more off, while 10 rows turns it on, since another page may
                // exist.
                if (dataSources == null || dataSources.size() < pageSize) {
                    attendanceList.setPullLoadEnable(false);//停用上拉加载
                } else {
                    attendanceList.setPullLoadEnable(true);//启用上拉加载
                }
            }
            refreshList();
        } catch (JSONException jex) {
            jex.printStackTrace();
            // On a parse error the user gets a toast, and refreshList is not called for this
            // response.
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String msg) {
        showToast("请求失败, 请重试!");
        // refreshList stops the refresh indicator and shows the empty view if no rows have been
        // loaded yet.
        refreshList();

    }

    private void resetDefaults() {
    }
}
