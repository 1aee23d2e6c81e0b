/*
 * Lists graduation exam records for managers, filtered by name, student type, date range and
 * department, one page at a time. onResume, the search button, pull-to-refresh and the empty-view
 * tap all call reloadData, which resets curPage to 1, clears examinList and calls loadData;
 * load-more instead increments curPage and calls loadData to append. loadData reads the filter
 * views on every call and posts them with the page number. The callback parses the JSON into
 * ExaminEntity items appended to examinList, then showList binds the adapter or shows the empty
 * view. Tapping a row opens ExaminDetailActivity with that row's ids.
 */
package com.welvivo.angelassistant.plugins.outdep.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.welvivo.angelassistant.plugins.outdep.adapter.ManageExaminAdapter;
import com.welvivo.angelassistant.plugins.outdep.bean.ExaminEntity;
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
 * One onClick handles both date fields, the search button, the department label and the
 * student-type label, dispatching by view id.
 */
public class ManageExaminActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = "ManageExaminActivity";
    // 列表适配器
    private ManageExaminAdapter adapter;
    //搜索框区域
    // 姓名
    private EditText nameSearchEdit;
    // 开始时间
    private EditText startTimeEdit;
    // 结束时间
    private EditText endTimeEdit;
    // 确定按钮
    private Button searchButton;
    // 学员类型
    private TextView identifyText;
    /**
     * Shows the chosen department name; tapping it opens the department popup, which also sets
     * depId.
     */
    private TextView firstDepText;

    /**
     * Kept as a field so that a popup still showing can be dismissed before a new one is built.
     */
    private PopupWindow peopyPopup = null;
    private DpeAdapter depAdapter;
    /**
     * Start value handed to both date pickers; it is not read from the date fields.
     */
    private String defaultDate="2017年8月23日 17:44";

    // 默认http client
    private HttpClient2 httpClient = new HttpClient2();
    // 标题栏
    private TextView titleText = null;
    // 加载中视图
    private View loadingView = null;
    // 已加载-没有数据视图
    private View loadedView = null;
    // 基础数据列表
    private PullLoadListView baseLv = null;
    // 出科考试列表
    private List<ExaminEntity> examinList = new ArrayList<ExaminEntity>();

    /**
     * Sent with every request; empty until a department is picked in the popup, after which it
     * keeps that id for all later searches.
     */
    private String depId = "";

    private WheelView wheelView = null;
    private int selectedIdentityIndex = 0;

    private String userName = "";
    /**
     * Server code derived from identifyText in loadData; empty when the label matches none of the
     * four known types.
     */
    private String studentType = "";

    private String unusedText="";
    /**
     * Passed as the "type" extra to ExaminDetailActivity; nothing in this class changes it from 1.
     */
    int examType=1;

    //第几页
    private int curPage = 1;
    //大小
    private int pageSize= 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_examin);
        initViews();

    }

    /**
     * 初始化View控件
     */
    private void initViews() {

        //标题
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText(getResources().getString(R.string.examin));

        //搜索框区域
        nameSearchEdit=(EditText)findViewById(R.id.public_name_search_edit);
        startTimeEdit=(EditText)findViewById(R.id.view_search_by_starttime);
        endTimeEdit=(EditText)findViewById(R.id.view_search_by_endtime);
        firstDepText=(TextView) findViewById(R.id.public_dep_search_first_dep);
        searchButton=(Button)findViewById(R.id.public_dep_search_btn);
        identifyText=(TextView)findViewById(R.id.selection_search_for_manager_by_identfy);

        // 初始化数据
        baseLv = (PullLoadListView) findViewById(R.id.base_listview);
        baseLv.setDividerHeight(16);
        // Load-more starts off; parseResult turns it on only after a page returns at least 10
        // rows.
        baseLv.setPullLoadEnable(false);
        baseLv.setPullRefreshEnable(true);
        baseLv.setPressed(true);

        loadingView = findViewById(R.id.loading);
        // The loading view shows and the empty view hides until the first response, which onResume
        // requests right after creation.
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        //设置各种监听事件
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        identifyText.setOnClickListener(this);
        firstDepText.setOnClickListener(this);

        // The empty/error view doubles as a retry button: it swaps back to the loading view and
        // reloads from page 1.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reloadData();

            }
        });

        // 下拉刷新以及加载更多
        baseLv.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once and the list restarts from page 1, dropping rows
                // already loaded.
                baseLv.stopRefresh();
                reloadData();
            }

            @Override
            public void onLoadMore() {
                // Advances to the next page before loading; parseResult appends that page, and
                // onFailure steps curPage back, e.g. 2 becomes 3 and returns to 2 if the request
                // fails.
                curPage = curPage + 1;
                loadData();
            }
        });

        baseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (baseLv == null) {
                    return;
                }
                int headerViewsCount = baseLv.getHeaderViewsCount();// 获取headerView的数量
                // List positions count header views, so taps on headers are ignored and the header
                // count is subtracted to index examinList; with one header, position 3 maps to
                // index 2.
                if (position < headerViewsCount) {
                    return;
                }
                int truePosition = position - headerViewsCount;

                // 查看详情
                Intent bundleIntenet = new Intent(ManageExaminActivity.this, ExaminDetailActivity.class);
                // The detail screen gets this row's exam id and pod id plus examType, read from
                // the same list the adapter shows.
                bundleIntenet.putExtra("depExaminationId", examinList.get(truePosition).getDepExaminationId());
                bundleIntenet.putExtra("podId", examinList.get(truePosition).getPodId());
                bundleIntenet.putExtra("type", examType);
                startActivity(bundleIntenet);
            }
        });

        // The default range runs from 15 days before today to 15 days after, as produced by
        // DateUtils; loadData sends these strings unchanged as graduateStartTime and
        // graduateEndTime.
        String curDateTime=DateUtils.getToday();
        String sysDate=DateUtils.addDays(curDateTime,-15);
        String addDate = DateUtils.addDays(curDateTime,15);

        startTimeEdit.setText(sysDate);
        endTimeEdit.setText(addDate);
        // Default student type; loadData maps this label to its code, so the first load is already
        // filtered by it.
        identifyText.setText("实习生");
    }

    @Override
    public void onResume(){
        // onResume also follows onCreate, so this is the first load too, and returning from the
        // detail screen reloads from page 1.
        super.onResume();
        // 每次生命周期都会请求数据
        reloadData();
    }

    /**
     * 重载数据
     */
    private void reloadData() {
        // The list must be cleared here because parseResult appends rather than replaces; without
        // it a new search would show old rows above new ones.
        this.curPage = 1;
        this.examinList.clear();
        loadData();
    }



    /**
     * 刷新列表显示
     */
    public void showList() {

        // An empty list, whether from a fresh search or a first page with no rows, shows the
        // clickable empty view instead of the list.
        if (examinList.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The adapter is created and attached once; later calls pass examinList to setItems again
        // so appended rows show.
        if (adapter == null) {
            adapter = new ManageExaminAdapter(ManageExaminActivity.this);
            adapter.setItems(examinList);
            baseLv.setAdapter(adapter);
        } else {

            adapter.setItems(examinList);
        }
        // 隐藏掉
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // Filters are re-read from the fields on every page load, so text edited without pressing
        // search also changes what the next load-more asks for.
        String userName=this.nameSearchEdit.getText().toString(); //姓名
        if(userName!=null && !userName.equals("")){
            this.userName=userName;
        }else{
            this.userName="";
        }

        String type=identifyText.getText().toString(); //学生类型
        // Maps the label in identifyText to the code the server filters on; any other text sends
        // an empty studentType.
        if(type.equals("实习生")){
            studentType="SXS";
        }else if(type.equals("住院医")){
            studentType="ZYY";
        }else if(type.equals("研究生")){
            studentType="YJS";
        }else if(type.equals("进修生")){
            studentType="JXS";
        }else{
            studentType="";
        }

        String startTime= startTimeEdit.getText().toString();
        String endTime= endTimeEdit.getText().toString();

        String url = "http://203.0.113.10:8090/api/app/rotationProcess/outDepAppraise/manager/graduateExaminerList";

        RequestParams params = new RequestParams();
        params.put("userName", this.userName);
        params.put("studentType", studentType);
        params.put("graduateStartTime", startTime);
        params.put("graduateEndTime",endTime);
        params.put("depId",depId); //部门id
        // Paging values go as strings; pageSize is 10, the same count parseResult uses to decide
        // whether load-more stays on.
        params.put("curPage", "" + curPage);
        params.put("pageSize", "" + pageSize);

        httpClient.request(ManageExaminActivity.this, url, params, new HttpCallback2(ManageExaminActivity.this, url, false) {

            @Override
            public void onSuccess(JSONObject obj) {

                // try/finally makes both refresh and load-more indicators stop even on malformed
                // JSON; a JSONException is only logged and the views stay as they were.
                try {
                    parseResult(obj);
                } catch (JSONException e) {
                    LogUtils.error(logTag, e.getMessage(), e);

                } finally {
                    baseLv.stopRefresh();
                    baseLv.stopLoadMore();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // A failed load-more undoes its page increment so the next one asks for the same
                // page; page 1 stays at 1.
                if (curPage > 1) {
                    curPage--;
                }
                // The empty view is made visible even when earlier pages are already in the list;
                // tapping it reloads from page 1.
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResult(JSONObject obj) throws JSONException {

                // status is read as text and parsed into its own object, while data is handed to
                // Gson as a JSON array; a code of "0" counts as success.
                String statusStr = obj.getString("status");
                String dataStr = obj.getString("data");
                JSONObject stat = new JSONObject(statusStr);
                String code = stat.getString("code");
                if (code.equals("0")) {

                    Type type = new TypeToken<List<ExaminEntity>>() {
                    }.getType();
                    Gson g = new Gson();
                    List<ExaminEntity> list = new ArrayList<ExaminEntity>();
                    list = g.fromJson(dataStr, type);
                    if (list != null) {
                        examinList.addAll(list);
                    }
                    // A page of 10 or more rows means more may follow, so load-more is turned on;
                    // a shorter or null page turns it off, e.g. 10 rows enable it and 7 disable
                    // it.
                    if (list != null && list.size() >= 10) {
                        baseLv.setPullLoadEnable(true);
                    } else {
                        baseLv.setPullLoadEnable(false);
                    }
                    showList();
                } else {
                    // 隐藏掉
                    loadingView.setVisibility(View.GONE);
                    // A non-zero code shows the empty view and leaves examinList untouched.
                    loadedView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.view_search_by_starttime:
                // Each tap builds a new picker starting from defaultDate and tied to
                // startTimeEdit; the field's text is what loadData later sends.
                DayDatePickerDialog datePickerDialog_start = new DayDatePickerDialog(ManageExaminActivity.this, defaultDate);
                datePickerDialog_start.show(startTimeEdit,"开始时间");
                break;
            case R.id.view_search_by_endtime:
                DayDatePickerDialog datePickerDialog_end = new DayDatePickerDialog(ManageExaminActivity.this, defaultDate);
                datePickerDialog_end.show(endTimeEdit,"结束时间");
                break;
            //确定
            case R.id.public_dep_search_btn:
                // Search restarts paging at page 1 with whatever the filter fields hold now.
                reloadData();
                break;
            case R.id.public_dep_search_first_dep:
                showDepPopup();
                break;
            case R.id.selection_search_for_manager_by_identfy:
                // The picker is given identifyText and the trainee type list; the label shown
                // there is what loadData maps to studentType.
                OptionPicker.show(this,"选择生源",identifyText,OptionDataRepository.getTraineeTypes());
                break;
            default:
                break;
        }
    }

    private void showDepPopup() {

        if (peopyPopup != null && peopyPopup.isShowing()) {
            peopyPopup.dismiss();
        }

        View popupView = LayoutInflater.from(ManageExaminActivity.this).inflate(
                R.layout.layout_popupwindow_selectby_type, null);
        ListView listView = (ListView) popupView.findViewById(R.id.chlevel_popwind_lv_level);
        depAdapter=new DpeAdapter(this);
        // The popup lists the shared AppUtils.departments, and the click handler indexes that same
        // list, so a row position maps straight to a department.
        depAdapter.setItems(AppUtils.departments);
        listView.setAdapter(depAdapter);

        peopyPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        peopyPopup.setContentView(popupView);
        peopyPopup.setFocusable(true);
        peopyPopup.setTouchable(true);
        peopyPopup.setOutsideTouchable(true);
        // 设置点击空白处popupwindow消失
        peopyPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 显示
        peopyPopup.showAsDropDown(firstDepText, 1, 0);
        // 默认选中第0个
        listView.setSelection(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a department only stores its name and id; the list is not reloaded until
                // the next search or refresh.
                peopyPopup.dismiss();
                ManageExaminActivity.this.firstDepText.setText(AppUtils.departments.get(position).getName());
                depId=AppUtils.departments.get(position).getId();
            }
        });

    }

    //选择身份
    private void showIdentityDialog(int type) {

        RelativeLayout wheelPickerLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.dialog_select_year,null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(wheelPickerLayout);
        Button cancel = (Button) wheelPickerLayout.findViewById(R.id.dialog_cancel);
        Button sure = (Button) wheelPickerLayout.findViewById(R.id.dialog_submit);

        wheelView = (WheelView) wheelPickerLayout.findViewById(R.id.dialog_select_year);
        wheelView
                .setItems(OptionDataRepository.getTraineeTypes())
                .setTextSize(30)//字体大小
                .setVisibleItemCount(5)//设置一屏显示几个item
                .setLabel("")//年份后面的单位
                .setInitPosition(0)//默认索引
                .setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        selectedIdentityIndex = index;
                    }
                })
                .build();
        cancel.setText("取消");
        sure.setText("确定");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                    ManageExaminActivity.this.identifyText.setText(OptionDataRepository.getTraineeTypes().get(selectedIdentityIndex));
            }
        });
    }

}
