/*
 * Shows a multi-select list of users fetched from the server, pre-ticks those whose ids came in
 * the launching intent, and returns the chosen ids and names as comma-joined strings. onCreate
 * reads the initial ids and initViews starts an unfiltered loadUsers. The HTTP callback replaces
 * persons, ticks the preselected entries and calls showList. Tick changes arrive later as
 * broadcasts carrying a list position and a boolean. These update the entry and the two parallel
 * selection lists, and submit joins those lists into the result with code 1003.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.reward.bean.RewardSearchEntity;
import com.welvivo.angelassistant.plugins.teaching.adapter.PartialPersonAdapter;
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
 * 选择人员（多选）
 */
public class PartialPersonActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG  = "SearchActivity";
    private HttpClient2     httpClient    = new HttpClient2();
    private TextView        titleView     = null;
    /**
     * Replaced by a new list on each successful load, so any code holding a reference must be
     * given the new list again through adapter.setItems.
     */
    private List<RewardSearchEntity> persons = new ArrayList<RewardSearchEntity>();
    private PartialPersonAdapter    adapter;
    private int    position    = 0;
    private String action      = "";
    private String initialIds  = "";
    /**
     * Holds the preselected ids after splitting initialIds, refilled on every successful load.
     */
    String[] selectedIdArray;
    // 保存的选择的人员
    private ArrayList<String> selectedUserIds = new ArrayList<String>();
    /**
     * Parallel to selectedUserIds: index k holds the name of the user whose id is at index k, so
     * every add or remove must touch both lists.
     */
    private ArrayList<String> selectedUserNames = new ArrayList<String>();

    ListView listView;
    private EditText searchEdit;
    Button   submitButton;
    Button   searchButton;

    /**
     * 接收內部广播
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // The position indexes persons as currently shown, so it refers to whatever the last
        // search returned.
        position    = intent.getExtras().getInt("position");
        action      = intent.getAction();
        // true selects the user and false deselects it; the broadcast's action is not consulted.
        boolean check = intent.getExtras().getBoolean("check");

        // Only the entry at position changes. For example, position 2 with check true on five rows
        // ticks persons[2] and appends its id and name if absent; a position outside the list
        // changes nothing.
        for(int i=0; i<persons.size(); i++) {
            if(i == position) {
                persons.get(i).setCheck(check);
                if (check) {
                    // The selection lists are never cleared on reload, so users picked in an
                    // earlier search stay selected and are not added twice.
                    if (!selectedUserIds.contains(persons.get(i).getUserId())) {
                        selectedUserIds.add(persons.get(i).getUserId());
                        selectedUserNames.add(persons.get(i).getUserName());
                    }
                } else {
                    // List.remove(Object) drops only the first equal entry. The id and the name
                    // are removed together at the index where the id was found.
                    int index = selectedUserIds.indexOf(persons.get(i).getUserId());
                    if (index >= 0) {
                        selectedUserIds.remove(index);
                        selectedUserNames.remove(index);
                    }
                }
            }
        }
        adapter.setItems(persons);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partial_person);
        registerActions(new String[] {"ADD", "DELETE"});
        // The "id" extra is a comma-separated list of user ids to preselect; null or empty skips
        // preselection.
        initialIds = this.getIntent().getExtras().getString("id");
        initViews();
    }

    private void initViews(){

        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("选择人员");
        listView      = (ListView)findViewById(R.id.search_listview);
        searchEdit    = (EditText)findViewById(R.id.search_name_edit);
        searchButton  = (Button)findViewById(R.id.search_btn);
        submitButton  = (Button)findViewById(R.id.search_submit_btn);

        searchButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // The first load sends empty name and code filters, which asks for the full user list.
        loadUsers("","");
    }

    /**
     * Sends the two filters as request parameters; the result is handled asynchronously in the
     * callback below, which runs parseResponse and then showList.
     */
    private void loadUsers(String name ,String codeNumber) {

        RequestParams params = new RequestParams();
        params.put("userName", name);
        params.put("codeNumber", codeNumber);
        String url = "http://203.0.113.10:8090/api/app/archives/all/userList";
        final HttpCallback2 callback = new HttpCallback2(PartialPersonActivity.this, url, false) {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    parseResponse(result);
                } catch (JSONException e) {
                    // A malformed response is only logged; persons and the list on screen stay as
                    // they were.
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            /**
             * 处理返回结果，转化为列表中item的实体，并勾选已选的人员
             */
            private void parseResponse(JSONObject response) throws JSONException {

                Log.i("AAAA","response="+response);
                // status arrives as a nested JSON string and is parsed again; only code "0"
                // updates the list, and any other code leaves everything untouched.
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject statusObj = new JSONObject(status);
                String code = statusObj.getString("code");

                if(code.equals("0")) {
                    Type listType = new TypeToken<List<RewardSearchEntity>>() {}.getType();
                    Gson gson = new Gson();
                    persons.clear();
                    persons= gson.fromJson(data, listType);
                    // Preselection runs only when the result has rows and initial ids were passed
                    // in.
                    if (persons !=null && persons.size() >0 && initialIds !=null && !initialIds.equals("")) {

                        // Each preselected id is compared with every userId. Ids not in the result
                        // are ignored, and every match is checked and appended to both selection
                        // lists unless a previous load already selected it.
                        selectedIdArray = initialIds.split(",");
                        for (int i = 0; i < selectedIdArray.length; i++) {

                            for (int j=0; j< persons.size();j++) {

                                // For example, initial ids "7,9" against result userIds 9 and 12
                                // tick only user 9; id 7 is ignored.
                                if ((selectedIdArray[i].toString()).equals(persons.get(j).getUserId())) {

                                    persons.get(j).setCheck(true);
                                    if (!selectedUserIds.contains(persons.get(j).getUserId())) {
                                        selectedUserIds.add(persons.get(j).getUserId());
                                        selectedUserNames.add(persons.get(j).getUserName());
                                    }
                                }
                            }
                        }
                    }
                    showList();
                }
            }

        };
        // 发送请求

        httpClient.request(PartialPersonActivity.this, url, params, callback);
    }

    /**
     * Creates the adapter on the first non-empty result and reuses it afterwards; an empty list
     * returns before anything is handed to the adapter.
     */
    public void showList() {

        if (persons.size() <= 0) {
            return;
        }
        if (adapter==null) {
            adapter = new PartialPersonAdapter(this);
            adapter.setItems(persons);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(persons);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.search_btn:

                if(CommonUtils.isClickAllowed()) {
                    String name = searchEdit.getText().toString();
                    // An empty search field reloads the full list; ticks already made survive
                    // because the selection lists are kept.
                    if (name == null || name.equals("")) {
                        loadUsers("","");
                    } else {
                        loadUsers(name,"");
                    }
                }
                break;
            case R.id.search_submit_btn:

                if(CommonUtils.isClickAllowed()) {
                    String userIds ="";
                    String userNames ="";
                    // Joins the parallel lists in selection order, e.g. ids [a, b] with names [A,
                    // B] give "a,b" and "A,B".
                    for (int i = 0; i < selectedUserIds.size(); i++) {
                        if (userIds ==null||userIds.equals("")) {
                            userIds = selectedUserIds.get(i);
                            userNames = selectedUserNames.get(i);
                        } else {
                            userIds = userIds + "," + selectedUserIds.get(i);
                            userNames = userNames + "," + selectedUserNames.get(i);
                        }
                    }
                    // With nothing selected a toast is shown and the screen stays open.
                    if(userIds !=null && !userIds.equals("")) {

                        Intent intent = new Intent();
                        intent.putExtra("id", userIds);
                        intent.putExtra("name", userNames);
                        // The caller reads the "id" and "name" extras under result code 1003.
                        setResult(1003, intent);
                        finish();
                    } else {
                        ToastUtils.show("请选择人员");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }
}
