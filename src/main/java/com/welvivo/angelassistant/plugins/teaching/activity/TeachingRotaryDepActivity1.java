/*
 * Shows departments as expandable groups with child rows and returns the checked children to the
 * caller. initViews sets up the expandable list and the loading and retry views, then
 * loadDepartments fetches departments. The response handler stores them in the shared depts list,
 * and showList binds them to the adapter as groups. Broadcast intents carrying a group and child
 * position set that child's check flag. The submit button collects only checked children, joins
 * their ids and names with commas and returns them with result code 1004.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.teaching.adapter.TeachingRotaryDepAdapter2;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingRotaryDepEntity;
import com.welvivo.angelassistant.selfViews.CustomExpandableListView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachingRotaryDepActivity1 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TeachingRotaryDepActivity";
    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private CustomExpandableListView expandableListView = null;
    private TeachingRotaryDepAdapter2 adapter;
    /**
     * Holds the group and child tree as Gson builds it: top-level entries are the groups, and
     * their childList entries are the rows.
     */
    private List<TeachingRotaryDepEntity> depts = new ArrayList<TeachingRotaryDepEntity>();
    private Button submitButton;
    private HttpClient2 httpClient = new HttpClient2();

    /**
     * Indices and flag from the last broadcast; the group and child must already exist in depts,
     * or get throws IndexOutOfBoundsException.
     */
    int groupPosition;
    int childPosition;
    boolean allChildrenChecked ;

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        groupPosition = intent.getExtras().getInt("groupPosition");
        childPosition = intent.getExtras().getInt("childPosition");
        allChildrenChecked = intent.getExtras().getBoolean("childrenAllIsChecked");
        // Only the child's own flag changes here; the group entry's flag is left as it was.
        depts.get(groupPosition).getChildList().get(childPosition).setCheck(allChildrenChecked);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_rotary_dep);
        // Registers the ADD and DELETE action names with the base class; received intents are read
        // in onReceiveBroadcast.
        registerActions(new String[]{"ADD","DELETE"});//注册广播

        initViews();
    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("轮转科室");
        submitButton = (Button) findViewById(R.id.rotary_dep_submit_btn);
        expandableListView = (CustomExpandableListView) findViewById(R.id.expandable_listview);
        // A cache colour hint of 0 makes the scroll cache transparent, and a null group indicator
        // hides the default expand arrow.
        expandableListView.setCacheColorHint(0);
        expandableListView.setGroupIndicator(null);
        loadingView = findViewById(R.id.loading);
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
            // only pass it the new groups.
            if (adapter == null) {
                adapter = new TeachingRotaryDepAdapter2(this);
                adapter.setGroups(depts);
                expandableListView.setAdapter(adapter);
            } else {
                adapter.setGroups(depts);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取科室列表
     */
    private void loadDepartments() {

        RequestParams params = new RequestParams();
        params.put("depth", "3");
        params.put("mathRand", "");
        String url = "http://203.0.113.1:8090/api/hospital/dept/getByDepth";
        httpClient.request(TeachingRotaryDepActivity1.this, url, params, new HttpCallback2(TeachingRotaryDepActivity1.this, url,
                false) {

            @Override
            public void onSuccess(JSONObject response) {
                // A JSONException is only logged here, so the loading view stays visible;
                // onFailure is the only path in this callback that shows the retry view.
                try {
                    handleResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                // The status field is read as a string and parsed again to reach its code.
                String jsonStatus = response.getString("status");
                String jsonData = response.getString("data");
                JSONObject jsonStatus1 = new JSONObject(jsonStatus);
                String code = jsonStatus1.getString("code");
                // Only code "0" replaces depts. Otherwise the previous list stays, and showList
                // decides what to show.
                if (code.equals("0")) {
                    Type type = new TypeToken<List<TeachingRotaryDepEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    depts.clear();
                    depts = gson.fromJson(jsonData, type);
                }
                showList();
            }
        });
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
                    // Only children are collected, and groups with a null or empty childList are
                    // skipped: group G1 with checked c1 and unchecked c2, plus G2 with checked c3,
                    // give "c1,c3".
                    for (int i=0;i<depts.size();i++){
                        if(depts.get(i).getChildList()!=null&&depts.get(i).getChildList().size()>0){

                            for(int j=0;j<depts.get(i).getChildList().size();j++){

                                if(depts.get(i).getChildList().get(j).isCheck()){
                                    if(rotaryDepId==null||rotaryDepId.equals("")){
                                        rotaryDepId = depts.get(i).getChildList().get(j).getId();
                                        rotaryDepName = depts.get(i).getChildList().get(j).getName();
                                    }else {
                                        rotaryDepId = rotaryDepId+","+depts.get(i).getChildList().get(j).getId();
                                        rotaryDepName = rotaryDepName+","+depts.get(i).getChildList().get(j).getName();
                                    }
                                }

                            }

                        }

                    }
                    // Nothing here checks for an empty selection; with no child checked, both
                    // extras are empty strings and the result is still set.
                    Intent intent = new Intent();
                    intent.putExtra("rotaryDepId",rotaryDepId);
                    intent.putExtra("rotaryDepName",rotaryDepName);
                    setResult(1004,intent);
                    finish();
                }
                break;

        }
    }
}
