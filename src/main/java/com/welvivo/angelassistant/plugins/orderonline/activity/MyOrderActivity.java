/*
 * Shows the current user's reservations as a searchable, pull-to-refresh list from one endpoint.
 * Every load goes through loadOrders, which posts with request id 1 through the base class. The
 * reply arrives in onRequestSuccess or onRequestFailure, and both end in updateList, which stops
 * the pull indicators and shows either the list or the failure view. Loads start from initViews,
 * pull refresh and load-more, each edit of the search box, the retry view and the UPDATE_DATA
 * broadcast.
 */
package com.welvivo.angelassistant.plugins.orderonline.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.orderonline.adapter.MyOrderAdapter;
import com.welvivo.angelassistant.plugins.orderonline.bean.OrderRoomEntity;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseNetActivity {
  private TextView titleView = null;
  private View loadingView = null;
  // 加载失败页面
  private View loadedView = null;
  private PullLoadListView listView = null;
  private List<OrderRoomEntity> orderList = new ArrayList<>();
  private MyOrderAdapter adapter;
  /**
   * Never changed in this class, so every request asks for page 1.
   */
  private int curPage = 1;
  /**
   * Page size sent to the server; load-more enlarges it, and refresh sets it back to 10.
   */
  private int pageSize = 10;
  private EditText searchEdit = null;

  @Override
  public void onReceiveBroadcast(Context context, Intent intent) {
    super.onReceiveBroadcast(context, intent);
    if (intent != null) {
      // Clearing the search box also fires the TextWatcher below, which calls loadOrders with the
      // same empty name.
      searchEdit.setText("");
      loadOrders("");
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerActions(new String[]{"UPDATE_DATA"});
    setContentView(R.layout.activity_my_order);
    initViews();
  }

  private void initViews() {
    this.titleView = (TextView)findViewById(R.id.common_titlebar_title);
    this.titleView.setText("我的预约");
    this.searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
    this.searchEdit.setHint("请输入项目名称");
    this.listView = (PullLoadListView)findViewById(R.id.base_listview);
    this.listView.setDividerHeight(16);
    this.listView.setPullLoadEnable(true);
    this.listView.setPullRefreshEnable(true);
    this.listView.setPressed(true);
    this.loadingView = findViewById(R.id.loading);
    // The loading view starts hidden here, and updateList hides it again after each reply.
    this.loadingView.setVisibility(View.GONE);
    this.loadedView = findViewById(R.id.loaded);
    this.loadedView.setVisibility(View.GONE);
    this.loadedView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadingView.setVisibility(View.VISIBLE);
        loadedView.setVisibility(View.GONE);
        reload();
      }
    });

    this.listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
      @Override
      public void onRefresh() {
        //刷新
        pageSize = 10;
        reload();
      }

      @Override
      public void onLoadMore() {
        //加载
        pageSize = pageSize + (pageSize * curPage);
        reload();
      }
    });
    this.searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs on every keystroke with the trimmed text; the list is not cleared first, but a
        // successful reply replaces it anyway.
        loadOrders(charSequence.toString().trim());
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
    reload();
  }

  private void reload() {
    // Because the list is cleared first, a reply that fails or carries a non-zero code ends in the
    // failure view rather than showing the old rows.
    this.orderList.clear();
    loadOrders(searchEdit.getText().toString().trim());
  }

  private void loadOrders(String projectName) {
    // All three parameters go in the query string even though the request is a POST; the search
    // text is the reservePojectName value.
    String url = "http://203.0.113.10:8090/api/app/reserve/project/my/list?curPage="+curPage
            +"&pageSize="+pageSize+"&reservePojectName="+projectName;
    requestPost(1, url);
  }

  public void updateList() {
    // Every path into this method stops both pull indicators.
    this.listView.stopRefresh();
    this.listView.stopLoadMore();
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    // An empty list shows the retry view; the adapter keeps whatever it was last given.
    if (this.orderList.size() == 0){
      if (loadedView != null) {
        loadedView.setVisibility(View.VISIBLE);
      }
      return;
    }

    if (adapter == null) {
      adapter = new MyOrderAdapter(this);
      adapter.setItems(orderList);
      this.listView.setAdapter(adapter);
    } else {
      adapter.setItems(orderList);
    }
    if (loadedView != null) {
      loadedView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onTitlebarBackKey(View v) {
    finish();
  }

  @Override
  public void onRequestSuccess(int requestId, String response) {
    try {
      JSONObject json = new JSONObject(response);
      String data = json.getString("data");
      String status = json.getString("status");
      // status is itself a JSON string and is parsed again. Only code "0" replaces orderList;
      // otherwise updateList shows the current list as it is.
      JSONObject statusJson = new JSONObject(status);
      if (statusJson.getString("code").equals("0")) {
        Type listType = new TypeToken<List<OrderRoomEntity>>() {}.getType();
        Gson gson = new Gson();
        orderList = gson.fromJson(data, listType);
      }
      updateList();
    } catch (JSONException e) {
      e.printStackTrace();
      showToast("处理数据发生异常, 请重试!");
    }
  }

  @Override
  public void onRequestFailure(int requestId, String response) {
    showToast("请求失败, 请重试!");
    // A failed request still redraws from the current list; after a reload that list is empty, so
    // the retry view appears.
    updateList();
  }

}
