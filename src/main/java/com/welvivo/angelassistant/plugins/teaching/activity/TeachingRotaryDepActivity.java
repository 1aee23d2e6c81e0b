/*
 * Lets the user pick rotation departments from a flat list and returns the picks to the caller.
 * onCreate reads the comma-separated ids chosen earlier from the "id" extra, then initViews sets
 * up the loading and retry views and starts loadDepartments. The response handler fills the shared
 * depts list, appends the first entry's children to it, checks entries whose id was chosen
 * earlier, and calls showList. Broadcast intents carrying a position and a check flag change one
 * entry's flag. The submit button joins the checked ids and names with commas and returns them
 * with result code 1004.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.teaching.adapter.TeachingRotaryDepAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingRotaryDepEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：轮转科室
 */
public class TeachingRotaryDepActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TeachingRotaryDepActivity";
    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private ListView listView = null;
    private TeachingRotaryDepAdapter adapter;
    /**
     * Shared by the response handler, the broadcast handler and the submit button; handleResponse
     * replaces this reference with the list Gson builds, and the adapter is given the current list
     * again after each change.
     */
    private List<TeachingRotaryDepEntity> depts = new ArrayList<TeachingRotaryDepEntity>();
    /**
     * Index into depts taken from the last broadcast; it is 0 until a broadcast arrives.
     */
    private int selectedPosition = 0;
    private String action = "";

    private Button submitButton;
    private HttpClient2 httpClient = new HttpClient2();

    /**
     * Comma-separated ids the caller already chose, for example "3,7"; entries with these ids
     * start checked once the list loads.
     */
    private String deptIds = "";
    /**
     * The split form of deptIds, filled only when the list is non-empty and deptIds is non-empty.
     */
    String[] selectedIds;

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // getExtras() must be non-null for this to work; the loop below sets only the entry whose
        // index equals this position, so a position outside 0..size-1 changes no entry.
        selectedPosition = intent.getExtras().getInt("position");
        action =  intent.getAction();
        boolean isCheck = intent.getExtras().getBoolean("check");
        String empName = intent.getExtras().getString("empName");
        for (int i = 0; i < depts.size(); i++) {
               if (i == selectedPosition) {
                depts.get(i).setCheck(isCheck);
               }
         }
        adapter.setItems(depts);
    }

    /**
     * Reads the "id" extra, so the caller must start this screen with extras; a missing key gives
     * null, which handleResponse treats like an empty string and skips preselection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotary_dep);
        // Registers the ADD and DELETE action names with the base class; received intents are read
        // in onReceiveBroadcast.
        registerActions(new String[]{"ADD","DELETE"});//注册广播
        deptIds = getIntent().getExtras().getString("id");
        initViews();
        Log.i("DDDD","TeachingRotaryDepActivity");
    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("轮转科室");

        submitButton = (Button) findViewById(R.id.rotary_dep_submit_btn);

        listView = (ListView) findViewById(R.id.base_listview);
        loadingView = findViewById(R.id.loading);
        // Starts in the loading state; loadedView serves as the retry view and is shown only after
        // a failure, a parse error or an empty list.
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        submitButton.setOnClickListener(this);

        // Tapping the retry view switches back to the loading state and requests the list again.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadDepartments();
            }
        });

        loadDepartments();
    }

    /**
     * 获取科室列表
     */
    private void loadDepartments() {

        RequestParams params = new RequestParams();
        params.put("depth", "3");
        params.put("mathRand", "");
        String url = "http://203.0.113.1:8090/api/hospital/dept/getByDepth";
        httpClient.request(TeachingRotaryDepActivity.this, url, params, new HttpCallback2(TeachingRotaryDepActivity.this, url,
                false) {

            @Override
            public void onSuccess(JSONObject response) {
                // A malformed body or missing key throws JSONException; the catch shows the retry
                // view so the user can try again.
                try {
                    Log.i("AAAA", "response="+response);
                    handleResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                Log.i("DDDD", "轮转科室"+response);
                // The body holds "status" and "data"; status is read as a string and parsed again
                // to reach its code, as in {"status":{"code":"0"},"data":[...]}.
                String jsonStatus = response.getString("status");
                String jsonData = response.getString("data");
                JSONObject jsonStatus1 = new JSONObject(jsonStatus);
                String code = jsonStatus1.getString("code");
                // Any other code leaves depts as it was, and the handler still goes on to
                // preselection and showList.
                if (code.equals("0")) {
                    Type type = new TypeToken<List<TeachingRotaryDepEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    depts.clear();
                    // Replaces depts with the list Gson builds from the data array.
                    depts = gson.fromJson(jsonData, type);

                    // Only the first top-level entry's children are appended, after all top-level
                    // entries: top-level A and B with A's children A1 and A2 give the rows A, B,
                    // A1, A2.
                    if (depts != null && depts.size() > 0) {
                        List<TeachingRotaryDepEntity> child = depts.get(0).getChildList();
                        if(child!=null){
                            depts.addAll(child);
                        }
                    }

                }

                // Preselection runs only with a loaded, non-empty list and a non-empty deptIds.
                if (depts != null && depts.size() > 0 && deptIds!=null&&!deptIds.equals("")) {

                    // Each id is compared with every entry: for "5,9" the entries with id 5 and 9
                    // get checked, an id with no match is ignored, and no entry is unchecked here.
                    selectedIds = deptIds.split(",");
                    for(int a=0;a<selectedIds.length;a++){

                        for(int i=0;i<depts.size();i++){

                            if(selectedIds[a].toString().equals(depts.get(i).getId())){
                                depts.get(i).setCheck(true);
                            }

                        }

                    }

                }
                showList();
            }
        });
    }


    /**
     * 刷新科室列表并更新加载状态
     */
    public void showList() {
        // 判断科室数据是否为空，显示加载失败
        if (depts.size() <= 0) {
            // With no entries, loading is hidden and the retry view is shown; tapping it reloads.
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        } else {
            // The adapter is created and attached once, on the first non-empty load; later loads
            // only pass it the new list.
            if (adapter == null) {
                adapter = new TeachingRotaryDepAdapter(this);
                adapter.setItems(depts);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(depts);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotary_dep_submit_btn://完成
                // Goes on only when CommonUtils.isClickAllowed() returns true; otherwise the tap
                // does nothing.
                if (CommonUtils.isClickAllowed()) {
                    String rotaryDepId = "";
                    String rotaryDepName = "";
                    // Joins checked entries in list order: checked (2, Surgery) and (5,
                    // Pediatrics) give "2,5" and "Surgery,Pediatrics".
                    for (int i=0;i<depts.size();i++){
                        if(depts.get(i).isCheck()){
                            if(rotaryDepId==null||rotaryDepId.equals("")){
                                rotaryDepId = depts.get(i).getId();
                                rotaryDepName = depts.get(i).getName();
                            }else {
                                rotaryDepId = rotaryDepId+","+depts.get(i).getId();
                                rotaryDepName = rotaryDepName+","+depts.get(i).getName();
                            }

                        }
                    }
                    // With nothing checked, a toast asks for a selection and the screen stays
                    // open.
                    if(rotaryDepId==null||rotaryDepId.equals("")){
                        ToastUtils.showToast("请选择轮转科室");
                    }else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("rotaryDepId",rotaryDepId);
                        bundle.putString("rotaryDepName",rotaryDepName);
                        intent.putExtras(bundle);
                        // The caller receives result code 1004 with the rotaryDepId and
                        // rotaryDepName extras.
                        setResult(1004,intent);
                        finish();
                    }

                }
                break;

        }
    }
}
