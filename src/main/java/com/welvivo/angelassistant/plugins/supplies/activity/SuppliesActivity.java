/*
 * Shows a searchable, pull-to-refresh list of supplies that it fetches page by page from an HTTP
 * endpoint. Resume, search text changes, pull-to-refresh and the retry tap all go through
 * reloadData, which resets the page and list, advances requestSeq and calls requestList. Load-more
 * only advances curPage and requests, so the next page is appended. onSuccess drops responses
 * whose captured sequence is stale, appends accepted pages to itemList, and showList either binds
 * the adapter or swaps the loading view for the retry view.
 */
package com.welvivo.angelassistant.plugins.supplies.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.supplies.adapter.SuppliesAdapter;
import com.welvivo.angelassistant.plugins.supplies.bean.SuppliesEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 耗材清单
 */
public class SuppliesActivity extends BaseActivity{

    private static final String TAG = SuppliesActivity.class.getSimpleName();
    private TextView titleView = null;
    private PullLoadListView listView = null;
    private View loadingView = null;
    private View loadedView = null;
    private EditText searchEdit;

    private HttpClient2 httpClient = new HttpClient2();
    private SuppliesAdapter adapter;
    /**
     * Holds every page loaded since the last reload; showList hands this same list object to the
     * adapter each time.
     */
    private List<SuppliesEntity> itemList = new ArrayList<>();

    /**
     * Advanced by every reload, so responses to requests sent before the latest reload are ignored.
     */
    private int requestSeq = 0;

    /**
     * Page numbers start at 1. reloadData resets curPage and onLoadMore increments it, while
     * pageSize is sent unchanged with every request.
     */
    int curPage = 1;
    int pageSize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplies);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.supplies));
        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        searchEdit.setHint("请输入耗材名称");

        listView = (PullLoadListView) this.findViewById(R.id.base_listview);
        listView.setDividerHeight(0);
        // 刷新
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        listView.setPressed(true);
        loadingView = this.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = this.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // 加载失败点击重新加载
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show loading again before requesting, because only showList or a failure hides
                // it.
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reloadData();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is stopped at once rather than on response, then the list
                // restarts from page 1.
                listView.stopRefresh();
                reloadData();
            }

            @Override
            public void onLoadMore() {
                // Neither itemList nor requestSeq changes here, so the next page's items are
                // appended to those already shown.
                curPage++;
                requestList();
            }
        });

        //输入监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Every edit reloads; because each reload advances requestSeq, only the response
                // for the latest text is applied.
                reloadData();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate makes no request itself, so this call also performs the first load when the
        // screen opens.
        reloadData();
    }

    /**
     * The list is cleared and the sequence advanced before requestList runs, so the new request
     * captures the new sequence and earlier ones become stale.
     */
    private void reloadData() {
        curPage = 1;
        itemList.clear();
        requestSeq++;
        requestList();
    }

    public void showList() {
        // An empty result, whether from the first page or after a reload, hides the loading view
        // and shows the tappable retry view instead of the list.
        if (itemList.size() <= 0) {
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            if (null != loadedView) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // The adapter is created and attached on the first non-empty result; later calls only pass
        // it the list again.
        if (adapter == null) {
            adapter = new SuppliesAdapter(this);
            adapter.setItems(itemList);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(itemList);
        }
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
        if (null != loadedView) {
            loadedView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取耗材清单列表集合
     */
    private void requestList() {
        // Captured at send time and compared in onSuccess. For example, typing "a" and then "ab"
        // sends sequences 1 and 2, and a late answer for 1 is ignored.
        final int seq = requestSeq;
        String consumablesName = searchEdit.getText().toString();
        String priceStart = "";
        String priceEnd = "";
        String name = "";
        // Empty search text leaves name as the empty string; the price bounds are always sent
        // empty.
        if(consumablesName != null && !consumablesName.equals("")){
            name = consumablesName;
        }

        RequestParams params = new RequestParams();
        params.put("consumablesName",name);
        params.put("priceStart",priceStart);
        params.put("priceEnd",priceEnd);
        // Both paging values are sent as decimal strings, for example curPage "2" and pageSize
        // "10".
        params.put("curPage", curPage+"");
        params.put("pageSize", pageSize+"");

        httpClient.request(this
                , "http://203.0.113.10:8090/api/app/consumables/list", params, new HttpCallback2(
                        SuppliesActivity.this, "http://203.0.113.10:8090/api/app/consumables/list", false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        if (seq != requestSeq) {
                            return;
                        }
                        try {
                            handleResponse(response);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        // A transport failure shows the retry view and leaves itemList unchanged.
                        loadingView.setVisibility(View.GONE);
                        loadedView.setVisibility(View.VISIBLE);
                    }

                    /**
                     * 加载数据
                     * @param response
                     * @throws JSONException
                     */
                    private void handleResponse(JSONObject response) throws JSONException {
                        // The status value is read as text and parsed again as an object holding
                        // code, and data is parsed by Gson as an item list. A missing key throws
                        // JSONException, which onSuccess only logs, leaving the views as they
                        // were.
                        String status = response.getString("status");
                        String data = response.getString("data");
                        JSONObject jsonObject = new JSONObject(status);
                        String code = jsonObject.getString("code");
                        if(code.equals("0")){
                            Type listType = new TypeToken<List<SuppliesEntity>>() {}.getType();
                            Gson gson = new Gson();
                            List<SuppliesEntity> list = new ArrayList<>();
                            list = gson.fromJson(data, listType);
                            // The threshold matches pageSize: a page of 10 items enables
                            // load-more, while 7 items or a null list disables it.
                            if (list != null && list.size() >= 10) {
                                listView.setPullLoadEnable(true);
                            }else{
                                listView.setPullLoadEnable(false);
                            }
                            // A null list adds nothing. showList then shows the retry view if
                            // nothing was loaded before.
                            if (list != null) {
                                itemList.addAll(list);
                            }
                            showList();
                        }else{
                            // Any code other than "0" shows the retry view without touching the
                            // items already held.
                            loadingView.setVisibility(View.GONE);
                            loadedView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onTitlebarBackKey(View titleBar) {
        finish();
    }
}
