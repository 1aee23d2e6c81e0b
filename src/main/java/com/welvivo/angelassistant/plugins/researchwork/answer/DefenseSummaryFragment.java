/*
 * Shows a pull-to-refresh list of defense entries from one fixed audit-list endpoint, with empty
 * status, name and specialist filters. initViews shows the filter area, wires the retry view, the
 * pull listeners and item clicks, then starts a load. loadData sends the paging values, parses the
 * response into entities and passes them to updateList. updateList hides the loading view and
 * either fills the adapter or shows the empty view.
 */
package com.welvivo.angelassistant.plugins.researchwork.answer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.researchwork.activity.DefenseSummaryDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.adapter.DefenseSummaryAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.DefenseEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答辩-答辩汇总列表数据Fragment
 *
 */

public class DefenseSummaryFragment extends Fragment {
    /**
     * Set in onCreate. It is the context for the request, the adapter and the detail intent.
     */
    private Activity activity = null;

    // 筛选控件
    private LinearLayout filterLayout = null;

    private PullLoadListView listView = null;
    private View loadingView = null;
    private View loadedView = null;

    // 分页
    private int page = 1;
    /**
     * page is never changed. Refresh resets this value to 10 and each load-more adds 10, so every
     * request fetches a longer list from the start.
     */
    private int pageSize = 10;
    private List<DefenseEntity> entities = new ArrayList<DefenseEntity>();
    private DefenseSummaryAdapter adapter = null;
    private HttpClient2 httpClient = new HttpClient2();

    public static DefenseSummaryFragment newInstance() {
        return new DefenseSummaryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as the application list fragment, so the view ids below come
        // from that layout.
        View view = inflater.inflate(R.layout.fragment_answer_apply, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        filterLayout = (LinearLayout) view.findViewById(R.id.answertime_selection_layout);
        // The filter area is forced visible, although no filter controls are wired here and every
        // filter is sent empty.
        filterLayout.setVisibility(View.VISIBLE);

        listView = (PullLoadListView) view.findViewById(R.id.base_listview);
        listView.setPullLoadEnable(true);//上拉加载
        listView.setPullRefreshEnable(true);//下拉刷新
        listView.setPressed(true);
        // 列表项间隔高度
        listView.setDividerHeight(16);

        loadingView = view.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = view.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // The empty/failed view also works as a retry button.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);

                loadData();
            }
        });

        // 设置刷新监听器
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                pageSize = 10;
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);

                loadData();
            }

            @Override
            public void onLoadMore() {
                // 上拉加载更多
                pageSize = pageSize + 10;

                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);

                loadData();
            }
        });

        //定义 listview 的点击事件，支持列表每一项的点击时间
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the detail screen with no extras, so the tapped row's data is not passed
                // to it.
                Intent intent = new Intent(activity, DefenseSummaryDetailActivity.class);
                startActivity(intent);
            }
        });

        loadData();
    }

    /**
     * Every filter value is sent empty, so the only thing that varies between calls is pageSize.
     */
    private void loadData() {
        // 加载数据
        RequestParams params = new RequestParams();
        String url = "http://203.0.113.10:8090/api/app/defense/application/jycAudit/list";
        params.put("status", "");

        params.put("curPage", "" + page);
        params.put("pageSize", "" + pageSize);
        params.put("applicantName", "");
        params.put("defenseSpecialist", "");

        httpClient.request(activity, url, params, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseEntities(response);
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                } finally {
                    updateList();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // Stopping the pull indicators here matters because updateList, which otherwise
                // stops them, does not run on failure.
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            // The status field holds a JSON object written as a string, so it is parsed again to
            // read code. Only code "0" replaces entities; fewer than 10 rows disables load-more.
            private void parseEntities(JSONObject response) throws JSONException {
                String status = response.getString("status");
                JSONObject s = new JSONObject(status);
                String code = s.getString("code");
                if (code.equals("0")) {
                    String data = response.getString("data");
                    Type type = new TypeToken<List<DefenseEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    entities = gson.fromJson(data, type);
                    // 不足10条时取消加载更多
                    if (null != entities
                            && entities.size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                }
            }
        });

    }

    /**
     * Runs after every successful response, including after a parse failure. An empty or null
     * result shows the empty view but leaves the adapter holding the previous rows. Otherwise the
     * adapter is created on the first data and reused afterwards.
     */
    private void updateList() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        listView.stopRefresh();
        listView.stopLoadMore();

        if (entities == null || entities.size() == 0) {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new DefenseSummaryAdapter(activity);
            adapter.setDefenses(entities);
            listView.setAdapter(adapter);
        } else {
            adapter.setDefenses(entities);
        }
    }
}
