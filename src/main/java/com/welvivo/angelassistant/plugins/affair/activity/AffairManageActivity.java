/*
 * Shows a server-backed, paged and filterable list of affairs, with swipe actions to edit or
 * delete each row. initViews wires the filter fields, pull-to-refresh, the swipe menu and item
 * clicks, and seeds a date range around today; onResume then fetches the type list and restarts
 * paging. loadAffairs reads the filter fields, maps the chosen type name to its code through
 * affairTypes, posts the query for page pageNum and appends the parsed rows to the shared affairs
 * list, which showList hands to the adapter. The list callbacks, the click handlers and the
 * network callbacks all read and change affairs and pageNum, so reloadList resets both before each
 * fresh load.
 */
package com.welvivo.angelassistant.plugins.affair.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.affair.adapter.AffairManageAdapter;
import com.welvivo.angelassistant.plugins.affair.bean.AffairManageEntity;
import com.welvivo.angelassistant.plugins.affair.bean.AffairTypeEntity;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handler serves the search button and the three filter fields, choosing the action by
 * view id.
 */
public class AffairManageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AffairManageActivity";
    private Button assistantButton;//添加
    private EditText userSearchEdit;//搜索任务名称
    private Button searchButton;//查询
    private TextView typeTextView;//类型
    private EditText startTimeEdit;//开始时间
    private EditText endTimeEdit;//结束时间
    private TextView identifyText;
    private TextView identifyText2;
    SwipeMenuListView listView;
    AffairManageAdapter adapter;
    private TextView titleText = null;//标题
    private View loadingView = null;//加载中图标
    private View loadedView = null;//加载失败图标

    /**
     * Holds every page loaded since the last reload, in server order; swipe-menu and item-click
     * positions are used as indexes into it.
     */
    private List<AffairManageEntity> affairs = new ArrayList<>();//任务列表实体
    /**
     * Filled by loadAffairTypes and used in three places: the picker's names, the name-to-code
     * mapping in loadAffairs, and the adapter constructor.
     */
    private List<AffairTypeEntity> affairTypes = new ArrayList<>();//分类实体
    private List<String> typeNames = null;
    private HttpClient2 httpClient = new HttpClient2();//网络请求

    /**
     * Page number sent as curPage, starting at 1; onLoadMore raises it and onFailure lowers it
     * again when a later page fails.
     */
    int pageNum = 1;
    /**
     * Also the full-page threshold: a response with at least this many rows turns load-more on.
     */
    int pageSize = 10;
    private int state = 0;
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_affair_manage);
        // Registers the "After" action so onReceiveBroadcast is called for it.
        this.registerActions(new String[]{"After"});
        initViews();
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // 比较结果未使用，列表在 onResume 中刷新
        intent.getAction().equals("After");
    }

    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        Intent intent = new Intent(AffairManageActivity.this, AddAffairActivity.class);
        intent.putExtra("pageType", 2);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_dep_search_btn: {//搜索
                // Each branch acts only when CommonUtils.isClickAllowed returns true.
                if (CommonUtils.isClickAllowed()) {
                    reloadList();
                }
                break;
            }
            case R.id.view_search_by_type: {//类型
                if (CommonUtils.isClickAllowed()) {
                    // The names are rebuilt from affairTypes on every tap, so the picker shows
                    // whatever the latest loadAffairTypes response stored; before that response
                    // arrives the list is empty and only the toast appears.
                    typeNames = new ArrayList<>();
                    for (int i = 0; i < affairTypes.size(); i++) {
                        typeNames.add(affairTypes.get(i).getName());
                    }
                    if (typeNames != null && typeNames.size() > 0) {
                        // typeTextView is passed as the picker's target; loadAffairs later reads
                        // its text as the type filter.
                        OptionPicker.show(this,"选择类型", typeTextView, typeNames);
                    } else
                        ToastUtils.show("暂无筛选类型");
                }
                break;
            }
            case R.id.view_search_by_starttime: {//开始时间
                if (CommonUtils.isClickAllowed()) {
                    // The picker is given startTimeEdit; loadAffairs sends that field's text as
                    // startTimeBegin, and endTimeEdit's as startTimeEnd.
                    DayDatePickerDialog picker = new DayDatePickerDialog(this, "");
                    picker.show(startTimeEdit, "开始时间");
                }
                break;
            }
            case R.id.view_search_by_endtime: {//结束时间
                if (CommonUtils.isClickAllowed()) {
                    DayDatePickerDialog picker = new DayDatePickerDialog(this, "");
                    picker.show(endTimeEdit, "结束时间");
                }
                break;
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current screen; for example 90 dp at
     * density 2.0 gives 180, and the int cast drops any fraction.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        titleText = (TextView) this.findViewById(R.id.common_titlebar_title);
        titleText.setText(getResources().getString(R.string.affair_manage));
        assistantButton = (Button) this.findViewById(R.id.common_titlebar_assistant);
        assistantButton.setVisibility(View.VISIBLE);
        assistantButton.setText("添加");//设置标题栏右侧按钮文字

        userSearchEdit = (EditText) this.findViewById(R.id.view_search_by_user_use);
        typeTextView = (TextView) this.findViewById(R.id.view_search_by_type);
        startTimeEdit = (EditText) this.findViewById(R.id.view_search_by_starttime);
        endTimeEdit = (EditText) this.findViewById(R.id.view_search_by_endtime);
        searchButton = (Button) this.findViewById(R.id.public_dep_search_btn);
        identifyText = (TextView) this.findViewById(R.id.identfy_tv);
        identifyText2 = (TextView) this.findViewById(R.id.identfy_tv1);
        listView = (SwipeMenuListView) this.findViewById(R.id.swipe_listview);

        listView.setDividerHeight(16);
        // Load-more starts off and is turned on only when a response returns a full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        loadingView = findViewById(R.id.loading);
        // The loading indicator stays until the first response; loadedView serves as both the
        // empty and the failure view, and tapping it retries.
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        typeTextView.setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        //加载失败图标，点击重新加载
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches back to the loading state before reloading, so the failure view does
                // not stay on top while the request runs.
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reloadList();
            }
        });
        //刷新动作监听
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh animation is stopped at once; the load callbacks also stop it when
                // the request ends.
                listView.stopRefresh();
                reloadList();
            }

            @Override
            public void onLoadMore() {
                // The next page is appended to affairs; if that request fails, onFailure lowers
                // pageNum again so a retry asks for the same page.
                pageNum++;
                loadAffairs();
            }
        });
        //滑动按钮建立
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                addMenuItems(menu);
            }

            // Builds two 90 dp buttons, edit first and delete second; this order is what gives
            // them indexes 0 and 1 in onMenuItemClick.
            private void addMenuItems(SwipeMenu menu) {//添加按钮
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getApplicationContext());
                editItem.setBackground(new ColorDrawable(Color.rgb(0xE5,
                        0xE0, 0x3F)));
                editItem.setWidth(dpToPx(90));
                editItem.setTitle("修改");
                editItem.setTitleColor(getResources().getColor(R.color.white));
                editItem.setTitleSize(17);
                menu.addMenuItem(editItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(dpToPx(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(17);
                menu.addMenuItem(deleteItem);
            }

        };

        listView.setMenuCreator(creator);

		/*
         * 滑动菜单中按钮选择触发事件
		 */
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the button's position in the menu as built by addMenuItems: 0 is edit,
                // 1 is delete.
                switch (index) {
                    case 0://修改
                        Intent intent = new Intent(AffairManageActivity.this, AffairManageDetailActivity.class);
                        // pageType 2 opens the detail screen for editing, while a plain item tap
                        // passes 1.
                        intent.putExtra("pageType", 2);
                        intent.putExtra("id", affairs.get(position).getId());
                        startActivity(intent);
                        break;
                    case 1: {//删除
                        // The row is removed locally right after the request is sent, so it
                        // disappears at once; a successful delete then reloads the list from page
                        // 1.
                        deleteAffair(affairs.get(position).getId());
                        affairs.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                return false;
            }
        });

        /**
         * 列表点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null) {
                    return;
                }
                // The position counts header views, such as the pull-to-refresh header, so
                // subtracting headerCount gives the index into affairs; with one header, position
                // 3 maps to affairs index 2.
                int headerCount = listView.getHeaderViewsCount();
                // 不是数据项
                if (position < headerCount) return;
                Intent intent = new Intent(AffairManageActivity.this, AffairManageDetailActivity.class);
                intent.putExtra("pageType", 1);
                intent.putExtra("id", affairs.get(position - headerCount).getId());
                startActivity(intent);
            }
        });
        // The default filter is a window from 15 days before today to 15 days after; the text
        // format is whatever DateUtils produces.
        String date = DateUtils.getCurrentDate();
        String startTime = DateUtils.addDays(date, -15);
        String endTime = DateUtils.addDays(date, 15);
        startTimeEdit.setText(startTime);
        endTimeEdit.setText(endTime);
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, including after the add and edit screens, so
        // changes show. The two requests are started without waiting for each other, so
        // loadAffairs maps the type name with whatever affairTypes holds at that moment.
        super.onResume();
        loadAffairTypes();
        reloadList();
    }

    private void reloadList() {//重新加载
        // Resets paging before loading, so the next response fills an empty list from page 1.
        this.pageNum = 1;
        this.affairs.clear();
        loadAffairs();
    }

    /**
     * 加载分页任务列表
     * 参数：
     * curPage 				当前页码
     * startTimeBegin 		开始时间
     * startTimeEnd 		结束时间
     * pageSize  			每页展现的条目
     * affairType			任务类型
     * affairName			任务名称
     */
    private void loadAffairs() {
        // The filters are read on every call, so a load-more uses the field contents at that time
        // rather than those of the first page.
        String starttime = startTimeEdit.getText().toString();
        String endtime = endTimeEdit.getText().toString();
        String affairtype = typeTextView.getText().toString();
        String affairname = userSearchEdit.getText().toString();
        if (affairname == null || affairname.equals(""))
            affairname = "";
        // The displayed type name is replaced by the code of the entry with the same name; with no
        // match the name itself is sent, and an empty field sends an empty type.
        if (affairtype != null && !affairtype.equals("")) {
            for (int i = 0; i < affairTypes.size(); i++) {
                if (affairtype.equals(affairTypes.get(i).getName()))
                    affairtype = affairTypes.get(i).getCode();
            }
        } else
            affairtype = "";
        String url = "http://203.0.113.10:8090/api/app/affair/list";
        RequestParams params = new RequestParams();
        // Every parameter is sent as a string; page 2 gives curPage "2".
        params.put("curPage", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("affairName", affairname);
        params.put("startTimeBegin", starttime);
        params.put("startTimeEnd", endtime);
        params.put("affairType", affairtype);
        httpClient.post(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    handleResponse(object);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    // The finally block stops both animations even when parsing throws a
                    // JSONException.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed later page leaves the rows already shown; only a failure on page 1
                // swaps the loading view for the retry view.
                if (pageNum > 1) {
                    pageNum--;
                    return;
                }
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                // The expected body holds "status", an object with a "code" field, and "data", a
                // JSON array that Gson parses into entities; getString throws JSONException if
                // either key is missing.
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject j = new JSONObject(status);
                String code = j.getString("code");
                // Code "0" means success; any other code shows the retry view but keeps rows
                // already loaded.
                if (code.equals("0")) {//成功
                    Type listType = new TypeToken<List<AffairManageEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<AffairManageEntity> list = gson.fromJson(data, listType);
                    if (list != null)
                        affairs.addAll(list);
                    // A full page suggests more may follow: with pageSize 10, a page of 10 rows
                    // turns load-more on and a page of 7 turns it off.
                    if (list != null && list.size() >= pageSize) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    showList();
                } else {
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取所有任务类型
     */
    private void loadAffairTypes() {
        // The type list is requested with no parameters.
        String url = "http://203.0.113.10:8090/api/app/affair/getAffairType";
        RequestParams params = new RequestParams();
        httpClient.post(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    handleResponse(object);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject j = new JSONObject(status);
                String code = j.getString("code");
                String msg = j.getString("msg");
                if (code.equals("0")) {//成功
                    Type listType = new TypeToken<List<AffairTypeEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<AffairTypeEntity> list = gson.fromJson(data, listType);
                    // The list is cleared and refilled in place rather than reassigned, so it
                    // stays the same object that was passed to AffairManageAdapter; a non-zero
                    // code leaves the previous types untouched.
                    affairTypes.clear();
                    if (list != null) {
                        affairTypes.addAll(list);
                    }
                } else {
                    // Shows the server's msg text for a non-zero code.
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * 删除
     *
     * @param affairId 任务id
     */
    private void deleteAffair(String affairId) {
        // The affair id is appended to the path, and the request carries no body parameters.
        String url = "http://203.0.113.10:8090/api/app/affair/removes/" + affairId;
        RequestParams params = new RequestParams();
        httpClient.delete(this, url, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    handleResponse(object);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                Gson g = new Gson();
                // Here the status is parsed into a StateEntity instead of a JSONObject, and only
                // its code is read.
                StateEntity state = g.fromJson(status, StateEntity.class);
                String code = state.getCode();
                if (code.equals("0")) {
                    // Reloads from page 1 so the list matches the server after the row was already
                    // removed locally.
                    reloadList();//刷新数据
                    ToastUtils.show("删除成功");
                } else
                    ToastUtils.show("删除失败");
            }
        });
    }

    /**
     * Always hides the loading view. An empty list shows the retry view and refreshes any existing
     * adapter so old rows vanish. Otherwise the adapter is created once, with the type list, and
     * later calls only pass affairs to it again.
     */
    public void showList() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        if (affairs.size() == 0) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            if (loadedView != null)
                loadedView.setVisibility(View.VISIBLE);
            return;
        }
        if (adapter == null) {
            adapter = new AffairManageAdapter(AffairManageActivity.this,affairTypes);//分类
            adapter.setEntities(affairs);
            listView.setAdapter(adapter);
        } else
            adapter.setEntities(affairs);
    }
}
