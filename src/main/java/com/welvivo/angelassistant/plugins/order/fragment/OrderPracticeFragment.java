/*
 * Shows a paged list of OrderPracticeEntity items fetched from the server, with pull-to-refresh,
 * load-more and a tap-to-retry view. reload resets to page 1 and empties the shared orders list,
 * loadData sends curPage and pageSize, and the callback parses the status code, appends the page
 * to orders and calls updateView. updateView switches between the loading view, the retry view and
 * the list. onResume reloads, so the list is refetched each time the fragment comes back to the
 * foreground.
 */
package com.welvivo.angelassistant.plugins.order.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.order.adapter.OrderPracticeAdapter;
import com.welvivo.angelassistant.plugins.order.bean.OrderPracticeEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPracticeFragment extends Fragment {
    private static final String TAG = "OrderFragment";
    /**
     * Set in onCreate and used as the context for requests and the adapter; it stays null before
     * then.
     */
    private Activity activity = null;
    private HttpClient2 httpHelper = new HttpClient2();
    private PullLoadListView listView = null;   //列表视图
    private OrderPracticeAdapter adapter;
    private List<OrderPracticeEntity> orders = new ArrayList<OrderPracticeEntity>();
    private View loadingView = null;    //加载中视图
    private View loadedView = null;     //加载完成视图
    /**
     * One-based; reload sets it back to 1 and onLoadMore increments it before asking for the next
     * page.
     */
    int curPage = 1;
    int pageSize = 10;

    public static OrderPracticeFragment newInstance() {
        return new OrderPracticeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_practice, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = (PullLoadListView) view.findViewById(R.id.base_listview);
        // Load-more starts off and is switched on only when a page arrives with at least 10 items.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        loadingView = view.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = view.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        // Tapping the retry view restores the loading state and starts again from page 1.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reload();
            }
        });
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            // pull to refresh
            @Override
            public void onRefresh() {
                listView.stopRefresh();
                reload();
            }

            // load the next page
            @Override
            public void onLoadMore() {
                // The response for this page is appended to orders rather than replacing it.
                curPage++;
                loadData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    public void reload() {
        curPage = 1;
        // Clearing before the request makes the page-1 response replace the old rows instead of
        // adding to them.
        orders.clear();
        loadData();
    }

    private void loadData() {
        String url = "http://203.0.113.10:8090/api/app/reservationInformation/list";
        RequestParams params = new RequestParams();
        // Both values go as strings; the first request sends curPage 1 and pageSize 10.
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize + "");
        httpHelper.request(activity, url, params, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    parseResponse(obj);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    // Runs whether parsing succeeded or threw, so both pull indicators stop after
                    // every successful response.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // The orders list and adapter are left as they were; only the status views change.
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject obj) throws JSONException {
                // status is read as a string and parsed again as JSON; a missing status, data or
                // code throws JSONException, which onSuccess logs.
                String status = obj.getString("status");
                String result = obj.getString("data");
                JSONObject statusObj = new JSONObject(status);
                String code = statusObj.getString("code");
                if (code.equals("0")) {
                    // The anonymous TypeToken subclass keeps the generic element type so Gson
                    // builds OrderPracticeEntity objects rather than maps.
                    Type listType = new TypeToken<List<OrderPracticeEntity>>() {
                    }.getType();
                    List<OrderPracticeEntity> tempEvents = new Gson().fromJson(result, listType);
                    if (tempEvents != null) orders.addAll(tempEvents);
                    // A null or short page ends paging: 7 items turn load-more off, while exactly
                    // 10 leave it on for another request.
                    if (tempEvents == null || tempEvents.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    updateView();
                } else {
                    // Any code other than 0 shows the retry view and leaves the list untouched.
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * With orders empty it shows the retry view; otherwise it creates the adapter on first use,
     * passes the same orders list on every later call and hides both status views.
     */
    public void updateView(){
        if (orders.size() <= 0) {
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if (loadedView != null) loadedView.setVisibility(View.VISIBLE);
        } else {
            if (adapter == null) {
                adapter = new OrderPracticeAdapter(activity);
                adapter.setItems(orders);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(orders);
            }
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if (loadedView != null) loadedView.setVisibility(View.GONE);
        }
    }
}
