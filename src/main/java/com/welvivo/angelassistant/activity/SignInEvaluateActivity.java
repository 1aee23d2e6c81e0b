/*
 * Shows the paged sign-in records of one teaching session, lets the user score each row and lets
 * the user add people. Pages are loaded by teachingId and appended to evaluateList, and that same
 * list is bound through EvaluateAdapter. Pull-to-refresh resets the list to page 1, and load-more
 * is enabled only after a full page arrives. Adding a user opens a picker; its result posts the
 * chosen ids against activityId and reloads from page 1. Score changes from the adapter are sent
 * one at a time, and repeats and zero values are skipped.
 */
package com.welvivo.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.adapters.EvaluateAdapter;
import com.welvivo.angelassistant.bean.EvaluateEntity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.plugins.teaching.activity.PartialPersonActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面名称：签到评价表
 * 功能描述：打分
 */

public class SignInEvaluateActivity extends BaseActivity {
    /**
     * Set to null in onDestroy, so responses that arrive later see null and return without
     * touching the views.
     */
    private SwipeMenuListView listView;
    private EvaluateAdapter adapter;
    private HttpClient2 httpClient = new HttpClient2();
    private TextView titleView;
    private TextView addUserView;
    /**
     * Sent as curPage; it is reset to 1 on refresh and after a user is added.
     */
    private int pageNum = 1;
    /**
     * A reply with at least this many rows enables load-more.
     */
    private int pageSize = 10;
    private String teachingId;
    /**
     * Holds the ids last returned by the picker and is sent back to the picker as its "id" extra.
     */
    String userId = "";
    String userName = "";
    String activityId = "";
    /**
     * Rows from every loaded page are collected here. It is cleared before page 1 is reloaded so
     * that old rows are not repeated.
     */
    private List<EvaluateEntity.EvaluateChildEntity> evaluateList = new ArrayList<>();
    private EvaluateEntity evaluateEntity = new EvaluateEntity();
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_evaluate);

        Intent intent = getIntent();
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        addUserView = (TextView) findViewById(R.id.common_add_user);
        listView = (SwipeMenuListView) findViewById(R.id.mylistview);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until the first reply shows a full page.
        listView.setPullLoadEnable(false);

        titleView.setText("签到评价表");
        // teachingId filters the sign records; activityId identifies the session that users are
        // added to.
        teachingId = intent.getStringExtra("teachingId");
        activityId = intent.getStringExtra("activityId");

        loadSignRecords();

        addUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignInEvaluateActivity.this, PartialPersonActivity.class);
                intent.putExtra("id", userId);
                // The request code 1004 is matched in onActivityResult to handle the picked users.
                startActivityForResult(intent, 1004);
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                if (evaluateList != null) {
                    // Clearing before the reload stops page 1 from being appended after the rows
                    // that were already shown.
                    evaluateList.clear();
                }
                loadSignRecords();
            }

            @Override
            public void onLoadMore() {
                // For example, after two full pages the list holds 20 rows; a third page of 4 rows
                // brings it to 24 and turns load-more off.
                pageNum++;
                loadSignRecords();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result is handled, and the result code is not checked.
        if (data != null) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 1004:
                    userId = bundle.getString("id");
                    userName = bundle.getString("name");
                    // The session id and the picked id string are sent as query parameters of a
                    // post with no body.
                    String url = "http://203.0.113.10:8090/api/app/teachctivityManagement/addUser?id=" + activityId + "&userIdStr=" + userId;
                    httpClient.post(url, new HttpCallback2(this, url, false) {
                        @Override
                        public void onFailure(Throwable t) {
                            super.onFailure(t);
                        }

                        @Override
                        public void onSuccess(JSONObject t) {
                            super.onSuccess(t);
                            try {
                                String status = t.getString("status");
                                JSONObject json = new JSONObject(status);
                                String code = json.getString("code");
                                // Only code "0" shows the toast and reloads from page 1; any other
                                // code only logs the response.
                                if (code.equals("0")) {
                                    ToastUtils.show("新增成功");
                                    pageNum = 1;
                                    evaluateList.clear();
                                    loadSignRecords();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.i("AAAA", "response=" + t);
                        }
                    });
                    Log.i("AAAA", "你是" + "activityId 呀 = " + activityId);
                    Log.i("AAAA", "你是" + "userId 呀 = " + userId);
                    Log.i("AAAA", "你是" + "userName 呀 = " + userName);
                    Log.i("AAAA", "你是" + "url 呀 = " + url);
                    break;
                default:
                    break;
            }
        }

    }

    private void loadSignRecords() {
        loading = true;
        RequestParams params = new RequestParams();
        params.put("curPage", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("signObjectId", teachingId);
        params.put("signtype", "teach");

        String url = "http://203.0.113.10:8090/api/app/signRecord/list";

        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject t) {
                Log.i("AAAA", "initData=" + t);
                // A null list view means the screen was destroyed, so the response is dropped.
                if (listView == null) {
                    return;
                }
                try {
                    handleResponse(t);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing fails, so the refresh and load-more indicators always
                    // stop and the adapter gets the current list.
                    setupList();
                }
            }

            private void handleResponse(JSONObject t) throws JSONException {
                /**
                 * 获取status对应的值
                 */
                String status = t.getString("status");
                String str = t.getString("data");
                JSONObject jsonObject = new JSONObject(status);
                String code = jsonObject.getString("code");
                if (code.equals("0")) {
                    new TypeToken<EvaluateEntity>() {
                    }.getType();
                    Gson gson = new Gson();
                    evaluateEntity = gson.fromJson(str, EvaluateEntity.class);
                    List<EvaluateEntity.EvaluateChildEntity> list = evaluateEntity.getList();
                    // A short or missing page is treated as the last one.
                    if (list != null && list.size() >= pageSize) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    // A null page leaves the rows already shown unchanged.
                    if (list != null) {
                        evaluateList.addAll(list);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }
        });
    }

    private void setupList() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // The first load creates and binds the adapter; later loads pass it the same list object.
        if (adapter == null) {
            adapter = new EvaluateAdapter(this, evaluateList);
            listView.setAdapter(adapter);
        } else {
            adapter.setEntities(evaluateList);
        }
        // A new listener is set on each load, which resets the remembered pair below after every
        // refresh or page.
        adapter.setListener(new EvaluateAdapter.MarkChangeListener() {
            // Hold the last id and mark that were sent, so that a repeat event with the same
            // values does not send a second request.
            String lastId = "";
            String lastMark = "";

            @Override
            public void onMarkChanged(final String str, final String str1) {
                RequestParams params = new RequestParams();
                params.put("id", String.valueOf(str));
                params.put("mark", str1);
                Log.i("AAAAAAA", "params= " + params);
                // For example, row "15" changed to mark "3" is sent; a second "15","3" event is
                // skipped; "15","4" is sent again.
                if(!str.equals("0") && !str1.equals("0")) {//两个参数都不为"0"时才提交
                    if (lastId.equals(str) && lastMark.equals(str1)) {
                        return;
                    } else {
                        lastId = str;
                        lastMark = str1;
                        Log.i("AAAAAAA", "params1= " + params);
                        Log.i("AAAAAAA", "str= " + lastId);
                        Log.i("AAAAAAA", "str1= " + lastMark);
                        String url = "http://203.0.113.10:8090/api/app/signRecord/modifySignMark";
                        httpClient.request(SignInEvaluateActivity.this, url, params, new HttpCallback2(SignInEvaluateActivity.this, url, false) {
                            @Override
                            public void onFailure(Throwable t) {
                                super.onFailure(t);
                            }

                            @Override
                            public void onSuccess(JSONObject t) {
                                String status = null;
                                try {
                                    status = t.getString("status");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                StateEntity stateEntity = new Gson().fromJson(status, StateEntity.class);
                                String code = stateEntity.getCode();
                                String msg = stateEntity.getMsg();
                                // Only code "62" shows the server's message to the user; other
                                // codes are only logged.
                                if (code.equals("62")) {
                                    ToastUtils.show(msg);
                                }
                                Log.i("AAAA", "number= " + t);
                            }
                        });

                    }
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        // The references are cleared before super.onDestroy so that pending callbacks hit the null
        // check and stop.
        adapter = null;
        listView = null;
        super.onDestroy();
    }
}
