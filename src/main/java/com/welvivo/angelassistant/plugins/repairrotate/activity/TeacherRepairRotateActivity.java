/*
 * Pages through the current user's repair-rotate records. requestData sends userId, curPage and
 * pageSize through HttpClient2, and its callback parses each page, appends the rows to entities,
 * and redraws through showList. reloadData starts over from an empty list at page 1, load-more
 * advances curPage, and onFailure steps it back so the same page can be asked for again. Load-more
 * is turned on only when a page returns at least 10 rows.
 */
package com.welvivo.angelassistant.plugins.repairrotate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.repairrotate.adapter.TeacherRepairRotateAdapter;
import com.welvivo.angelassistant.plugins.repairrotate.bean.RepairRotateEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherRepairRotateActivity extends BaseActivity {
    private static final String TAG = "TeacherRepairRotateActivity";
    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;

    /**
     * Collects rows across pages; only reloadData empties it.
     */
    private List<RepairRotateEntity> entities = new ArrayList<RepairRotateEntity>();
    private TeacherRepairRotateAdapter adapter;
    private HttpClient2 httpClient = new HttpClient2();

    /**
     * Pages are numbered from 1, and reloadData resets the page to 1.
     */
    int curPage = 1;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_repair_rotate);
        this.initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.repair_rotate));

        listView = findViewById(R.id.base_listview);
        listView.setDividerHeight(16);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // Tapping the placeholder reloads from page 1.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reloadData();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped at once instead of waiting for the reply.
                listView.stopRefresh();
                reloadData();
            }

            @Override
            public void onLoadMore() {
                // After a full page 1, load-more asks for page 2; if that fails, onFailure returns
                // curPage to 1.
                curPage++;
                requestData();
            }
        });
        reloadData();
    }

    private void reloadData() {
        entities.clear();
        curPage = 1;
        requestData();
    }

    private void requestData() {
        RequestParams params = new RequestParams();
        // The user id comes from the logged-in user in AppUtils and is turned into a string by
        // concatenation.
        params.put("userId", "" + AppUtils.current.id);
        params.put("curPage", "" + curPage);
        params.put("pageSize", "" + pageSize);
        String url = "http://203.0.113.10:8090/api/app/rotationProcess/outDepAppraise/getRepairRotary";
        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    parseResponse(json);
                } catch (JSONException e) {
                    // A JSON error is only logged; no views are updated and curPage is not rolled
                    // back.
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // The page is stepped back only above 1, so a failed reload stays on page 1.
                if (curPage > 1) {
                    curPage--;
                }
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject json) throws JSONException {
                String data = "";
                Gson gson = new Gson();
                // The status value is read as a string and mapped by Gson into StateEntity to get
                // its code.
                StateEntity stateEntity = gson.fromJson(json.getString("status"), StateEntity.class);
                // Rows are appended only for status code "0". showList still runs either way to
                // refresh the views.
                if (stateEntity.getCode().equals("0")) {
                    data = json.getString("data");
                    Type entityType = new TypeToken<List<RepairRotateEntity>>() {}.getType();
                    List<RepairRotateEntity> entitiesTemp = new ArrayList<RepairRotateEntity>();
                    // The empty list created just above is replaced by the Gson result, which is
                    // null for a JSON null payload.
                    entitiesTemp = gson.fromJson(data, entityType);
                    if (entitiesTemp != null) {
                        entities.addAll(entitiesTemp);
                    }
                    // A page with fewer than 10 rows, or no rows, turns load-more off as the last
                    // page.
                    if (entitiesTemp != null && entitiesTemp.size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                }
                showList();
            }
        });
    }


    /**
     * This only redraws the list, or shows the loaded view as the empty and
     * retry placeholder when there are no rows.
     */
    public void showList() {
        if (entities.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        } else {
            // The adapter is created once and reused, and each later call passes it the growing
            // list.
            if (adapter == null) {
                adapter = new TeacherRepairRotateAdapter(TeacherRepairRotateActivity.this);
                adapter.setItems(entities);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(entities);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }
}
