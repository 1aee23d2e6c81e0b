/*
 * Lets the user pick people from a paged remote list and returns the picked ones to the calling
 * screen. loadData fetches one page at curPage and appends the parsed rows to personnelList, and
 * showList binds that list to a single adapter that is created the first time it is needed. Each
 * row's check flag is set or cleared by "Personnel_ADD" and "Personnel_DELETE" broadcasts that
 * carry a list position. The submit button gathers every checked row and returns them under key
 * "LIST" with result code 1001.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.researchwork.adapter.OpenSubjectPersonnelAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectPersonnelEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSubjectPersonnelActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "OpenSubjectPersonnelActivity";
    private PullLoadListView listView;// 查询结果列表
    private HttpClient2 httpClient = new HttpClient2();
    private TextView titleView = null;// 标题
    private View loadedView = null;
    private View loadingView = null;
    private Button submitButton;
    private OpenSubjectPersonnelAdapter adapter;
    /**
     * Holds the rows of every page loaded so far, in request order. Broadcast positions index into
     * it, and the adapter is handed this same list on each showList.
     */
    private List<OpenSubjectPersonnelEntity> personnelList = new ArrayList<>();
    /**
     * Position and action of the last broadcast received; they are overwritten by each new
     * broadcast.
     */
    private int position = 0;
    private String action = "";
    /**
     * One-based page number sent to the server. onLoadMore raises it before a request, onFailure
     * steps it back, and refreshData resets it to 1.
     */
    int curPage = 1;
    /**
     * handleResult compares each page's length against the literal 10, which is this same value,
     * to decide whether load-more stays enabled.
     */
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_subject_personnel);
        // Registers the two actions that onReceiveBroadcast handles.
        registerActions(new String[]{"Personnel_ADD", "Personnel_DELETE"});
        // initViews also starts the first page load.
        initViews();
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // The position indexes personnelList, so it must point at a row that is already loaded;
        // for example, position 12 needs at least two pages of 10.
        position = intent.getExtras().getInt("position");
        action = intent.getAction();
        intent.getExtras().getString("empName");
        // Any other action leaves the check flags unchanged, but the items are still handed to the
        // adapter again.
        if(intent.getAction().equals("Personnel_ADD")){
            personnelList.get(position).setCheck(true);
        }else if(intent.getAction().equals("Personnel_DELETE")){
            personnelList.get(position).setCheck(false);
        }
        // Hands the same list to the adapter again so the changed check state is redrawn.
        adapter.setItems(personnelList);
    }

    /**
     * 初始化页面
     *
     * 绑定控件，设置下拉刷新与上拉加载更多的监听，然后查询数据
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);// 标题
        titleView.setText("选择人员");

        submitButton = (Button)findViewById(R.id.open_subject_personnel_btn);
        loadedView = findViewById(R.id.loaded);
        // Starting state: the loading indicator is visible and the retry view stays hidden until a
        // request fails or returns nothing.
        loadedView.setVisibility(View.GONE);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        // 获取listview控件
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        submitButton.setOnClickListener(this);

        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // A tap on the retry view shows the loading indicator again and reloads from page 1.
        loadedView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);

                refreshData();
            }
        });
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            /**
             * 下拉刷新数据
             */
            @Override
            public void onRefresh() {
                // The refresh header stops at once instead of waiting for the data; refreshData
                // then reloads from page 1.
                listView.stopRefresh();
                refreshData();
            }
            /**
             * 加载更多数据
             */
            @Override
            public void onLoadMore() {
                // The page number goes up before the request. onFailure steps it back, so the next
                // load-more asks for the same page again.
                curPage++;
                loadData();
            }
        });

        // 重加载中点击事件
        loadedView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                refreshData();
            }
        });


        //查询数据
        loadData();
    }

    /**
     * 刷新页面数据
     * 设置第几页为1，list缓存数组清空，再次调用加载数据方法
     */
    private void refreshData() {
        // The list is emptied before the request returns. The adapter only sees the change when
        // showList runs after a successful response.
        curPage = 1;
        personnelList.clear();
        loadData();
    }

    /**
     * 分页加载人员列表
     */
    private void loadData() {
        RequestParams params = new RequestParams();
        // Both values are sent as strings; with the defaults, the second page sends curPage "2"
        // and pageSize "10".
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize + "");
        httpClient.get(this, "http://203.0.113.10:8090/api/app/open/topic/notice/userListOfYJS", params,
                new HttpCallback2(this, "http://203.0.113.10:8090/api/app/open/topic/notice/userListOfYJS", false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            handleResult(response);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        // Undoes the increment from onLoadMore, and page 1 is never lowered. For
                        // example, if page 3 fails, curPage goes back to 2 and the next load-more
                        // asks for page 3 again.
                        if (curPage > 1) {
                            curPage--;
                        }

                        // Swaps the loading indicator for the retry view so the user can try
                        // again.
                        loadingView.setVisibility(View.GONE);
                        loadedView.setVisibility(View.VISIBLE);
                    }

                    /**
                     * 检查结果，解析人员数据并更新列表
                     */
                    private void handleResult(JSONObject response) throws JSONException {
                        // "status" holds a nested JSON object, read as a string and parsed again,
                        // that carries "code"; "data" holds the JSON array of rows. Only code "0"
                        // updates the list.
                        String status = response.getString("status");
                        String data = response.getString("data");
                        JSONObject jsonObject = new JSONObject(status);
                        String code = jsonObject.getString("code");
                        if (code.equals("0")) {
                            //list的某个类型变量的Type
                            Type listType = new TypeToken<List<OpenSubjectPersonnelEntity>>() {
                            }.getType();
                            Gson gson = new Gson();
                            List<OpenSubjectPersonnelEntity> list = new ArrayList<OpenSubjectPersonnelEntity>();
                            //解析数据
                            list = gson.fromJson(data, listType);
                            // A full page of 10 or more rows keeps load-more enabled, while a
                            // short or null page turns it off. For example, 7 rows on page 3
                            // disables it.
                            if (list!=null && list.size() >= 10) {
                                listView.setPullLoadEnable(true);

                            } else {
                                listView.setPullLoadEnable(false);
                            }

                            // Gson returns null when "data" is a JSON null; in that case nothing
                            // is appended, but showList still runs.
                            if (list != null) {
                                personnelList.addAll(list);
                            }

                            // 刷新列表显示
                            showList();
                        } else {
                            // Any other code shows the retry view and leaves the list as it is.
                            loadingView.setVisibility(View.GONE);
                            loadedView.setVisibility(View.VISIBLE);
                            return;
                        }

                    }
                });

    }

    /**
     * 设置数据，list加载数据适配器，实现view跟数据的绑定
     * 如查询数据为空，则显示空界面
     */
    public void showList() {
        // 设置数据
        if (personnelList == null) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            return;
        }

        // The adapter is created and attached only once; later calls reuse it with the same list
        // object.
        if (adapter == null) {
            adapter = new OpenSubjectPersonnelAdapter(OpenSubjectPersonnelActivity.this);
            adapter.setItems(personnelList);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(personnelList);
        }

        // 切换界面显示
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // An empty result shows the retry view, and tapping it reloads from page 1.
        if (personnelList == null || personnelList.size() <= 0) {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_subject_personnel_btn &&
                CommonUtils.isClickAllowed()) {

            // Collects the checked rows in list order; for example, if rows 0 and 3 are checked,
            // the result holds those two in that order.
            List<OpenSubjectPersonnelEntity> list = new ArrayList<>();
            for (int i = 0; i < personnelList.size(); i++){
                if (personnelList.get(i).isCheck()){
                    list.add(personnelList.get(i));
                }
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // ArrayList implements Serializable, which allows the cast. The caller reads the rows
            // back under "LIST".
            bundle.putSerializable("LIST", (Serializable) list);
            intent.putExtras(bundle);
            // The caller tells this result apart by code 1001.
            setResult(1001, intent);
            finish();
        }
    }
}
