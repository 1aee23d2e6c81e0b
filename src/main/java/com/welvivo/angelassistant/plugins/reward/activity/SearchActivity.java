/*
 * Lets the user look up people by name or by code number, mark some of them, and return the marked
 * ones to the calling screen. The search button posts one non-empty field to a server endpoint,
 * and a successful JSON reply replaces mSearchResults, which showList hands to SearchAdapter.
 * Checking and unchecking arrive as "ADD" and "DELETE" broadcasts that carry a list position, and
 * each one flips that entry's check flag and redraws the list. Submit joins the checked entries'
 * ids and names into comma-separated strings and finishes with result code 1003. mSearchResults is
 * the state shared by the network callback, the broadcast handler and submit.
 */
package com.welvivo.angelassistant.plugins.reward.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.reward.adapter.SearchAdapter;
import com.welvivo.angelassistant.plugins.reward.bean.RewardSearchEntity;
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
 * 搜索用户界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "SearchActivity";
    EditText nameEdit;
    EditText numEdit;
    Button searchButton;
    Button submitButton;
    ListView listView;
    private HttpClient2 requester = new HttpClient2();
    private TextView titleView = null;
    SearchAdapter mAdapter;
    /**
     * Each successful search replaces this whole list rather than appending to it.
     */
    private List<RewardSearchEntity> mSearchResults = new ArrayList<>();
    /**
     * Together with selectAction, this records the position and action of the last broadcast
     * received.
     */
    private int selectedPosition = 0;
    private String selectAction = "";

    /**
     * Assumes results are already shown: "position" must index the current mSearchResults and
     * mAdapter must be set. Any other action only redraws the list.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        Bundle bundle = intent.getExtras();
        selectedPosition = bundle.getInt("position");
        selectAction = intent.getAction();
        // The action must match exactly one of the two strings registered in onCreate.
        if(intent.getAction().equals("ADD")){
            mSearchResults.get(selectedPosition).setCheck(true);
        }else if(intent.getAction().equals("DELETE")){
            mSearchResults.get(selectedPosition).setCheck(false);
        }
        mAdapter.setItems(mSearchResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to the two actions that onReceiveBroadcast handles.
        registerActions(new String[]{
                "ADD", "DELETE"});
        setContentView(R.layout.activity_search);
        titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
        titleView.setText("选择人员");
        listView = (ListView) findViewById(R.id.search_listview);
        nameEdit = (EditText) findViewById(R.id.search_name_edit);
        numEdit = (EditText) findViewById(R.id.search_num_edit);
        searchButton = (Button) findViewById(R.id.search_btn);
        submitButton = (Button) findViewById(R.id.search_submit_btn);
        searchButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void searchUsers(String name, String code) {
        RequestParams params = new RequestParams();
        String url =  "http://203.0.113.10:8090/api/app/archives/all/userList";
        // Both parameters are always sent, and the field not searched on is sent as an empty
        // string.
        params.put("userName", name);
        params.put("codeNumber", code);
        requester.post(this, url, params,
                new HttpCallback2(SearchActivity.this, url, false) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        try {
                            parseResponse(data);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Failure handling is left to the base callback, so the list stays
                        // unchanged.
                        super.onFailure(throwable);
                    }

                    private void parseResponse(JSONObject data) throws JSONException {
                        // The expected reply has the shape {"status":{"code":"0"},"data":[...]}.
                        // getString returns the nested value's JSON text, and that text is then
                        // parsed again.
                        String status = data.getString("status");
                        String dataString = data.getString("data");
                        JSONObject statusobj = new JSONObject(status);
                        String statusCode = statusobj.getString("code");
                        // Only code "0" updates the list. Any other code leaves the previous
                        // results on screen and shows no message.
                        if (statusCode.equals("0")) {
                            Type listType = new TypeToken<List<RewardSearchEntity>>() {
                            }.getType();
                            Gson gson = new Gson();
                            // The old list is emptied, and then the field is pointed at the new
                            // list that Gson builds from the "data" text.
                            mSearchResults.clear();
                            mSearchResults = gson.fromJson(dataString, listType);
                            SearchActivity.this.showList();
                        }
                    }
                });
    }

    public void showList() {
        // An empty result returns early only when no adapter exists yet; otherwise the shown rows
        // are replaced by the empty list.
        if (mSearchResults.size() <= 0 && mAdapter == null) {
            return;
        }
        // The first non-empty result creates and attaches the adapter, and later results reuse
        // that same adapter.
        if (mAdapter == null) {
            mAdapter = new SearchAdapter(this);
            mAdapter.setItems(mSearchResults);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.setItems(mSearchResults);
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.search_btn:
                // The search only runs when CommonUtils.isClickAllowed returns true.
                if(CommonUtils.isClickAllowed()){
                    final String searchName = nameEdit.getText().toString();
                    final String searchCode = numEdit.getText().toString();
                    // The name takes priority over the code. For example, with name "abc" and code
                    // "123" filled in, the call is searchUsers("abc", ""), and the code is
                    // ignored.
                    if (searchName != null && !searchName.equals("")) {
                        searchUsers(searchName, "");
                    } else {
                        if (searchCode != null && !searchCode.equals("")) {
                            searchUsers("", searchCode);
                        } else {
                            ToastUtils.show("请输入搜索条件");
                        }
                    }
                }
                break;
            case R.id.search_submit_btn:
                if (CommonUtils.isClickAllowed()) {
                    String userid = "";
                    String userName = "";
                    // The loop keeps list order and adds a comma only after the first checked
                    // entry. For example, checked ids 7 and 9 give "7,9", and their names are
                    // joined the same way.
                    for (int i = 0; i < mSearchResults.size(); i++) {
                        RewardSearchEntity rewardSearchEntity = mSearchResults.get(i);
                        if (rewardSearchEntity.isCheck()) {
                            if (userid != null && !userid.equals("")) {
                                userid = userid + "," + rewardSearchEntity.getUserId();
                                userName = userName + "," + rewardSearchEntity.getUserName();
                            } else {
                                userid = rewardSearchEntity.getUserId();
                                userName = rewardSearchEntity.getUserName();
                            }
                        }
                    }
                    // If nothing is checked, both extras are empty strings, but the result is
                    // still returned.
                    Intent intent = new Intent();
                    intent.putExtra("id", userid);
                    intent.putExtra("name", userName);
                    // The calling screen has to look for result code 1003 to read the "id" and
                    // "name" extras.
                    setResult(1003, intent);
                    finish();
                }
                break;
        }
    }
}
