/*
 * Shows a paged list of UnOrderPracticeEntity items with pull-to-refresh, load-more, a
 * tap-to-retry view and a tap that opens a detail screen. reload sets curPage to 1 and loadData
 * requests that page; each callback remembers the page it asked for, so a page-1 response clears
 * orders before adding its rows and later pages append. updateView then shows either the retry
 * view or the list. An item tap derives a state flag from the item's end time and reservation flag
 * and passes it with the settingId to OrderPracticeDetailActivity.
 */
package com.welvivo.angelassistant.plugins.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.welvivo.angelassistant.plugins.order.activity.OrderPracticeDetailActivity;
import com.welvivo.angelassistant.plugins.order.adapter.UnOrderPracticeAdapter;
import com.welvivo.angelassistant.plugins.order.bean.UnOrderPracticeEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnOrderPracticeFragment extends Fragment {
    private static final String TAG = "UnOrderFragment";
    /**
     * Set in onCreate and used as the context for requests and the adapter; null before then.
     */
    private Activity activity = null;
    private HttpClient2 httpHelper = new HttpClient2();
    private PullLoadListView listView = null;   //列表视图
    private UnOrderPracticeAdapter adapter;
    private List<UnOrderPracticeEntity> orders = new ArrayList<>();
    private View loadingView = null;    //加载中视图
    private View loadedView = null;     //加载完成视图
    /**
     * One-based page counter; reload sets it to 1 and onLoadMore raises it by one before each
     * next-page request.
     */
    int curPage = 1;
    int pageSize = 10;

    public static UnOrderPracticeFragment newInstance() {
        return new UnOrderPracticeFragment();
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
        // Load-more starts off and is switched on only after a page of at least 10 items arrives.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        loadingView = view.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = view.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        // Tapping the retry view puts the loading view back and reloads from page 1.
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
                // The indicator is stopped before the request starts; onSuccess stops it again in
                // its finally block.
                listView.stopRefresh();
                reload();
            }

            // load the next page
            @Override
            public void onLoadMore() {
                // The response is appended to orders, since only a page-1 response clears the
                // list.
                curPage++;
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap arriving while no list view has been set.
                if (null == listView) {
                    return;
                }
                // ListView positions count header rows, so taps on headers are ignored and the
                // rest are shifted back.
                int headIndex = listView.getHeaderViewsCount();
                if (position < headIndex) {
                    return;
                }
                // With one header, position 0 returns early and position 3 reads orders.get(2);
                // the adapter shows this same list, so the indexes line up.
                int index = position - headIndex;
                String endTime = orders.get(index).getEndTime();
                Date date = DateUtils.parseDate(endTime);
                String serverTime = DateUtils.getCurrentTime();
                // The result of compareDate is used only as a number here: the state is NO only
                // when it is -1 and isReservation equals NO exactly.
                int diff = DateUtils.compareDate(date, serverTime, DateUtils.DATE_FORMAT);
                String state;
                if (diff == -1 && orders.get(index).getIsReservation().equals("NO")) {
                    state = "NO";
                } else {
                    // Any other result, including 0 or 1, or an isReservation other than NO, gives
                    // YES.
                    state = "YES";
                }
                Intent intent = new Intent(getActivity(), OrderPracticeDetailActivity.class);
                // The detail screen gets two string extras, settingId and state, under these keys.
                intent.putExtra("settingId", orders.get(index).getSettingId());
                intent.putExtra("state", state);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches page 1, which replaces the rows already shown once it arrives.
        reload();
    }

    private void reload() {
        curPage = 1;
        // The page-1 response clears the old rows before adding its own, so it replaces them
        // instead of appending to them.
        loadData();
    }

    private void loadData() {
        String url = "http://203.0.113.10:8090/api/app/reservationsSetting/myList";
        RequestParams params = new RequestParams();
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize + "");
        // Captured per request so the response knows whether it answers page 1 even if curPage has
        // moved on since the call.
        final int requestedPage = curPage;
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
                // On failure the current rows stay in orders; only the status views change.
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject obj) throws JSONException {
                // status is a string holding JSON and is parsed a second time; a missing status,
                // data or code throws JSONException, which onSuccess logs.
                String status = obj.getString("status");
                String result = obj.getString("data");
                JSONObject statusObj = new JSONObject(status);
                String code = statusObj.getString("code");
                if (code.equals("0")) {
                    // The anonymous TypeToken subclass keeps the element type so Gson builds
                    // UnOrderPracticeEntity objects.
                    Type listType = new TypeToken<List<UnOrderPracticeEntity>>() {
                    }.getType();
                    List<UnOrderPracticeEntity> tempEvents = new Gson().fromJson(result, listType);
                    // Clearing here, after the response and not before the request, keeps the old
                    // rows visible and indexable while page 1 loads.
                    if (requestedPage == 1) orders.clear();
                    if (tempEvents != null) orders.addAll(tempEvents);
                    // A null or short page ends paging: 4 items turn load-more off, while exactly
                    // 10 leave it on.
                    if (tempEvents == null || tempEvents.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    updateView();
                } else {
                    // A nonzero code shows the retry view and leaves orders as it was.
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the retry view, and no rows, while orders is empty. Otherwise it creates the adapter once and
     * afterwards re-sets the same orders list, which the click handler also indexes.
     */
    public void updateView() {
        if (orders.size() <= 0) {
            // Re-sets the now empty list so an adapter from an earlier load drops its rows; before
            // the first adapter exists there is nothing to clear.
            if (adapter != null) adapter.setItems(orders);
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if (loadedView != null) loadedView.setVisibility(View.VISIBLE);
        } else {
            // The adapter is created and attached once; later calls only hand it the same list
            // again.
            if (adapter == null) {
                adapter = new UnOrderPracticeAdapter(activity);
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
