/*
 * Lists academic conference records in one of two modes chosen by the roleGroup intent extra. With
 * "3" the screen offers an add button and a swipe menu to edit or delete records that have not
 * been submitted, and fetches the application list. Any other value shows a name search and a
 * status filter, and fetches the review list. All fetches go through loadList and the shared
 * fields curPage, pageSize, searchName and statusFilter. They come back in onRequestSuccess, which
 * fills meetings for showList. onResume reloads, so returning from the create, edit or detail
 * screens shows fresh data.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.advanceapply.adapter.MeetingAdapter;
import com.welvivo.angelassistant.plugins.advanceapply.bean.MeetingEntity;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：学术会议界面
 */
public class LearningMeetingActivity extends BaseNetActivity implements View.OnClickListener{

    private TextView titleView = null;
    private ImageView addButton = null;
    private SwipeMenuListView listView = null;
    private View loadingView = null, loadedView = null;
    private TextView stateText = null;
    private LinearLayout searchLayout = null;
    private Button searchBtn = null;
    private EditText searchEdit = null;

    private List<MeetingEntity> meetings = null;
    private MeetingAdapter adapter = null;

    /**
     * stateIndex is the chosen position in stateNames, set from the wheel dialog. curPage stays 0
     * here, and pageSize grows by 10 per load-more, so each fetch returns one ever longer page.
     */
    private int stateIndex = 0, curPage = 0, pageSize = 10;
    /**
     * statusFilter holds the server status code sent as "status", with empty meaning all.
     * roleGroup selects the mode and the endpoint.
     */
    private String searchName = "", statusFilter = "", roleGroup = "";
    private List<String> stateNames = new ArrayList<>();
    /**
     * The order matters: the submit handler in showStateDialog matches these exact labels to
     * status codes, so the labels there and here must stay in sync.
     */
    private String[] STATE_LABELS = new String[]{"全部", "未上报", "未审核", "未通过", "通过"};

    /**
     * Separate client used only for delete calls; list fetches go through the base class's
     * requestPost.
     */
    private HttpClient2 requester = new HttpClient2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_meeting);
        // The launching intent must carry extras with a non-null "roleGroup" string, or this line
        // or the equals checks in initViews and loadList throw.
        roleGroup = getIntent().getExtras().getString("roleGroup");
        initViews();
        // stateNames is filled after the views are set up and before the first onResume load.
        initStateNames();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start too, so this is also the initial load.
        loadList();
    }

    private void initStateNames() {
        for (int i = 0; i < STATE_LABELS.length; i++) {
            stateNames.add(STATE_LABELS[i]);
        }
    }

    private void initViews() {
        // Builds each row's swipe menu. The order items are added in fixes their indexes: 0 is
        // edit, 1 is delete, matching the switch in the menu click listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                addMenuItems(menu);
            }

            private void addMenuItems(SwipeMenu menu) {
                SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
                editItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0, 0x3F)));
                // 90 dp is converted to pixels per device, for example 180 px at density 2.
                editItem.setWidth(dpToPx(90));
                editItem.setTitle("修改");
                editItem.setTitleColor(getResources().getColor(R.color.white));
                editItem.setTitleSize(17);
                menu.addMenuItem(editItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dpToPx(90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(17);
                menu.addMenuItem(deleteItem);
            }
        };

        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("学术会议");
        addButton = (ImageView) findViewById(R.id.right_top_icon);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);

        stateText = (TextView) findViewById(R.id.state_selection_tv);
        searchBtn = (Button) findViewById(R.id.public_dep_search_btn);
        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);

        listView = (SwipeMenuListView) findViewById(R.id.swipe_listview);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(16);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // Role "3" gets add and swipe actions with no search bar. Other roles get the search bar
        // and status filter, and no swipe menu is attached, so the menu click listener never fires
        // for them.
        if (roleGroup.equals("3")) {
            addButton.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            addButton.setOnClickListener(this);
            listView.setMenuCreator(creator);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            searchEdit.setHint("请输入会议名称");
            stateText.setOnClickListener(this);
            searchBtn.setOnClickListener(this);
        }

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Intent intent = null;
                switch (index) {
                    case 0: // modify
                        // Only records whose status is "NOT_SUBMIT" may be edited; others get a
                        // toast and nothing opens.
                        if (meetings.get(position).getStatus().equals("NOT_SUBMIT")) {
                            intent = new Intent(LearningMeetingActivity.this, CreateMeetingActivity.class);
                            // Type 2 with an id opens the create screen in edit mode, where the
                            // add button uses type 1.
                            intent.putExtra("type", 2);
                            intent.putExtra("id", meetings.get(position).getId());
                            startActivity(intent);
                        } else {
                            showToast("只能修改未上报的记录");
                        }
                        break;
                    case 1: // delete
                        if (meetings.get(position).getStatus().equals("NOT_SUBMIT")) {
                            deleteMeeting(meetings.get(position).getId());
                        } else {
                            showToast("只能删除未上报的记录");
                        }
                        break;
                }
                // Returns false for every action, whatever happened.
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Stores the trimmed text only; the search is run by the search button.
                searchName = charSequence.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty-state tap: reset the page size to 10, hide the view and fetch again.
                pageSize = 10;
                loadedView.setVisibility(View.GONE);
                loadList();
            }
        });
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                pageSize = 10;
                loadList();
            }

            @Override
            public void onLoadMore() {
                // Grows the one requested page by 10 rows, for example 10, then 20, then 30, and
                // the response replaces the whole list.
                pageSize = pageSize + 10;
                loadList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LearningMeetingActivity.this, MeetingDetailActivity.class);
                // The click position is reduced by one before indexing meetings, so position 1
                // opens meetings[0]. roleGroup is forwarded so the detail screen can act on the
                // same role.
                intent.putExtra("id", meetings.get(position - 1).getId());
                intent.putExtra("roleGroup", roleGroup);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the delete call for one id through HttpClient2 rather than requestPost, so the result
     * comes to this callback and not to onRequestSuccess.
     */
    private void deleteMeeting(String id) {
        String url = "http://203.0.113.1:8090/api/app/AcademicConference/delete?ids=" + id;
        requester.request(this, url, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject res) {
                try {
                    handleResponse(res);
                } catch (JSONException e) {
                    LogUtils.error("", e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Failures are left entirely to the base callback's handling.
                super.onFailure(error);
            }

            // Like the list response, "status" is JSON text that must be parsed again to read
            // "code".
            private void handleResponse(JSONObject res) throws JSONException {

                String status = res.getString("status");
                String code = new JSONObject(status).getString("code");

                // Only code "0" confirms the delete and refreshes the list. Other codes finish
                // silently, and parse errors are only logged.
                if (code.equals("0")) {
                    ToastUtils.show("删除成功");
                    loadList();
                }
            }
        });
    }

    private void loadList() {
        // Role "3" queries the application list and every other role the review list, with
        // identical parameters. Only the name is URI-encoded, and statusFilter is one of the fixed
        // codes or empty.
        String url = roleGroup.equals("3") ? "http://203.0.113.1:8090/api/app/AcademicConference/conferenceApplicationList?" +
                "curPage=" + curPage + "&pageSize=" + pageSize + "&name=" + Uri.encode(searchName) + "&status=" + statusFilter:
                "http://203.0.113.1:8090/api/app/AcademicConference/conferenceExamineList?" +
                        "curPage=" + curPage + "&pageSize=" + pageSize + "&name=" + Uri.encode(searchName) + "&status=" + statusFilter;
        requestPost(1, url);
    }

    /**
     * Stops both pull indicators, then shows either the empty-state view or the rows.
     */
    private void showList() {
        listView.stopLoadMore();
        listView.stopRefresh();
        if (meetings == null || meetings.size() == 0) {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                // An empty but non-null result is passed through as is, and null becomes a new
                // empty list, so the adapter never receives null.
                adapter.setItems(meetings == null ? new ArrayList<MeetingEntity>() : meetings);
            }
        } else {
            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }

            // The adapter is created and attached on the first non-empty result only; later
            // results reuse it.
            if (adapter == null) {
                adapter = new MeetingAdapter(this);
                adapter.setItems(meetings);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(meetings);
            }
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Parses the response as JSON. Only a status code of "0" for request code 1 replaces meetings
     * with the Gson-parsed "data" array. With any other code the old list is redrawn, and a parse
     * error shows a toast without calling showList.
     */
    @Override
    public void onRequestSuccess(int what, String response) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(response);
            String status = jsonObj.getString("status");
            JSONObject js = new JSONObject(status);
            String code = js.getString("code");
            if (code.equals("0")) {
                String data = jsonObj.getString("data");
                if (what == 1) {
                    meetings = new Gson().fromJson(data, new TypeToken<List<MeetingEntity>>(){}.getType());
                }
            }
            showList();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int what, String response) {
        listView.stopRefresh();
        listView.stopLoadMore();
        showToast("请求失败, 请重试!");
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    /**
     * The add icon opens the create screen in add mode, the status label opens the wheel filter
     * and the search button refetches. Each of these is only wired up in one role's branch of
     * initViews.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_top_icon:
                Intent intent = new Intent(LearningMeetingActivity.this, CreateMeetingActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.state_selection_tv:
                showStateDialog();
                break;
            case R.id.public_dep_search_btn:
                loadList();
                break;
        }
    }

    /**
     * Opens a wheel picker over stateNames. The chosen label is turned into statusFilter and shown
     * on the label, but nothing is fetched until the search button is pressed.
     */
    private void showStateDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog_wheel_view, null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(dialogLayout);

        TextView title = (TextView) dialogLayout.findViewById(R.id.dialog_title);
        Button cancelButton = (Button) dialogLayout.findViewById(R.id.dialog_cancel);
        Button submitButton = (Button) dialogLayout.findViewById(R.id.dialog_submit);
        WheelView wheelview = (WheelView) dialogLayout.findViewById(R.id.wheel_view_wv);

        title.setText("筛选状态");
        // The wheel shows two padding rows above and below the items, which is why its reported
        // index is shifted by 2 in onSelected.
        wheelview.setOffset(2);
        wheelview.setSeletion(2);
        wheelview.setItems(stateNames);
        // Reset on every opening, so if onSelected never fires, submit reads stateNames entry 2.
        stateIndex = 2;
        // For example, a reported index of 4 gives stateIndex 2, the third label, which the submit
        // handler maps to "NOT_AUDIT".
        wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // the wheel index includes the offset rows
                stateIndex = (selectedIndex - 2);
            }
        });
        submitButton.setText("确定");
        cancelButton.setText("取消");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The label is compared text by text, so a label missing from these branches would
                // leave statusFilter unchanged while the label text still updates.
                String state = stateNames.get(stateIndex);
                if (state.equals("全部")) {
                    statusFilter = "";
                } else if (state.equals("未上报")) {
                    statusFilter = "NOT_SUBMIT";
                } else if (state.equals("未审核")) {
                    statusFilter = "NOT_AUDIT";
                } else if (state.equals("未通过")) {
                    statusFilter = "AUDIT_FAILURE";
                } else if (state.equals("通过")) {
                    statusFilter = "AUDIT_SUCCESS";
                }
                stateText.setText(state);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; statusFilter and the label keep their previous
                // values, though stateIndex has already been reset or moved.
                dialog.dismiss();
            }
        });
    }
}
