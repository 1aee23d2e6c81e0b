/*
 * Shows a paged, filterable list of leave records. Filter choices from the year, month and
 * identity wheel dialogs, the department dialog and the name field are stored in fields, and
 * loadList turns them into query parameters for a POST request. onRequestSuccess parses the JSON
 * envelope, appends the Gson-decoded records to leaveList and calls showList, which binds them to
 * the adapter or shows the empty view. resetAndLoad restarts at page 1 with an empty list, while
 * load-more increments page and keeps appending. The adapter and the item click handler both read
 * the same leaveList.
 */
package com.welvivo.angelassistant.plugins.leavemg.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.leavemg.adapter.LeaveAdapter;
import com.welvivo.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请假管理
 */
public class LeaveManagementActivity extends BaseNetActivity implements View.OnClickListener {

    private TextView titleText = null;

    private PullLoadListView listView = null;
    private View loadingView = null;
    private View loadedView = null;
    private TextView yearView = null;
    private TextView monthView = null;
    private TextView identityView = null;

    private int pendingCount = 0, retryCount = 0;
    /**
     * Index into the option list picked in the wheel dialog. It is set to 3 each time a dialog
     * opens, and the wheel listener rewrites it as the reported index minus 2.
     */
    private int selectedIndex = 0;

    /**
     * Records accumulated across pages. It is cleared only by resetAndLoad, is handed to the
     * adapter, and item clicks index into it.
     */
    private List<LeaveingEntity> leaveList = new ArrayList<>();
    private LeaveAdapter leaveAdapter = null;

    private Button nameSearchButton = null;
    private Button depSearchButton  = null;
    private EditText nameSearchEdit = null;
    private TextView depView = null;

    //第几页
    private int page =  0;
    //每页条数
    private int pageSize = 10;
    //科室id
    private String depId = "";
    //检索日期, 格式: 年-月
    private String selectMonth = "";
    //年份
    private String selectYear = "";
    //用户身份
    private String userType = "";
    //用户姓名
    private String userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_attendance);
        // initViews looks up views, so it must run after setContentView.
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText("请假管理");
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        // Load-more stays off until a response brings a full page of at least 10 records (see
        // onRequestSuccess).
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(0);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        loadedView = findViewById(R.id.loaded);
        // loadedView doubles as the empty/retry view: showList makes it visible when no records
        // are held, and tapping it retries.
        loadedView.setVisibility(View.GONE);
        depView = (TextView) findViewById(R.id.public_dep_search_first_dep);
        yearView  = (TextView) findViewById(R.id.selection_search_for_manager_by_year);
        monthView = (TextView) findViewById(R.id.selection_search_for_manager_by_month);
        identityView = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);

        nameSearchButton  = (Button) findViewById(R.id.public_name_search_btn);
        depSearchButton   = (Button) findViewById(R.id.public_dep_search_btn);
        nameSearchEdit  = (EditText) findViewById(R.id.public_name_search_edit);

        // With the name button hidden, the typed name takes effect on the next load, which the
        // department search button or a pull-down refresh starts.
        nameSearchButton.setVisibility(View.GONE);

        depView.setOnClickListener(this);
        yearView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        identityView.setOnClickListener(this);
        depSearchButton.setOnClickListener(this);

        //初始化默认月份为当前月
        monthView.setText(DateUtils.getCurrentMonth());
        // selectYear comes from the year view's initial layout text, and selectMonth joins it with
        // the current month, so year Y and month M give "Y-M".
        selectYear = yearView.getText().toString().trim();
        selectMonth = selectYear + "-" + DateUtils.getCurrentMonth();

        // The first page is requested right away, using the default month filter.
        resetAndLoad();

        nameSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only stores the trimmed text. No request is sent while typing.
                userName = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadedView.setVisibility(View.GONE);
                // The retry keeps the current page and filters and does not clear leaveList, so
                // any fetched rows are appended to those already held.
                loadList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(LeaveManagementActivity.this, LeaveDetailActivity.class);
                // One is subtracted from the position because row 0 is treated as the list header,
                // so the first record sits at position 1.
                intent.putExtra("leaveId", leaveList.get(position-1).getLeaveId());
                startActivity(intent);
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            //下拉刷新
            @Override
            public void onRefresh() {
                // A pull-down refresh drops the held records and starts again from page 1 with the
                // current filters.
                resetAndLoad();
            }

            //加载更多
            @Override
            public void onLoadMore() {
                // The next page's records are appended to leaveList in onRequestSuccess. Whether
                // load-more is offered depends on the last page size.
                page++;
                loadList();
            }
        });

    }

    private void resetAndLoad() {
        // Clearing before the request matters because onRequestSuccess appends. Without it,
        // refreshed results would be added after the old ones.
        page = 1;
        leaveList.clear();
        loadList();
    }

    private void loadList() {
        // Each filter is added only when it is non-empty, so an empty field means no filter. For
        // example, page 2 with depId "12" and nothing else set gives
        // curPage=2&pageSize=10&depId=12.
        String url = "http://203.0.113.10:8090/api/app/leave/list?curPage=" + page + "&pageSize=" + pageSize;
        if( !selectMonth.equals("") )
            //月份和年份一起使用, 用"-"连接
            url += ( "&selectMouth=" + selectMonth );
        if( !userType.equals("") )
            url += ( "&userType=" + userType );
        if( !depId.equals("") )
            url += ( "&depId=" + depId );
        if( !userName.equals("") )
            url += ( "&userName=" + userName );

        // The request type 1 is passed along, but neither result handler checks it.
        requestPost(1, url);
    }

    private void showList() {
        if( loadingView != null )
            loadingView.setVisibility(View.GONE);
        // stopRefresh runs on both the data and the empty path, so the pull header is dismissed
        // after every handled response.
        listView.stopRefresh();
        if( leaveList != null && leaveList.size() > 0 ) {
            loadedView.setVisibility(View.GONE);
            // The adapter is created on the first non-empty result. Later calls pass it the same
            // list again so it can redraw.
            if( leaveAdapter == null ) {
                leaveAdapter = new LeaveAdapter(this);
                leaveAdapter.setItems(leaveList);
                listView.setAdapter(leaveAdapter);
            } else {
                leaveAdapter.setItems(leaveList);
            }
        } else {
            loadedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Year, month, identity and department choices only update fields. Only the department
        // search button reloads, through resetAndLoad.
        switch (v.getId()) {
            case R.id.public_dep_search_first_dep:
                showDepDialog();
                break;
            case R.id.selection_search_for_manager_by_year:
                showWheelDialog(1);
                break;
            case R.id.selection_search_for_manager_by_month:
                showWheelDialog(2);
                break;
            case R.id.selection_search_for_manager_by_identfy:
                showWheelDialog(3);
                break;
            case R.id.public_dep_search_btn:
                resetAndLoad();
                break;
        }
    }

    private void showWheelDialog( final int wheelType ) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        Button cancelButton = (Button) layout.findViewById(R.id.dialog_cancel);
        Button submitButton = (Button) layout.findViewById(R.id.dialog_submit);
        WheelView wheelView = (WheelView) layout.findViewById(R.id.wheel_view_wv);
        wheelView.setOffset(2);
        wheelView.setSeletion(3);
        // The index is reset to 3 to match setSeletion(3), so confirming without scrolling uses
        // option 3 of the list.
        selectedIndex = 3;
        if( wheelType == 1 ) {
            wheelView.setItems(OptionDataRepository.getYearList());
        } else if( wheelType == 2 ) {
            wheelView.setItems(OptionDataRepository.getMonths());
        } else if( wheelType == 3 ) {
            wheelView.setItems(OptionDataRepository.getTraineeTypes());
        }
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The reported index is reduced by 2, the offset set above, so a report of 5
                // selects list entry 3.
                LeaveManagementActivity.this.selectedIndex = selectedIndex - 2;
            }
        });
        cancelButton.setText("取消");
        submitButton.setText("确定");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if( wheelType == 1 ) {
                    yearView.setText(OptionDataRepository.getYearList().get(selectedIndex));
                    selectYear = yearView.getText().toString().trim();
                    // A year change keeps the month text already shown and rebuilds selectMonth as
                    // year-month.
                    selectMonth = selectYear + "-" + monthView.getText().toString().trim();
                } else if( wheelType == 2 ) {
                    monthView.setText(OptionDataRepository.getMonths().get(selectedIndex));
                    selectYear = yearView.getText().toString().trim();
                    // A month change takes the year from the year view, so the two parts always
                    // come from the current selections.
                    selectMonth = selectYear + "-" + OptionDataRepository.getMonths().get(selectedIndex);
                } else if( wheelType == 3 ) {
                    identityView.setText(OptionDataRepository.getTraineeTypes().get(selectedIndex));
                    // The displayed label is mapped to the code sent as userType. Any label other
                    // than these four clears the identity filter.
                    if(OptionDataRepository.getTraineeTypes().get(selectedIndex).equals("实习生")){
                        userType="SXS";
                    }else if(OptionDataRepository.getTraineeTypes().get(selectedIndex).equals("住院医")){
                        userType="ZYY";
                    }else if(OptionDataRepository.getTraineeTypes().get(selectedIndex).equals("研究生")){
                        userType="YJS";
                    }else if(OptionDataRepository.getTraineeTypes().get(selectedIndex).equals("进修生")){
                        userType="JXS";
                    }else{
                        userType="";
                    }
                }
            }
        });
    }

    private void showDepDialog() {

        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layout);
        // The dialog is shown before its window content is set, and a touch outside it dismisses
        // it.
        dialog.setCanceledOnTouchOutside(true);

        TextView titleView = (TextView)layout.findViewById(R.id.dialog_select_room_title);
        titleView.setText("选择科室");

        ListView lv = (ListView) layout.findViewById(R.id.dialog_select_room_lv);
        DpeAdapter adapter = new DpeAdapter(this);
        // The dialog lists the shared AppUtils.departments, and the click handler reads id and
        // name from that same list at the tapped position.
        adapter.setItems(AppUtils.departments);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                depId = AppUtils.departments.get(position).getId();
                depView.setText(AppUtils.departments.get(position).getName());
                // The id "000" is treated as no department and stored as empty, so loadList omits
                // depId.
                if( depId.equals("000") )
                    depId = "";
                // Choosing a department does not reload the list. The search button applies it.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestType, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The response must carry a "data" string and a "status" string that itself parses to
            // an object with "code". A missing key throws JSONException, which is caught below.
            String data = jsonObject.getString("data");
            String status = jsonObject.getString("status");

            JSONObject jsonObject2 = new JSONObject(status);
            String mcode = jsonObject2.getString("code");
            // Records are appended only when the code is "0". For other codes the held list is
            // left unchanged but is still shown.
            if(mcode.equals("0")) {
                if (!data.equals("")) {
                    Type listType = new TypeToken<List<LeaveingEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<LeaveingEntity> tempList = new ArrayList<LeaveingEntity>();
                    tempList = gson.fromJson(data, listType);
                    // A page holding at least pageSize (10) records enables load-more. A shorter
                    // page is taken as the last one.
                    if( tempList != null && tempList.size() >= 10 )
                        listView.setPullLoadEnable(true);
                    else
                        listView.setPullLoadEnable(false);
                    // Appending lets pages accumulate until resetAndLoad clears the list.
                    if( tempList != null )
                        leaveList.addAll(tempList);
                }
            }
            showList();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestType, String response) {
        // On failure, whatever is already held is redisplayed, or the retry view appears if
        // nothing is held.
        showToast("请求失败, 请重试!");
        showList();
    }

}
