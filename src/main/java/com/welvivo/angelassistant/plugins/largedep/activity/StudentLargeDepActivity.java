/*
 * Shows the list of large-department exit appraisals, fetched from a server and filtered by the
 * name typed in the search box. Each onResume, each pull-to-refresh and each tap on the error view
 * runs reload, which empties the shared entities list and calls requestList. The response callback
 * parses the JSON, swaps in the new list and calls showList, which toggles the loading and error
 * views and binds the adapter. Tapping a row opens LargeDepDetailActivity with that entry's ids.
 * The roleGroup extra chooses both the endpoint and how the adapter renders rows.
 */
package com.welvivo.angelassistant.plugins.largedep.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.welvivo.angelassistant.plugins.largedep.adapter.LargeDepAdapter;
import com.welvivo.angelassistant.plugins.largedep.bean.LargeDepEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentLargeDepActivity extends BaseActivity{
    private static final String TAG = "StudentLargeDepActivity";
    private HttpClient2 httpRequester = new HttpClient2();
    private TextView titleView = null;
    private EditText searchEdit = null;
    private View loadingView = null;
    private View errorView = null;
    private PullLoadListView listView = null;
    /**
     * Backs the list rows and is read by index in the item click handler; reload clears it and a
     * successful response replaces it with a new list object.
     */
    private List<LargeDepEntity> entities = new ArrayList<LargeDepEntity>();
    private LargeDepAdapter listAdapter;
    /**
     * Read from the launch intent; "1" selects the management list endpoint, and the value is also
     * handed to the adapter.
     */
    private String roleGroup = "";
    private String roleId = "";
    private String userName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_large_dep);
        Intent intent = getIntent();
        if (intent != null) {
            roleGroup = intent.getExtras().getString("roleGroup");
            roleId = intent.getExtras().getString("roleId");
        }
        // No request is sent here; the first load happens in onResume, which runs after onCreate.
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        titleView.setText(getResources().getString(R.string.examin_big));
        listView = (PullLoadListView)findViewById(R.id.base_listview);
        listView.setDividerHeight(16); //小的分隔线
        // Only pull-to-refresh is enabled, because the whole list comes back in one response, so
        // onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true); //设置实现下拉刷新
        listView.setPressed(true);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        errorView = findViewById(R.id.loaded);
        errorView.setVisibility(View.GONE);
        // Tapping the error view retries: it brings back the loading view and reloads.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                reload();
            }
        });
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener(){

			// 刷新：结束刷新状态并重新加载
			@Override
			public void onRefresh() {
				 // The header is closed right away rather than after the response; onSuccess calls
				 // stopRefresh again in its finally block.
				 listView.stopRefresh();
                reload();
			}

			@Override
			public void onLoadMore() {
			}
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null) {
                    return;
                }

                // Positions count header views such as the refresh header, so taps on them are
                // ignored and the rest are shifted: with one header, position 3 maps to entities
                // index 2.
                final int firstHeaderCount = listView.getHeaderViewsCount();
                if (position < firstHeaderCount) {
                    return;
                }

                int userPosition = position - firstHeaderCount;

                Intent intent = new Intent(StudentLargeDepActivity.this, LargeDepDetailActivity.class);
                intent.putExtra("examinationId", entities.get(userPosition).getExaminationId());
                intent.putExtra("rtId", entities.get(userPosition).getRtId());
                intent.putExtra("groupNo", entities.get(userPosition).getGroupNo());
                intent.putExtra("type", "1");
                intent.putExtra("userId", entities.get(userPosition).getUserId());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list when the user comes back from the
        // detail screen.
        reload();
    }
    // 清空列表并重新查询
    private void reload() {
        // Clearing first and handing the empty list to an existing adapter blanks the rows while
        // the new request is in flight.
        entities.clear();
        if (listAdapter != null) {
            listAdapter.setItems(entities);
        }
        requestList();
    }

    public void showList(){
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // An empty result is shown as the tap-to-retry error view instead of an empty list.
        if (entities == null || entities.size() == 0) {
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
            }
        } else {


            // The adapter is created once, on the first non-empty result, with the roleGroup its
            // rows need; later results only replace its items.
            if (listAdapter == null) {
                listAdapter = new LargeDepAdapter(this,roleGroup);
                listAdapter.setItems(entities);
                listView.setAdapter(listAdapter);
            } else {
                listAdapter.setItems(entities);
            }

            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    // 查询大科出科考核列表
    private void requestList() {
        String tempText = searchEdit.getText().toString();
        // The text is not trimmed, so a query of only spaces is sent as typed.
        if (tempText == null || tempText.equals("")) {
            userName = "";
        } else {
            userName = tempText;
        }
        String url;
        // roleGroup "1" uses the manage list endpoint and any other value the ordinary pagelist
        // endpoint; both take the same userName parameter.
        if(roleGroup.equals("1")){
          url= "http://203.0.113.1:8090/api/app/rotationProcess/outBigDepAppraise/managePagelist";
        }else{
             url = "http://203.0.113.1:8090/api/app/rotationProcess/outBigDepAppraise/pagelist";
        }
        RequestParams param = new RequestParams();
        param.put("userName", userName);
        httpRequester.request(this, url, param, new HttpCallback2(this,url,false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    parseResponse(jsonObject);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }finally {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // After the base callback runs, the loading view is replaced by the tap-to-retry
                // error view.
                super.onFailure(throwable);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject jsonObject) throws JSONException {
                // The status field holds a JSON object as text, so it is parsed a second time to
                // read code; "0" marks success, and data is read as a string and given to Gson as
                // a JSON array of rows.
                String status = jsonObject.getString("status");
                String data = jsonObject.getString("data");
                JSONObject jsObject = new JSONObject(status);
                String code = jsObject.getString("code");
                if (code.equals("0")) {
                    Type collectionType = new TypeToken<List<LargeDepEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    entities.clear();
                    // Gson builds a new list, so entities now refers to a different object.
                    // showList then passes it to the adapter.
                    List<LargeDepEntity> parsed = gson.fromJson(data, collectionType);
                    entities = parsed != null ? parsed : new ArrayList<LargeDepEntity>();
                    showList();
                } else {
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
