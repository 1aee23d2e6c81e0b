/*
 * Lets the user pick teachers from a paged, searchable server list and submit the chosen ids and
 * names for the podId passed in the launching intent. Every reload (on resume, pull-to-refresh,
 * search text change, tapping the retry view or the title's assistant button) bumps requestSeq,
 * resets to page 1, clears the list and calls loadTeachers; responses carrying an older sequence
 * are dropped. Checkbox changes arrive as "ADD"/"DELETE" broadcasts that update both teachers and
 * selectedTeachers, and each loaded page re-marks selected ids as checked so choices survive
 * searches and reloads. The confirm button joins the selection into comma lists and posts them,
 * finishing the screen on success.
 */
package com.welvivo.angelassistant.plugins.depreport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.depreport.adapter.AssignTeacherAdapter;
import com.welvivo.angelassistant.plugins.depreport.bean.AssignEntity;
import com.welvivo.angelassistant.plugins.depreport.bean.TeacherInfo;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignTeacherActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "AssignTeacherActivity";

    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    private AssignTeacherAdapter adapter;
    /**
     * Rows currently shown, accumulated page by page; the same list object is handed to the
     * adapter, so clearing it here empties the adapter's data too.
     */
    private List<AssignEntity> teachers = new ArrayList<>();
    /**
     * Holds separate copies carrying only id and name, so the selection is kept when teachers is
     * cleared by a reload or a new search.
     */
    private List<AssignEntity> selectedTeachers = new ArrayList<>();
    private int selectedPosition = 0;
    private String action = "";
    private Button determineButton;
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * One-based page index sent to the server; reload sets it back to 1 and onLoadMore increments
     * it.
     */
    int curPage=1;
    int pageSize=10;
    /**
     * Incremented by every reload; loadTeachers captures it so a late response to an earlier
     * request can be recognised and ignored.
     */
    private int requestSeq = 0;
    private String podId;
    /**
     * Empty until the title's assistant button sets it to "1"; after that it is sent with every
     * later request.
     */
    String hasMore="";

    private EditText searchEdit;
    private Button moreButton;


    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // The broadcast position is used directly as an index into teachers, so it must match the
        // adapter's row order.
        selectedPosition = intent.getExtras().getInt("position");
        action = intent.getAction();
        boolean isCheck = intent.getExtras().getBoolean("check");
        String empName = intent.getExtras().getString("empName");
        // Marks the row itself so the checkbox state is kept when the adapter redraws.
        teachers.get(selectedPosition).setCheck(isCheck);
        if (isCheck) {
            // Adds a new entity rather than the row object, keeping selection independent of the
            // row list.
            AssignEntity entity = new AssignEntity();
            entity.setId(teachers.get(selectedPosition).getId());
            entity.setName(teachers.get(selectedPosition).getName());
            selectedTeachers.add(entity);
        }else {
            // Removes every selected entry whose id equals the unchecked row's id.
            for (int i = 0; i < selectedTeachers.size(); i++) {
                if (teachers.get(selectedPosition).getId().equals(selectedTeachers.get(i).getId())) {
                    selectedTeachers.remove(i);
                }
            }
        }

        // Hands the list to the adapter again so the changed row is redrawn.
        adapter.setItems(teachers);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to both checkbox actions so onReceiveBroadcast is called for them.
        registerActions(new String[]{"ADD", "DELETE"});
        setContentView(R.layout.activity_assign_teacher);
        Intent intent = getIntent();
        if (intent != null) {
            // podId is read from the extras and later sent inside teacherInfo on submit.
            podId = intent.getExtras().getString("podId");
        }

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("选择老师");
        moreButton=(Button) findViewById(R.id.common_titlebar_assistant);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setText("更多");

        // Progress dialog used only around submitTeachers, through showLoading and dismissLoading.
        progressDialog = new CSProgressDialog.ProgressDialogBuilder()
                .withContext(AssignTeacherActivity.this)
                .withTimerEnabled(true)
                .build();


        determineButton = (Button) findViewById(R.id.assign_determine_btn);
        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        // Load-more stays off until parseResponse sees a full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        determineButton.setOnClickListener(this);

        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reload();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                // The refresh spinner stops at once because loadingView shows progress instead.
                listView.stopRefresh();
                reload();
            }

            @Override
            public void onLoadMore() {
                // Load-more advances the page without touching requestSeq, so its response passes
                // the sequence check and is appended.
                curPage++;
                loadTeachers();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to the search box restarts from page 1, making any earlier in-flight
                // response stale.
                reload();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first fetch happens here, after onCreate has built the views.
        reload();
    }


    private void reload() {
        // Bumping the sequence before clearing means a response to the previous request is dropped
        // instead of being appended to the emptied list.
        requestSeq++;
        curPage=1;
        teachers.clear();
        loadTeachers();
    }

    private void loadTeachers() {
        String name = searchEdit.getText().toString();
        // Treats the literal text "null" the same as an empty search.
        if (name == null || name.equals("null")) {
            name = "";
        }
        RequestParams params = new RequestParams();
        params.put("curPage", "" + curPage);
        params.put("pageSize", "" + pageSize);
        params.put("name",name);
        params.put("hasMore",hasMore);
        // Captures the sequence at send time for comparison in parseResponse.
        final int seq = requestSeq;
        final String url = "http://203.0.113.1:8090/api/app/rotationProcess/rotaryDepSign/getRotaryTeachers";
        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject reponse) {
                try {
                    Log.i("DDDD","response"+reponse);
                    parseResponse(reponse);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                listView.stopRefresh();
                listView.stopLoadMore();
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                // Example: request sent with seq 3, user types again so requestSeq becomes 4; the
                // reply to request 3 returns here without touching the list, while onSuccess's
                // finally still stops the spinners.
                if (seq != requestSeq) {
                    return;
                }
                String status=response.getString("status");
                String data = response.getString("data");
                // The status field is itself a JSON string, parsed again to read code; only "0"
                // counts as success.
                String code=new JSONObject(status).getString("code");
                if(code.equals("0")){
                    Type type = new TypeToken<List<AssignEntity>>(){}.getType();
                    List<AssignEntity> teacherList = new Gson().fromJson(data, type);
                    if (teacherList != null) {
                        teachers.addAll(teacherList);
                    }
                    // Compared with the literal 10, which equals pageSize: a page of 10 rows
                    // enables pulling the next page, a page of 7 turns it off.
                    if (teacherList != null && teacherList.size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                    // Re-checks every loaded row whose id is in the selection, including rows from
                    // earlier pages.
                    if (teachers != null && teachers.size() > 0&&selectedTeachers!=null&&selectedTeachers.size()>0) {
                        for (int i=0;i<selectedTeachers.size();i++) {
                            for (int j = 0; j < teachers.size(); j++) {
                                if (selectedTeachers.get(i).getId().equals(teachers.get(j).getId())) {
                                    teachers.get(j).setCheck(true);
                                }
                            }
                        }
                    }

                    showList();
                }else{
                    // A non-zero code shows the tap-to-retry view.
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Posts the selection; the button is disabled first so repeated taps cannot send twice, and
     * only failure paths enable it again.
     */
    private void submitTeachers(String ids, String names) {
        determineButton.setClickable(false);
        final TeacherInfo teacherInfo=new TeacherInfo();
        teacherInfo.setPodId(podId);
        teacherInfo.setTeacherIds(ids);
        teacherInfo.setTeacherNames(names);
        Gson gson = new Gson();
        // The whole TeacherInfo object goes to the server as one JSON-encoded parameter.
        String teacherJsonInfo=gson.toJson(teacherInfo);
        RequestParams params = new RequestParams();
        params.put("teacherInfo",teacherJsonInfo);
        final String url = "http://203.0.113.1:8090/api/app/rotationProcess/rotaryDepSign/addRotaryTeachers";
        httpClient.request(this, url, params, null, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject reponse) {
                try {
                    Log.i("DDDD","分配带教老师 = "+reponse);
                    parseResponse(reponse);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                determineButton.setClickable(true);
                dismissLoading();
                ToastUtils.show("分配失败");
            }

            private void parseResponse(JSONObject response) throws JSONException {
                String status=response.getString("status");
                StateEntity stateEntity=new Gson().fromJson(status, new TypeToken<StateEntity>() {
                }.getType());
                String code=stateEntity.getCode();
                // The progress dialog is dismissed before branching, so both outcomes close it.
                dismissLoading();
                if(code.equals("0")){
                    finish();
                    ToastUtils.show("分配成功");
                }else{
                    ToastUtils.show("分配失败");
                    determineButton.setClickable(true);
                }
            }
        });
    }

    /**
     * An empty result still passes the empty list to an existing adapter so old rows disappear,
     * then shows the retry view; the adapter is created on the first non-empty result.
     */
    @SuppressWarnings("unchecked")
    public void showList() {

        if (teachers.size() <= 0) {
            if (adapter != null) {
                adapter.setItems(teachers);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (adapter == null) {
            adapter = new AssignTeacherAdapter(this);
            adapter.setItems(teachers);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(teachers);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }
    @Override
    public void onTitlebarAssistantOpt(View btn) {
        // Sets the flag and reloads from page 1; the flag stays "1" for the rest of the activity's
        // life.
        hasMore="1";
        reload();
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.assign_determine_btn:
               // Builds parallel comma lists, e.g. selected ids 12 and 15 with names A and B give
               // "12,15" and "A,B".
               String ids="" ;
               String names="";
               if(selectedTeachers!=null&&selectedTeachers.size()>0){
                   for(int i=0;i<selectedTeachers.size();i++){
                       if (ids.equals("")){
                           ids=ids+selectedTeachers.get(i).getId();
                           names=names+selectedTeachers.get(i).getName();
                       }else{
                       ids=ids+","+selectedTeachers.get(i).getId();
                       names=names+","+selectedTeachers.get(i).getName();
                       }
                   }
               }

               // With nothing selected a toast is shown and no request is made.
               if(ids.equals("")||names.equals("")){
                   ToastUtils.show("您还没有选择");
               }else{
                   // The dialog opened here is closed in submitTeachers' parseResponse or
                   // onFailure.
                   showLoading();
                   submitTeachers(ids,names);
               }
               break;
       }

    }

    // 加载进度
    private CSProgressDialog progressDialog = null;
    /**
     * When false, showLoading and dismissLoading do nothing.
     */
    protected boolean showProgress = true;

    private void showLoading(){
        Log.i("progress","showLoading(): "+progressDialog.isShowing());
        // Shows only if not already visible, so a second call does not stack dialogs.
        if (showProgress && loadingView != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissLoading(){
        Log.i("progress","dismissLoading(): "+progressDialog.isShowing());
        if(showProgress && loadingView != null &&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

}
