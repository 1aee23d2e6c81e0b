/*
 * Lists vote projects for one performance appraisal, filtered by name, start time, end time and
 * status, and opens the vote page when a row is tapped. The appraisal id comes from the starting
 * intent. loadList() sends the filter values with the page number, then appends the reply's rows
 * to items. reload() restarts from page 1 and is triggered on resume, by pull-to-refresh, by the
 * search button and by a tap on the retry panel; load-more advances the page. showList() switches
 * between the spinner, the list and the loaded view.
 */
package com.welvivo.angelassistant.plugins.appraising.actitity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.welvivo.angelassistant.plugins.appraising.adapter.VoteAdapter;
import com.welvivo.angelassistant.plugins.appraising.bean.VoteEntity;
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

public class VoteActivity extends  BaseActivity implements View.OnClickListener{

    private static final String TAG = "VoteActivity";
    private HttpClient2 httpRequester = new HttpClient2();

    private TextView titleView = null;
    private EditText searchEdit;//名称搜索框

    private EditText startTimeEdit;//开始时间

    private EditText endTimeEdit;//结束时间
    private TextView stateView;//状态
    private Button searchButton;//搜索按钮

    /**
     * Passed to both date pickers as their starting value.
     */
    private String defaultDate = "2014年8月23日 17:44";//默认日期


    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    private VoteAdapter adapter;

    /**
     * Holds every loaded page in order. Row taps index into it after header views are subtracted.
     */
    private List<VoteEntity> items = new ArrayList<VoteEntity>();

    /**
     * Sent with each list request. It keeps the 0 default only when there is no intent.
     */
    long appraisingId=0;//绩效考核id
    int pageNum = 1;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        Intent intent = getIntent();
        if (intent != null) {
            // The "appraisingId" extra is unboxed to a long, so it must be present whenever there
            // is an intent; a missing extra unboxes null and throws.
            appraisingId= (long) intent.getSerializableExtra("appraisingId");
        }
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.vote));
        searchEdit = findViewById(R.id.public_name_search_edit);
        startTimeEdit = (EditText) findViewById(R.id.view_search_by_starttime);
        endTimeEdit = findViewById(R.id.view_search_by_endtime);
        stateView = (TextView) findViewById(R.id.identfy_tv);
        searchButton=findViewById(R.id.public_dep_search_btn);
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        listView.setDividerHeight(16);
        // 设置是否可加载
        listView.setPullLoadEnable(false);
        // 设置是否可刷新
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // Clicks on these four views are routed to this activity's onClick.
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        stateView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // The loaded view works as the empty or retry panel: a tap brings back the spinner and
        // refetches from page 1.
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
                listView.stopRefresh();
                reload();
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request so the fetch asks for the next page.
                // items is not cleared, so the new rows are appended.
                pageNum++;
                loadList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null) return;
                int headerViewsCount = listView.getHeaderViewsCount();
                if (position < headerViewsCount) {
                    return;
                }
                // With one header, position 2 maps to items[1], and both ids of that row are
                // passed to the vote page.
                int realPosition = position - headerViewsCount;
                Intent intent = new Intent(VoteActivity.this, VotePageActivity.class);
                intent.putExtra("voteId", items.get(realPosition).getId());
                intent.putExtra("appraisingId", items.get(realPosition).getAppraisingId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load and each return to the screen refetch page 1 with the current filter
        // values.
        reload();
    }

    /**
     * 重新加载数据
     */
    private void reload() {
        // Clearing items and resetting the page before the request makes the reply replace the
        // list instead of extending it.
        items.clear();
        pageNum = 1;
        loadList();
    }

    private void loadList() {
        //名称搜索
        String title = searchEdit.getText().toString();
        if (title == null || title.equals("")) {
            title = "";
        }
        // The time filters are sent as the edit texts hold them, so an empty field sends an empty
        // value.
        String startTime = startTimeEdit.getText().toString();
        String endTime = endTimeEdit.getText().toString();
        //状态
        String status ="";
        // The status filter comes from the label in stateView. 已结束 sends "0", and any other label,
        // including 全部 and 进行中, sends an empty status.
        String state = stateView.getText().toString();
        if (state.equals("全部")|| state.equals("进行中")) {
            status = "";
        }else if(state.equals("已结束")){
            status = "0";
        }

        RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("startDate", startTime);
        params.put("endDate", endTime);
        params.put("status", status);
        // Sent as text, so a screen opened without an intent sends "0".
        params.put("appraisingId", appraisingId + "");
        params.put("curPage", pageNum + "");
        params.put("pageSize", pageSize + "");
        final String url = "http://203.0.113.1:8090/api/app/appraising/vote/project/list";
        httpRequester.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                try {
                    parseResponse(jsonResponse);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // On failure the spinner is hidden and the retry panel shown; items keeps its
                // rows.
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject jsonResponse) throws JSONException {
                String status = jsonResponse.getString("status");
                String data = jsonResponse.getString("data");
                // The status field is text parsed again as an object, and code "0" means success.
                // The data text becomes a list of vote entities.
                if ((new JSONObject(status)).getString("code").equals("0")) {

                    Type listType = new TypeToken<List<VoteEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<VoteEntity> list = gson.fromJson(data, listType);
                    // A page of 10 or more rows turns load-more on, and a shorter page turns it
                    // off. For example, 10 rows allow another pull, while 4 rows disable it.
                    if(list!=null && list.size()>=10){
                        //当list数据不少于10条时，可以再次请求.
                        listView.setPullLoadEnable(true);
                    }
                    else {
                        listView.setPullLoadEnable(false);
                    }
                    //添加加载更多的数据
                    if (list != null) {
                        items.addAll(list);
                    }
                    // Runs even when the page is empty, so an empty first page ends on the retry
                    // panel.
                    showList();
                } else {
                    // Any other code hides the spinner and shows the retry panel, and items is
                    // left unchanged.
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @SuppressWarnings({"rawtypes","unchecked"})
    public void showList() {
        // With no rows, an adapter that is already attached still gets the empty list so the old
        // rows disappear, and the retry panel is shown.
        if(items.size()<=0){
            if (adapter != null) {
                adapter.setItems((List)items);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The adapter is created and attached on the first non-empty list; later calls only pass
        // it the list again.
        if(adapter == null){
            adapter = new VoteAdapter(this);
            adapter.setItems((List)items);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems((List)items);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches by view id for the four views registered in initViews(); any other id falls
        // through without action.
        switch (view.getId()) {
            case R.id.view_search_by_starttime:
                //开始时间
                new DayDatePickerDialog(this, defaultDate).show(startTimeEdit,"开始时间");
                break;
            case R.id.view_search_by_endtime:
                //结束时间
                new DayDatePickerDialog(VoteActivity.this, defaultDate).show(endTimeEdit,"结束时间");
                break;
            case R.id.identfy_tv:
                //状态选择
                OptionPicker.show(this, "选择状态", stateView, OptionDataRepository.getActiveStatuses());
                break;

            case R.id.public_dep_search_btn:
                // The picker cases only open a dialog; a new search from page 1, using the current
                // filter values, starts here.
                reload();
                break;
        }
    }


    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }
}
