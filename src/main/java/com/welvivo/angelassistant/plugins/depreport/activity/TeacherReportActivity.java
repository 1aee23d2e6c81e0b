/*
 * Lists rotation sign-in records page by page, filtered by a user type, a registration state and a
 * name read from the search views at each request, and lets the user open a record or the QR
 * screen. A roleId found in the literal role list switches three things together: the report-type
 * view becomes visible, requests ask for the "dep" search, and tapping a row opens
 * TeacherReportDetailActivity instead of an in-place dialog. resetAndLoad empties reportList and
 * requests page 1; load-more raises pageNumber and appends to the same list, which showList hands
 * to a single adapter. Reloads come from onResume, the "SUCCESS" broadcast, pull-to-refresh, the
 * search button and the retry view.
 */
package com.welvivo.angelassistant.plugins.depreport.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.depreport.adapter.ReportTypeAdapter;
import com.welvivo.angelassistant.plugins.depreport.bean.ReportEntity;
import com.welvivo.angelassistant.selfViews.wheelview.WheelScrollView;
import com.welvivo.angelassistant.selfViews.wheelview.WheelView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherReportActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TeacherReportActivity";
    private TextView titleView = null;

    private View loadingView = null;
    private View loadedView = null;

    private ReportTypeAdapter adapter;
    private PullLoadListView listView = null;
    /**
     * Shared by every page: each successful response appends here and only resetAndLoad clears it;
     * row clicks index into it.
     */
    private List<ReportEntity> reportList = new ArrayList<ReportEntity>();

    private HttpClient2 httpClient = new HttpClient2();
    /**
     * A 1-based page counter sent as curPage; resetAndLoad sets it back to 1 and each load-more
     * raises it by one.
     */
    int pageNumber = 1;
    int pageSize = 10;
    private int totalCount = 0;

    private WheelScrollView yearWheel = null;
    private WheelScrollView monthWheel = null;
    private WheelScrollView dayWheel = null;

    //单层滑轮
    private WheelView wheelView = null;
    private TextView identifyTypeView; //身份类型
    private TextView typeSearchView; //搜索方式
    private Button searchButton;
    private EditText nameSearchEdit;

    //人员类型
    private View reportTypeView;
    private String userType = "";
    private String registerState = "";  //(REGISTER或NO_REGISTER)

    private String userName = "";
    private String roleGroup = "";
    private String roleId = "";


    private Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "SUCCESS" action is handed to BaseActivity's registration; onReceiveBroadcast below
        // answers any delivered broadcast by reloading from page 1.
        registerActions(new String[]{"SUCCESS"});
        setContentView(R.layout.activity_teacher_report);

        //获取身份id (0006,0011,0015,0016为科室，其他身份是老师)
        Intent intent = getIntent();
        if (intent != null) {
            // roleId decides department or teacher mode everywhere below; it is read before
            // initViews because initViews already tests it.
            roleGroup = intent.getExtras().getString("roleGroup");
            roleId = intent.getExtras().getString("roleId");
        }
        initViews();
        Log.i("AAAAA", "TeacherReportActivity=" + "roleId=" + roleId);
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        resetAndLoad();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(this.getResources().getString(R.string.dep_report));
        identifyTypeView = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
        searchButton = (Button) findViewById(R.id.public_dep_search_btn);
        typeSearchView = (TextView) findViewById(R.id.view_search_by_type);
        nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        reportTypeView = findViewById(R.id.view_report_type);
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        // Load-more starts off and is only switched on once a response brings a full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        identifyTypeView.setOnClickListener(this);
        typeSearchView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // indexOf matches any substring of the literal, not only whole entries, so "0011" matches
        // and so does "11,00".
        if ("0006,0011,0015,0016".indexOf(roleId) != -1) {
            reportTypeView.setVisibility(View.VISIBLE);
        } else {
            reportTypeView.setVisibility(View.GONE);
        }
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                resetAndLoad();
            }
        });
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; the reload's callbacks stop it again when the
                // request ends.
                listView.stopRefresh();
                resetAndLoad();
            }

            @Override
            public void onLoadMore() {
                pageNumber += 1;
                loadReportPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null) {
                    return;
                }
                // Positions include header rows, so those are subtracted first: with one header,
                // position 3 maps to reportList index 2.
                int headerViewsCount = listView.getHeaderViewsCount();
                if (position < headerViewsCount) {
                    return;
                }
                final int index = position - headerViewsCount;
                //显示报到信息
                if ("0006,0011,0015,0016".indexOf(roleId) != -1) {
                    Intent intent = new Intent(TeacherReportActivity.this, TeacherReportDetailActivity.class);
                    intent.putExtra("ReportEntity", reportList.get(index));
                    startActivity(intent);
                } else {
                    showReportDialog(reportList.get(index));
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading starts here rather than in onCreate, so the list is fetched again from page 1
        // each time the activity returns to the foreground.
        resetAndLoad();
    }

    private void resetAndLoad() {
        // The counter and list are reset before the request, so the response is appended to an
        // empty list as page 1.
        pageNumber = 1;
        reportList.clear();
        loadReportPage();
    }

    //自动加载列表
    public void showList() {
        // With no rows at all, the retry view is shown instead of the list; a later page that adds
        // nothing still shows the rows already held.
        if (reportList.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The adapter is created once with roleId and afterwards only given the list again, so
        // roleId is fixed for the adapter's life.
        if (null == adapter) {
            adapter = new ReportTypeAdapter(this, roleId);
            adapter.setItems(reportList);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(reportList);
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

    //二维码
    @Override
    public void onTitlebarAssistantOpt(View view) {
        // A tap is dropped whenever CommonUtils.isClickAllowed returns false.
        if (!CommonUtils.isClickAllowed()) {
            return;
        }
        startActivity(new Intent(this, ReportQRcodeActivity.class));
    }

    //报到信息
    private void loadReportPage() {
        Log.i("info", "onLoadScoreDataSet");
        // The filters are read from the views on every request, so a load-more after the user
        // edits them fetches the next page under the new filters while keeping the earlier rows.
        String identify = identifyTypeView.getText().toString();
        String search = typeSearchView.getText().toString();
        userName = nameSearchEdit.getText().toString();
        if (userName.equals("")) {
            userName = "";
        }
        // Each on-screen label maps to a code sent as userType, and "全部" maps to an empty value.
        // There is no final else, so an unknown label keeps whatever userType was set before.
        if (identify.equals("全部")) {
            userType = "";
        } else if (identify.equals("实习生")) {
            userType = "SXS";
        } else if (identify.equals("研究生")) {
            userType = "YJS";
        } else if (identify.equals("进修生")) {
            userType = "JXS";
        } else if (identify.equals("本科生")) {
            userType = "BKS";
        } else if (identify.equals("住院医")) {
            userType = "ZYY";
        }
        // Registration state works the same way: empty for all, otherwise REGISTER or NO_REGISTER,
        // and an unknown label leaves the previous value.
        if (search.equals("全部")) {
            registerState = "";
        } else if (search.equals("已报到")) {
            registerState = "REGISTER";
        } else if (search.equals("未报到")) {
            registerState = "NO_REGISTER";
        }

        RequestParams params = new RequestParams();
        params.put("curPage", "" + pageNumber);
        params.put("pageSize", "" + pageSize);
        params.put("sortby", "rotaryBeginTime");
        params.put("order", "ASC");
        params.put("userType", userType);
        params.put("userName", userName);
        // The same substring test as in initViews chooses between the dep and teacher searches;
        // isRegister is sent in both branches.
        if ("0006,0011,0015,0016".indexOf(roleId) != -1) {
            reportTypeView.setVisibility(View.VISIBLE);
            params.put("searchUserType", "dep");
            params.put("isRegister", registerState);
        } else {
            params.put("searchUserType", "teacher");
            params.put("isRegister", registerState);
        }
        params.put("yearMonth", "");
        final String url = "http://203.0.113.10:8090/api/app/rotationProcess/rotaryDepSign/teacherPageList";
        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Log.i("DDDD", "response = " + response);
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    // This runs whether or not parsing throws, so the pull spinners always stop
                    // once a reply arrives; a parse error still leaves the loading view up.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                JSONObject jsonObject = null;

                final String statusString = response.getString("status");
                final String dataString = response.getString("data");
                Log.i("info", "dataString=" + dataString);

                // status is itself a JSON string and is parsed again to read code; data stays a
                // string for Gson.
                jsonObject = new JSONObject(statusString);
                String code = jsonObject.getString("code");

                if (code.equals("0")) {//成功
                    Type type = new TypeToken<List<ReportEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<ReportEntity> recordList = gson.fromJson(dataString, type);
                    // A null result, for example when data is JSON null, appends nothing.
                    if (recordList != null) {
                        reportList.addAll(recordList);
                    }

                    // The literal 10 equals pageSize, and a short page means there are no more
                    // rows. With 23 records, pages of 10, 10 and 3 arrive and the third turns
                    // load-more off; with exactly 20, a third, empty page turns it off.
                    if (recordList == null || recordList.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    showList();
                } else {
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    AlertDialog dialog;

    //弹出 报到信息 框
    private void showReportDialog(ReportEntity reportEntity) {
        // A fresh dialog is built for every tap from the record's own fields; nothing is fetched.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_report, null);
        //不全屏，弹出框
        final Dialog dialog = new Dialog(this);

        //去除深色背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The title feature is removed before show(), because window features must be requested
        // before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        //获取屏幕宽度
        Display display = getWindowManager().getDefaultDisplay();
        //设置dialog在屏幕中显示的大小
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The width is set after show() to the full display width, replacing the default dialog
        // width; the height is left as the window had it.
        p.width = display.getWidth(); //宽度
        dialog.getWindow().setAttributes(p);

        dialog.getWindow().setContentView(view);
        Button confirmButton = (Button) view.findViewById(R.id.dialog_report_confirm);
        TextView dep = (TextView) view.findViewById(R.id.dialog_report_dep);
        TextView turnTime = (TextView) view.findViewById(R.id.dialog_report_turn_time);
        TextView month = (TextView) view.findViewById(R.id.dialog_report_month);
        TextView reportTime = (TextView) view.findViewById(R.id.dialog_report_time);
        TextView teacher = (TextView) view.findViewById(R.id.dialog_report_teacher);

        dep.setText(reportEntity.getDepName());
        String beginTime = reportEntity.getBeginTime();
        String endTime = reportEntity.getEndTime();
        // The rotation period shows the begin and end times as the record holds them, joined by a
        // tilde.
        turnTime.setText(beginTime + "~" + endTime);
        month.setText(reportEntity.getTs());
        reportTime.setText(reportEntity.getRegisterTime());
        teacher.setText(reportEntity.getTeacherUserNames());

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selection_search_for_manager_by_identfy:
                break;
            case R.id.view_search_by_type:
                // The picker is given typeSearchView, and loadReportPage reads that view's text,
                // so its label drives registerState. This branch does not reload by itself; the
                // search button does.
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }
                OptionPicker.show(this, "选择类型", typeSearchView, OptionDataRepository.getReportStatuses());
                break;
            case R.id.public_dep_search_btn:
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }
                resetAndLoad();
                break;
            default:
                break;
        }
    }
}
