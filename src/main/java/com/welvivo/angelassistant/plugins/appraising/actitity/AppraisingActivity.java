/*
 * Shows a paged, searchable list of appraising projects fetched from the server, and opens a
 * detail screen when a row is tapped. reload() resets to page 1, clears items and starts
 * loadList(), while load-more appends the next page to the same items list. Each successful reply
 * is parsed into items and handed to showList(), which switches between the loading spinner, the
 * list and the loaded view; that loaded view also acts as a tap-to-retry panel. reload() and the
 * request callbacks share requestGeneration, so a success reply to an outdated search is dropped.
 */
package com.welvivo.angelassistant.plugins.appraising.actitity;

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
import com.welvivo.angelassistant.plugins.appraising.adapter.AppraisingAdapter;
import com.welvivo.angelassistant.plugins.appraising.bean.AppraisingEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppraisingActivity extends BaseActivity {

    private static final String TAG = "AppraisingActivity";

    private HttpClient2 httpRequester = new HttpClient2();

    private TextView titleView = null;

    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    private AppraisingAdapter adapter;
    private EditText searchEdit;//搜索框

    /**
     * Passed straight to the adapter, so new pages are appended here and row positions index into
     * this list.
     */
    private List<AppraisingEntity> items = new ArrayList<AppraisingEntity>();

    /**
     * pageNum is 1-based and is sent as curPage. reload() sets it back to 1, and the listener's
     * onLoadMore() advances it by one before fetching.
     */
    int pageNum = 1;
    int pageSize = 10;
    /**
     * Incremented by each reload(). A request remembers the value it started with, and its success
     * reply is ignored if the value has moved on since. Load-more leaves the value unchanged, so
     * its page is accepted.
     */
    private int requestGeneration = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraising);
        initViews();
    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.appraising));
        searchEdit = findViewById(R.id.public_name_search_edit);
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

        // The loaded view appears after a failure, an error code or an empty first page. Tapping
        // it brings back the spinner and refetches from page 1.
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
                // Stops the pull indicator right away instead of waiting for the reply, then
                // refetches from page 1.
                listView.stopRefresh();
                reload();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                loadList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null) return;
                // Row positions include header views, so those are skipped and then subtracted
                // before indexing items. With one header, position 3 opens items[2].
                int headerViewsCount = listView.getHeaderViewsCount();
                if (position < headerViewsCount) {
                    return;
                }
                Intent intent = new Intent(AppraisingActivity.this, AppraisingDetailActivity.class);
                intent.putExtra("id", items.get(position - headerViewsCount).getId());
                startActivity(intent);
            }
        });


        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke starts a new page-1 search. If the reply for "a" arrives after
                // "ab" has been typed, it carries an older generation and is dropped instead of
                // being appended.
                reload();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first fetch happens here rather than in onCreate, and returning from the detail
        // screen also refetches from page 1.
        reload();
    }


    /**
     * 重新加载数据
     */
    private void reload() {
        pageNum = 1;
        // Must run before loadList(), so that the request it starts carries the new generation.
        requestGeneration++;
        // Clearing first stops the page-1 reply from being added after the rows of the previous
        // search.
        items.clear();
        loadList();
    }

    private void loadList() {
        // Captured once, so the callback compares against the generation at send time and not at
        // reply time.
        final int generation = requestGeneration;
        //标题搜索
        String title = searchEdit.getText().toString();
        if (title == null||title.equals("")) {
            title="";
        }

        RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("curPage", pageNum + "");
        params.put("pageSize", pageSize + "");
        final String url = "http://203.0.113.1:8090/api/app/appraising/project/list";
        httpRequester.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                // A success reply from before the latest reload() returns here without touching
                // items or the views.
                if (generation != requestGeneration) {
                    return;
                }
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
                // The status field is read as text and parsed again as an object whose code "0"
                // means success. The data text is parsed by Gson as a list of entities.
                String status = jsonResponse.getString("status");
                String data = jsonResponse.getString("data");
                if ((new JSONObject(status)).getString("code").equals("0")) {

                    Type listType = new TypeToken<List<AppraisingEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<AppraisingEntity> list = gson.fromJson(data, listType);
                    // A page of 10 or more rows turns load-more on, and a shorter page turns it
                    // off. For example, 10 rows allow another pull, while 7 rows disable it.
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

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void showList() {
        // With no rows, an adapter that is already attached still gets the empty list so the old
        // rows disappear, and the retry panel is shown.
        if (items.size() <= 0) {
            if (adapter != null) {
                adapter.setItems((List) items);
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
        if (adapter == null) {
            adapter = new AppraisingAdapter(this);
            adapter.setItems((List) items);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems((List) items);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }


}
