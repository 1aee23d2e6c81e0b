/*
 * Shows a filtered list of surgery records to a manager or a teacher and opens the detail screen
 * for a tapped record. Each load reads the search widgets (name, trainee type, date range and, for
 * managers, department and review state), posts them to one of two list endpoints chosen by
 * roleGroup, and parses the "data" array into OperationEntity objects with Gson. showList then
 * binds that list to the adapter or, when it is empty, shows the loadedView, which doubles as a
 * tap-to-retry panel. A load starts on onResume, on the search button, on pull-to-refresh and on a
 * tap of the retry panel; the popup and pickers only change filter state that the next load reads.
 */
package com.welvivo.angelassistant.plugins.operation.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.operation.adapter.ManageOperationAdapter;
import com.welvivo.angelassistant.plugins.operation.bean.OperationEntity;
import com.welvivo.angelassistant.selfViews.wheelview.WheelView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理者手术记录界面
 */
public class ManageOperationActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Tag for the log entry written when the server response cannot be parsed.
     */
    private static final String TAG = "ManageCaseActivity";
    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    private ManageOperationAdapter adapter;
    private List<OperationEntity> operations = new ArrayList<OperationEntity>();
    private EditText searchNameEdit;
    /**
     * Passed unchanged as the second constructor argument to both date picker dialogs.
     */
    private String maxDateTime = "2017年8月23日 17:44";
    int pageIndex = 0;
    int pageSize = 10;
    private PopupWindow departmentPopup = null;
    private DpeAdapter departmentAdapter;
    private TextView departmentView;
    /**
     * Empty until a department is picked in the popup; it is sent as depId only in manager mode.
     */
    private String departmentId = "";
    private WheelView wheelView = null;
    private int selectedIndex = 0;
    private HttpClient2 httpClient =new HttpClient2();
    private EditText startTimeEdit,endTimeEdit;
    private Button searchButton;
    /**
     * Overwritten from the name search box at the start of every load.
     */
    private String userName="";
    private TextView dateLabel;
    /**
     * Server code derived from the trainee-type label on each load, never set directly by the
     * picker.
     */
    private String studentType = "";
    private TextView studentTypeView;
    /**
     * Read from the launching intent; the value "1" selects manager mode (department and state
     * filters, manage endpoint), and any other value selects teacher mode.
     */
    private String roleGroup="";
    private String roleId = "";
    private LinearLayout stateLayout;
    private TextView stateView;
    /**
     * Server review-state code derived from stateView's label; sent only in manager mode.
     */
    private String state = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_operation);

        // The launching intent must carry these extras, because initViews calls equals on
        // roleGroup.
        roleGroup = getIntent().getExtras().getString("roleGroup");
        roleId = getIntent().getExtras().getString("roleId");
        initViews();
    }

    private void initViews() {
        titleView = (TextView)findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.operation_record)); // 手术记录

        searchNameEdit = (EditText)findViewById(R.id.public_name_search_edit);
        startTimeEdit = (EditText)findViewById(R.id.view_search_by_starttime);
        endTimeEdit = (EditText)findViewById(R.id.view_search_by_endtime);
        departmentView = (TextView)findViewById(R.id.public_dep_search_first_dep);
        searchButton = (Button)findViewById(R.id.public_dep_search_btn);
        stateLayout = (LinearLayout)findViewById(R.id.case_state_ll);
        stateView = (TextView)findViewById(R.id.view_search_by_state); // 审核状态
        studentTypeView = (TextView)findViewById(R.id.selection_search_for_manager_by_identfy); //生源

        listView = (PullLoadListView)findViewById(R.id.base_listview);
        // Only full reloads are supported: pull-to-refresh reruns loadData, and paging by
        // load-more is turned off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        // Loading indicator is visible until a response arrives; loadedView stays hidden unless
        // the result is empty or the request fails.
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        endTimeEdit.setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        studentTypeView.setOnClickListener(this);
        // loadedView is shown on empty or failed results, so tapping it switches back to the
        // loading indicator and retries the query.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadData();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh header is closed at once; onSuccess closes it again once the
                // response is handled.
                listView.stopRefresh();
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null)
                {
                    return;
                }

                // Adapter positions include header rows, so the header count is subtracted; with
                // one header, position 1 maps to operations index 0.
                int realIndex = position - listView.getHeaderViewsCount();
                if (position < listView.getHeaderViewsCount()) { // 刷新按钮被点击
                    return;
                }

                Intent intent = new Intent(ManageOperationActivity.this, ManageOperationSituationActivity.class);
                // Valid only because showList hands this same operations list to the adapter,
                // keeping indexes aligned.
                intent.putExtra("podId", operations.get(realIndex).getPodId());
                intent.putExtra("roleGroup",roleGroup);
                intent.putExtra("roleId",roleId);
                startActivity(intent);
            }
        });

        // Manager mode exposes the department and review-state filters; teachers see neither.
        if (roleGroup.equals("1")) {
            departmentView.setVisibility(View.VISIBLE);
            departmentView.setOnClickListener(this);
            stateView.setOnClickListener(this);
            stateLayout.setVisibility(View.VISIBLE);
        } else {
            departmentView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the state row's space in the layout.
            stateLayout.setVisibility(View.INVISIBLE);
        }

        // Prefills the date range with today's date shifted by -15 and +15 through
        // DateUtils.shiftDate, so the first load has a bounded window.
        String currentDate = DateUtils.getToday();
        String monthAgo = DateUtils.shiftDate(currentDate,-15);
        String monthAfter = DateUtils.shiftDate(currentDate,15);

        startTimeEdit.setText(monthAgo);
        endTimeEdit.setText(monthAfter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first load happens here, not in onCreate, and the list is also reloaded each time
        // the user returns from the detail screen.
        loadData();
    }

    private void loadData() {
        // 获取查询条件
        String uName = searchNameEdit.getText().toString();
        if (uName != null && !uName.equals("")) {
            userName = uName;
        } else {
            userName = "";
        }

        // Maps the displayed trainee-type label to its server code; any other text, such as an
        // unset label, sends an empty code.
        String studentTypeName = studentTypeView.getText().toString();
        if (studentTypeName.equals("实习生")) {
            studentType = "SXS";
        } else if (studentTypeName.equals("住院医")) {
            studentType = "ZYY";
        } else if (studentTypeName.equals("研究生")) {
            studentType = "YJS";
        } else if (studentTypeName.equals("进修生")) {
            studentType = "JXS";
        } else {
            studentType = "";
        }

        // The dates are sent exactly as the edit fields show them, in whatever format the date
        // picker wrote.
        String startTime = startTimeEdit.getText().toString();
        String endTime = endTimeEdit.getText().toString();

        RequestParams params = new RequestParams();
        params.put("userName",userName);
        params.put("studentType",studentType);
        params.put("startTime",startTime);
        params.put("endTime",endTime);

        String url = "";
        // Managers add depId and state to the four common parameters; teachers send only the
        // common ones to a different endpoint.
        if(roleGroup.equals("1")) {
            // 管理者
            url = "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/pageListManage";
            params.put("depId",departmentId);

            String stateName = stateView.getText().toString();
            // Label-to-code mapping: "全部" sends an empty state, "通过" sends PASS and "待审核" sends
            // NO_PASS.
            if (stateName.equals("全部")) {
                state = "";
            } else if (stateName.equals("通过")) {
                state = "PASS";
            } else if (stateName.equals("待审核")) {
                state = "NO_PASS";
            }

            params.put("state",state);
        } else {
            url = "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/pageListTeacher";
        }

        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    // Runs even when parsing throws, so the pull-to-refresh indicators never stay
                    // spinning.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Base failure handling runs first; then the retry panel replaces the loading
                // indicator.
                super.onFailure(t);

                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                // "status" is read as text and parsed again, which works whether the server sends
                // it as a nested object or as an encoded JSON string; "data" holds the record
                // array.
                String status = response.getString("status");
                String result = response.getString("data");

                JSONObject jsonObject = new JSONObject(status);
                String statusCode = jsonObject.getString("code");

                // Code "0" means success; any other code shows the retry panel without touching
                // the current list.
                if (statusCode.equals("0")) {
                    Type listType = new TypeToken<List<OperationEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    operations.clear();
                    List<OperationEntity> parsed = gson.fromJson(result, listType);
                    // A null parse result, for example when data is the JSON null, becomes an
                    // empty list, so showList shows the empty panel.
                    operations = parsed != null ? parsed : new ArrayList<OperationEntity>();
                    showList();
                } else {
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void showList() {
        // No records: hide the loader and show the retry panel, leaving the adapter untouched.
        if (operations.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }

            return;
        }
        // The adapter is created once and reused; setItems is needed on every load because
        // operations is replaced by a new list object each time.
        if (null == adapter) {
            adapter = new ManageOperationAdapter(this);
            adapter.setItems(operations);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(operations);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    private void showDepartmentPopup() {
        // A popup already on screen is closed first, so each tap builds a fresh one and only one
        // is visible.
        if (departmentPopup != null) {
            if (departmentPopup.isShowing()) {
                departmentPopup.dismiss();
            }
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_popupwindow_selectby_type, null);

        ListView lv_level = (ListView) view.findViewById(R.id.chlevel_popwind_lv_level);

        departmentAdapter = new DpeAdapter( this);
        // The shared AppUtils.departments list is both the popup's data and the lookup for the
        // clicked position, so the two stay index-aligned.
        departmentAdapter.setItems( AppUtils.departments);

        lv_level.setAdapter( departmentAdapter );

        departmentPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        departmentPopup.setContentView(view);
        departmentPopup.setFocusable(true);
        departmentPopup.setTouchable(true);
        departmentPopup.setOutsideTouchable(true);
        departmentPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        departmentPopup.showAsDropDown( departmentView , 1, 0);

        lv_level.setSelection(0);
        lv_level.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                departmentPopup.dismiss();
                // Picking a department only updates the label and departmentId; the list reloads
                // on the next search or refresh.
                departmentView.setText(AppUtils.departments.get(position).getName());
                departmentId = AppUtils.departments.get(position).getId();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_dep_search_first_dep: // 部门
                showDepartmentPopup();
                break;
            case R.id.view_search_by_endtime: {
                // 结束时间
                DayDatePickerDialog endTimeDatePickerDialog = new DayDatePickerDialog(this,maxDateTime);
                endTimeDatePickerDialog.show(endTimeEdit,"结束时间");
                break;
            }

            case R.id.view_search_by_starttime: {
                // 开始时间
                DayDatePickerDialog startTimeDatePickerDialog = new DayDatePickerDialog(this,maxDateTime);
                startTimeDatePickerDialog.show(startTimeEdit, "开始时间");
                break;
            }

            case R.id.public_dep_search_btn:
                loadData();
                break;
            case R.id.selection_search_for_manager_by_identfy: { // 生源
                // loadData later reads this TextView's text, so the labels the picker writes must
                // match the labels mapped to codes there.
                OptionPicker.show(this, "选择生源", studentTypeView, OptionDataRepository.getTraineeTypes());
                break;
            }

            case R.id.view_search_by_state: { // 状态
                // The chosen label is turned into a state code only in manager mode, when loadData
                // next runs.
                OptionPicker.show(this, "选择状态", stateView, OptionDataRepository.getReviewResults());
                break;
            }
        }
    }
}
