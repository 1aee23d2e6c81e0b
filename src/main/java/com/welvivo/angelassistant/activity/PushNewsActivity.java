/*
 * Shows the user's pushed messages as a paged, pull-to-refresh list, with a swipe-to-delete action
 * and an edit mode for deleting several at once. loadNews fetches one page of pageSize entries
 * into newsList, and refreshList hands that list to PushNewsAdapter and switches between the
 * loading view, the empty view and the list. onResume, pull-to-refresh and a finished delete all
 * clear newsList and restart from page 1, while load-more only increments pageIndex, so pages
 * build up. In edit mode each checkbox change arrives as a "SELECT_RECORD" broadcast, and
 * onReceiveBroadcast rebuilds the selection fields from the entities' flags. Selected ids are
 * joined with commas and sent by deleteRecords, and tapping a row opens PushNewsDetailActivity
 * with that entity.
 */
package com.welvivo.angelassistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.adapters.PushNewsAdapter;
import com.welvivo.angelassistant.bean.PushNewsEntity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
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
 * 消息推送界面
 */
public class PushNewsActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "PushNewsActivity";

    //编辑按钮
    private TextView editButton = null;

    //删除按钮
    private Button deleteButton = null;

    //选择全部按钮
    private Button selectAllButton = null;

    //底部操作栏
    private LinearLayout operationLayout = null;

    //消息列表
    private SwipeMenuListView listView = null;

    //加载进度View
    private View loadingView = null;

    //数据为空提示View
    private View loadedView = null;

    //消息查询数据条件
    private int pageIndex = 1; //查询第几页数据
    /**
     * Page size also drives paging: a page with fewer entries than this turns load-more off in
     * loadNews.
     */
    private int pageSize = 10; //每次查询多少条数据

    //消息实体类集合
    private List<PushNewsEntity> newsList = new ArrayList<PushNewsEntity>();

    //消息列表数据适配器
    private PushNewsAdapter adapter = null;

    //网络访问框架
    private HttpClient2 httpClient = new HttpClient2();

    private boolean editMode = false; //记录是否为编辑模式
    private boolean hasSelection = false; //记录是否有选中的記錄
    /**
     * Comma-joined jpushRecordIds, e.g. "12,15"; an empty string means nothing is selected, and
     * deleteRecords appends the string to the remove URL as it is.
     */
    private String selectedIds = ""; //记录所有选中的记录id
    private SwipeMenuCreator menuCreator = null; //Item滑动菜单按钮(绘图和点击事件创建)
    /**
     * Decides what the select-all button does next: true makes the next tap clear every selection,
     * false makes it select the read entries.
     */
    private boolean allSelected = false; //是否全选
    private int selectedCount = 0; //选中记录数量

    /**
     * 监听事件,接收PushNewsAdapter发出来的选择事件
     * @param context
     * @param intent
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // Only the "SELECT_RECORD" action registered in onResume is handled; its extras carry the
        // list index and the new checkbox state.
        if(intent != null && intent.getAction().equals("SELECT_RECORD")){
            int position = intent.getExtras().getInt("position");
            boolean isSelected = intent.getExtras().getBoolean("isSelected");
            if(newsList != null && newsList.size() > 0){
                // The changed flag is stored on the entity first, then every selection field is
                // recomputed from scratch over the whole list, so the fields always follow the
                // flags.
                newsList.get(position).setSelected(isSelected);
                hasSelection = false;
                selectedIds = "";
                allSelected = true;
                selectedCount = 0;
                for(int i=0; i<newsList.size(); i++){
                    if(newsList.get(i).isSelected()){
                        hasSelection = true;
                        selectedCount++;
                        if(selectedIds.equals("")){
                            selectedIds = newsList.get(i).getJpushRecordId();
                        }else{
                            selectedIds += ","+newsList.get(i).getJpushRecordId();
                        }
                    }else{
                        allSelected = false;
                    }
                    // These labels are rewritten on every pass using the running count, so the
                    // pass over the last entry, which has the full count, decides what is shown;
                    // e.g. 3 of 5 selected gives "删除(3)" and "全选", and 5 of 5 gives "删除(5)" and
                    // "全不选".
                    if(selectedCount == 0){
                        allSelected = false;
                        deleteButton.setText("删除");
                        selectAllButton.setText("全选");
                    }else if(selectedCount == newsList.size()){
                        allSelected = true;
                        deleteButton.setText("删除("+selectedCount+")");
                        selectAllButton.setText("全不选");
                    }else{
                        allSelected = false;
                        deleteButton.setText("删除("+selectedCount+")");
                        selectAllButton.setText("全选");
                    }
                }
                // The action bar is shown whenever a selection event arrives, even if the count
                // has gone back to zero.
                operationLayout.setVisibility(View.VISIBLE);
                if(adapter != null){
                    adapter.setEntities(newsList);
                }
            }
        }
    }

    //在activity创建时调用的方法
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_news);
        // initViews must run after setContentView because it looks up views in that layout; the
        // first data load happens later, in onResume.
        initViews();
    }

    /**
     * 初始化UI变量&绑定事件监听
     */
    private void initViews() {
        //编辑按钮
        editButton = (TextView) findViewById(R.id.common_titlebar_delete_records);

        //删除按钮
        deleteButton = (Button) findViewById(R.id.activity_push_news_delete);

        //选择全部按钮
        selectAllButton = (Button) findViewById(R.id.activity_push_news_selected_state);

        //底部操作栏
        operationLayout = (LinearLayout) findViewById(R.id.activity_push_news_operation_layout);

        //消息列表
        listView = (SwipeMenuListView) findViewById(R.id.swipe_listview);

        // Load-more starts enabled and is then switched after each page in loadNews, depending on
        // how many entries came back.
        listView.setPullLoadEnable(true); //是否可以加载更多，在滑到底时去加载更数据
        listView.setPullRefreshEnable(true); //设置是否可以通过滑动去刷新数据
        listView.setPressed(true);
        listView.setDividerHeight(4); //设置Item分隔线的高度

        //加载进度View
        loadingView = findViewById(R.id.loading);
        // The loading view stays visible until refreshList hides it after the first response.
        loadingView.setVisibility(View.VISIBLE); //默认显示

        //消息为空提示View
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE); //默认隐藏

        //编辑按钮绑定监听
        editButton.setOnClickListener(this);

        //删除按钮绑定监听
        deleteButton.setOnClickListener(this);

        //全选按钮绑定监听
        selectAllButton.setOnClickListener(this);

        //无消息提示View绑定点击监听
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view retries the current pageIndex without clearing newsList.
                loadingView.setVisibility(View.VISIBLE); //默认显示
                loadedView.setVisibility(View.GONE); //默认隐藏
                //加载消息数据
                loadNews();
            }
        });


        //添加滚动到底部监听事件，去加载更多数据
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

            /**
             * 当下拉刷新时执行该方法
             */
            @Override
            public void onRefresh() {
                //清空已展示的消息集合，准备加载第一页数据
                if(newsList != null && newsList.size()>0){
                    // Refresh must clear the list and reset to page 1 because loadNews only
                    // appends; without this the first page would show twice.
                    newsList.clear();
                }
                pageIndex = 1;
                loadingView.setVisibility(View.VISIBLE); //默认显示
                loadedView.setVisibility(View.GONE); //默认隐藏
                loadNews();
            }

            /**
             * 当上拉加载时执行该方法
             */
            @Override
            public void onLoadMore() {
                // Advances the page before fetching, and the results are appended to the existing
                // entries, e.g. after pages 1 and 2 of 10 each, newsList holds 20 entries.
                pageIndex++;
                //加载消息数据
                loadNews();
            }
        });

        //消息列表点击监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PushNewsActivity.this, PushNewsDetailActivity.class);
                // The list position is one ahead of the newsList index, so position 1 opens the
                // first entry; the entity is passed as a Serializable under "news", which
                // PushNewsDetailActivity reads back.
                intent.putExtra("news", (Serializable)newsList.get(position-1));
                startActivity(intent);
            }
        });

        //Item滑动菜单按钮(绘图和点击事件创建)
        menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                addDeleteItem(menu);
            }

            private void addDeleteItem(SwipeMenu menu) {
                // Each swiped row gets this single red delete button, 90dp wide, so index 0 in the
                // menu click listener below always means delete.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dpToPx(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title font color
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setGravity(Gravity.CENTER);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(menuCreator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu,
                                             int index) {
                //Delete
                if (index == 0) {
                    // Entries without a record id are ignored, and only entries whose redState is
                    // "1" are sent; the single id replaces selectedIds, overwriting any edit-mode
                    // selection.
                    if(newsList.get(position).getJpushRecordId() != null){
                        //只有已读消息才能删除
                        if(newsList.get(position).getRedState()!=null && newsList.get(position).getRedState().equals("1")){
                            selectedIds = newsList.get(position).getJpushRecordId();
                            // Type 1 leaves edit mode as it is; after success the list still
                            // reloads from page 1.
                            deleteRecords(1);
                        }else{
                            ToastUtils.show("未读消息不能删除！");
                        }
                    }
                }
                return false;
            }
        });

    }

    //在activity重新显示时调用的方法
    @Override
    protected void onResume() {
        super.onResume();
        //加载消息数据
        pageIndex = 1; //数据从第一页加载
        editMode = false; //默认是浏览模式，非编辑状态
        hasSelection = false; //默认没有选中记录
        selectedIds = ""; //默认没有记录选中
        // Subscribes to the selection broadcast that onReceiveBroadcast handles.
        registerActions(new String[] { "SELECT_RECORD" });


        //清空已展示的消息集合，准备加载第一页数据
        if(newsList != null && newsList.size()>0){
            // Clearing is needed before loadNews because loadNews appends; the loading view is
            // shown again only when there was data to replace.
            newsList.clear();
            loadingView.setVisibility(View.VISIBLE); //默认显示
        }
        editButton.setText("编辑");
        operationLayout.setVisibility(View.GONE);
        loadNews();
    }

    /**
     * 根据推送记录的id删除推送记录
     * type为1时为左右滑动删除，为2时为编辑模式批量删除
     */
    protected void deleteRecords(final int type){
        // selectedIds is appended to the path unchanged, e.g. ids 12 and 15 give
        // ".../remove/12,15".
        String url = "http://203.0.113.1:8090/api/app/jpushRecord/remove/"+selectedIds;
        httpClient.delete(url, new HttpCallback2(this, url, false){
            @Override
            public void onSuccess(JSONObject jo){
                try{
                    // Any success callback counts as a finished deletion; the response body is not
                    // checked.
                    handleResult(jo);
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
            }

            private void handleResult(JSONObject jo) throws JSONException {
                // Only batch deletion (type 2) leaves edit mode and hides the action bar; swipe
                // deletion keeps the current mode.
                if(type == 2){
                    hasSelection = false;
                    editMode = false;
                    editButton.setText("编辑");
                    operationLayout.setVisibility(View.GONE);
                    if(adapter != null){
                        adapter.setEditMode(editMode);
                    }
                }
                // Reloads from page 1 so the removed entries disappear and pageIndex matches the
                // freshly cleared list.
                selectedIds = "";
                pageIndex = 1;
                //清空已展示的消息集合，准备加载第一页数据
                if(newsList != null && newsList.size()>0){
                    newsList.clear();
                    loadingView.setVisibility(View.VISIBLE); //默认显示
                }
                ToastUtils.show("删除成功");
                loadNews();
            }
        });
    }

    /**
     * 隐藏加载进度条，刷新列表视图
     */
    private void refreshList(){
        //隐藏加载等待
        if(loadingView != null){
            // Runs after every load attempt, success or failure, so the loading view is hidden and
            // the pull animations are stopped either way.
            loadingView.setVisibility(View.GONE);
        }

        if(newsList != null && newsList.size() != 0){
            //停止刷新动画，重置头尾
            listView.stopRefresh();
            listView.stopLoadMore();
            // The adapter is created once, on the first non-empty result, and reused after that;
            // later calls only pass in the same list and the current edit mode.
            if(adapter == null){
                adapter = new PushNewsAdapter(this);
                adapter.setEntities(newsList);
                adapter.setEditMode(editMode);
                listView.setAdapter(adapter);
            }else{
                adapter.setEditMode(editMode);
                adapter.setEntities(newsList);//更新数据源
            }
            if(loadedView != null){
                loadedView.setVisibility(View.GONE); //隐藏 未获取到数据提示Layout
            }
            return;
        }
        // With no entries the empty view is shown; it also works as the retry button set up in
        // initViews.
        listView.stopRefresh();
        listView.stopLoadMore();
        if(loadedView != null){
            loadedView.setVisibility(View.VISIBLE); //显示 未获取到数据提示Layout
        }
    }

    /**
     * 从服务器获取推送的消息
     */
    private void loadNews() {
        RequestParams params = new RequestParams();
        // Both values are sent as strings, and pageIndex starts at 1.
        params.put("curPage", pageIndex+"");
        params.put("pageSize", pageSize+"");
        httpClient.get(this, "http://203.0.113.1:8090/api/app/jpushRecord/list", params, new HttpCallback2(this, "http://203.0.113.1:8090/api/app/jpushRecord/list", false){

            //重写http请求成功时的回调方法
            @Override
            public void onSuccess(JSONObject jo) {
                try {
                    handleResult(jo);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally{
                    // refreshList sits in finally so the views are updated even when the JSON
                    // cannot be parsed.
                    refreshList();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // A failed request still clears the loading view, and shows the empty view if
                // nothing has loaded yet.
                refreshList();
            }

            private void handleResult(JSONObject jo) throws JSONException {
                Gson gson = new Gson();

                //处理通用状态信息内容
                StateEntity state = gson.fromJson(jo.getString("status"), StateEntity.class);

                //根据状态码判断消息查询成功还是失败
                boolean success = (state.getCode().equals("0"))?true:false;

                if(success){//消息查询成功，将查询到的数据加入到消息列表中
                    String data = jo.getString("data");
                    TypeToken<List<PushNewsEntity>> typeToken = new TypeToken<List<PushNewsEntity>>() {};
                    Type clazz = typeToken.getType();
                    List<PushNewsEntity> entities = new ArrayList<PushNewsEntity>();
                    entities = gson.fromJson(data, clazz);
                    // A full page means more may follow: with pageSize 10, 10 entries keep
                    // load-more on and 7 entries turn it off.
                    if (entities != null && entities.size() >= pageSize) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    if (entities != null) {
                        // Entries are appended, so callers that want a fresh list must clear
                        // newsList and reset pageIndex first.
                        newsList.addAll(entities);
                    }
                }
            }
        });
    }

    /**
     * 将dp转换成像素
     */
    private int dpToPx(int dp) {
        // Converts using the screen density, e.g. 90dp at density 2.0 gives 180 pixels; the result
        // is cut to an int.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }



    //点击事件监听：编辑按钮、全选按钮、删除按钮
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            //编辑按钮
            case R.id.common_titlebar_delete_records:
                // Edit mode cannot be entered while the list is empty.
                if(newsList == null || newsList.size() == 0){
                    showToast("暂无消息");
                    return;
                }
                // Leaving edit mode clears every selection flag, so the next edit session starts
                // with nothing selected.
                if(editMode){//当前是编辑模式，点击编辑按钮,退出编辑模式，进入浏览模式
                    editMode = false;
                    editButton.setText("编辑");
                    operationLayout.setVisibility(View.GONE);
                    if(newsList != null && newsList.size()>0){
                        for(int i=0; i<newsList.size(); i++){
                            if(newsList.get(i).isSelected()){
                                newsList.get(i).setSelected(false);
                            }
                        }
                        if(adapter != null){
                            adapter.setEntities(newsList);
                        }
                    }
                }else{//当前是浏览模式，点击编辑按钮,进入编辑模式
                    // Entering edit mode resets the count, the id string, allSelected and both
                    // button labels.
                    editMode = true;
                    editButton.setText("取消");
                    operationLayout.setVisibility(View.VISIBLE);
                    selectedIds = "";
                    selectedCount = 0;
                    deleteButton.setText("删除");
                    allSelected = false;
                    selectAllButton.setText("全选");

                }
                // The new mode is passed to the adapter in both directions.
                if(adapter != null){
                    adapter.setEditMode(editMode);
                }
                break;
            //全选按钮
            case R.id.activity_push_news_selected_state:
                if(newsList == null || newsList.size() == 0){
                    showToast("暂无消息");
                    return;
                }
                // Clearing resets the flags, the id string and the count together.
                if(allSelected){//当前是全选状态，点击按钮变为全不选
                    allSelected = false;
                    selectAllButton.setText("全选");
                    if(newsList != null && newsList.size()>0){
                        for(int i=0; i<newsList.size(); i++){
                            if(newsList.get(i).isSelected()){
                                newsList.get(i).setSelected(false);
                            }
                        }
                        if(adapter != null){
                            adapter.setEntities(newsList);
                        }
                        selectedIds = "";
                        selectedCount = 0;
                        deleteButton.setText("删除");
                    }
                }else{//当前是全不选状态，点击按钮变为全选
                    allSelected = true;
                    selectAllButton.setText("全不选");
                    if(newsList != null && newsList.size()>0){
                        for(int i=0; i<newsList.size(); i++){
                            // Entries already selected are left as they are and are not added to
                            // the count or ids again; of the rest, only read entries (redState
                            // "1") are selected, e.g. with 5 entries, 2 of them unread and none
                            // selected, the count becomes 3 and the button reads "删除(3)".
                            if(newsList.get(i).isSelected()){
                            }else{
                                //只有已读消息能被全选
                                if(newsList.get(i).getRedState()!=null && newsList.get(i).getRedState().equals("1")){
                                    selectedCount++;
                                    newsList.get(i).setSelected(true);
                                    if(selectedIds.equals("")){
                                        selectedIds = newsList.get(i).getJpushRecordId();
                                    }else{
                                        selectedIds += ","+newsList.get(i).getJpushRecordId();
                                    }
                                }else{
                                    newsList.get(i).setSelected(false);
                                }
                            }
                        }
                        if(adapter != null){
                            adapter.setEntities(newsList);
                        }
                        deleteButton.setText("删除("+selectedCount+")");
                    }
                }
                break;
            //删除按钮
            case R.id.activity_push_news_delete:
                // Batch delete needs both a non-empty id string and a positive count; otherwise
                // only a prompt is shown.
                if(selectedIds.equals("") || selectedCount <= 0){
                    ToastUtils.show("请选择要删除的消息！");
                }else{
                    deleteRecords(2);
                }
                break;
            default:
                break;
        }
    }
}
