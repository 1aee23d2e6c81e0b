/*
 * Shows a paged list of teaching plans fetched from a server, filtered by year, month and, for
 * role group "1", by department. onCreate reads the role group from the launching intent, then
 * initViews wires the filter controls, pull-to-refresh and the retry view, and fires the first
 * request. loadPageList sends the current page and filter fields; its success callback parses the
 * "data" array into teachPlanList, and refreshList pushes that list into the adapter, showing the
 * retry view when nothing came back. The wheel and department dialogs only store the chosen filter
 * values, and a new request is sent only by the search button, a pull-to-refresh or a tap on the
 * retry view.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.welvivo.angelassistant.plugins.teaching.adapter.TeachPlanListAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachPlanEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachPlanActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TeachPlanActivity";
    private TextView titleView;
    private PullLoadListView listView;
    private TeachPlanListAdapter adapter;
    /**
     * Page number sent with every request; it starts at 0 and is reset to 0 by pull-to-refresh.
     */
    private int curPage = 0;
    private int pageSize = 10;
    /**
     * List index chosen in the wheel dialog; it is written by the wheel listener and read by the
     * confirm button, and reset each time a dialog opens.
     */
    private int selectedIndex = 0;
    /**
     * Filter values sent as request parameters; they stay null until the user picks one, so early
     * requests send null for them.
     */
    private String selectedYear;
    private String selectedMonth;
    private String selectedDepId;
    /**
     * Role group from the launching intent; "1" makes the department filter visible.
     */
    private String roleGroup;
    private TextView yearView = null;
    private TextView monthView = null;
    private TextView depView = null;
    private Button searchBtn = null;
    /**
     * Empty-result view: shown when a load returns no plans, and tapping it hides it and reloads.
     */
    private View loadedView = null;
    private View loadingView = null;
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Replaced as a whole by each successful parse, not appended to, so the list only ever holds
     * the latest response.
     */
    List<TeachPlanEntity> teachPlanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_plan);
        // The intent must carry extras with a "roleGroup" string, because initViews calls equals
        // on it.
        roleGroup = getIntent().getExtras().getString("roleGroup");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("教学计划");

        listView = (PullLoadListView) findViewById(R.id.mylistview);
        listView.setPullLoadEnable(false);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);

        yearView = (TextView) findViewById(R.id.selection_search_for_manager_by_year);
        monthView = (TextView) findViewById(R.id.selection_search_for_manager_by_month);
        depView = (TextView) findViewById(R.id.public_dep_search_first_dep);
        searchBtn = (Button) findViewById(R.id.search_btn);
        // Only role group "1" gets the department filter; for every other value the department id
        // stays null unless set elsewhere.
        if(roleGroup.equals("1")){
            depView.setVisibility(View.VISIBLE);
        }else {
            depView.setVisibility(View.GONE);
        }

        yearView.setOnClickListener(this);

        monthView.setOnClickListener(this);
        depView.setOnClickListener(this);
        searchBtn.setOnClickListener(this);


        // Retries with the same page and filters as the last request.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadedView.setVisibility(View.GONE);
                loadPageList();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at the first page before reloading.
                curPage = 0;
                loadPageList();
            }

            @Override
            public void onLoadMore() {
                curPage++;
            }
        });

        adapter = new TeachPlanListAdapter(this);
        listView.setAdapter(adapter);
        initScrollListener();

        loadPageList();
    }


    private void initScrollListener() {
        // PauseOnScrollListener pauses the shared ImageLoader while the list is scrolled and while
        // it is flung (the two true flags), and resumes it when scrolling stops.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true);
        listView.setOnScrollListener(listener);
    }

    /**
     * Builds the request from curPage, pageSize and the three filter fields, then posts it; the
     * callback below updates teachPlanList and the list on the same activity instance.
     */
    private void loadPageList() {
        RequestParams params = new RequestParams();
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize + "");
        params.put("activityPlanYear", selectedYear);
        params.put("activityPlanMonth", selectedMonth);
        params.put("activityPlanDepId", selectedDepId);


        final String requestUrl = "http://203.0.113.10:8090/api/app/teachctivityManagement/teachActivityPlan/pageList";
        httpClient.request(this, requestUrl, params, new HttpCallback2(this, requestUrl, false) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    parseTeachPlans(json);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    // Runs in finally so the refresh spinner stops and the list is redrawn even
                    // when parsing throws; in that case teachPlanList keeps its previous contents.
                    refreshList();
                    listView.stopRefresh();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the list is left as it was; only the refresh indicator is stopped.
                super.onFailure(t);
                listView.stopRefresh();
            }

            // Reads "data" as a raw JSON string and lets Gson build the list; the TypeToken
            // carries the element type, which a plain class literal cannot express for a generic
            // list.
            private void parseTeachPlans(JSONObject json) throws JSONException {
                String jsonData = json.getString("data");
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<TeachPlanEntity>>() {}.getType();
                teachPlanList = gson.fromJson(jsonData, type);
            }
        });
    }


    /**
     * A null or empty list shows the retry view and hands the adapter a fresh empty list;
     * otherwise the adapter receives teachPlanList itself.
     */
    private void refreshList() {
        if (teachPlanList == null || teachPlanList.size() == 0) {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            adapter.setItems(new ArrayList<TeachPlanEntity>());
        } else {
            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
            adapter.setItems(teachPlanList);
        }

    }


    @Override
    public void onClick(View v) {
        // Year and month open the wheel dialog with type 1 or 2, the department label opens the
        // department dialog, and search reloads with whatever filters are currently stored.
        switch (v.getId()) {
            case R.id.selection_search_for_manager_by_year:
                showWheelDialog(1);
                break;
            case R.id.selection_search_for_manager_by_month:
                showWheelDialog(2);
                break;
            case R.id.public_dep_search_first_dep:
                showDepartmentDialog();
                break;
            case R.id.search_btn:
                loadPageList();
                break;
            default:
                break;
        }
    }


    /**
     * 弹出用于选择年份等的滚筒对话框<br/>
     * 如果showType等于1用户选择年时，等于2选择出月
     *
     * @param showType
     */
    private void showWheelDialog(final int showType) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        // The custom layout is placed on the dialog window after show(), replacing the alert's
        // default content.
        dialog.getWindow().setContentView(layout);

        Button btncancel = (Button) layout.findViewById(R.id.dialog_cancel);
        Button btnconfirm = (Button) layout.findViewById(R.id.dialog_submit);
        WheelView wheelView = (WheelView) layout.findViewById(R.id.wheel_view_wv);
        // The offset of 2 set here is the amount subtracted in the listener below.
        wheelView.setOffset(2);
        wheelView.setSeletion(3);
        // Preset to 3 so that confirming without scrolling takes item 3 of the list.
        selectedIndex = 3;
        if (showType == 1) {
            wheelView.setItems(OptionDataRepository.getYearList());
        } else if (showType == 2) {
            wheelView.setItems(OptionDataRepository.getMonths());
        }

        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selection, String item) {
                // Subtracts the wheel offset to turn the selection into a list index, e.g.
                // selection 5 gives index 3.
                selectedIndex = selection - 2;
            }
        });

        btncancel.setText("取消");
        btnconfirm.setText("确定");
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        btnconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Copies the item at selectedIndex into both the label and the filter field; no
                // request is made until search is pressed. The list is fetched again here, so it
                // must come back in the same order as the one given to setItems.
                dialog.dismiss();
                if (showType == 1) {
                    yearView.setText(OptionDataRepository.getYearList().get(selectedIndex));
                    selectedYear= OptionDataRepository.getYearList().get(selectedIndex);
                } else if (showType == 2) {
                    monthView.setText(OptionDataRepository.getMonths().get(selectedIndex));
                    selectedMonth = OptionDataRepository.getMonths().get(selectedIndex);
                }
            }
        });
    }

    /**
     * 弹出科室选择对话框
     */
    private void showDepartmentDialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // Touching outside closes the dialog and leaves the previous department choice unchanged.
        dialog.setCanceledOnTouchOutside(true);

        TextView titleView = (TextView) layout.findViewById(R.id.dialog_select_room_title);
        titleView.setText("选择科室");
        ListView lv = (ListView) layout.findViewById(R.id.dialog_select_room_lv);
        // 1. 为ListView设置数据
        // 2.为ListView的条目绑定监听事件
        DpeAdapter spinnerAdapter = new DpeAdapter(this);
        spinnerAdapter.setItems(AppUtils.departments);
        lv.setAdapter(spinnerAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedDepId = AppUtils.departments.get(position).getId();
                depView.setText(AppUtils.departments.get(position).getName());
                // The entry with id "000" is sent as an empty department id while its name stays
                // on the label.
                if (selectedDepId.equals("000")){
                    selectedDepId = "";
                }
                dialog.dismiss();
            }
        });


    }


}
