/*
 * Shows a list of personnel fetched from a server, lets the user mark entries through broadcasts,
 * and returns the chosen ids to the caller. onCreate registers the add and delete broadcast
 * actions, then initViews shows the loading view and starts loadPersonnel. When the nested status
 * code is "0", the data array is parsed with Gson into personnelList and showList binds it to the
 * adapter. A non-zero code, a request failure or an empty list reveals the retry view, and tapping
 * that view reloads. Broadcasts flip the check flag on one entry, and the confirm button joins the
 * checked ids with commas and finishes with result code 1002.
 */
package com.welvivo.angelassistant.plugins.orderonline.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.welvivo.angelassistant.plugins.orderonline.adapter.PersonnelAdapter;
import com.welvivo.angelassistant.plugins.orderonline.bean.PersonnelEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员选择
 */
public class SelectPersonnelActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "TeacherReportActivity";

    private ListView listView;
    private TextView titleView = null;
    private Button confirmButton;
    private View loadedView = null;
    private View loadingView = null;
    /**
     * Starts as an empty list and is replaced by a new instance after each successful load, so
     * every method reads the field rather than holding its own reference.
     */
    private List<PersonnelEntity> personnelList = new ArrayList<>();
    private PersonnelAdapter adapter;
    /**
     * Index taken from the last broadcast's "position" extra.
     */
    private int selectedPosition = 0;

    /**
     * Holds the action of the last received broadcast.
     */
    private String action = "";

    private HttpClient2 httpManager = new HttpClient2();

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // The extras must carry "position" as an index into personnelList, and adapter must
        // already exist, so a broadcast only works after the first load has reached showList. For
        // example, position 2 with "Personnel_ADD" checks the third entry.
        selectedPosition = intent.getExtras().getInt("position");
        action = intent.getAction();
        String empName = intent.getExtras().getString("empName");
        if (intent.getAction().equals("Personnel_ADD")) {
            personnelList.get(selectedPosition).setCheck(true);
        } else if (intent.getAction().equals("Personnel_DELETE")) {
            personnelList.get(selectedPosition).setCheck(false);
        }
        // Passing the same list back refreshes the rows so the new check state is drawn.
        adapter.setItems(personnelList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_personnel);
        // Registers the two actions that onReceiveBroadcast tells apart.
        registerActions(new String[]{"Personnel_ADD", "Personnel_DELETE"});
        initViews();
    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("选择人员");
        confirmButton = (Button) findViewById(R.id.determine_btn);
        loadedView = findViewById(R.id.loaded);
        // The screen begins in the loading state, with the retry view hidden, until the request
        // reports back.
        loadedView.setVisibility(View.GONE);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.mylistview);

        confirmButton.setOnClickListener(this);
        // Tapping the retry view switches back to the loading state before requesting again, so
        // the stale retry view is not left on screen.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadPersonnel();
            }
        });
        loadPersonnel();
    }

    /**
     * Creates and attaches the adapter on the first call, while later calls only hand it the new
     * list; a null list just hides the loading view.
     */
    public void showList() {
        if (null == personnelList) {
            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }
            return;
        }
        if (adapter == null) {
            adapter = new PersonnelAdapter(SelectPersonnelActivity.this);
            adapter.setItems(personnelList);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(personnelList);
        }
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }

        // Show the empty/retry view when nothing was loaded
        if (personnelList != null && personnelList.size() > 0) {
        } else {
            if (null != loadedView) {
                loadedView.setVisibility(View.VISIBLE);
            }
        }
    }


    private void loadPersonnel() {

        String url = "http://203.0.113.1:8090/api/user/search/list";
        RequestParams params = new RequestParams();

        // The request carries no parameters, and the anonymous callback below is what moves the
        // screen out of the loading state.
        httpManager.request(this, url, (RequestParams) null,
                new HttpCallback2(this, url, false) {
                    @Override
                    public void onSuccess(JSONObject response) {

                        try {
                            parseResponse(response);

                        } catch (JSONException e) {
                            // A malformed response is only logged, so the loading view stays
                            // visible, since neither showList nor the retry view is reached.
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        loadingView.setVisibility(View.GONE);
                        loadedView.setVisibility(View.VISIBLE);
                    }

                    private void parseResponse(JSONObject response) throws JSONException {
                        // status is itself a JSON string holding a "code", and data is a JSON
                        // array string. For example, status {"code":"0"} leads to parsing data,
                        // while code "1" shows the retry view. A missing key throws JSONException.
                        String status = response.getString("status");
                        String data = response.getString("data");
                        JSONObject json = new JSONObject(status);
                        String code = json.getString("code");
                        if (code.equals("0")) {
                            Type listType = new TypeToken<List<PersonnelEntity>>() {
                            }.getType();
                            Gson gson = new Gson();
                            // Gson returns a new list, so the clear only empties the old instance.
                            // fromJson yields null when data is null or empty, and an empty list
                            // is used in its place.
                            personnelList.clear();
                            personnelList = gson.fromJson(data, listType);
                            if (personnelList == null) {
                                personnelList = new ArrayList<>();
                            }
                            showList();
                        } else {
                            loadingView.setVisibility(View.GONE);
                            loadedView.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    @Override
    public void onTitlebarBackKey(View v) {
        // Closes without calling setResult, so the caller receives no "userId".
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.determine_btn: {
                String ids = "";
                String names = "";
                // Joins the checked entries in list order, so entries with ids 5 and 9 give "5,9".
                // The first match starts the string without a leading comma, detected by ids still
                // being empty.
                for (int i = 0; i < personnelList.size(); i++) {
                    if (personnelList.get(i).isCheck()) {
                        if (ids.equals("")) {
                            ids = "" + personnelList.get(i).getId();
                            names = "" + personnelList.get(i).getName();
                        } else {
                            ids = ids + "," + personnelList.get(i).getId();
                            names = names + "," + personnelList.get(i).getName();
                        }
                    }
                }
                // Empty ids means nothing is checked, so a toast asks for a choice and the screen
                // stays open.
                if (ids.equals("")) {
                    ToastUtils.showToast("您还没有选择");
                } else {
                    Intent intent = new Intent();
                    Bundle bundl = new Bundle();
                    bundl.putString("userId", ids);
                    intent.putExtras(bundl);//bundl压入intent中
                    // Only the joined ids go back under "userId", paired with result code 1002,
                    // which the caller matches on.
                    setResult(1002, intent);

                    finish();
                }
                break;
            }
            default:
                break;
        }
    }
}
