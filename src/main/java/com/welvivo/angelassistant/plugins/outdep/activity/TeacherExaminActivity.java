/*
 * Shows a tutor the exams of their students as a paged, pull-to-refresh list filtered by name,
 * trainee type and a date range, and opens an exam's detail screen on tap. onResume and every
 * search, refresh or retry go through reloadData, which clears the list and resets to page 1
 * before requestData reads the filters and posts them with curPage and pageSize. The response
 * callback appends the parsed entities to examinList and calls showList. examinList is shared by
 * the adapter, the item-click handler and the pager, and it is cleared only in reloadData. The
 * loading view shows while a request is pending, and the loaded view shows when nothing came back.
 */
package com.welvivo.angelassistant.plugins.outdep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.outdep.adapter.TeacherExaminAdapter;
import com.welvivo.angelassistant.plugins.outdep.bean.ExaminEntity;
import com.welvivo.angelassistant.selfViews.wheelview.WheelView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 辅导老师 我带的学生考试 界面
 */

public class TeacherExaminActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "TeacherExaminActivity";
    private EditText nameSearchEdit;
    private EditText startTimeEdit;
    private EditText endTimeEdit;
    private Button searchButton;
    private TextView titleText = null;
    private View loadingView = null;
    private View loadedView = null;

    private PullLoadListView listView = null;
    private TeacherExaminAdapter adapter;
    /**
     * Handed straight to the adapter through setItems and indexed by item clicks; reloadData
     * clears it together with resetting curPage, so the page numbers and the list contents stay in
     * step.
     */
    private List<ExaminEntity> examinList = new ArrayList<>();
    private HttpClient2 httpClient = new HttpClient2();
    private TextView identifyView;

    /**
     * Sent unchanged to the detail screen as its "type" extra.
     */
    int detailType = 1;
    private String roleGroup = "";
    private String roleId = "";
    /**
     * Set only from the role id in onCreate and passed to the adapter when it is first built; it
     * stays empty for other roles.
     */
    private String examinType = "";
    private String userName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_examin);

        Intent intent = getIntent();
        if(intent != null) {
            roleGroup = intent.getExtras().getString("roleGroup");
            roleId = intent.getExtras().getString("roleId");
        }
        // This is a substring search over the comma-joined ids: a roleId of "0011" is found at
        // index 5, so the adapter is given "DJMS", and an id not in the string leaves examinType
        // empty.
        if("0006,0011,0015,0016".indexOf(roleId) != -1){
            examinType = "DJMS";
        }
        initViews();

        Log.i("AAAA", "TeacherExaminActivity");
        Log.i("AAAA", "TeacherExaminActivity=" + roleGroup + "roleId=" + roleId);
        Log.i("AAAA","strType0000="+examinType);
    }

    private void initViews() {
        titleText = this.findViewById(R.id.common_titlebar_title);
        titleText.setText(getResources().getString(R.string.examin));
        nameSearchEdit = this.findViewById(R.id.public_name_search_edit);
        startTimeEdit = this.findViewById(R.id.view_search_by_starttime);
        endTimeEdit = this.findViewById(R.id.view_search_by_endtime);
        searchButton = this.findViewById(R.id.public_dep_search_btn);
        identifyView = (TextView) this.findViewById(R.id.selection_search_for_manager_by_identfy);

        listView = this.findViewById(R.id.base_listview);
        listView.setDividerHeight(16);
        // Pull-to-refresh is on from the start, but load-more stays off until a response returns a
        // full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        // The loading view shows first; the loaded view serves as both the empty screen and the
        // failure screen and stays hidden until one of those happens.
        loadingView = this.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = this.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        identifyView.setOnClickListener(this);

        // Tapping the empty or failure view switches back to the loading state and retries from
        // page 1.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reloadData();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

            // 下拉刷新
            @Override
            public void onRefresh() {
                // The spinner is stopped at once instead of waiting for the response; the
                // callback's finally block also stops it.
                listView.stopRefresh();
                reloadData();
            }

            // 加载下一页
            @Override
            public void onLoadMore() {
                // The page is advanced before the request so the new results are appended after
                // those already in examinList; reloadData sets it back to 1.
                curPage++;
                requestData();
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (listView == null)
                    return;
                // Positions include the header rows of the pull-to-refresh list, so those rows are
                // subtracted: with one header, a tap at position 1 opens examinList entry 0.
                int headerCount = listView.getHeaderViewsCount();
                if (position < headerCount)
                    return;
                int index = position - headerCount;

                Intent intent = new Intent(TeacherExaminActivity.this,
                        ExaminDetailActivity.class);

                intent.putExtra("depExaminationId", examinList.get(index).getDepExaminationId());
                intent.putExtra("podId", examinList.get(index).getPodId());
                intent.putExtra("type", detailType);
                startActivity(intent);
            }

        });

        // The initial date filter runs from 15 days before today to 15 days after it, a 31-day
        // window.
        String today = DateUtils.getToday();
        String startDate = DateUtils.addDays(today, -15);
        String endDate = DateUtils.addDays(today, 15);
        startTimeEdit.setText(startDate);
        endTimeEdit.setText(endDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on first start, because onResume follows onCreate, and returning from the
        // detail screen reloads from page 1.
        reloadData();
    }

    /**
     * Clearing before the request means a new search starts from an empty list at page 1.
     */
    private void reloadData() {
        examinList.clear();
        curPage = 1;
        requestData();
    }

    public void showList() {
        // An empty list after a response shows the loaded view instead of the list, and the user
        // taps that view to retry.
        if (examinList.size() <= 0) {
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
            if (loadedView != null)
                loadedView.setVisibility(View.VISIBLE);

            return;
        }
        // The adapter is built once, on the first non-empty result, so it receives the examinType
        // fixed in onCreate; later calls only hand it the same list again.
        if (adapter == null) {
            adapter = new TeacherExaminAdapter(this,examinType);
            adapter.setItems(examinList);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(examinList);
        }
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        if (loadedView != null)
            loadedView.setVisibility(View.GONE);

    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    /*
     * 获取考试列表
     */
    private void requestData() {

        String name = nameSearchEdit.getText().toString();
        if (name != null && !name.equals("")) {
            userName = name;
        } else {
            userName = "";
        }

        //生源类型  SXS实习生，ZYY住院医，YJS研究生，JXS进修生
        String traineeType = identifyView.getText().toString();
        // Maps the selected label in identifyView to its code; any other text sends an empty
        // studentType.
        if (traineeType.equals("实习生")){
            studentType = "SXS";
        }else if (traineeType.equals("住院医")){
            studentType = "ZYY";
        }else if (traineeType.equals("研究生")){
            studentType = "YJS";
        }else if (traineeType.equals("进修生")){
            studentType = "JXS";
        }else {
            studentType = "";
        }

        String startTime = startTimeEdit.getText().toString();
        String endTime = endTimeEdit.getText().toString();

        RequestParams params = new RequestParams();

        // All filters are sent as strings; the page number and page size are converted by
        // concatenating an empty string.
        params.put("userName", userName);
        params.put("studentType", studentType);
        params.put("graduateStartTime", startTime);
        params.put("graduateEndTime", endTime);
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize + "");

        httpClient.request(TeacherExaminActivity.this,
                "http://203.0.113.10:8090/api/app/rotationProcess/outDepAppraise/teacher/graduateExaminerList", params,
                new HttpCallback2(TeacherExaminActivity.this,
                        "http://203.0.113.10:8090/api/app/rotationProcess/outDepAppraise/teacher/graduateExaminerList", false) {
                    @Override
                    public void onSuccess(JSONObject t) {
                        // The finally block stops both pull indicators whether parsing succeeds or
                        // throws, so neither spinner is left running after a parse error.
                        try {
                            this.handleResponse(t);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        } finally {
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // On a network failure the loaded view is shown, so the user can tap it to
                        // retry.
                        super.onFailure(t);
                        loadingView.setVisibility(View.GONE);
                        loadedView.setVisibility(View.VISIBLE);
                    }

                    private void handleResponse(JSONObject jsonObject)
                            throws JSONException {
                        // The status field is read as text and parsed again into its own object;
                        // only a code of "0" counts as success.
                        String status = jsonObject.getString("status");
                        String dataString = jsonObject.getString("data");
                        JSONObject statusJsonObject = new JSONObject(status);
                        Log.i("AAAA","dataString"+dataString);
                        if (statusJsonObject.getString("code").equals("0")) {// 判断返回成功
                            // Gson needs the TypeToken to keep the List element type, so that the
                            // items are built as ExaminEntity.
                            Type PersonIdentifySubType1 = new TypeToken<List<ExaminEntity>>() {
                            }.getType();
                            Gson gson = new Gson();
                            List<ExaminEntity> list = new ArrayList<>();
                            //list = Json转对象
                            list = gson.fromJson(dataString, PersonIdentifySubType1);

                            // A null list, which Gson returns for a JSON null, adds nothing and is
                            // treated like a short page.
                            if (list != null)
                                examinList.addAll(list);
                            // The threshold matches pageSize: a response with 10 items turns on
                            // load-more for page 2, while 7 items means the last page was reached
                            // and turns it off.
                            if (list != null && list.size() >= 10)
                                listView.setPullLoadEnable(true);
                            else
                                listView.setPullLoadEnable(false);

                            showList();
                        } else {
                            // A non-zero code shows the loaded view but keeps whatever is already
                            // in examinList.
                            loadingView.setVisibility(View.GONE);
                            loadedView.setVisibility(View.VISIBLE);
                        }
                    }


                });
    }

    /**
     * Initial value handed to both date pickers.
     */
    private String defaultDateTime = "2017年8月23日 17:44";
    private WheelView wheelView = null;
    private int wheelIndex = 0;
    private String studentType= "";
    /**
     * Page counter that reloadData resets to 1 and onLoadMore advances.
     */
    int curPage = 1;
    int pageSize = 10;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_search_by_endtime:{
                // Each date field opens its own picker with that field as the target; the search
                // runs only when the button is pressed.
                DayDatePickerDialog pickerDialog = new DayDatePickerDialog(TeacherExaminActivity.this, defaultDateTime);
                pickerDialog.show(endTimeEdit,"结束时间");
                break;
            }
            case R.id.view_search_by_starttime:{
                DayDatePickerDialog pickerDialog = new DayDatePickerDialog(TeacherExaminActivity.this, defaultDateTime);
                pickerDialog.show(startTimeEdit,"开始时间");
                break;
            }
            case R.id.public_dep_search_btn:{
                reloadData();
                break;
            }
            case R.id.selection_search_for_manager_by_identfy:
                // identifyView is passed as the picker's target, and requestData later maps its
                // text to a code.
                OptionPicker.show(TeacherExaminActivity.this,"选择生源",identifyView, OptionDataRepository.getTraineeTypes());

                break;
        }


    }

}
