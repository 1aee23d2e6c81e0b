/*
 * Lists the trainee's rejected surgery records for one rotation (podId) and opens the detail
 * screen for a tapped row. loadOperations posts podId with cstate REJECT and runs on every resume,
 * on pull-to-refresh and on a tap of the retry view. A successful response replaces the operations
 * list, and showOperations switches between the loading view, the empty or retry view and the
 * list.
 */
package com.welvivo.angelassistant.plugins.operation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.operation.activity.OperationDetailActivity;
import com.welvivo.angelassistant.plugins.operation.adapter.StudentOperationSituationAdapter;
import com.welvivo.angelassistant.plugins.operation.bean.OperationSituationEntity;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentRejectFragment extends Fragment {
    private static final String TAG = "StudentRejectFragment";
    /**
     * Cached in onCreate and used as the context for requests, the adapter and intents.
     */
    private Activity activity = null;
    private SwipeMenuListView listView;
    private View loadingView = null;
    /**
     * Shown when the list is empty or loading failed; tapping it retries the load.
     */
    private View loadedView = null;

    private List<OperationSituationEntity> operations = new ArrayList<>();
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Default value, replaced by the "podId" argument whenever arguments are present.
     */
    public String podId = "";
    private String roleGroup = "";
    private String roleId = "";

    private StudentOperationSituationAdapter adapter;

    public static StudentRejectFragment newInstance() {
        return new StudentRejectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_situation, null);

        // Arguments are read here rather than in onCreate; without a bundle, the empty-string
        // defaults are kept.
        Bundle bundle = getArguments();
        if (bundle != null) {
            podId = bundle.getString("podId");
            roleGroup = bundle.getString("roleGroup");
            roleId = bundle.getString("roleId");
        }

        initViews(view);
        return view;
    }

    private void initViews(View view) {

        listView = (SwipeMenuListView) view.findViewById(R.id.swipe_listview);
        listView.setPullLoadEnable(false); // 禁止底部加载更多
        listView.setPullRefreshEnable(true); // 允许顶部下拉刷新

        listView.setPressed(true);

        listView.setDividerHeight(1);

        loadingView = view.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = view.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadOperations();
            }
        });

        //设置监听（加载时、刷新时加载更多对象列表）
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            // 下拉刷新时重新加载列表
            @Override
            public void onRefresh() {
                // The refresh indicator is stopped at once while the reload runs in the
                // background.
                listView.stopRefresh();
                loadOperations();
            }

            @Override
            public void onLoadMore() {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (listView == null) {
                    return;
                }

                // The list position counts header views, so it is shifted before indexing.
                // Example: with one header, a tap at position 3 opens operations item 2.
                int headerViewsCount = listView.getHeaderViewsCount();
                if (position < headerViewsCount) {
                    return;
                }

                Intent intent = new Intent(activity, OperationDetailActivity.class);
                intent.putExtra("id", operations.get(position - headerViewsCount).getId());
                intent.putExtra("roleGroup", roleGroup);
                // Only role group "2" also passes roleId and marks the detail view as a rejected
                // record.
                if (roleGroup.equals("2")) {
                    intent.putExtra("roleId", roleId);
                    intent.putExtra("type", "reject");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOperations();
    }

    private void loadOperations() {
        RequestParams params = new RequestParams();
        params.put("podId", podId);
        params.put("cstate", "REJECT");

        String url = "http://203.0.113.10:8090/api/app/rotationProcess/surgeryOperation/surgeryOperationList";
        httpClient.post(this.activity, url, params, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject j) {
                try {
                    parseResponse(j);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);

                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject j) throws JSONException {

                String status = j.getString("status");
                String data = j.getString("data");

                JSONObject js = new JSONObject(status);
                String code = js.getString("code");
                if (code.equals("0")) {
                    Type type = new TypeToken<List<OperationSituationEntity>>() {
                    }.getType();
                    Gson gson = new Gson();

                    // The list is replaced by a new instance, not refilled, so showOperations must
                    // hand the new reference to the adapter. A null "data" becomes an empty list
                    // so size checks don't fail.
                    operations.clear();
                    operations = gson.fromJson(data, type);
                    if (operations == null) {
                        operations = new ArrayList<>();
                    }

                    showOperations();
                } else {
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * With no records, it refreshes any existing adapter and shows the retry view. Otherwise it
     * creates the adapter on the first load and afterwards passes in the newly parsed list.
     */
    public void showOperations() {
        if (operations.size() <= 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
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
            adapter = new StudentOperationSituationAdapter(activity);
            adapter.setEntities(operations);
            listView.setAdapter(adapter);
        } else {
            adapter.setEntities(operations);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current display; the fractional part
     * is truncated by the cast.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
