/*
 * Shows a paged, pull-to-refresh list of student schedule arrangements filtered by a year-month
 * and a name, and opens a detail screen for a tapped row. initViews wires the views, seeds
 * teachMonth from the current year and month, and makes the first request. loadData builds a query
 * from curPage, pageSize, teachMonth and userName and posts it through the base class;
 * onRequestSuccess appends the returned page to arrangements, and refreshList hands that shared
 * list to the adapter or shows the empty view. Refresh and search reset curPage to 1 and clear the
 * list before loading, load-more advances the page, and a failed request steps it back. The year
 * and month dialogs only rebuild teachMonth, so a new filter is used by the next search, refresh,
 * retry or load-more.
 */
package com.welvivo.angelassistant.plugins.schedule.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.schedule.adapter.SchedulePeopleAdapter;
import com.welvivo.angelassistant.plugins.schedule.bean.StudentArrangementEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排班管理
 */
public class ScheduleManagementActivity extends BaseNetActivity implements OnClickListener {
    /**
     * Request tag passed to requestPost and checked again in onRequestSuccess to route the reply.
     */
    private final static int GET_STUDENT_LIST = 1;//学生列表
    private TextView titleView = null;          //标题
    private View loadingView = null;            //正在加载
    /**
     * Doubles as the empty/retry view: refreshList shows it when nothing is loaded, and clicking
     * it hides it and repeats the request.
     */
    private View loadedView = null;             //已加载

    private PullLoadListView listView = null;   //排班人员列表
    private EditText searchEdit = null;           //查询名称输入框
    private Button searchButton = null;         //查询按钮
    private TextView yearView = null;
    private TextView monthView = null;

    /**
     * One list shared with the adapter through setEntities; each page is appended here, so
     * clearing it also empties what the adapter shows after the next notify.
     */
    private List<StudentArrangementEntity> arrangements = new ArrayList<>();//接口返回数据封装成的列表
    private SchedulePeopleAdapter adapter = null;   //列表Adapter

    /**
     * Pages are numbered from 1; pageSize is also the threshold used to decide whether another
     * page may exist.
     */
    private int curPage = 1;        //当前页码，一开始默认为第一页
    private int pageSize = 10;      //当然分页大小

    /**
     * Index into the year or month list for the open wheel dialog, read when the dialog is
     * confirmed.
     */
    private int selectedIndex = 0;
    /**
     * Built as year + "-" + month and sent URL-encoded as the teachMonth query parameter.
     */
    private String teachMonth = "";
    /**
     * Updated on every keystroke but only sent when loadData next runs.
     */
    private String userName = "";
    private String year = "";
    private String month = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_management);
        initViews();
    }

    private void initViews() {
        //标题
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("排班管理");

        //查询按钮、文本框
        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        searchEdit.setHint("请输入姓名查询");
        searchButton = (Button) findViewById(R.id.public_dep_search_btn);
        yearView = (TextView) findViewById(R.id.selection_search_for_manager_by_year);
        monthView = (TextView) findViewById(R.id.selection_search_for_manager_by_month);
        yearView.setText(DateUtils.getCurrentYear());
        monthView.setText(DateUtils.getCurrentMonth());

        // The year is read back from the view just set, while the month is taken straight from
        // DateUtils.
        year = yearView.getText().toString().trim();
        month = DateUtils.getCurrentMonth();
        teachMonth = year + "-" + month;

        //列表
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setPressed(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(16);

        //已加载显示
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        //正在加载显示
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);

        loadData();

        searchButton.setOnClickListener(this);
        loadedView.setOnClickListener(this);
        yearView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        // The watcher only keeps userName in sync; nothing is queried until the search button or a
        // list gesture triggers loadData.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                userName = s.toString().trim();
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down refresh restarts at page 1 and pushes the emptied list to the adapter
                // so old rows vanish before the reply arrives.
                curPage = 1;
                if (arrangements != null && arrangements.size() > 0) {
                    arrangements.clear();
                }
                if (adapter != null) {
                    adapter.setEntities(arrangements);
                }
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onRequestFailure undoes this so a retry
                // asks for the same page.
                curPage = curPage + 1;
                loadData();
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ScheduleManagementActivity.this, ScheduleDetailActivity.class);
                // Positions are shifted by one, so list position 1 reads arrangements index 0; the
                // code relies on the list view placing one row ahead of the data rows.
                intent.putExtra("beginTime", arrangements.get(position - 1).getBeginTime());
                intent.putExtra("endTime", arrangements.get(position - 1).getEndTime());
                intent.putExtra("userId", arrangements.get(position - 1).getUserId());
                intent.putExtra("podId", arrangements.get(position - 1).getPodId());
                intent.putExtra("userName", arrangements.get(position - 1).getUserName());
                startActivity(intent);
            }
        });
    }


    private void loadData() {
        // All parameters travel in the query string of a POST; order is sent empty, and only the
        // two free-text values are URL-encoded.
        String url = "http://203.0.113.10:8090/api/app/scheduling-management/query-students" +
                "?curPage=" + curPage +
                "&pageSize=" + pageSize +
                "&sortby=beginTime" +
                "&order=" +
                "&teachMonth=" + encodeParam(teachMonth) +
                "&userName=" + encodeParam(userName);
        requestPost(GET_STUDENT_LIST, url);
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the checked exception is rethrown
     * unchecked instead of returning a value.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Called after every reply, good or bad: ends both pull states, creates and attaches the
     * adapter on the first non-empty result, or shows the empty view when the list is empty.
     */
    private void refreshList() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // Both spinners are stopped because the same request path serves refresh and load-more.
        listView.stopRefresh();
        listView.stopLoadMore();
        if (arrangements != null && arrangements.size() > 0) {
            if (adapter == null) {
                adapter = new SchedulePeopleAdapter(this);
                adapter.setEntities(arrangements);
                listView.setAdapter(adapter);
            } else {
                adapter.setEntities(arrangements);
            }
        } else {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only a status code of "0" appends data; any other code still calls refreshList, so an empty
     * list then shows the retry view. Load-more stays enabled only for a full page: with pageSize
     * 10, a page of 10 rows allows another pull, while 7 rows marks the last page.
     */
    @Override
    public void onRequestSuccess(int tag, String jsonData) {
        try {
            Log.i("AAAA", "排班管理列表 = " + "jsonData=" + jsonData);
            JSONObject json = new JSONObject(jsonData);

            String status = json.getString("status");
            // The status field is itself a JSON object, so it is parsed a second time to reach its
            // code.
            if ((new JSONObject(status)).getString("code").equals("0")) {
                Gson gson = new Gson();
                String data = json.getString("data");
                if (tag == GET_STUDENT_LIST) {
                    Type type = new TypeToken<List<StudentArrangementEntity>>() {
                    }.getType();
                    List<StudentArrangementEntity> students = new ArrayList<StudentArrangementEntity>();
                    // The empty list created above is replaced by Gson's result, which is why the
                    // null checks follow.
                    students = gson.fromJson(data, type);
                    if (students != null && students.size() >= pageSize) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    if (students != null) {
                        // Pages accumulate: refresh and search clear the list first, load-more
                        // does not.
                        arrangements.addAll(students);
                    }
                }
            }
            refreshList();
        } catch (JSONException e) {
            e.printStackTrace();
            refreshList();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    /**
     * A failed load-more moves back to the previous page; page 1 is never decremented.
     */
    @Override
    public void onRequestFailure(int tag, String msg) {
        if (curPage > 1) {
            curPage = curPage - 1;
        }
        refreshList();
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Retry reuses the current page and filters.
            case R.id.loaded:
                loadedView.setVisibility(View.GONE);
                loadData();
                break;
            case R.id.public_dep_search_btn:
                // Search restarts from page 1 with whatever teachMonth and userName hold now, and
                // clears the old rows first.
                curPage = 1;
                arrangements.clear();
                if (adapter != null) {
                    adapter.setEntities(arrangements);
                }
                loadedView.setVisibility(View.GONE);
                loadData();
                break;
            case R.id.selection_search_for_manager_by_year:
                showWheelDialog(1);
                break;
            case R.id.selection_search_for_manager_by_month:
                showWheelDialog(2);
                break;
        }
    }

    /**
     * Type 1 picks a year and type 2 picks a month. The wheel uses an offset of 2 and starts at
     * selection 3; selectedIndex is set to 3 so confirming without scrolling still has a value,
     * and the listener stores the wheel's reported index minus the offset of 2.
     */
    private void showWheelDialog(final int type) {
        //获取自定义界面
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
        //创建对话框
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        //显示对话框
        dialog.show();
        //设置自定义界面
        dialog.getWindow().setContentView(layout);

        //初始化控件
        Button cancelButton = (Button) layout.findViewById(R.id.dialog_cancel);
        Button submitButton = (Button) layout.findViewById(R.id.dialog_submit);

        //获取Wheel
        WheelView wheelView = (WheelView) layout.findViewById(R.id.wheel_view_wv);
        wheelView.setOffset(2);
        wheelView.setSeletion(3);
        selectedIndex = 3;
        if (type == 1) {
            wheelView.setItems(OptionDataRepository.getYearList());
        } else if (type == 2) {
            wheelView.setItems(OptionDataRepository.getMonths());
        }
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The parameter shadows the field, so the qualified this is needed to update the
                // activity's selectedIndex.
                ScheduleManagementActivity.this.selectedIndex = selectedIndex - 2;
            }
        });

        //设置事件监听
        cancelButton.setText("取消");
        submitButton.setText("确定");
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirming takes the chosen part from the list at selectedIndex, reads the other part
        // from its view, and rebuilds teachMonth; no request is made here.
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == 1) {
                    year = OptionDataRepository.getYearList().get(selectedIndex);
                    yearView.setText(year);
                    month = monthView.getText().toString().trim();
                    teachMonth = year + "-" + month;
                } else if (type == 2) {
                    year = yearView.getText().toString().trim();
                    month = OptionDataRepository.getMonths().get(selectedIndex);
                    monthView.setText(month);
                    teachMonth = year + "-" + month;
                }
            }
        });
    }
}
