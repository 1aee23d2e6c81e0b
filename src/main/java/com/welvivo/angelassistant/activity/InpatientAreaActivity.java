/*
 * Paged list of trainee rotation entries fetched from a server endpoint, with pull-to-refresh,
 * load-more and a name search. Every request uses requestPost with request id 1 and lands in
 * onRequestSuccess. That method checks status.code, parses the data array with Gson into
 * InpatientAreaBean, appends to beanList (clearing it first on page 1) and passes the list to the
 * adapter. Load-more is enabled only once the list holds at least 10 items. Tapping an entry whose
 * arrangeDepState is "N" opens the detail screen with that entry's fields; other states ignore the
 * tap.
 */
package com.welvivo.angelassistant.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.welvivo.angelassistant.adapters.InpatientAreaAdapter;
import com.welvivo.angelassistant.bean.InpatientAreaBean;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InpatientAreaActivity extends BaseNetActivity implements View.OnClickListener {

    private ArrayList<InpatientAreaBean> beanList = new ArrayList<>();
    private PullLoadListView listView;
    private InpatientAreaAdapter adapter;
    private TextView titleView;
    private Button searchButton;
    private EditText searchEdit;
    /**
     * 1-based page index: reset to 1 on resume and refresh, and incremented by load-more.
     */
    private int curPage = 1;
    private int pageSize = 10;

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground refetches page 1, and the success handler then clears the
        // old rows because curPage is 1.
        curPage = 1;
        String params = "?userName=" + "" + "&curPage=" + curPage + "&pageSize=" + 10;
        requestPost(1, "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/getDepRotaryUser" + params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inpatient_area);
        initView();

        titleView.setText("分配病区");

        listView.setPullRefreshEnable(true);
        // Load-more stays off until the first response holds at least 10 items.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(pullLoadListener);
        adapter = new InpatientAreaAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one higher than beanList indices here, so row 1 maps to bean
                // 0.
                InpatientAreaBean bean = beanList.get(position - 1);
                // Only "N" entries open the detail screen; any other state leaves the tap with no
                // effect.
                if (!bean.getArrangeDepState().equals("N")) {
                    return;
                }
                Intent intent = new Intent(InpatientAreaActivity.this, InpatientAreaDetailActivity.class);
                intent.putExtra("userName", bean.getUserName());
                intent.putExtra("depName", bean.getDepName());
                intent.putExtra("rtBeginTime", bean.getRtBeginTime());
                intent.putExtra("rtEndTime", bean.getRtEndTime());
                intent.putExtra("podId", "" + bean.getPodId());
                Double ts = bean.getTs();
                // ts is truncated toward zero before being sent as a string; 3.7 becomes "3".
                Integer ts2 = new Double(ts).intValue();
                intent.putExtra("ts", "" + ts2);
                intent.putExtra("arrangeDepState", bean.getArrangeDepState());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        searchButton = (Button) findViewById(R.id.search_btn);
        searchEdit = (EditText) findViewById(R.id.search_name_edit);
        searchButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
    }


    private PullLoadListView.OnXListViewListener pullLoadListener = new PullLoadListView.OnXListViewListener() {

        @Override
        public void onRefresh() {
            // The refresh indicator stops at once, and the finally block in onRequestSuccess stops
            // it again when the response arrives.
            beanList.clear();
            listView.stopRefresh();
            curPage = 1;
            String params = "?userName=" + "" + "&curPage=" + curPage + "&pageSize=" + 10;
            String urlString = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/getDepRotaryUser" + params;
            requestPost(1, urlString);
        }

        @Override
        public void onLoadMore() {
            // Advanced before the request, so its response appends rather than clears, because
            // curPage is no longer 1.
            curPage++;
            String params = "?userName=" + "" + "&curPage=" + curPage + "&pageSize=" + 10;
            String urlString = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/getDepRotaryUser" + params;
            requestPost(1, urlString);
        }

    };

    @Override
    public void onRequestSuccess(int requestId, String jsonData) {
        Log.i("AAAAA", "jsonData=" + jsonData);

        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String dataAsString = jsonObject.getString("data");
            String statusJsonStr = jsonObject.getString("status");
            JSONObject status = new JSONObject(statusJsonStr);
            String statusCode = status.getString("code");
            // A non-"0" status leaves the list unchanged and shows no message; the finally block
            // still stops both indicators.
            if (statusCode.equals("0")) {
                String data = jsonObject.getString("data");
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(data);
                JsonArray arry = element.getAsJsonArray();
                Gson gson = new Gson();

                if (curPage == 1) {
                    beanList.clear();
                }
                for (JsonElement e : arry) {
                    InpatientAreaBean bean = gson.fromJson(e, InpatientAreaBean.class);
                    beanList.add(bean);
                }

                // The test uses the total list size, not the page size: after page 2 returns 3
                // items the list holds 13, so load-more stays enabled.
                if (beanList != null && beanList.size() >= 10) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }

                adapter.setItems(beanList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        } finally {
            listView.stopRefresh();
            listView.stopLoadMore();
        }

    }

    @Override
    public void onRequestFailure(int requestId, String jsonData) {
        // Failures are only logged; the list and indicators are left as they are.
        Log.i("AAAAA", "jsonData=" + jsonData);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_btn:
            if (CommonUtils.isClickAllowed()) {
                String name = searchEdit.getText().toString();
                // An empty field only shows a toast, and no request is sent.
                if (name == null || name.equals("")) {
                    ToastUtils.show("搜索信息为空");
                } else {
                    beanList.clear();
                    // The list is cleared before the request, so search results replace the
                    // current rows whatever curPage holds; curPage and pageSize are sent empty.
                    String params = "?userName=" + Uri.encode(name) + "&curPage=" + "" + "&pageSize=" + "";
                    String urlString = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/getDepRotaryUser" + params;
                    requestPost(1, urlString);
                }
            }
        default:
            break;
        }
    }


}
