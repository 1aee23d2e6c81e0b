/*
 * Lists the evaluation objects of one evaluation activity in a grid, loading them page by page
 * from a server endpoint. The activity id comes from the launching intent. Each onResume restarts
 * at page 1 with an empty list, and reaching the bottom of the grid requests the next page.
 * onRequestSuccess parses the JSON envelope with Gson, appends the page to objects and rebinds the
 * adapter. Tapping an object opens either EvaluationPageActivity or PersonalEvaluationActivity,
 * depending on its state.
 */
package com.welvivo.angelassistant.plugins.evaluate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.c.BottomScrollListener;
import com.welvivo.angelassistant.plugins.evaluate.adapter.MyEvaluationObjectAdapter;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationObjectEntity;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluationObjectActivity extends BaseNetActivity {

    private TextView titleView = null;
    private GridView gridView;
    private MyEvaluationObjectAdapter adapter;
    private List<EvaluationObjectEntity> objects = new ArrayList<>();

    /**
     * currentPage counts from 1 and pageSize is fixed at 12; both go straight into the request
     * query.
     */
    private int currentPage = 1;
    private int pageSize = 12;
    private long activityId = 0;

    private BottomScrollListener loadMoreListener = null;
    /**
     * Called by BottomScrollListener when the grid is scrolled to its end. It advances the page
     * first and then requests it; onRequestFailure steps the page back if that request fails.
     */
    BottomScrollListener.OnBottomListener loadMoreCallback = new BottomScrollListener.OnBottomListener() {
        @Override
        public void onBottomReached() {
            currentPage++;
            loadObjects();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myevaluation_object);

        // The id arrives under the key spelled "evalutationId", and getExtras() must not be null,
        // so this screen must be started with extras.
        activityId = getIntent().getExtras().getLong("evalutationId");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including the first start and coming back from a detail
        // screen, restarts at page 1 with an empty list, so earlier pages are not appended a
        // second time.
        currentPage = 1;
        if (null != objects) {
            objects.clear();
        }
        loadObjects();
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.evaluationObject));

        gridView = (GridView) findViewById(R.id.object_gridview);
        loadMoreListener = new BottomScrollListener(loadMoreCallback);
        // The listener is attached here, and onRequestSuccess later removes or re-attaches it
        // depending on how many rows the last page held.
        gridView.setOnScrollListener(loadMoreListener);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at positions past the loaded list are ignored.
                if (position >= objects.size()) {
                    return;
                }
                // An object with a null state does nothing on tap. State "0" opens
                // EvaluationPageActivity with a fixed type label, and any other state opens
                // PersonalEvaluationActivity, which only displays results. Both receive the
                // activity id, appraiserEvaluatedId and the object's id as evaluatedId.
                if (objects.get(position).getEvalutationState() != null) {
                    if (objects.get(position).getEvalutationState().equals("0")) {
                        Intent intent = new Intent(MyEvaluationObjectActivity.this, EvaluationPageActivity.class);
                        intent.putExtra("type", "我的评价");
                        intent.putExtra("activityId", activityId);
                        intent.putExtra("appraiserEvaluatedId", objects.get(position).getAppraiserEvaluatedId());
                        intent.putExtra("evaluatedId", objects.get(position).getEvaObjId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MyEvaluationObjectActivity.this, PersonalEvaluationActivity.class);
                        intent.putExtra("activityId", activityId);
                        intent.putExtra("appraiserEvaluatedId", objects.get(position).getAppraiserEvaluatedId());
                        intent.putExtra("evaluatedId", objects.get(position).getEvaObjId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void loadObjects() {
        // Builds the query from the current state: activityId 7 on page 2 gives
        // evalutationActivitiesId=7&curPage=2&pageSize=12. The reply arrives in onRequestSuccess
        // under action id 1.
        String url = "http://203.0.113.10:8090/api/app/evaluationForm/GetEvaluationObject?evalutationActivitiesId="
                + activityId + "&curPage=" + currentPage + "&pageSize=" + pageSize;
        requestPost(1, url);
    }

    public void showObjects() {
        // An empty list leaves the grid as it is, so a first reply with no rows never creates an
        // adapter.
        if (objects.size() > 0) {
            // The adapter is created once. Later pages pass the same objects list again, and by
            // then it holds every page loaded since the last reset.
            if (adapter == null) {
                adapter = new MyEvaluationObjectAdapter(MyEvaluationObjectActivity.this);
                adapter.setItems(objects);
                gridView.setAdapter(adapter);
            } else {
                adapter.setItems(objects);
            }
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onRequestSuccess(int actionId, String result) {
        try {
            // The reply is an envelope. "status" is read as a string and reparsed as its own
            // object, and only code "0" counts as success; "data" then holds the JSON array of
            // objects.
            JSONObject jb = new JSONObject(result);
            String statusStr = jb.getString("status");
            JSONObject statusObj = new JSONObject(statusStr);
            if (statusObj.getString("code").equals("0")) {
                String dataStr = jb.getString("data");
                Type listType;
                List<EvaluationObjectEntity> pageObjects = null;
                Gson gson;
                listType = new TypeToken<List<EvaluationObjectEntity>>() {
                }.getType();
                gson = new Gson();
                pageObjects = gson.fromJson(dataStr, listType);
                if (null != pageObjects) {
                    objects.addAll(pageObjects);
                }
                // A page of 10 or more rows keeps load-more active, while a shorter page removes
                // the scroll listener so no further page is requested. With pageSize 12, a page of
                // 12 keeps paging going and a page of 7 ends it.
                if (null != pageObjects && pageObjects.size() >= 10) {
                    gridView.setOnScrollListener(loadMoreListener);
                } else {
                    gridView.setOnScrollListener(null);
                }
            }
            // Runs even when the code is not "0", redrawing whatever objects already holds.
            showObjects();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int actionId, String result) {
        // Undoes the increment made by loadMoreCallback, so the next bottom reach asks for the
        // same page again; page 1 is never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        showToast("请求失败, 请重试!");
    }
}
