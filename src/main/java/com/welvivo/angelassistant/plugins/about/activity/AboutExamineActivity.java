/*
 * Shows the reservations to review as a paged list with pull-to-refresh and a search box, and
 * tapping a row opens its detail screen with the row's id. reload starts again at page 1 with an
 * empty list, and loadExamines asks the server for the current page with the search text and
 * appends the rows that come back. requestSeq tags each load so that answers from an older load
 * are dropped. The loading view shows until the first answer; the failure view shows on an error
 * or an empty list, and tapping it reloads.
 */
package com.welvivo.angelassistant.plugins.about.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.about.adapter.AboutExamineAdapter;
import com.welvivo.angelassistant.plugins.about.bean.AboutExamineEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约审核列表
 */
public class AboutExamineActivity extends BaseActivity {
  private static final String TAG = "AboutExamineActivity";

  private HttpClient2 httpClient = new HttpClient2();
  private View loadingView = null;
  // 加载失败页面
  private View loadedView = null;
  private PullLoadListView listView = null;
  private List<AboutExamineEntity> examineList = new ArrayList<>();
  private AboutExamineAdapter adapter;
  private EditText searchEdit;
  /**
   * Page numbers start at 1, and curPage is the last page asked for.
   */
  int curPage = 1;
  int pageSize = 10;
  /**
   * reload raises this value. A callback whose captured value differs belongs to an older load and
   * is ignored.
   */
  private int requestSeq = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_examine);
    initViews();
  }

  private void initViews() {
    ((TextView) findViewById(R.id.common_titlebar_title)).setText("预约审核");
    searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
    listView = (PullLoadListView) findViewById(R.id.base_listview);
    listView.setDividerHeight(16);
    // Load-more stays off until a full page arrives, as parseResponse decides.
    listView.setPullLoadEnable(false);
    listView.setPullRefreshEnable(true);
    loadingView = findViewById(R.id.loading);
    loadingView.setVisibility(View.VISIBLE);
    loadedView = findViewById(R.id.loaded);
    loadedView.setVisibility(View.GONE);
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
        // The pull indicator stops at once, and the new load stops it again when its answer comes.
        listView.stopRefresh();
        reload();
      }

      @Override
      public void onLoadMore() {
        // Load-more asks for the next page with the same search text.
        curPage++;
        loadExamines();
      }
    });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表头部占一个位置
        int index = position - listView.getHeaderViewsCount();
        // Positions on the header or past the end of the list are ignored.
        if (index < 0 || index >= examineList.size()) {
          return;
        }
        Intent intent = new Intent(AboutExamineActivity.this, AboutExamineDetailActivity.class);
        intent.putExtra("id", examineList.get(index).getId());
        startActivity(intent);
      }
    });
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every change of the text starts a new load, and the sequence check keeps only the answer
        // of the latest one.
        reload();
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
  }

  @Override
  protected void onResume() {
    // onResume also follows onCreate, so the screen's first load starts here as well.
    super.onResume();
    // 审核后返回时刷新状态
    reload();
  }

  private void reload() {
    // The sequence is raised before the list is cleared, so an answer still on its way for the old
    // list can no longer be added to the new one.
    requestSeq++;
    examineList.clear();
    curPage = 1;
    loadExamines();
  }

  private void loadExamines() {
    String url = "http://203.0.113.10:8090/api/app/reserve/poject/room/list";
    RequestParams params = new RequestParams();
    params.put("curPage", curPage + "");
    params.put("pageSize", pageSize + "");
    params.put("name", searchEdit.getText().toString());
    // Captured for each request and compared in both callbacks.
    final int seq = requestSeq;
    httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
      @Override
      public void onSuccess(JSONObject j) {
        if (seq != requestSeq) {
          return;
        }
        try {
          parseResponse(j);
        } catch (JSONException e) {
          LogUtils.error(TAG, e.getMessage(), e);
        } finally {
          listView.stopRefresh();
          listView.stopLoadMore();
        }
      }

      @Override
      public void onFailure(Throwable t) {
        // The base class logs the failure and shows its toast first, even for a stale load.
        super.onFailure(t);
        if (seq != requestSeq) {
          return;
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        // When a later page fails, the rows already shown stay and curPage moves back, so the next
        // load-more asks for the same page again.
        if (curPage > 1) {
          curPage--;
          return;
        }
        loadingView.setVisibility(View.GONE);
        loadedView.setVisibility(View.VISIBLE);
      }

      private void parseResponse(JSONObject j) throws JSONException {
        // status arrives as a JSON string nested in the answer; code "0" means success, and data
        // holds the page's rows. A missing field throws JSONException, which onSuccess logs, and
        // the views stay as they were.
        JSONObject status = new JSONObject(j.getString("status"));
        if (status.getString("code").equals("0")) {
          Type listType = new TypeToken<List<AboutExamineEntity>>() {}.getType();
          List<AboutExamineEntity> list = new Gson().fromJson(j.getString("data"), listType);
          // A page as long as pageSize may have more after it: with pageSize 10, ten rows turn
          // load-more on and seven turn it off.
          listView.setPullLoadEnable(list != null && list.size() >= pageSize);
          if (list != null) {
            examineList.addAll(list);
          }
          showList();
        } else {
          loadingView.setVisibility(View.GONE);
          loadedView.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  private void showList() {
    loadingView.setVisibility(View.GONE);
    // An empty result shows the same view as a failure, so tapping it reloads.
    if (examineList.size() <= 0) {
      loadedView.setVisibility(View.VISIBLE);
      return;
    }
    loadedView.setVisibility(View.GONE);
    // The adapter is made once, and later loads hand it the same list again.
    if (adapter == null) {
      adapter = new AboutExamineAdapter(this);
      adapter.setItems(examineList);
      listView.setAdapter(adapter);
    } else {
      adapter.setItems(examineList);
    }
  }

  @Override
  public void onTitlebarBackKey(View v) {
    finish();
  }
}
