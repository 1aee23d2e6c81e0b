/*
 * Shows one kind of trainee rotation record (bed management, rescue or clinical operation), chosen
 * by matching text in functionTitle, in a swipeable, pull-to-refresh list. onCreate reads
 * roleGroup and functionTitle from the intent, and initViews wires the role-specific controls.
 * onResume, search, pull refresh and load-more all call loadRecords, which builds a list address
 * from the filter fields and posts it as request 1. onRequestSuccess replaces records, and
 * refreshList feeds them to the adapter or shows the placeholder. The pickers only write the
 * filter fields, which take effect on the next loadRecords, while the menu, dialog and click
 * handlers index into records.
 */
package com.welvivo.angelassistant.plugins.rotate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.plugins.rotate.adapter.RecordRotateAdapter;
import com.welvivo.angelassistant.plugins.rotate.bean.RecordEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种轮转记录
 */
public class RotateRecordActivity extends BaseNetActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

    private TextView titleText = null;
    private ImageView rightIcon = null;

    private View loadingView = null;
    /**
     * Empty and error placeholder. refreshList and both failure paths show it, and tapping it
     * hides it and refetches.
     */
    private View loadedView = null;
    private SwipeMenuListView listView = null;
    private EditText searchEdit;
    private Button searchButton;
    private TextView depPicker;
    private TextView identityPicker;
    private TextView depText;
    private LinearLayout selectionLayout;

    /**
     * Index into identityOptions read by the identity picker's confirm button. It is set to 2 when
     * the picker opens and updated by the wheel listener.
     */
    private int wheelIndex = 0;

    private String functionTitle = "";
    /**
     * "3" is treated as student, "1" and "2" as other roles with and without the department
     * filter. Every branch compares with equals, so this must not be null.
     */
    private String roleGroup = "";

    private String userName = "";
    /**
     * Trainee type code sent as studentType for non-student lists. It stays empty until a picker
     * choice matches one of the four known labels.
     */
    private String studentType = "";
    /**
     * Department filter for non-student lists. The picker turns the id "000" into an empty string.
     */
    private String depId = "";
    private String depName = "";

    /**
     * Sent as curPage on every list request. Nothing here changes it from 0, so paging works by
     * growing pageSize instead.
     */
    private int curPage = 0;
    /**
     * Rows requested in one call. It is reset to 10 on refresh and grows by 10 on each load-more,
     * so the second load-more asks for 30 rows from page 0.
     */
    private int pageSize = 10;

    /**
     * Whole current result, replaced (not appended) by each successful list response. Positions
     * from the swipe menu, dialog and item clicks index into it.
     */
    private List<RecordEntity> records = new ArrayList<>();
    private RecordRotateAdapter recordAdapter = null;

    // 身份选择器相关变量
    private List<String> identityOptions = new ArrayList<>();
    /**
     * Used only by deleteRecord. List loads go through the inherited requestPost and come back in
     * onRequestSuccess.
     */
    private HttpClient2 httpClient = new HttpClient2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotate_record);

        // The launching intent must carry extras with both keys, otherwise getExtras() or the
        // later equals calls fail.
        roleGroup = getIntent().getExtras().getString("roleGroup");
        functionTitle = getIntent().getExtras().getString("functionTitle");
        
        // 初始化身份选项数据
        identityOptions = OptionDataRepository.getTraineeTypes();
        
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetching on every return to the screen is what picks up records added or changed in
        // the activities started from here.
        loadRecords();
    }

    /**
     * 初始化Views
     */
    private void initViews() {

        // Swipe menu used only for students. Items are added modify first, then delete, so their
        // indexes 0 and 1 match the switch in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                addMenuItems(menu);
            }

            private void addMenuItems(SwipeMenu menu) {
                // create "修改" item
                SwipeMenuItem modifyItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                modifyItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0,
                        0x3F)));
                // set item width
                modifyItem.setWidth(dipToPx(90));
                // set item title
                modifyItem.setTitle("修改");
                // set item title font color
                modifyItem.setTitleColor(getResources().getColor(R.color.white));
                modifyItem.setTitleSize(17);
                // add to menu
                menu.addMenuItem(modifyItem);

                // create "删除" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // Delete gets the same 90dp width and title style as modify, but a red background.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                deleteItem.setWidth(dipToPx(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(17);
                menu.addMenuItem(deleteItem);
            }
        };

        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        rightIcon = (ImageView) findViewById(R.id.right_top_icon);

        titleText.setText(functionTitle);

        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        searchButton = (Button) findViewById(R.id.search_btn);
        depPicker = (TextView) findViewById(R.id.selection_search_for_manager_by_dep);
        depText = (TextView) findViewById(R.id.dep_tv);
        identityPicker = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
        listView = (SwipeMenuListView) findViewById(R.id.swipe_listview);

        selectionLayout = (LinearLayout) findViewById(R.id.selection_layout);

        // Students get the add icon, long-press dialog and swipe menu, with no filters. Other
        // roles get the filter bar and no editing entry points.
        if (roleGroup.equals("3")) { // 学生

            listView.setOnItemLongClickListener(this);
            rightIcon.setVisibility(View.VISIBLE);
            selectionLayout.setVisibility(View.GONE);
            listView.setMenuCreator(creator);

        } else {

            listView.setOnItemLongClickListener(null);
            selectionLayout.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);

            // Role "1" sees the department picker and role "2" does not. Any other value leaves
            // those two views as the layout defines them.
            if (roleGroup.equals("1")) {

                depPicker.setVisibility(View.VISIBLE);
                depText.setVisibility(View.VISIBLE);
            } else if (roleGroup.equals("2")) {

                depPicker.setVisibility(View.GONE);
                depText.setVisibility(View.GONE);
            }
        }

        listView.setDividerHeight(16);
        // Both gestures lead to loadRecords through the listener set below.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPressed(false);

        // The spinner starts hidden and only refreshList and the placeholder tap touch it again.
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);

        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        searchButton.setOnClickListener(this);
        depPicker.setOnClickListener(this);
        identityPicker.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        
        // Tap-to-retry: hides both state views and reruns the same query with the current filters.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.GONE);
                loadRecords();
            }
        });

        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh returns to the first 10 rows.
                pageSize = 10;

                loadRecords();
            }

            @Override
            public void onLoadMore() {
                // Load-more widens the single page rather than advancing curPage, so the whole
                // list is refetched with 10 more rows.
                pageSize += 10;

                loadRecords();
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                switch (index) {
                    case 0: // 修改

                        // Only records in state "NO_SUBMIT" can be edited. The record itself is
                        // passed along, so RecordEntity must be Serializable for the cast.
                        if (records.get(position).getState().equals("NO_SUBMIT")) {
                            Intent intent = new Intent(RotateRecordActivity.this, ModifyRecordActivity.class);
                            intent.putExtra("functionTitle", functionTitle);
                            intent.putExtra("record", (Serializable) records.get(position));
                            startActivity(intent);
                        } else {
                            showToast("只能修改未上报的记录");
                        }
                        break;
                    case 1: // 删除

                        // Same state rule for deletion. deleteRecord reloads the list itself on
                        // success.
                        if (records.get(position).getState().equals("NO_SUBMIT")) {
                            deleteRecord(records.get(position).getId());
                        } else {
                            showToast("只能删除未上报的记录");
                        }
                        break;
                }

                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null) {
                    return;
                }

                // Header rows such as a pull-refresh header occupy the first positions. Clicks on
                // them are ignored, and the rest are shifted down before indexing records.
                int headerViewsCount = listView.getHeaderViewsCount();

                if (position < headerViewsCount) {
                    return;
                }

                Intent intent = new Intent(RotateRecordActivity.this, RecordDetailActivity.class);
                intent.putExtra("functionTitle", functionTitle);
                intent.putExtra("roleGroup", roleGroup);
                // The detail screen receives only the record id, plus roleGroup and the title.
                intent.putExtra("id", records.get(position - headerViewsCount).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Converts density-independent pixels using the screen metrics and truncates to int, e.g. 90dp
     * at density 2.0 gives 180px.
     */
    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                getResources().getDisplayMetrics());
    }

    /**
     * 获取数据
     */
    private void loadRecords() {
        // If functionTitle matches none of the three kinds, this stays empty and is still posted
        // as request 1.
        String url = "";

        // The search box is read on every load, so typed text applies to refresh and load-more
        // too, not only to the search button.
        userName = searchEdit.getText().toString();
        if (userName == null || userName.equals("")) {
            userName = "";
        }
        String encodedUserName = encodeQueryParam(userName);

        // The kind is found by substring match on the title, checked in this order, and
        // deleteRecord repeats the same matching.
        if (functionTitle.contains("管床记录")) { // 管床记录

            // Student lists send only paging, without name, department or type filters.
            if (roleGroup.equals("3")) { // 学生

                url = "http://203.0.113.10:8090/api/app/traineeRotary/tubeBedRecording/studentClinicalList?curPage=" + curPage
                        + "&pageSize=" + pageSize;

            } else {

                // Every filter value is URL-encoded and sent even when empty, so an unset filter
                // goes out as an empty parameter.
                url = "http://203.0.113.10:8090/api/app/traineeRotary/tubeBedRecording/clinicalList?curPage=" + curPage
                        + "&pageSize=" + pageSize + "&userName=" + encodedUserName + "&depId=" + encodeQueryParam(depId) + "&studentType=" + encodeQueryParam(studentType);
            }
        } else if (functionTitle.contains("抢救记录")) { // 抢救记录

            if (roleGroup.equals("3")) { // 学生

                url = "http://203.0.113.10:8090/api/app/traineeRotary/rescuePatientRecord/studentClinicalList?curPage=" + curPage
                        + "&pageSize=" + pageSize;

            } else {

                url = "http://203.0.113.10:8090/api/app/traineeRotary/rescuePatientRecord/clinicalList?curPage=" + curPage
                        + "&pageSize=" + pageSize + "&userName=" + encodedUserName + "&depId=" + encodeQueryParam(depId) + "&studentType=" + encodeQueryParam(studentType);
            }
        } else if (functionTitle.contains("临床操作记录")) { // 临床操作记录

            if (roleGroup.equals("3")) { // 学生

                url = "http://203.0.113.10:8090/api/app/traineeRotary/clinicalRecord/studentClinicalList?curPage=" + curPage
                        + "&pageSize=" + pageSize;

            } else {

                url = "http://203.0.113.10:8090/api/app/traineeRotary/clinicalRecord/clinicalList?curPage=" + curPage
                        + "&pageSize=" + pageSize + "&userName=" + encodedUserName + "&depId=" + encodeQueryParam(depId) + "&studentType=" + encodeQueryParam(studentType);
            }
        }

        // Request code 1 is the only one onRequestSuccess turns into records.
        requestPost(1, url);
    }

    /**
     * Encodes with UTF-8 form encoding, so "a b" becomes "a+b" and Chinese text becomes
     * percent-escaped bytes. Null gives an empty string, and if the charset is unavailable the raw
     * value is returned.
     */
    private String encodeQueryParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 根据当前信息刷新列表
     */
    private void refreshList() {

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // An empty result is pushed into an existing adapter so old rows disappear, and the
        // placeholder is shown instead.
        if (records.size() == 0) {

            if (recordAdapter != null) {
                recordAdapter.setItems(records);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        } else {

            // The adapter is created on the first non-empty result, with the role and title that
            // shape its rows. Later results just swap its items.
            if (recordAdapter == null) {
                recordAdapter = new RecordRotateAdapter(this, roleGroup, functionTitle);
                recordAdapter.setItems(records);
                listView.setAdapter(recordAdapter);
            } else {
                recordAdapter.setItems(records);
            }

            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String resp) {

        // Both indicators are stopped because either a refresh or a load-more may have started
        // this request.
        listView.stopRefresh();
        listView.stopLoadMore();

        try {
            // 解析为JSON对象
            JSONObject json = new JSONObject(resp);

            // "status" holds a nested JSON object read as a string. Its "code" of "0" means
            // success.
            String code = new JSONObject(json.getString("status")).getString("code");
            // 获取状态码
            if (code.equals("0")) {
                // A plain text search of the whole response, so any occurrence of "data" lets the
                // parse proceed and getString then throws if the key is absent.
                if (resp.contains("data")) {

                    String data = json.getString("data");

                    if (requestCode == 1) {

                        records = new Gson().fromJson(data, new TypeToken<List<RecordEntity>>() {
                        }.getType());
                    }
                }
            }
            // Runs for any parsable response, so a non-zero code redraws the previous records
            // unchanged.
            refreshList();

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON shows a toast and the retry placeholder but leaves records as they
            // were.
            showToast("处理数据发生异常, 请重试!");

            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String resp) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // Network failures get the same retry placeholder as parse errors.
        showToast("请求失败, 请重试!");

        if (loadedView != null) {
            loadedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the delete address from the record kind and the id appended as a path segment. A
     * successful delete triggers a full reload.
     */
    public void deleteRecord(String id) {

        String delete = "";

        if (functionTitle.contains("管床记录")) { // 管床记录

            delete = "http://203.0.113.10:8090/api/app/traineeRotary/tubeBedRecording/delete/" + id;
            
        } else if (functionTitle.contains("抢救记录")) { // 抢救记录

            delete = "http://203.0.113.10:8090/api/app/traineeRotary/rescuePatientRecord/delete/" + id;
            
        } else if (functionTitle.contains("临床操作记录")) { // 临床操作记录

            delete = "http://203.0.113.10:8090/api/app/traineeRotary/clinicalRecord/delete/" + id;
        }

        httpClient.request(this, delete, new HttpCallback2(this, delete, false) {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    String stateJson = json.getString("status");
                    StateEntity entity = new Gson().fromJson(stateJson, StateEntity.class);
                    // Only a status code of "0" counts as deleted. Other codes end silently
                    // without a reload.
                    if (entity.getCode().equals("0")) {
                        ToastUtils.show("删除成功");
                        loadRecords(); // 重新加载数据
                    }
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Failure handling is left entirely to HttpCallback2.
                super.onFailure(e);

            }
        });
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {

        // Picker buttons only change filter fields. The list is refetched only by the search
        // button, a refresh or a load-more.
        switch (view.getId()) {

            case R.id.search_btn:

                loadRecords(); // 重新加载数据

                break;
            case R.id.right_top_icon:

                Intent addIntent = new Intent(RotateRecordActivity.this, AddRecordActivity.class);
                addIntent.putExtra("functionTitle", functionTitle);
                addIntent.putExtra("roleGroup", roleGroup);
                startActivity(addIntent);

                break;

            case R.id.selection_search_for_manager_by_dep:
                showDepartmentPicker();
                break;

            case R.id.selection_search_for_manager_by_identfy:
                showIdentityPicker();
                break;
        }
    }

    /**
     * index is a position in records. The long-press handler supplies it after removing one
     * leading row.
     */
    public void showRecordDialog(int index) {

        RelativeLayout loginDialog = (RelativeLayout) LayoutInflater.
                from(this).
                inflate(R.layout.layout_dialog_login_alert, null);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced because AlertDialog installs
        // its own layout when first shown, which would overwrite content set earlier.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.getWindow().setContentView(loginDialog);

        // The login alert layout is reused: its confirm button becomes "modify" and its cancel
        // button becomes "delete".
        Button modifyButton = (Button) loginDialog.findViewById(R.id.dialog_login);
        Button deleteButton = (Button) loginDialog.findViewById(R.id.dialog_cancel);

        TextView dialog_title = (TextView) loginDialog.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) loginDialog.findViewById(R.id.dialog_content);

        dialog_title.setText("提示");
        dialog_content.setText("删除或修改该条记录");

        modifyButton.setText("修改");
        deleteButton.setText("删除");

        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the same "NO_SUBMIT" rule as the swipe menu. The dialog closes whether
                // or not the action was allowed.
                if (records.get(index).getState().equals("NO_SUBMIT")) {
                    Intent intent = new Intent(RotateRecordActivity.this, ModifyRecordActivity.class);
                    intent.putExtra("functionTitle", functionTitle);
                    intent.putExtra("record", (Serializable) records.get(index));
                    startActivity(intent);
                } else {
                    showToast("只能修改未上报的记录");
                }
                dialog.dismiss();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (records.get(index).getState().equals("NO_SUBMIT")) {
                    deleteRecord(records.get(index).getId());
                } else {
                    showToast("只能删除未上报的记录");
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Wheel dialog over identityOptions. Confirming writes the label to identityPicker and a type
     * code to studentType, but does not reload.
     */
    private void showIdentityPicker() {
        LinearLayout wheelview = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(wheelview);

        Button cancleButton = (Button) wheelview.findViewById(R.id.dialog_cancel);
        Button submitButton = (Button) wheelview.findViewById(R.id.dialog_submit);
        WheelView optionPicker = (WheelView) wheelview.findViewById(R.id.wheel_view_wv);

        // The offset of 2 is the value the wheel listener subtracts again to get a list index.
        optionPicker.setOffset(2);
        optionPicker.setSeletion(2); // 默认选中第3项
        // Until the wheel reports a selection, confirming uses this value and picks
        // identityOptions.get(2), the third option.
        wheelIndex = 2;
        optionPicker.setItems(identityOptions);
        optionPicker.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Subtracts 2, the offset set above, from the reported index.
                wheelIndex = selectedIndex - 2;
            }
        });

        cancleButton.setText("取消");
        submitButton.setText("确定");

        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                identityPicker.setText(identityOptions.get(wheelIndex));

                // 转换为类型代码
                if (identityOptions.get(wheelIndex).equals("实习生")) {
                    // Maps the four known labels to codes. Any other label leaves studentType at
                    // its previous value while the text still changes.
                    studentType = "SXS";
                } else if (identityOptions.get(wheelIndex).equals("研究生")) {
                    studentType = "YJS";
                } else if (identityOptions.get(wheelIndex).equals("进修生")) {
                    studentType = "JXS";
                } else if (identityOptions.get(wheelIndex).equals("住院医")) {
                    studentType = "ZYY";
                }
            }
        });
    }

    /**
     * 选取科室
     */
    private void showDepartmentPicker() {
        // Lists AppUtils.departments. Tapping an entry sets the department filter and label and
        // closes the dialog without reloading.
        RelativeLayout selectDialog = (RelativeLayout) LayoutInflater.
                from(this).
                inflate(R.layout.dialog_select_room, null);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(selectDialog);
        // Tapping outside dismisses without changing the filter.
        dialog.setCanceledOnTouchOutside(true);

        TextView title = (TextView) selectDialog.findViewById(R.id.dialog_select_room_title);
        title.setText("选择科室");

        ListView list = (ListView) selectDialog.findViewById(R.id.dialog_select_room_lv);

        DpeAdapter depAdapter = new DpeAdapter(this);
        depAdapter.setItems(AppUtils.departments);

        list.setAdapter(depAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                depId = AppUtils.departments.get(position).getId();
                depName = AppUtils.departments.get(position).getName();

                depPicker.setText(AppUtils.departments.get(position).getName());

                // The id "000" is cleared, so the next query sends an empty depId while the picker
                // still shows that entry's name.
                if (depId.equals("000")) {
                    depId = "";
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Registered only for students. Returning true consumes the press so it does not also count as
     * a click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one fixed leading row, unlike the click handler, which asks the list for its
        // header count.
        showRecordDialog(position - 1);
        return true;
    }
}
