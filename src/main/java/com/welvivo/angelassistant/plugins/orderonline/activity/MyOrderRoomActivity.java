/*
 * Shows the user's room reservations as a searchable list that grows one page at a time. reload
 * starts over from page 1 and bumps requestSeq, while load-more only advances curPage; both end in
 * loadRooms, which posts curPage, pageSize and the search text. A reply is applied only while its
 * captured sequence number still equals requestSeq. Its entries are appended to roomList, and
 * showList then shows either the list or the failure view. Pull-to-load is switched on only after
 * a reply returns a full page.
 */
package com.welvivo.angelassistant.plugins.orderonline.activity;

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
import com.welvivo.angelassistant.plugins.orderonline.adapter.MyOrderRoomAdapter;
import com.welvivo.angelassistant.plugins.orderonline.bean.MyOrderRoomEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的预约
 *
 */

public class MyOrderRoomActivity extends BaseActivity {
  private static final String TAG = "AboutExamineActivity";

  private HttpClient2 httpClient = new HttpClient2();
  private TextView titleView = null;
  private View loadingView = null;
  // 加载失败页面
  private View loadedView = null;
  private PullLoadListView listView = null;
  /**
   * Holds every page fetched since the last reload.
   */
  private List<MyOrderRoomEntity> roomList = new ArrayList<>();
  private MyOrderRoomAdapter adapter;
  private int type = 0;
  private EditText searchEdit;
  int curPage = 1;
  int pageSize = 10;
  /**
   * Request generation counter: each reload increments it, and a reply whose captured value no
   * longer matches is dropped, so a slow answer for older search text cannot mix into the new
   * list.
   */
  private int requestSeq = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_order_room);
    // The launching intent must carry extras, because getExtras() is dereferenced directly.
    this.type = getIntent().getExtras().getInt("type");
    initViews();
  }

  private void initViews() {
    this.titleView = (TextView)findViewById(R.id.common_titlebar_title);
    this.titleView.setText("我的预约");
    this.searchEdit = (EditText)findViewById(R.id.public_name_search_edit);
    this.listView = (PullLoadListView)findViewById(R.id.base_listview);
    this.listView.setDividerHeight(16);
    // Load-more starts off and is enabled only once a page comes back full.
    this.listView.setPullLoadEnable(false);
    this.listView.setPullRefreshEnable(true);
    this.listView.setPressed(true);
    this.loadingView = findViewById(R.id.loading);
    this.loadingView.setVisibility(View.VISIBLE);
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
        listView.stopRefresh();
        reload();
      }

      @Override
      public void onLoadMore() {
        //加载
        curPage++;
        loadRooms();
      }
    });
    this.searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Every edit restarts from page 1 with a new sequence number, so only the reply for the
        // latest text is kept.
        reload();
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
    reload();
  }

  private void reload() {
    this.roomList.clear();
    this.curPage = 1;
    this.requestSeq++;
    loadRooms();
  }

  private void loadRooms() {
    String url = "http://203.0.113.10:8090/api/app/reserve/poject/room/my/list";
    String name = this.searchEdit.getText().toString();
    if (name == null || name.equals("")) {
      name = "";
    }
    // Captured so that parseResponse can tell whether a reload has happened since this request was
    // sent.
    final int seq = this.requestSeq;
    RequestParams params = new RequestParams();
    params.put("curPage", ""+curPage +"");
    // pageSize sent is always 10. For example, page 3 sends curPage "3" and pageSize "10".
    params.put("pageSize", ""+pageSize +"");
    // Unlike the list in MyOrderActivity, the name is sent untrimmed.
    params.put("name", name);
    httpClient.request(this, url, params, new HttpCallback2(this, url, false){
      @Override
      public void onSuccess(JSONObject j) {
        try {
          parseResponse(j);
        } catch (JSONException e) {
          LogUtils.error(TAG, e.getMessage(), e);
        } finally {
          // Runs even for a stale or malformed reply, so the pull indicators stop whenever a
          // successful answer arrives.
          listView.stopRefresh();
          listView.stopLoadMore();
        }
      }

      @Override
      public void onFailure(Throwable t) {
        // Failures skip the sequence check, so an outdated request that fails still switches to
        // the failure view.
        super.onFailure(t);
        loadingView.setVisibility(View.GONE);
        loadedView.setVisibility(View.VISIBLE);
      }

      private void parseResponse(JSONObject j) throws JSONException {
        // Example: if the user types two letters quickly, requests go out with seq 2 and 3; a late
        // reply for seq 2 is discarded here.
        if (seq != requestSeq) {
          return;
        }
        String status = j.getString("status");
        String data = j.getString("data");
        JSONObject jo = new JSONObject(status);
        if (jo.getString("code").equals("0")) {
          Type listType = new TypeToken<List<MyOrderRoomEntity>>() {}.getType();
          Gson gson = new Gson();
          List<MyOrderRoomEntity> list = gson.fromJson(data, listType);
          // Ten matches the pageSize sent. Ten rows means another page may exist, while 7 rows, or
          // none, turns load-more off.
          if (list != null && list.size() >= 10) {
            listView.setPullLoadEnable(true);
          } else {
            listView.setPullLoadEnable(false);
          }
          if (list != null) {
            // Rows are appended rather than replaced, so page 2 follows page 1.
            roomList.addAll(list);
          }
          showList();
        } else {
          // A non-zero code leaves roomList unchanged but shows the failure view.
          loadingView.setVisibility(View.GONE);
          loadedView.setVisibility(View.VISIBLE);
        }
      }

    });
  }

  /**
   * Shows the loaded rooms, or the failure view when there are none.
   */
  public void showList() {
    // An empty list, counting all pages so far, shows the retry view.
    if (this.roomList.size() <= 0){
      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }
      if (loadedView != null) {
        loadedView.setVisibility(View.VISIBLE);
      }
      return;
    }

    // The adapter is created and bound once; later replies only give it the grown list.
    if (adapter == null) {
      adapter = new MyOrderRoomAdapter(this);
      adapter.setItems(roomList);
      listView.setAdapter(adapter);
    } else {
      adapter.setItems(roomList);
    }
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    if (loadedView != null) {
      loadedView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onTitlebarBackKey(View v) {
    finish();
  }

}
