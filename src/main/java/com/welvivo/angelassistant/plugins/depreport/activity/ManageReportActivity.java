/*
 * Shows a paged list of department sign-in reports filtered by date range, department and trainee
 * type, and opens ManageReportDetailActivity for a tapped row. Filters live in the views and
 * fields: the date edits start at 15 days before and after today, depId is set from a department
 * popup, and the identity label is translated into a userType code inside loadReports. reload (on
 * resume, pull-to-refresh, tapping the retry view, the search button) resets to page 1, clears
 * reports and calls loadReports, which reads the current filter values, appends the parsed page
 * and calls showList. Changing a filter alone does not reload; only the search button or another
 * reload trigger does.
 */
package com.welvivo.angelassistant.plugins.depreport.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.welvivo.angelassistant.plugins.depreport.adapter.ManageReportAdapter;
import com.welvivo.angelassistant.plugins.depreport.bean.DepReportEntity;
import com.welvivo.angelassistant.selfViews.wheelview.WheelScrollView;
import com.welvivo.angelassistant.selfViews.wheelview.WheelView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManageReportActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ManageReportActivity";

    private EditText startTimeEdit;
    private EditText endTimeEdit;
    private TextView depView;
    private TextView identityView;
    private Button searchButton;

    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    private ManageReportAdapter adapter;
    private DpeAdapter depAdapter;
    /**
     * Rows shown in the list; shared with the adapter and indexed by the item click handler.
     */
    private List<DepReportEntity> reports = new ArrayList<>();
    int curPage=1;
    int pageSize=10;
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Initial value handed to both date picker dialogs.
     */
    private String defaultTime="2014年8月23日 17:44";

    /**
     * Last index reported by the identity wheel, read when the dialog's confirm button is pressed.
     */
    private int selectedIdentityIndex = 0;
    private WheelScrollView scrollViewFirst = null;
    private WheelScrollView scrollViewSecond = null;
    private WheelScrollView scrollViewThird = null;
    private WheelView identityWheel = null;

    /**
     * Keeps its value between requests, so a label matching no branch in loadReports reuses the
     * previous code.
     */
    private String userType="";

    private PopupWindow depPopup =null;
    /**
     * Empty until a department is chosen from the popup; sent as depId_3.
     */
    private String depId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_report);
        registerActions(new String[]{"After"});
        initViews();
        Log.i("AAAAA","ManageReportActivity");
    }

    private void initViews(){

        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.dep_report));

        startTimeEdit=(EditText) findViewById(R.id.view_search_by_starttime1);
        endTimeEdit=(EditText) findViewById(R.id.view_search_by_endtime1);
        depView=(TextView) findViewById(R.id.public_dep_search_first_dep);
        identityView=(TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
        searchButton=(Button) findViewById(R.id.public_dep_search_btn);

        listView = (PullLoadListView) findViewById(R.id.base_listview);

        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        depView.setOnClickListener(this);
        identityView.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reload();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // Stops the spinner and reloads; unlike the retry view, this path does not switch
                // to the loading view first.
                listView.stopRefresh();
                reload();
            }

            @Override
            public void onLoadMore() {
                // Requests the next page; its rows are appended after the current ones.
                curPage++;
                loadReports();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (listView == null) {
                    return;
                }
                // Header rows shift positions, e.g. with one header a tap at position 3 opens
                // reports index 2.
                int headerViewsCount = listView.getHeaderViewsCount();
                if (position < headerViewsCount) {
                    return;
                }
                Intent intent = new Intent(ManageReportActivity.this,ManageReportDetailActivity.class);
                // Passes the row and the current date range text to the detail screen.
                intent.putExtra("DepReportEntity",(Serializable) reports.get(position - headerViewsCount));
                final String startTime = startTimeEdit.getText().toString();
                final String endTime = endTimeEdit.getText().toString();
                intent.putExtra("startTime",startTime);
                intent.putExtra("endTime",endTime);
                startActivity(intent);
            }
        });

        // Default search window runs from 15 days before to 15 days after today.
        String beginStr = DateUtils.getCurrentDate();
        String searchBeginTime = DateUtils.addDays(beginStr,-15);
        String searchEndTime = DateUtils.addDays(beginStr,15);
        startTimeEdit.setText(searchBeginTime);
        endTimeEdit.setText(searchEndTime);
    }


    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    /**
     * 重新加载数据
     */
    private void reload() {
        curPage=1;
        reports.clear();
        loadReports();
    }

    public void showList() {

        if (reports.size() <= 0) {
            if (adapter != null) {
                adapter.setItems(reports);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (adapter == null) {
            adapter = new ManageReportAdapter(this);
            adapter.setItems(reports);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(reports);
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

    private void loadReports() {
        final String searchBeginTime = startTimeEdit.getText().toString();
        final String searchEndTime = endTimeEdit.getText().toString();
        String identify = identityView.getText().toString();
        // Maps the displayed label to the server's userType code; the "all" label sends an empty
        // string.
        if (identify.equals("全部")) {
            userType = "";
        } else if (identify.equals("实习生")) {
            userType = "SXS";
        }else if (identify.equals("研究生")) {
            userType = "YJS";
        }else if (identify.equals("进修生")) {
            userType = "JXS";
        }else if (identify.equals("本科生")) {
            userType = "BKS";
        }else if (identify.equals("住院医")) {
            userType = "ZYY";
        }

        RequestParams params = new RequestParams();
        params.put("curPage", "" + curPage);
        params.put("pageSize", "" + pageSize);
        params.put("userType", userType);//如果是全部，传""
        params.put("depId_3",depId);
        params.put("searchBeginTime", searchBeginTime);
        params.put("searchEndTime", searchEndTime);
        final String url = "http://203.0.113.1:8090/api/app/rotationProcess/rotaryDepSign/managePageList";
        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject reponse) {
                LogUtils.info("info","reponse = " + reponse);
                try {
                    parseResponse(reponse);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject reponse) throws JSONException {
                String status=reponse.getString("status");
                String data = reponse.getString("data");
                String code=new JSONObject(status).getString("code");
                // Only status code "0" parses data as a report list; anything else shows the retry
                // view.
                if(code.equals("0")){
                    Type type = new TypeToken<List<DepReportEntity>>(){}.getType();
                    List<DepReportEntity> reportList = new Gson().fromJson(data, type);
                    if (reportList != null) {
                        reports.addAll(reportList);
                    }
                    // Compared with the literal 10, matching pageSize: a full page of 10 enables
                    // load-more, a shorter page disables it.
                    if (reportList != null && reportList.size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    showList();

                }else{
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 条件筛选弹框
     * @param type
     */
    private void showIdentityDialog(final int type){

        // alert dialog
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Layout with a wheel and cancel/submit buttons, shared by the filter dialogs.
        RelativeLayout dialogView = (RelativeLayout) inflater.inflate(R.layout.dialog_select_year, null);

        final AlertDialog  dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The window content is replaced after show(), because showing installs the dialog's
        // default layout first.
        dialog.getWindow().setContentView(dialogView);


        final Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel);
        final Button submitButton = (Button) dialogView.findViewById(R.id.dialog_submit);
        // Only type 1 fills the wheel; other types show the buttons without options.
        if(type==1){
            identityWheel = (WheelView) dialogView.findViewById(R.id.dialog_select_year);
            identityWheel.setItems(OptionDataRepository.getTraineeTypes()).setTextSize(30).setVisibleItemCount(5).setLabel("").setInitPosition(0).setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int selectedIndex) {
                    selectedIdentityIndex = selectedIndex;
                }
            }).build();
        }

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
                if(type==1){
                    // Writes the chosen trainee type label into identityView, which loadReports
                    // later turns into userType.
                    identityView.setText((CharSequence) OptionDataRepository.getTraineeTypes().get(selectedIdentityIndex));
                }
            }
        });
    }



    /**
     * 弹框位置
     */
    private void showDepPopup() {
        // Closes a popup still open before building a new one.
        if (depPopup != null && depPopup.isShowing()) {
            depPopup.dismiss();
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);

        ListView levelListView = (ListView) popView.findViewById(R.id.chlevel_popwind_lv_level);
        depAdapter = new DpeAdapter(ManageReportActivity.this);
        // The list position indexes AppUtils.departments directly, both here and in the click
        // handler.
        depAdapter.setItems(AppUtils.departments);
        levelListView.setAdapter(depAdapter);
        depPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        depPopup.setContentView(popView);
        depPopup.setFocusable(true);
        depPopup.setTouchable(true);
        depPopup.setOutsideTouchable(true);
        // A background drawable is set so outside touches can dismiss the popup.
        depPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        depPopup.showAsDropDown(depView, 1, 0);
        levelListView.setSelection(0);
        levelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                depPopup.dismiss();
                depView.setText(AppUtils.departments.get(position).getName());
                // Stores the department id for the next request; the list is not reloaded until a
                // search.
                depId=AppUtils.departments.get(position).getId();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_search_by_starttime1:
                // The picker writes the picked date into startTimeEdit, read by loadReports on the
                // next request.
                new DayDatePickerDialog(this,defaultTime).show(startTimeEdit,"开始时间");
                break;

            case R.id.view_search_by_endtime1:
                new DayDatePickerDialog(this,defaultTime).show(endTimeEdit,"结束时间");
                break;
            case R.id.public_dep_search_first_dep:
                showDepPopup();
                break;
            case R.id.selection_search_for_manager_by_identfy:
                showIdentityDialog(1);
                break;

            case R.id.public_dep_search_btn:
                // Applies the current date, department and identity filters by reloading from page
                // 1.
                reload();
                LogUtils.info("info", "来了吗");
                break;

        }
    }
}
