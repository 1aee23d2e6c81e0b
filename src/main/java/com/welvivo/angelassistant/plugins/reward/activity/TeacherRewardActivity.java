/*
 * Shows a paged, filterable list of reward and punishment records fetched from a server, and lets
 * the user edit or delete a record through a swipe menu or a long-press dialog. onCreate reads the
 * roleId extra and wires the views. onResume, the search button, pull-to-refresh and the reload
 * view all go through refreshRecords, which resets the page and clears the shared records list
 * before loadRecords requests one page. Each successful response appends to records, and showList
 * either binds the adapter or shows the reload view when the list is empty. Edit and delete go
 * ahead only for records whose status is "BH", and a successful delete triggers a full refresh.
 */
package com.welvivo.angelassistant.plugins.reward.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.plugins.reward.adapter.TeacherRewardAdapter;
import com.welvivo.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.welvivo.angelassistant.selfViews.wheelview.WheelView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the two filter labels and the search button (dispatched in
 * onClick), and as the list's long-press listener.
 */
public class TeacherRewardActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemLongClickListener {
    private final static String logTag = "TeacherRewardActivity";

    private ImageView rightTopIcon;

    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;
    private TextView typeView;
    private TextView sourceView;
    private EditText nameEdit;
    private Button searchButton;
    private TextView identifyLabel;
    private TeacherRewardAdapter adapter;


    private WheelView typeWheel = null;
    /**
     * Index last chosen on the type wheel in showFilterPicker; the dialog's confirm button reads
     * it to pick the label text.
     */
    private int typeIndex = 0;
    private WheelView sourceWheel = null;
    /**
     * Index last chosen on the source wheel, used the same way as typeIndex.
     */
    private int sourceIndex = 0;

    private SwipeMenuListView listView = null;
    /**
     * Shared result list: refreshRecords clears it, each page response appends to it, the adapter
     * displays it, and every click handler indexes into it by position.
     */
    private List<RewardRecordEntity> records = new ArrayList<>();

    private HttpClient2 httpClient = new HttpClient2();

    /**
     * Filled from the launching intent and forwarded unchanged to RewardDetailActivity.
     */
    private String roleId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_reward);
        Intent intent = getIntent();
        if(intent != null) {
            // roleId is stored only so it can be passed on when a row is opened.
            roleId= intent.getExtras().getString("roleId");
        }
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.reward_record));

        rightTopIcon = findViewById(R.id.right_top_icon);
        rightTopIcon.setVisibility(View.VISIBLE);

        typeView = (TextView) findViewById(R.id.view_search_by_type);
        sourceView = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
        searchButton = (Button) findViewById(R.id.public_dep_search_btn);
        nameEdit = (EditText) findViewById(R.id.public_name_search_edit);
        identifyLabel = (TextView) findViewById(R.id.identfy_tv);
        identifyLabel.setText("类型");

        listView = (SwipeMenuListView)findViewById(R.id.swipe_listview);
        listView.setDividerHeight(16);
        // Load-more starts disabled and is switched on only after a page returns at least 10
        // items.
        listView.setPullLoadEnable(false);
        // 开放下拉刷新功能
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        //打开加载动画
        loadingView = findViewById(R.id.loading);
        // The loading view stays visible until the first response; showList hides it on success,
        // on failure and on a parse error.
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        typeView.setOnClickListener(this);
        sourceView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        //加载失败，点击重新加载
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows progress again and hides the retry view before refetching, so the user
                // sees that the tap was taken.
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                refreshRecords();
            }

        });
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is stopped at once, and stopped again when the response
                // arrives.
                listView.stopRefresh();
                refreshRecords();
            }

            @Override
            public void onLoadMore() {
                // Only the page number moves on here and records is not cleared, so the next page
                // is appended. For example, after a full page 1, page 2 is requested and records
                // can grow to 20 items.
                pageNumber=pageNumber+1;
                loadRecords();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long id) {
                if (listView == null)
                    return;
                // Clicks on header rows are ignored, and the position is shifted by the header
                // count. With one header, pos 3 maps to records index 2.
                int headerViewCount = listView.getHeaderViewsCount();
                if (pos < headerViewCount)
                    return;
                Intent intent = new Intent(TeacherRewardActivity.this,
                        RewardDetailActivity.class);
                intent.putExtra("id", records.get(pos - headerViewCount)
                        .getId());
                intent.putExtra("userType","2");
                intent.putExtra("roleId",roleId);
                startActivity(intent);
            }
        });
        // set creator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Each row gets two items in a fixed order: index 0 is edit (yellow) and index 1
                // is delete (red). The switch in onMenuItemClick relies on this order.
                addMenuItems(menu);
            }

            private void addMenuItems(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(
                        getApplicationContext());
                item.setBackground(new ColorDrawable(Color.rgb(229, 224, 63)));
                // The width goes through dpToPx so the button keeps the same physical size on
                // screens of any density.
                item.setWidth(dpToPx(90));
                item.setTitle("修改");
                item.setTitleColor(getResources().getColor(R.color.white));
                item.setTitleSize(17);
                menu.addMenuItem(item);
                SwipeMenuItem item2 = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                item2.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));//#f93f25
                item2.setWidth(dpToPx(90));
                item2.setTitle("删除");
                item2.setTitleColor(getResources().getColor(R.color.white));
                item2.setTitleSize(17);
                // add to menu
                menu.addMenuItem(item2);
            }

        };

        // set creator
        listView.setMenuCreator(creator);  //赋值
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe position is used directly as the index into records.
                RewardRecordEntity record = records.get(position);
                String status = record.getRewardAndPunishmentStatus();
                switch (index) {
                    case 0:  //修改
                        // Edit path: a null or empty status only shows a toast. A status of "BH"
                        // opens AddRewardActivity with pageType 5 and the record passed as a
                        // Serializable extra. Any other status shows a "not editable" toast.
                        if(status == null||status.equals("")){
                            ToastUtils.show("状态为空不能修改");
                            break;
                        }
                        if(status.equals("BH")){
                            Intent intent=new Intent(TeacherRewardActivity.this, AddRewardActivity.class);
                            intent.putExtra("pageType",5);
                            intent.putExtra("RewardRecordEntity",(Serializable) records.get(position));
                            startActivity(intent);
                        }else{
                            ToastUtils.show("此状态不可修改");
                        }
                        break;
                    case 1: //删除
                        // Delete path: it uses the same status checks as edit, and only "BH"
                        // reaches deleteRecord.
                        if(status == null||status.equals("")){
                            ToastUtils.show("状态为空不能删除");
                            break;
                        }
                        if(status.equals("BH")){
                            deleteRecord(records.get(position).getId());
                        }else{
                            ToastUtils.show("此状态不可删除");
                        }
                        break;

                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start as well, since onResume follows onCreate. It also runs on return
        // from AddRewardActivity or RewardDetailActivity, so edits show up in the list.
        refreshRecords();
    }

    /**
     *获取记录信息
     */
    private void refreshRecords() {
        // Resets to page 1 and gives the adapter the emptied list, so old rows disappear before
        // the new page arrives.
        pageNumber=1;
        records.clear();
        if (adapter != null) {
            adapter.setItems(records);
        }
        loadRecords();
    }

    /**
     * 加载数据
     */

    int pageNumber = 1;
    /**
     * Sent as pageSize. The load-more check in parseResponse compares against the literal 10.
     */
    int pageSize = 10;
    private void loadRecords() {
        // Filters come from the labels' display text, so the mapping depends on the exact option
        // strings. For example, "惩罚" is sent as type "1". A label matching none of the listed
        // strings adds no parameter for that filter.
        String typeFilter = typeView.getText().toString();
        String sourceFilter = sourceView.getText().toString();
        String searchText = nameEdit.getText().toString();

        RequestParams params = new RequestParams();
        params.put("curPage", pageNumber + "");
        params.put("pageSize", pageSize + "");
        // The "全部" option sends an empty string instead of leaving the key out.
        if(typeFilter.equals("全部")){
            params.put("rewardAndPunishmentType", "");
        }else if(typeFilter.equals("奖励")){
            params.put("rewardAndPunishmentType", "0");
        }else if(typeFilter.equals("惩罚")){
            params.put("rewardAndPunishmentType", "1");
        }
        if(sourceFilter.equals("全部")){
            params.put("userType", "");
        }else if(sourceFilter.equals("实习生")){
            params.put("userType", "SXS");
        }else if(sourceFilter.equals("研究生")){
            params.put("userType", "YJS");
        }else if(sourceFilter.equals("住院医")){
            params.put("userType", "ZYY");
        }else if(sourceFilter.equals("进修生")){
            params.put("userType", "JXS");
        }
        // An empty name box still sends the userName key, with an empty value.
        if(searchText != null && !searchText.equals("")){
            params.put("userName", searchText);
        }else{
            params.put("userName", "");
        }
        final String url =
                "http://203.0.113.10:8090/api/app/rewardAndPunishment/manage/list";
        httpClient.request (TeacherRewardActivity.this,
                url, params, new HttpCallback2(TeacherRewardActivity.this,
                        url, false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The finally block stops the refresh indicator and calls showList even
                        // when parsing throws, so the loading view never stays on screen.
                        try {
                            parseResponse(response);
                        } catch (JSONException e) {
                            LogUtils.error(logTag, e.getMessage(), e);
                        } finally {
                            listView.stopRefresh();
                            showList();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // After the superclass handles the failure, the list is redrawn from
                        // whatever records already holds. On a first load this leaves the retry
                        // view showing.
                        super.onFailure(error);
                        listView.stopRefresh();
                        showList();
                    }
                    // The status field is a JSON string, decoded into StateEntity. Only code "0"
                    // makes the data array get decoded as a list of records and appended; any
                    // other code leaves records unchanged.
                    private void parseResponse(JSONObject json) throws JSONException {
                        Gson gson = new Gson();
                        StateEntity state = gson.fromJson(
                                json.getString("status"), StateEntity.class);
                        if (state.getCode().equals("0")) {
                            String contentJson = json.getString("data");
                            Type returnTypePage = new TypeToken<List<RewardRecordEntity>>(){}.getType();
                            List<RewardRecordEntity> list = new ArrayList<>();
                            list = gson.fromJson(contentJson, returnTypePage);
                            records.addAll(list);
                            // A full page means more may follow. For example, 10 items enables
                            // load-more, and 7 items disables it as the last page.
                            if (list.size() >= 10) {
                                listView.setPullLoadEnable(true);
                            } else {
                                listView.setPullLoadEnable(false);
                            }
                        }
                        showList();
                    }
                });
    }
    /**
     * 删除记录
     */
    private void deleteRecord(String recordId)
    {
        // The record id is appended to the path, and the request is sent with HTTP DELETE.
        String url =  "http://203.0.113.10:8090/api/app/rewardAndPunishment/remove/" + recordId;
        httpClient.delete(url, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(logTag, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Only delegates to the superclass, so the list and records are left as they were.
                super.onFailure(error);
            }

            private void parseResponse(JSONObject json) throws JSONException {
                StateEntity state = new Gson().fromJson(
                        json.getString("status"), StateEntity.class);
                // Code "0" shows a success toast and reloads from page 1, so the removed row
                // disappears. Any other code only shows a failure toast.
                if (state.getCode().equals("0")) {
                    ToastUtils.show("删除成功");
                    refreshRecords();
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    /**
     * 刷新列表显示，无数据时显示重新加载视图
     */

    public void showList() {
        // An empty list hides the loading view and shows the tap-to-reload view, without touching
        // the adapter. A search with no matches therefore also ends here.
        if(records.size() <= 0){
            if (loadingView != null)
                loadingView.setVisibility(View.GONE);
            if (loadedView != null)
                loadedView.setVisibility(View.VISIBLE);
            return;
        }
        // The adapter is created on the first non-empty result and then reused, and each later
        // call hands it the same records list.
        if (adapter == null) {
            adapter = new TeacherRewardAdapter(this);
            adapter.setItems(records);
            listView.setAdapter(adapter);
        }else{
            adapter.setItems(records);
        }
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        if (loadedView != null)
            loadedView.setVisibility(View.GONE);
    }

    // type 1选中类型 2选中生源
    private void showFilterPicker(final int type) {
        RelativeLayout alertViewLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_year, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before setContentView, so the custom layout replaces the content the
        // AlertDialog installs when it is shown.
        dialog.show();
        dialog.getWindow().setContentView(alertViewLayout);
        Button cancelBtn = (Button) alertViewLayout.findViewById(R.id.dialog_cancel);
        Button submitBtn = (Button) alertViewLayout.findViewById(R.id.dialog_submit);
        if (type == 1) {
            typeWheel = (WheelView) alertViewLayout.findViewById(R.id.dialog_select_year);
            typeWheel.setItems(OptionDataRepository.getRewardTypes()).setTextSize(30).setOffset(3).setLabel("").setSelection(0).setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    typeIndex = index;
                }
            }).build();
        } else if (type == 2) {
            sourceWheel = (WheelView) alertViewLayout.findViewById(R.id.dialog_select_year);
            sourceWheel.setItems(OptionDataRepository.getTraineeTypes()).setTextSize(30).setOffset(3).setLabel("").setSelection(0).setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    sourceIndex = index;
                }
            }).build();
        }

        cancelBtn.setText("取消");
        submitBtn.setText("确定");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(type == 1){
                    typeView.setText(OptionDataRepository.getRewardTypes().get(typeIndex));
                } else if(type == 2){
                    sourceView.setText(OptionDataRepository.getTraineeTypes().get(sourceIndex));
                }
            }
        });
    }

    /**
     * 默认返回
     */
    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    /**
     * 右上角点击事件
     */
    @Override
    public void onTitlebarAssistantOpt(View view) {
        // Opens AddRewardActivity with pageType 4 and no record extra, unlike the pageType 5 edit
        // path.
        Intent intent=new Intent(TeacherRewardActivity.this, AddRewardActivity.class);
        intent.putExtra("pageType",4);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // Choosing an option only writes it into the label through OptionPicker. The list is
        // reloaded only when the search button is pressed.
        switch (v.getId()) {
            case R.id.view_search_by_type:
                OptionPicker.show(this, "选择类型", typeView, OptionDataRepository.getRewardTypes());
                break;
            case R.id.selection_search_for_manager_by_identfy:
                OptionPicker.show(this, "选择生源", sourceView, OptionDataRepository.getTraineeTypes());
                break;
            case R.id.public_dep_search_btn:
                refreshRecords();
                break;
        }
    }

    /**
     * 长按事件监听器。
     *
     * @param parent ListView
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // When CommonUtils.isClickAllowed returns false, the long press is ignored and no dialog
        // opens.
        if (!CommonUtils.isClickAllowed()) {
            return false;
        }
        // One is subtracted from the list position to get the records index. For example, position
        // 1 becomes index 0.
        this.showRecordActionDialog(position - 1);
        return false;
    }

    /**
     * Builds a prompt dialog whose two buttons are relabelled edit and delete. Both apply the same
     * status rules as the swipe menu, and both dismiss the dialog whatever the outcome.
     */
    public void showRecordActionDialog(final int position){
        RelativeLayout alertViewLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_login_alert, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The custom layout is set after show, as in showFilterPicker.
        dialog.getWindow().setContentView(alertViewLayout);
        Button modifyBtn = (Button) alertViewLayout.findViewById(R.id.dialog_login);
        // The layout's cancel button is reused as the delete action.
        Button deleteBtn = (Button) alertViewLayout.findViewById(R.id.dialog_cancel);
        TextView dialogTitle = (TextView) alertViewLayout.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) alertViewLayout.findViewById(R.id.dialog_content);
        dialogTitle.setText("提示");
        dialogContent.setText("删除或修改该条记录");
        modifyBtn.setText("修改");
        deleteBtn.setText("删除");
        modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is looked up when the button is tapped, using the index captured when
                // the dialog was built.
                RewardRecordEntity record = records.get(position);
                String status = record.getRewardAndPunishmentStatus();
                if(status != null && !status.equals("")){
                    if(status.equals("BH")){
                        Intent intent=new Intent(TeacherRewardActivity.this, AddRewardActivity.class);
                        intent.putExtra("pageType",5);
                        intent.putExtra("RewardRecordEntity",(Serializable) records.get(position));
                        startActivity(intent);
                    }else {
                        ToastUtils.show("此状态不可修改");
                    }
                }else {
                    ToastUtils.show("状态为空不能修改");
                }
                dialog.dismiss();
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardRecordEntity record = records.get(position);
                String status = record.getRewardAndPunishmentStatus();
                if(status != null && !status.equals("")){
                    if(status.equals("BH")){
                        deleteRecord(records.get(position).getId());
                    }else {
                        ToastUtils.show("此状态不可删除");
                    }
                }else {
                    ToastUtils.show("状态为空不能删除");
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * 转换dp为px
     */
    private int dpToPx(int dp)
    {
        // Multiplies by the screen density and truncates the result. For example, 90dp at density
        // 2.0 gives 180px, and at density 1.5 gives 135px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
