/*
 * Lists the user's reward and punishment records, with search filters, paged loading,
 * pull-to-refresh and edit or delete actions. onResume calls reloadRecords, which resets to page 1
 * and clears the shared records list. loadRecords builds query parameters from the filter views
 * and appends each parsed page to records. showList then either binds records to the adapter or
 * shows the empty screen. Edit and delete are reachable from the swipe menu and from the
 * long-press dialog; both paths apply the same status and record-type checks before opening
 * AddRewardActivity or calling deleteRecord.
 */
package com.welvivo.angelassistant.plugins.reward.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.welvivo.angelassistant.plugins.reward.adapter.RewardManageAdapter;
import com.welvivo.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖惩记录
 */
public class RewardManageActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener  {
    private static final String TAG = "RewardManageActivity";

    private TextView titleText = null;
    private View loadingView = null;
    private View loadedView = null;

    private int unusedCounter = 0;
    private int unusedFlag = 0;

    /**
     * Single list instance shared with the adapter through setEntities: reloadRecords clears it,
     * each loaded page is appended to it, and click handlers index into it by position.
     */
    private List<RewardRecordEntity> records = new ArrayList<>();
    private HttpClient2 httpClient = new HttpClient2();

    private TextView typeLabel;
    private EditText nameSearchEdit;
    // "类别"布局
    private TextView typeSearchText;
    // "来源"布局
    private TextView sourceSearchText;
    // "系部" 布局
    private TextView depSearchText;
    // "搜索" 布局
    private Button searchButton;
    private Button confirmButton;
    // titleBar
    private ImageView rightTopIcon;
    /**
     * Also exposes the pull-to-refresh and pull-to-load controls that drive paging.
     */
    SwipeMenuListView swipeListView;
    private RewardManageAdapter adapter;
    private DpeAdapter depAdapter;


    /**
     * curPage starts at 0 but reloadRecords sets it to 1 before the first request, so pages are
     * counted from 1. pageSize is sent to the server, while the "more pages" test in loadRecords
     * compares against a literal 10.
     */
    int curPage = 0;
    int pageSize = 10;
    /**
     * Kept so a popup that is still open can be dismissed before a new one is built.
     */
    private PopupWindow depPopup = null;
    /**
     * Sent as-is on every list request; it stays empty until a department is picked in
     * showDepPopup.
     */
    private String depId  = "";

    /**
     * Only inflates and wires the views; the first fetch comes from onResume, which always follows
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_manage);

        initViews();
    }

    /**
     * Looks up the title bar, filter and list views, sets the initial loading state, and registers
     * every click, swipe and refresh listener.
     */
    private void initViews() {
        //-------------------------------
        // titlebar
        //-------------------------------
        // 标题
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        // 右侧按钮
        rightTopIcon = (ImageView) findViewById(R.id.right_top_icon);
        rightTopIcon.setVisibility(View.VISIBLE);
        titleText.setText(getResources().getString(R.string.reward_record));
        //-------------------------------
        // 搜索框
        //-------------------------------
        // 头部search
        nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);

        typeSearchText = (TextView) findViewById(R.id.view_search_by_type);
        sourceSearchText = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
        depSearchText = (TextView) findViewById(R.id.public_dep_search_first_dep);
        searchButton = (Button) findViewById(R.id.public_dep_search_btn);
        typeLabel = (TextView) findViewById(R.id.identfy_tv);
        typeLabel.setText("奖惩类型");


        //-------------------------------
        // 列表
        //-------------------------------
        swipeListView = (SwipeMenuListView) findViewById(R.id.swipe_listview);
        swipeListView.setDividerHeight(16);/** lv设置间隔线高度 */
        // Load-more stays off until a page comes back with at least 10 rows; loadRecords turns it
        // on or off after each page.
        swipeListView.setPullLoadEnable(false);
        swipeListView.setPullRefreshEnable(true);
        swipeListView.setPressed(true);

        // The two views act as a state pair: loadingView shows during fetches, and loadedView is
        // the empty screen that showList reveals when records is empty.
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        typeSearchText.setOnClickListener(RewardManageActivity.this);
        sourceSearchText.setOnClickListener(RewardManageActivity.this);
        depSearchText.setOnClickListener(RewardManageActivity.this);
        searchButton.setOnClickListener(RewardManageActivity.this);

        // Tapping the empty screen is a retry: it switches back to the loading view and repeats a
        // full reload.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reloadRecords();
            }
        });
        swipeListView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh header is dismissed at once rather than after the response;
                // reloadRecords then restarts from page 1.
                swipeListView.stopRefresh();
                reloadRecords();
            }

            // Moves to the next page, and loadRecords appends its rows to the existing records
            // instead of replacing them.
            @Override
            public void onLoadMore() {
                // 加载更多
                curPage++;
                loadRecords();
            }
        });

        /** 划动事件设置 */
        // 划动菜单设置
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Runs for each swipe menu that is built, so every row gets the same two buttons.
            @Override
            public void create(SwipeMenu menu) {
                addMenuItems(menu);
            }

            // The order of addMenuItem calls sets the index passed to onMenuItemClick: the edit
            // item gets 0 and the delete item gets 1. Reordering these calls swaps the actions.
            private void addMenuItems(SwipeMenu menu) {
                // 修改按钮
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // 背景颜色
                openItem.setBackground(new ColorDrawable(Color.rgb(229, 224, 63)));
                // 宽度按钮
                openItem.setWidth(dpToPx(90));
                // 文字内容
                openItem.setTitle("修改");
                // 文字颜色
                openItem.setTitleColor(getResources().getColor(
                        R.color.white));
                openItem.setGravity(Gravity.CENTER);
                // 添加到菜单
                menu.addMenuItem(openItem);
                // 删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                        63, 37)));
                deleteItem.setWidth(dpToPx(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(getResources().getColor(
                        R.color.white));
                deleteItem.setGravity(Gravity.CENTER);
                menu.addMenuItem(deleteItem);
            }
        };
        // 设置划动创建
        swipeListView.setMenuCreator(creator);

        // 按钮点击事件
        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            // position is used directly as an index into records, and index selects the button in
            // the order it was added.
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                RewardRecordEntity info = records.get(position);

                switch (index) {
                    // Edit is allowed only when the status is non-empty, not "TG", and the record
                    // type is "DIRECTOR"; every other case only shows a toast.
                    case 0:
                        if(records.get(position).getRewardAndPunishmentStatus() ==null||
                                records.get(position).getRewardAndPunishmentStatus().equals("")){
                            ToastUtils.show("状态为空不能修改");
                        }else {
                            if(records.get(position).getRewardAndPunishmentStatus().equals("TG")){
                                ToastUtils.show("只能修改未通过的记录");
                            }else {
                                if(records.get(position).getRecordType()==null||records.get(position).getRecordType().equals("")){
                                    ToastUtils.show("只能修改教育处添加的奖惩记录");
                                }else {
                                if(records.get(position).getRecordType().equals("DIRECTOR")) {
                                    Intent intent = new Intent(RewardManageActivity.this, AddRewardActivity.class);
                                    intent.putExtra("pageType", 3);
                                    // The cast requires RewardRecordEntity to implement
                                    // Serializable; otherwise it throws a ClassCastException here.
                                    // pageType 3 tells AddRewardActivity to edit, while the title
                                    // bar action passes 2 to add.
                                    intent.putExtra("RewardRecordEntity", (Serializable) records.get(position));
                                    startActivity(intent);
                                }else {
                                    ToastUtils.show("只能修改教育处添加的奖惩记录");
                                }
                            }
                            }
                        }

                        break;
                    // Same three checks as edit: non-empty status, not "TG", and type "DIRECTOR";
                    // only then is the delete request sent.
                    case 1:
                        if(records.get(position).getRewardAndPunishmentStatus() ==null||
                                records.get(position).getRewardAndPunishmentStatus().equals("")){
                            ToastUtils.show("状态为空不能删除");
                        }else {
                            if(records.get(position).getRewardAndPunishmentStatus().equals("TG")){
                                ToastUtils.show("只能删除未通过的记录");
                            }else {
                                if(records.get(position).getRecordType()==null||records.get(position).getRecordType().equals("")){
                                    ToastUtils.show("只能删除教育处添加的奖惩记录");
                                }else {
                                    if(records.get(position).getRecordType().equals("DIRECTOR")) {
                                        // The list is not changed locally here; rows are only
                                        // refreshed by a later reload such as onResume.
                                        deleteRecord(records.get(position).getId());
                                    }else {
                                        ToastUtils.show("只能删除教育处添加的奖惩记录");
                                    }
                                }
                            }
                        }


                        break;
                }
                return false;
            }
        });

        // A plain tap opens the read-only detail screen for the tapped record.
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (swipeListView == null)
                    return;

                // Adapter positions include header rows, so the header count is subtracted to get
                // the records index; with one header, position 3 maps to records.get(2). Taps on a
                // header return early.
                int firstPosition = swipeListView.getHeaderViewsCount();
                    if (position < firstPosition)
                    return;
                    Intent intent = new Intent(RewardManageActivity.this, RewardDetailActivity.class);
                    // Passed as a string; RewardDetailActivity receives it with the record id.
                    intent.putExtra("userType", "3");
                    intent.putExtra("id", records.get(position - firstPosition).getId());
                    startActivity(intent);

            }
        });
        // Long press opens the edit and delete dialog through onItemLongClick.
        swipeListView.setOnItemLongClickListener(this);
    }

    /**
     * 删除单个奖惩记录
     */
    private void deleteRecord(String id) {
        String url = "http://203.0.113.10:8090/api/app/rewardAndPunishment/remove/" + id;
        // Sends a DELETE request with the record id appended to the path. The outcome is reported
        // only by a toast.
        httpClient.delete(url, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    parseResponse(data);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }
            @Override
            public void onFailure(Throwable error) {
                // Leaves failure handling to HttpCallback2; no toast is shown here.
                super.onFailure(error);
            }

            private void parseResponse(JSONObject data) throws JSONException {
                // The "status" field holds a JSON string that Gson maps to StateEntity; a code of
                // "0" means success. getString throws JSONException if the field is missing, and
                // onSuccess catches and logs it.
                StateEntity entity = new Gson().fromJson(data.getString("status"),
                        StateEntity.class);
                if (entity != null && "0".equals(entity.getCode())) {
                    ToastUtils.show("删除成功");
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }


    /**
     * Reloading here means the list is fetched again when the screen first opens and each time the
     * user returns, for example after adding or editing a record in AddRewardActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();

        reloadRecords();
    }

    /**
     * Starts a fresh search from page 1. The adapter is told about the clear right away, so no old
     * rows are shown while the request is pending.
     */
    private void reloadRecords() {
        curPage = 1;
        // With an empty list there is nothing to clear, and loadingView keeps whatever state it
        // already has.
        if (records != null && records.size() > 0) {
            records.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            loadingView.setVisibility(View.VISIBLE);

        }
        loadRecords();
    }

    /**
     * Reads the current filter text, maps it to request codes, and posts the request for curPage.
     * On success the page is appended to records; on any outcome showList refreshes the display.
     */
    private void loadRecords() {
        String types = typeSearchText.getText().toString();
        String source = sourceSearchText.getText().toString();
        String userName = nameSearchEdit.getText().toString();

        RequestParams params = new RequestParams();
        // Numbers are sent as strings, for example curPage 2 and pageSize 10 become "2" and "10".
        params.put("curPage", "" + curPage);
        params.put("pageSize", "" + pageSize);
        //  所属系部 depId
        params.put("depId", depId);
        // 奖惩类型rewardAndPunishmentType  全部："" 奖励0 惩罚：1
        if(types.equals("全部")){
            // Each recognised label maps to a code, and "全部" maps to an empty value. Any other
            // text, such as the view's initial text before a choice, leaves the parameter out of
            // the request.
            params.put("rewardAndPunishmentType", "");

        }else if(types.equals("奖励")){
            params.put("rewardAndPunishmentType", "0");

        }else if(types.equals("惩罚")){
            params.put("rewardAndPunishmentType", "1");

        }
        // userType 人员类型 全部：""
        if(source.equals("全部")){
            // Same scheme for the trainee source: "全部" sends an empty value, each known label
            // sends its code, and any unlisted text omits userType.
            params.put("userType", "");

        }else if(source.equals("实习生")){
            params.put("userType", "SXS");

        }else  if(source.equals("研究生")){
            params.put("userType", "YJS");

        }else  if(source.equals("住院医")){
            params.put("userType", "ZYY");

        }else  if(source.equals("进修生")){
            params.put("userType", "JXS");

        }
        // userName
        if(userName==null||userName.equals("")){
            // EditText text is never null, so both branches just send the typed text, with an
            // empty box sending "".
            params.put("userName", "");

        }else {
            params.put("userName", userName);

        }
        // The same address is passed to HttpCallback2, apparently for its own handling of the
        // response or error.
        httpClient.request(this, "http://203.0.113.10:8090/api/app/rewardAndPunishment/manage/list", params, new HttpCallback2(this, "http://203.0.113.10:8090/api/app/rewardAndPunishment/manage/list", false) {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    parseResponse(data);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                    // A malformed response still ends the loading state, so the screen never stays
                    // on the spinner.
                    showList();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // showList runs after the base handler, so with no rows the empty screen becomes
                // the retry target.
                showList();
            }

            private void parseResponse(JSONObject data) throws JSONException {
                Gson gson = new Gson();

                // 解析
                StateEntity entity = gson.fromJson(data.getString("status"),
                        StateEntity.class);
                // Any code other than "0" skips the merge and load-more update, but showList still
                // runs and shows what was loaded before.
                if (entity.getCode().equals("0")) {
                    Type listType = new TypeToken<List<RewardRecordEntity>>() {
                    }.getType();
                    List<RewardRecordEntity> pageRecords = new ArrayList<>();
                    String dataJson = data.getString("data");
                    // The TypeToken keeps the generic element type, so Gson builds
                    // RewardRecordEntity objects rather than untyped maps.
                    pageRecords = gson.fromJson(dataJson, listType);


                    // Appending rather than replacing is what makes load-more work; reloadRecords
                    // is the only place that empties the list.
                    records.addAll(pageRecords);

                    // 判断记录条数是否小于10，若小于则表示后续无记录
                    if (pageRecords.size() >= 10) {
                        // A full page suggests more may follow. For example, 10 rows enables
                        // pull-to-load, while 7 rows disables it, so no further page is requested.
                        swipeListView.setPullLoadEnable(true);
                    } else {
                        swipeListView.setPullLoadEnable(false);
                    }
                }


                showList();
            }

        });
    }
    /** ---------------------   顶部标题栏  --------------------- */

    @Override
    public void onTitlebarAssistantOpt(View v) {

        // 添加
        Intent intent = new Intent(RewardManageActivity.this, AddRewardActivity.class);
        // pageType 2 opens AddRewardActivity to create a record, with no entity passed.
        intent.putExtra("pageType", 2);

        startActivity(intent);
    }

    /**
     * Called after each request finishes, whether it succeeded or failed. An empty records list
     * shows the tap-to-retry screen; otherwise the list is bound and both overlay views are
     * hidden.
     */
    public void showList() {

        // 设置空信息屏数据
        if (records.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        } else {
            // The adapter is created and attached only once; later calls just pass the same
            // records list again so the adapter can pick up appended rows.
            if (adapter == null) {
                adapter = new RewardManageAdapter(this);
                adapter.setEntities(records);
                swipeListView.setAdapter(adapter);
            } else {
                adapter.setEntities(records);
            }

            // 隐藏空信息屏
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    /**
     * Converts density-independent pixels to whole pixels, truncating; for example 90 dp at
     * density 1.5 gives 135.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
    /**
     * 标题栏头部系部弹框
     */
    private void showDepPopup() {
        // Closes any popup that is still showing, then builds a fresh view and adapter each time
        // from AppUtils.departments.
        if (depPopup != null && depPopup.isShowing()) {
            depPopup.dismiss();
        }

        View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_selectby_type, null);
        ListView depListView = (ListView) popupView
                .findViewById(R.id.chlevel_popwind_lv_level);
        depAdapter = new DpeAdapter(RewardManageActivity.this);
        // The list is read again when an item is tapped, so tapped positions map directly to
        // entries of AppUtils.departments.
        depAdapter.setItems(AppUtils.departments);
        depListView.setAdapter(depAdapter);

        depPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        depPopup.setContentView(popupView);
        depPopup.setFocusable(true);
        depPopup.setTouchable(true);
        depPopup.setOutsideTouchable(true);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        depPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored under the department filter view, offset 1 px horizontally.
        depPopup.showAsDropDown(depSearchText, 1, 0);

        depListView.setSelection(0);
        depListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Picking a department only updates the label and depId; the list is not reloaded
                // until the search button is pressed.
                depPopup.dismiss();
                depSearchText.setText(AppUtils.departments.get(position).getName());
                depId = AppUtils.departments.get(position).getId();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the filter and search clicks registered in initViews. The pickers fill the
        // filter views whose text loadRecords later reads.
        switch (v.getId()) {


            case R.id.selection_search_for_manager_by_identfy:
                OptionPicker.show(this, "选择生源", sourceSearchText, OptionDataRepository.getTraineeTypes());
                break;

            case R.id.view_search_by_type:
                // 奖惩类型列表
                OptionPicker.show(this, "选择类型", typeSearchText, OptionDataRepository.getRewardTypes());
                break;

            case R.id.public_dep_search_first_dep:
                showDepPopup();
                break;
            case R.id.public_dep_search_btn:
                // Search restarts from page 1 with whatever filters are currently set.
                reloadRecords();
                break;

        }
    }

    /**
     * 显示修改 删除  dialog
     */
    public void showOperationDialog(final int position){
        // Reuses a generic two-button alert layout; its button ids do not match their roles here,
        // and modify and delete are bound to them below.
        RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater
                .from(this).inflate(R.layout.layout_dialog_login_alert, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The custom content is set after show() because AlertDialog installs its own layout when
        // it is first shown, which would replace content set earlier.
        dialog.getWindow().setContentView(dialogLayout);

        Button modifyBtn = (Button) dialogLayout.findViewById(R.id.dialog_login);
        Button deleteBtn = (Button) dialogLayout.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) dialogLayout.findViewById(R.id.dialog_title);
        TextView content = (TextView) dialogLayout.findViewById(R.id.dialog_content);
        title.setText("提示");
        content.setText("删除或修改该条记录");
        modifyBtn.setText("修改");
        deleteBtn.setText("删除");

        // Applies the same checks as the swipe menu's edit item: a non-empty status, a status
        // other than "TG", and record type "DIRECTOR".
        modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改

                if(records.get(position).getRewardAndPunishmentStatus() ==null||
                        records.get(position).getRewardAndPunishmentStatus().equals("")){
                    ToastUtils.show("状态为空不能修改");
                }else {
                    if(records.get(position).getRewardAndPunishmentStatus().equals("TG")){
                        ToastUtils.show("只能修改未通过的记录");
                    }else {
                        if(records.get(position).getRecordType()==null||records.get(position).getRecordType().equals("")){
                            ToastUtils.show("只能修改教育处添加的奖惩记录");
                        }else {
                                    if(records.get(position).getRecordType().equals("DIRECTOR")) {
                                        Intent intent = new Intent(RewardManageActivity.this, AddRewardActivity.class);
                                        intent.putExtra("pageType", 3);
                                        intent.putExtra("RewardRecordEntity", (Serializable) records.get(position));
                                        startActivity(intent);
                                    }else {
                                        ToastUtils.show("只能修改教育处添加的奖惩记录");
                                    }
                        }
                    }
                }
                // The dialog closes after every tap, whether the action ran or was refused with a
                // toast.
                dialog.dismiss();
            }
        });

        // Mirrors the swipe menu's delete checks before calling deleteRecord with the record's id.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除

                if(records.get(position).getRewardAndPunishmentStatus() ==null||
                        records.get(position).getRewardAndPunishmentStatus().equals("")){
                    ToastUtils.show("状态为空不能删除");
                }else {
                    if(records.get(position).getRewardAndPunishmentStatus().equals("TG")){
                        ToastUtils.show("只能删除未通过的记录");
                    }else {
                        if(records.get(position).getRecordType()==null||records.get(position).getRecordType().equals("")){
                            ToastUtils.show("只能删除教育处添加的奖惩记录");
                        }else {
                            if(records.get(position).getRecordType().equals("DIRECTOR")) {
                                deleteRecord(records.get(position).getId());
                            }else {
                                ToastUtils.show("只能删除教育处添加的奖惩记录");
                            }
                        }
                    }
                }
                dialog.dismiss();
            }
        });
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog opens only when CommonUtils.isClickAllowed() permits it.
        if (CommonUtils.isClickAllowed()) {
            // The dialog gets the adapter position less one, so a long press at position 1 acts on
            // records.get(0).
            showOperationDialog(position-1);
        }

        // Returning false leaves the long press unconsumed under the AdapterView contract.
        return false;
    }
}
