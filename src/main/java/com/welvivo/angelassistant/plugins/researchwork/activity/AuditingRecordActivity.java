/*
 * Lists graduation applications to be audited and opens one in AuditingDetailActivity when tapped.
 * loadRecords builds a query from pageSize, the year and major filters and searchName. The reply
 * (request code 1) replaces records wholesale before showRecords redraws the list. Paging widens a
 * single page: curPage stays 0 in the shown code, search and pull-to-refresh reset pageSize to 10,
 * and each load-more adds 10, so every load fetches the list again from the top. The pickers and
 * the name box only store values, which take effect on the next search, refresh, load-more or
 * reload tap.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.researchwork.adapter.AuditingRecordAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.OptionDataRepository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description : 毕业资格审核
 */
public class AuditingRecordActivity extends BaseNetActivity implements View.OnClickListener {

    /**
     * Titlebar
     */
    private TextView titleText = null;

    /**
     * List
     */
    private PullLoadListView listView = null;

    /**
     * 正文是否正在加载显示视图
     */
    private View loadingView = null;

    /**
     * 正文加载后显示视图
     */
    private View loadedView = null;

    /**
     * 毕业年度(连续选择器)
     */
    private TextView graduateYearText = null;

    /**
     * 专业(下拉选择)
     */
    private TextView majorText = null;

    /**
     * 输入姓名查询
     */
    private EditText searchEdit = null;

    /**
     * 搜索按钮
     */
    private Button searchButton = null;

    /**
     * List Adapter
     */
    private AuditingRecordAdapter recordAdapter = null;

    /**
     * Record List
     */
    private List<AuditingRecordEntity> records = new ArrayList<>();

    /**
     * 上次选择的毕业年度
     * OptionDataRepository.getYearList()
     */
    private int yearIndex = 0;

    /**
     * 上次选择的专业
     * OptionDataRepository.getDepartments()
     */
    private int majorIndex = 0;

    /****
     * 页数
     */
    private int curPage = 0;

    /**
     * 每页记录数
     */
    private int pageSize = 10;

    /**
     * 关键字
     */
    private String searchTerm = "";

    /**
     * 搜索关键字
     */
    private String query = "";

    /**
     * 角色组
     */
    private String roleGroup = "";

    /**
     * 当前角色ID
     */
    private String roleId = "";

    /**
     * 姓名
     */
    private String searchName = "";

    /**
     * 选定的毕业年度(届)与专业, 空为全部
     */
    private String yearFilter = "";
    /**
     * majorFilter is left empty when item 0 of the departments list is confirmed. yearFilter has
     * no such case: once confirmed it always holds the picked item's text.
     */
    private String majorFilter = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auditing_record);
        // Both extras are only forwarded, unchanged, to the detail screen on item tap.
        roleGroup = this.getIntent().getExtras().getString("roleGroup");
        roleId = this.getIntent().getExtras().getString("roleId");
        initViews();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        titleText = findViewById(R.id.common_titlebar_title);
        titleText.setText("毕业审核");
        searchEdit = findViewById(R.id.public_name_search_edit);
        searchEdit.setHint("请输入姓名查询");
        searchButton = findViewById(R.id.activity_auditing_record_search);
        graduateYearText = findViewById(R.id.continuous_selection_tv);
        majorText = findViewById(R.id.major_selection_tv);
        graduateYearText.setOnClickListener(this);
        majorText.setOnClickListener(this);
        listView = findViewById(R.id.base_listview);
        // Both pull gestures are enabled and reach the OnXListViewListener set below.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(16);
        /**
         * 加载状态View
         */
        loadingView = findViewById(R.id.loading);
        // Both views start hidden. loadedView is later shown as the empty-list view, and tapping
        // it reloads.
        loadingView.setVisibility(View.GONE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        /**
         * 毕业申请第一次进入加载毕业申请列表
         */
        loadRecords();

        /**
         * 搜索毕业申请
         */
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pageSize goes back to 10 so a new search starts with the first 10 rows;
                // loadRecords reads the current searchName, yearFilter and majorFilter.
                loadedView.setVisibility(View.GONE);
                pageSize = 10;
                /**
                 * 加载毕业申请列表
                 */
                loadRecords();
            }
        });

        /**
         * 查询申请人的名字
         */
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the trimmed text is stored; typing sends no request.
                searchName = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 重新加载
         */
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The empty-list view doubles as a retry button; it is hidden before the request
                // and shown again by showRecords if the result is still empty.
                loadedView.setVisibility(View.GONE);
                /**
                 * 加载毕业申请列表
                 */
                loadRecords();
            }
        });

        /**
         * Record List
         */
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {

                // A refresh shrinks the page back to 10 rows, dropping rows gathered by earlier
                // load-more pulls.
                pageSize = 10;
                /**
                 * 加载毕业申请列表
                 */
                loadRecords();
            }

            @Override
            public void onLoadMore() {

                // After two load-more pulls pageSize is 30, so the request asks for curPage 0 with
                // 30 rows and the reply replaces records with up to 30 items.
                pageSize += 10;
                /**
                 * 加载毕业申请列表
                 */
                loadRecords();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is treated as a header row, so positions shift down by one into
                // records; a tap at position 1 opens records.get(0). Any position beyond the
                // records is ignored.
                if (position < 1 || position > records.size()) {
                    return;
                }
                Intent intent = new Intent(AuditingRecordActivity.this,AuditingDetailActivity.class);
                intent.putExtra("id",records.get(position-1).getId());
                intent.putExtra("roleGroup",roleGroup);
                intent.putExtra("roleId",roleId);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取毕业申请列表
     */
    private void loadRecords() {
        String params = "";
        /**
         * 获取毕业审核
         */
        params = "?curPage=" + curPage + "&pageSize=" + pageSize + "&boundary=" + Uri.encode(yearFilter)
                + "&specialtyName=" + Uri.encode(majorFilter) + "&name=" + Uri.encode(searchName);
        // The query carries curPage, pageSize, the chosen year and major, and searchName. Request
        // code 1 routes the reply to the list parser.
        String url = "http://203.0.113.10:8090/api/app/graduation/application/audit/list" + params;
        requestPost(1, url);
    }

    /**
     * 显示毕业申请列表;
     */
    private void showRecords(){
        // Both indicators are stopped whichever gesture started the load.
        listView.stopRefresh();
        listView.stopLoadMore();
        // Gson returns null when the data text is "null". It is replaced by an empty list, and an
        // existing adapter is cleared so old rows are not left showing.
        if (records == null || records.size() == 0) {
            if (records == null) {
                records = new ArrayList<>();
            }
            if (recordAdapter != null) {
                recordAdapter.setItems(records);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        }else {
            /**
             * 更新数据
             */
            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
            // The adapter is created and attached on the first non-empty result; later results
            // only swap its items. If the first result is empty, no adapter is attached yet.
            if (recordAdapter == null) {
                recordAdapter = new AuditingRecordAdapter(this);
                recordAdapter.setItems(records);
                listView.setAdapter(recordAdapter);
            } else {
                recordAdapter.setItems( records);
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            String sta = jsonObject.getString("status");
            JSONObject statusObject = new JSONObject(sta);
            // A non-zero code leaves records as they were, but showRecords still runs so the pull
            // indicators stop.
            if (statusObject.getString("code").equals("0")) {
                String dataContent = jsonObject.getString("data");
                if(requestCode == 1) {
                    Gson gson = new Gson();
                    records = gson.fromJson(dataContent, new TypeToken<List<AuditingRecordEntity>>(){}.getType());
                }
            }
            /**
             * 刷新界面
             */
            showRecords();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String data) {
        // A failure stops the indicators but keeps the current list and the empty-view visibility.
        listView.stopRefresh();
        listView.stopLoadMore();
        /**
         * Toast请求失败
         */
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View v) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continuous_selection_tv:
                /**
                 * 选择毕业年度
                 */
                showGraduateYearPicker();
                break;
            case R.id.major_selection_tv:
                /**
                 * 选择对应专业
                 */
                showMajorPicker();
                break;
            default:
                break;
        }
    }

    /**
     * 选择毕业年度
     */
    private void showGraduateYearPicker() {
        /**
         * 显示
         */
        LinearLayout dateView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own content while it is first shown and would otherwise cover the wheel layout.
        dialog.show();
        dialog.getWindow().setContentView(dateView);
        Button cancelBtn = dateView.findViewById(R.id.dialog_cancel);
        Button submitBtn = dateView.findViewById(R.id.dialog_submit);
        submitBtn.setText("确定");
        cancelBtn.setText("取消");
        WheelView wheelView = (WheelView) dateView.findViewById(R.id.wheel_view_wv);
        // The wheel is offset by 2 and starts at selection 2. yearIndex also starts at 2, so
        // confirming without scrolling shows item 2 of getYearList().
        wheelView.setOffset(2);
        wheelView.setSeletion(2);
        yearIndex = 2;
        wheelView.setItems(OptionDataRepository.getYearList());
        // The listener's index has the offset of 2 removed before it indexes getYearList(). For
        // example, a reported 4 reads item 2.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex,final String item) {
                /**
                 * 毕业年度
                 */
                yearIndex = selectedIndex - 2;
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 确定
                 */
                dialog.dismiss();
                /**
                 * 显示毕业年度
                 */
                yearFilter = OptionDataRepository.getYearList().get(yearIndex);
                graduateYearText.setText(yearFilter + "届");
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 取消
                 */
                dialog.dismiss();
            }
        });
    }

    /**
     * 选择专业
     */
    private void showMajorPicker() {
        /**
         * 显示
         */
        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        Button cancelBtn = dialogView.findViewById(R.id.dialog_cancel);
        Button submitBtn = dialogView.findViewById(R.id.dialog_submit);
        submitBtn.setText("确定");
        cancelBtn.setText("取消");
        WheelView wheelView = (WheelView) dialogView.findViewById(R.id.wheel_view_wv);
        // The major wheel uses the same offset of 2. majorIndex is reset to 2 each time the picker
        // opens, so the previous pick is not restored. A reported index of 5 reads item 3 of
        // getDepartments().
        wheelView.setOffset(2);
        wheelView.setSeletion(2);
        majorIndex = 2;
        wheelView.setItems(OptionDataRepository.getDepartments());
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex,final String item) {
                /**
                 * 专业
                 */
                majorIndex = selectedIndex - 2;
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 确定
                 */
                dialog.dismiss();
                /**
                 * 显示专业
                 */
                majorText.setText(OptionDataRepository.getDepartments().get(majorIndex));
                // Item 0 still shows its text in the label but sends an empty specialtyName, so
                // the request has no major restriction.
                majorFilter = majorIndex == 0 ? "" : OptionDataRepository.getDepartments().get(majorIndex);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 取消
                 */
                dialog.dismiss();
            }
        });
    }
}
