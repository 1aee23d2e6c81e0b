/*
 * Shows a paged list of notices that can be searched by title and filtered by publish status, with
 * pull-to-refresh, load-more and actions to open, edit or delete a notice. reload resets the page
 * to 1 and empties the shared entries list, then calls loadList. loadList builds the request from
 * the current search text and status label, and on success appends the parsed page to entries and
 * calls showList to bind the adapter and swap the loading and retry views. The swipe menu and the
 * long-press dialog delete by sending a remove request and dropping the row from entries at once;
 * a successful remove triggers another reload. Because onResume always reloads, coming back from
 * the detail or edit screen refetches the list from page 1.
 */
package com.welvivo.angelassistant.plugins.researchwork.answer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.researchwork.activity.AddOpenSubjectNoticeActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.OpenSubjectNoticeDetailActivity;
import com.welvivo.angelassistant.plugins.researchwork.adapter.OpenSubjectNoticeAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectNoticeEntity;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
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

public class OpenSubjectNoticeFragment extends Fragment implements View.OnClickListener{
    private final static String TAG = "OpenSubjectNoticeFragment";
    /**
     * Set in onCreate and used afterwards as the context for intents, HTTP calls, menu items and
     * dialogs, so it is null until onCreate has run.
     */
    private Activity activity = null;
    private EditText searchEdit;            //查询输入框
    private TextView stateView;             //查询状态
    private Button searchButton;            //查询按钮
    private SwipeMenuListView listView;

    private OpenSubjectNoticeAdapter adapter;
    private View loadingView = null;
    private View loadedView = null;
    /**
     * Backing list shared by the adapter, the click handlers and the HTTP callbacks. reload clears
     * it, each successful page appends to it, and handlers index into it by row position.
     */
    private List<OpenSubjectNoticeEntity> entries = new ArrayList<>();
    private HttpClient2 httpClient = new HttpClient2();
    private String roleGroup = "";
    private String roleId = "";
    private String fragType="";
    /**
     * Both fields are rewritten on every loadList from the search box and status label, so they
     * hold the filters of the last request sent.
     */
    private String keyword="";
    private String publishStatus="";
    /**
     * 1-based page number sent as curPage. onLoadMore increments it, reload resets it to 1, and a
     * failed request steps it back so the next load-more asks for the same page again.
     */
    int page = 1;
    int pageSize = 10;

    public static OpenSubjectNoticeFragment newInstance() {
        return new OpenSubjectNoticeFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_subject, null);
        // Arguments are optional; with no bundle the role fields keep their empty defaults.
        // Bundle.getString returns null for an absent key, which replaces the default.
        Bundle bundle = getArguments();
        if(bundle != null){
            fragType = bundle.getString("fragType");
            roleGroup=bundle.getString("roleGroup");
            roleId = bundle.getString("roleId");
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        searchEdit = (EditText) view.findViewById(R.id.public_name_search_edit);
        stateView = (TextView) view.findViewById(R.id.open_subject_state);
        searchButton = (Button) view.findViewById(R.id.open_subject_search_btn);
        listView = (SwipeMenuListView) view.findViewById(R.id.swipe_listview);
        // Load-more starts off and is switched on by parseResponse only after a full page has
        // arrived.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(1);

        loadingView = view.findViewById(R.id.loading);
        // The loading view shows until the first response. loadedView is used as the empty/error
        // view, and tapping it retries.
        loadingView.setVisibility(View.VISIBLE);
        loadedView = view.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        searchButton.setOnClickListener(this);
        stateView.setOnClickListener(this);
        searchEdit.setHint("请输入标题查询");
        // Retry from the empty/error view: show loading again and fetch from page 1.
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
                // The refresh header is stopped at once, before reload's request returns, so the
                // header hides while data is still loading.
                listView.stopRefresh();
                reload();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; loadList's onFailure undoes this if the
                // request fails.
                page++;
                loadList();
            }
        });
        //通知列表点击事件：
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listView == null) return;
                int headerViewCount = listView.getHeaderViewsCount();
                // Header rows take the lowest positions, so the header count is subtracted to get
                // an index into entries; with one header, position 3 opens entries.get(2).
                if(position < headerViewCount) return;
                Intent intent = new Intent(activity,OpenSubjectNoticeDetailActivity.class);
                // The cast selects the Serializable overload of putExtra for the entity.
                intent.putExtra("OpenSubjectNoticeEntity",(Serializable)entries.get(position - headerViewCount));
                startActivity(intent);
            }
        });

        /*通知：创建滑动菜单项 */
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
               buildMenu(menu);
            }
            // Items are added in a fixed order, edit at index 0 and delete at index 1, which the
            // switch in onMenuItemClick relies on.
            private void buildMenu(SwipeMenu menu) {
                SwipeMenuItem  openItem = new SwipeMenuItem(activity.getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0, 0x3F)));
                // 90dp is converted to pixels so the button width stays the same across screen
                // densities.
                openItem.setWidth(dpToPx(90));
                openItem.setTitle("修改");
                openItem.setTitleColor(getResources().getColor(R.color.white));
                openItem.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                menu.addMenuItem(openItem);

                SwipeMenuItem  deleteItem = new SwipeMenuItem(activity.getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dpToPx(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator); // 设置创建器
        /*通知列表：设置菜单点击监听器 */
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe position is used directly as the index into entries.
                OpenSubjectNoticeEntity entity = entries.get(position);
                switch (index) {
                    case 0: //修改
                        Intent intent = new Intent(activity, AddOpenSubjectNoticeActivity.class);
                        // The add screen is reused for editing: it receives pageType "2" along
                        // with the entity to edit.
                        intent.putExtra("pageType", "2");
                        intent.putExtra("OpenSubjectNoticeEntity", entity);
                        startActivity(intent);
                        break;
                    case 1://删除
                        // The remove request goes out and the row is dropped locally straight
                        // away, so the list updates before the server answers; if the server
                        // reports success, deleteNotice reloads the whole list.
                        deleteNotice(entity.getId());
                        entries.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });
        /*通知列表：长按监听 */
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long-pressed position is shifted down by one before the dialog uses it as an
                // index into entries.
                showOperationDialog(position-1);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches from page 1, which picks up changes made on the detail or edit
        // screens.
        reload();
    }
    /**
     * Clearing entries before the request makes the next successful response replace the list
     * instead of appending to it.
     */
    private void reload() {
        page = 1;
        entries.clear();
        loadList();
    }

    private void loadList() {
        // The status label is whatever text the picker last wrote into stateView, and it is read
        // fresh on each load.
        String status = stateView.getText().toString();
        String search = searchEdit.getText().toString();
        // Only two exact labels produce a filter, one mapping to PUBLISH and one to UNPUBLISH. Any
        // other text, such as the initial label, sends an empty publishStatus.
        if(status.equals("已发布")){
            publishStatus="PUBLISH";
        }else if(status.equals("未发布")){
            publishStatus="UNPUBLISH";
        }else{
            publishStatus = "";
        }
        // An empty search box sends an empty title; otherwise the text is sent exactly as typed.
        if(search!=null&&!("").equals(search)){
            keyword = search;
        }else{
            keyword = "";
        }
        RequestParams params = new RequestParams();
        params.put("curPage", page + "");
        params.put("pageSize", pageSize + "");
        params.put("title", keyword);
        params.put("publishStatus", publishStatus);
        String url = "http://203.0.113.10:8090/api/app/open/topic/notice/list";
        httpClient.request(activity, url, params, new HttpCallback2(activity, url, false){
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG,e.getMessage(),e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Rolls back the increment from onLoadMore; page 1 is never decremented, so page
                // stays at least 1.
                if (page > 1) {
                    page--;
                }
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            // The response has a "status" field that carries a JSON object with "code", and a
            // "data" field that carries the list. Code "0" means success; data is then parsed with
            // Gson, and a TypeToken keeps the element type OpenSubjectNoticeEntity.
            private void parseResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                String data = response.getString("data");
                JSONObject jsonObject = new JSONObject(status);
                String code = jsonObject.getString("code");
                if(code.equals("0")){
                    Type type = new TypeToken<List<OpenSubjectNoticeEntity>>(){}.getType();
                    Gson gson = new Gson();
                    List<OpenSubjectNoticeEntity> lists = gson.fromJson(data, type);
                    if(lists != null){
                        entries.addAll(lists);
                    }
                    // A page of 10 or more items is treated as full, so load-more is enabled; a
                    // page of 7 items, or no list at all, disables it because no further page is
                    // expected.
                    if(lists!=null && lists.size() >= 10){//元素多余一页
                        listView.setPullLoadEnable(true);
                    }else{
                        listView.setPullLoadEnable(false);
                    }
                    showList();
                }else{
                    // For a non-zero code, entries are left unchanged and the retry view is shown.
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * An empty list shows the retry view and returns early. Otherwise the adapter is created once
     * and then reused, with setItems called on the same entries list each time.
     */
    public void showList() {
        if(entries.size() <= 0){
            if(loadingView != null){
                loadingView.setVisibility(View.GONE);
            }
            if(loadedView != null){
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if(adapter == null){
            adapter = new OpenSubjectNoticeAdapter(activity);
            adapter.setItems(entries);
            listView.setAdapter(adapter);
        }else{
            adapter.setItems(entries);
        }
        if(loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
        if(loadedView != null){
            loadedView.setVisibility(View.GONE);
        }
    }

    /**
     * The notice id is appended to the remove path. The request is made through the overload
     * without parameters, so params is not sent.
     */
    private void deleteNotice(String id) {
        String url = "http://203.0.113.10:8090/api/app/open/topic/notice/remove/" + id;
        RequestParams params = new RequestParams();
        httpClient.request(activity, url, new HttpCallback2(activity, url, false){
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG,e.getMessage(),e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            // Here "status" is mapped onto StateEntity with Gson. Code "0" reloads the list and
            // shows a success toast; any other code only shows a failure toast.
            private void parseResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(status, StateEntity.class);

                String code = stateEntity.getCode();
                if(code.equals("0")){
                    reload();
                    ToastUtils.show("删除成功");
                }else{
                    ToastUtils.show("删除失败");
                }
            }
        });
    }
    /*操作提示框*/
    public void showOperationDialog(final int position) {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_dialog_login_alert, null);
        // show() is called before setContentView, because AlertDialog installs its own layout when
        // it is first shown and would otherwise replace the custom view.
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.getWindow().setContentView(dialogView);

        // 设置点击事件
        Button modifyBtn = (Button) dialogView.findViewById(R.id.dialog_login);
        // The buttons of the shared alert layout are relabelled: the login button becomes edit and
        // the cancel button becomes delete.
        Button deleteBtn = (Button) dialogView.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
        title.setText("提示");
        content.setText("删除或修改该条记录");
        modifyBtn.setText("修改");
        deleteBtn.setText("删除");

        modifyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the same way as the swipe menu does, then closes the dialog.
                deleteNotice(entries.get(position).getId());
                entries.remove(position);
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }
    /**
     * Converts dp to pixels using the screen density and truncates the result; at density 2.0,
     * 90dp becomes 180px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        getResources().getDisplayMetrics());
    }
    @Override
    public void onClick(View v) {
        // Tapping the status label opens a picker that writes the chosen publish status into
        // stateView, which the next loadList reads; tapping search reloads with the current
        // filters.
        switch (v.getId()){
            case R.id.open_subject_state:
                OptionPicker.showPicker(activity,"选择类型",stateView, OptionDataRepository.getPublishStatuses());
                break;
            case R.id.open_subject_search_btn:
                reload();
                break;
        }
    }
}
