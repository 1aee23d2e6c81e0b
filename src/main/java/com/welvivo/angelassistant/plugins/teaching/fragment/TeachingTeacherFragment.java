/*
 * Runs the teacher-side teaching activity screen. A list is filtered by name, date range and
 * state, and is paged by pull-to-refresh and load-more. Each load posts the filters and curPage to
 * a role-dependent list endpoint and appends the parsed rows to the shared activities list.
 * showActivities then hands that list to the adapter and stops the refresh indicators. Swipe
 * items, a long-press dialog and the title-bar button start revoke, delete, edit, copy or add
 * flows. Every reload path first resets curPage to 1 and clears activities, so pages are never
 * appended to stale rows.
 */
package com.welvivo.angelassistant.plugins.teaching.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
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
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenu;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuCreator;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuItem;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.plugins.teaching.activity.AddTeachingActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.TeachingActivity;
import com.welvivo.angelassistant.plugins.teaching.adapter.TeachingManagerAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学活动老师界面
 */
public class TeachingTeacherFragment extends Fragment implements View.OnClickListener {
    /**
     * Tag passed to LogUtils.error when a JSON response fails to parse.
     */
    private static final String logTag = "TeachingTeacherFragment";

    /**
     * Pull-to-refresh list with four swipe actions per row, whose rows come from activities
     * through the adapter.
     */
    private SwipeMenuListView listView;

    /** 搜索按钮 */
    private Button searchButton, assistantButton;
    /** 教学活动输入框 */
    private EditText nameEdit;
    /** 开始时间输入框 */
    private EditText startTimeEdit;
    /** 结束时间输入框 */
    private EditText endTimeEdit;
    /** 宿主Activity */
    private TeachingActivity activity;
    /** 已加载 */
    private View loadedView = null;
    /** 加载中 */
    private View loadingView = null;
    /** 标题行 */
    private TextView titleView;
    /**
     * Filters sent with every list request. searchName stays null until the search button is
     * pressed, while startTime and endTime are preset in initViews.
     */
    private String startTime, endTime, searchName, searchState;

    private TeachingManagerAdapter adapter;

    /**
     * Rows from all pages loaded so far. The list is cleared before each first-page load and
     * appended to by parseResponse, and the adapter receives this same list.
     */
    List<TeachingActivities> activities = new ArrayList<>();
    /** 活动状态 */
    private TextView typeView;
    /** HTTP请求 */
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Page requested next, starting at 1. Sent as text together with pageSize, which also matches
     * the literal 10 that parseResponse uses to decide whether more pages exist.
     */
    int curPage = 1;
    int pageSize = 10;

    public TeachingTeacherFragment() {
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     */
    public static TeachingTeacherFragment newInstance() {
        return new TeachingTeacherFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host to TeachingActivity, so this fragment can only live in that activity;
        // initViews and the requests later read its roleId.
        activity = (TeachingActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_teacher_teaching, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View completeView) {

        Log.i("AAAA","TeachingTeacherFragment");
        titleView = (TextView) completeView.findViewById(R.id.common_titlebar_title);
        assistantButton = (Button) completeView.findViewById(R.id.common_titlebar_assistant);
        titleView.setText("教学活动");
        // Shows the "添加" button only when roleId occurs inside the listed comma-joined text,
        // tested with indexOf.
        if ("0006,0011,0015,0016".indexOf(activity.roleId) != -1) {
            assistantButton.setText("添加");
            assistantButton.setVisibility(View.VISIBLE);
        }
        searchButton = (Button) completeView.findViewById(R.id.public_dep_search_btn);
        typeView = (TextView) completeView.findViewById(R.id.view_search_by_type);
        searchButton.setOnClickListener(this);
        nameEdit = (EditText) completeView.findViewById(R.id.public_name_search_edit);
        nameEdit.setHint("请输入课程名称");
        startTimeEdit = (EditText) completeView.findViewById(R.id.view_search_by_starttime);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit = (EditText) completeView.findViewById(R.id.view_search_by_endtime);
        endTimeEdit.setOnClickListener(this);
        // Default range runs from 15 days before today to 15 days after. These values are shown in
        // the inputs and used by the first load before any search.
        startTime = DateUtils.addDays(DateUtils.today(), -15);
        endTime = DateUtils.addDays(DateUtils.today(), 15);
        startTimeEdit.setText(startTime);
        endTimeEdit.setText(endTime);

        listView = (SwipeMenuListView) completeView.findViewById(R.id.mylistview);
        listView.setPullRefreshEnable(true);
        // Load-more starts disabled; parseResponse turns it on only after a full page comes back.
        listView.setPullLoadEnable(false);
        assistantButton.setOnClickListener(this);
        loadedView = completeView.findViewById(R.id.loaded);
        // Both state views start hidden. showActivities shows loadedView when there are no rows,
        // and tapping it retries the load.
        loadedView.setVisibility(View.GONE);
        loadingView = completeView.findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        typeView.setOnClickListener(this);
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadedView.setVisibility(View.GONE);
                loadActivities();
            }
        });
        setScrollListener();
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts paging from page 1 and drops old rows so the reload replaces
                // them.
                curPage = 1;
                if (null != activities)
                    activities.clear();
                loadActivities();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page; its rows are appended to activities by
                // parseResponse.
                curPage++;
                loadActivities();
            }
        });

        //创建侧滑菜单项
        SwipeMenuCreator mc = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Called to build each row's swipe menu; onMenuItemClick uses the order in which
                // the items are added as the index.
                addMenuItems(menu);
            }

            private void addMenuItems(SwipeMenu menu) {
                // Item 0 is revoke; every item is 90 dp wide with 17-size white text.
                SwipeMenuItem item = new SwipeMenuItem(activity.getApplicationContext());
                //设置背景颜色
                item.setBackground(new ColorDrawable(Color.rgb(0x03, 0xC1,
                        0xFF)));

                //设置宽度
                item.setWidth(dpToPx(90));
                //设置标题
                item.setTitle("撤销");
                //设置字体颜色
                item.setTitleColor(getResources().getColor(R.color.white));
                item.setTitleSize(17);
                //添加
                menu.addMenuItem(item);

                // Item 1 is modify.
                item = new SwipeMenuItem(activity.getApplicationContext());
                //第二大条
                item.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE0,
                        0x3F)));
                //设置宽度
                item.setWidth(dpToPx(90));
                //设置标题
                item.setTitle("修改");
                item.setTitleColor(getResources().getColor(R.color.white));
                item.setTitleSize(17);
                //添加
                menu.addMenuItem(item);

                // Item 2 is delete.
                item = new SwipeMenuItem(activity.getApplicationContext());
                //第三大条
                item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                //设置宽度
                item.setWidth(dpToPx(90));
                //设置标题
                item.setTitle("删除");

                item.setTitleColor(getResources().getColor(R.color.white));
                item.setTitleSize(17);
                //添加
                menu.addMenuItem(item);

                // Item 3 is copy.
                item = new SwipeMenuItem(activity.getApplicationContext());
                //第四大条
                item.setBackground(new ColorDrawable(Color.rgb(0x22, 0x8B,
                        0x22)));
                //设置宽度
                item.setWidth(dpToPx(90));
                //设置标题
                item.setTitle("复制");
                item.setTitleColor(getResources().getColor(R.color.white));
                item.setTitleSize(17);
                //添加
                menu.addMenuItem(item);

            }
        };

        listView.setMenuCreator(mc);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes activities directly, while the long-click handler below
                // subtracts one first.
                final TeachingActivities teachingActivities = activities.get(position);
                switch (index) {
                    case 0:
                        if (teachingActivities.getActivityState() != null) {
                            // Revoke is allowed for any state other than STOP and NO_RELEASE; a
                            // null state also gets the refusal toast.
                            if (teachingActivities.getActivityState().equals("STOP") || teachingActivities.getActivityState().equals("NO_RELEASE")) {
                                ToastUtils.show("只能撤销已发布状态");
                            }else {
                                // The revoke request is asynchronous, and the list reload is
                                // started right after it is sent, without waiting for its reply.
                                revokeActivity(teachingActivities.getActivityId());
                                curPage = 1;
                                if (null != activities)
                                    activities.clear();
                                loadActivities();
                            }
                        }else {
                            ToastUtils.show("只能撤销已发布状态");
                        }
                        break;
                    case 1:
                        if (teachingActivities.getActivityState() != null) {
                            // Only NO_RELEASE rows open the editor, with type 2 and the row's
                            // activity id. onResume reloads the list on return.
                            if (teachingActivities.getActivityState().equals("NO_RELEASE")) {
                                Intent intent = new Intent(TeachingTeacherFragment.this.activity, AddTeachingActivity.class);
                                intent.putExtra("id", teachingActivities.getActivityId());
                                intent.putExtra("type", 2);
                                startActivity(intent);
                            } else {
                                ToastUtils.show("只能修改未发布状态");
                            }
                        }else {
                            ToastUtils.show("只能修改未发布状态");
                        }

                        break;

                    case 2:
                        if (teachingActivities.getActivityState() != null) {
                            if (teachingActivities.getActivityState().equals("NO_RELEASE")) {
                                // Sends the delete request, drops the row locally at once, then
                                // clears the list and reloads page 1.
                                deleteActivity(teachingActivities.getActivityId());
                                activities.remove(position);
                                adapter.notifyDataSetChanged();
                                curPage = 1;
                                if (null != activities)
                                    activities.clear();
                                loadActivities();
                            } else {
                                ToastUtils.show("只能删除未发布状态");
                            }
                        }else {
                            ToastUtils.show("只能删除未发布状态");
                        }
                        break;
                    case 3:
                        // Copy opens the editor with type 3 and the source activity id, whatever
                        // the row's state. The toast is shown as soon as the screen is started.
                        Intent intent = new Intent(activity,AddTeachingActivity.class);
                        intent.putExtra("id",teachingActivities.getActivityId());
                        intent.putExtra("type",3);
                        activity.startActivity(intent);
                        ToastUtils.show("复制成功");
                        break;
                }

                return false;
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The list index is position minus one, so adapter-view position 1 maps to
                // activities index 0. Only NO_RELEASE rows open the edit or delete dialog.
                if (activities.get(position - 1).getActivityState() != null) {
                    if (activities.get(position - 1).getActivityState().equals("NO_RELEASE")) {
                        showEditDialog(position - 1);
                    }else {
                        ToastUtils.show("只能删除修改未发布状态");
                    }
                }else {
                    ToastUtils.show("只能删除修改未发布状态");
                }
                // Returning true marks the long press as consumed.
                return true;
            }
        });

    }

    private void setScrollListener() {
        // Passes ImageLoader to PauseOnScrollListener with both flags true, so image loading is
        // paused while the list scrolls or flings.
        PauseOnScrollListener listener = new PauseOnScrollListener(
                ImageLoader.getInstance(), true, true);
        listView.setOnScrollListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 加载第一页
        curPage = 1;
        if (null != activities)
            activities.clear();
        loadActivities();
    }

    private void loadActivities() {
        // The state filter is read from typeView's current text at each load, so a picked type
        // also applies to refreshes. Text that matches no case leaves "", the same as "全部".
        String type = typeView.getText().toString();
        String typeContent = "";
        switch (type) {
            case "全部":
                typeContent = "";
                break;
            case "已发布":
                typeContent = "RELEASE";
                break;
            case "未发布":
                typeContent = "NO_RELEASE";
                break;
            case "已结束":
                typeContent = "STOP";
                break;
        }
        RequestParams params = new RequestParams();
        params.put("curPage", curPage+"");
        params.put("pageSize", pageSize+"");
        params.put("activityName", searchName);
        params.put("activityType", "");
        params.put("activityState", typeContent);
        params.put("activityBeginTime", startTime);
        params.put("activityEndTime", endTime);
        params.put("depId", "");
        params.put("studentsResourceType", "");
        String url;
        // Roles 0005, 0012 and 0013 list from one endpoint and every other role lists from the
        // other; the request parameters are the same for both.
        if (activity.roleId.equals("0005") || activity.roleId.equals("0012") || activity.roleId.equals("0013")) {
            url = "http://203.0.113.10:8090/api/app/teachctivityManagement/speakeruser/list";
        } else {
            url = "http://203.0.113.10:8090/api/app/teachctivityManagement/manageuser/list";
        }

        Log.i("AAAA","params= " + params);

        httpClient.post(activity, url, params, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Log.i("AAAA", "教学活动=" + response);
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(logTag, e.getMessage(), e);
                } finally {
                    // Runs in finally so the refresh indicators stop and the view updates even
                    // when parsing throws.
                    showActivities();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Failures also go through showActivities, which shows the empty view when no rows
                // are held.
                showActivities();
            }

            private void parseResponse(JSONObject response) throws JSONException {
                List<TeachingActivities> list = TeachingActivities.parseJsonForActivitesList(response.getJSONArray("data"));
                // A short page means the end was reached. For example, 7 rows disables load-more,
                // while 10 rows enables it for the next page.
                if (list == null || list.size() < 10) {
                    listView.setPullLoadEnable(false);
                }else {
                    listView.setPullLoadEnable(true);
                }
                activities.addAll(list);
            }
        });
    }

    private void showActivities() {
        // Both indicators are stopped because the same method ends both refresh and load-more
        // requests.
        listView.stopRefresh();
        listView.stopLoadMore();
        // With no rows the empty/retry view is shown, and an existing adapter is still given the
        // empty list so old rows disappear.
        if (activities == null || activities.size() == 0) {
            if (loadedView != null) loadedView.setVisibility(View.VISIBLE);
            if (null != adapter) adapter.setItems(activities);
        } else {
            if (loadedView != null) loadedView.setVisibility(View.GONE);
            // The adapter is created lazily on the first non-empty result and bound to the list
            // once; later results only replace its items.
            if (null == adapter) {
                adapter = new TeachingManagerAdapter(activity,activity.roleId);
                listView.setAdapter(adapter);
                adapter.setItems(activities);
            } else {
                adapter.setItems(activities);
            }
        }
    }

    private void deleteActivity(String id) {
        String url = "http://203.0.113.10:8090/api/app/teachctivityManagement/remove/"+id;
        RequestParams requestParams = new RequestParams();
        httpClient.delete(activity,url,new HttpCallback2(activity, url, false) {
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
                super.onFailure(error);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                // The status value is read as text and deserialized with Gson; a code of "0"
                // counts as success.
                String s = response.getString("status");
                StateEntity stateEntity = new Gson().fromJson(s, StateEntity.class);
                if (stateEntity.getCode().equals("0")) {
                    ToastUtils.show("删除成功");
                } else {
                    ToastUtils.show("删除失败");

                }
            }
        });
    }

    public void revokeActivity(String id) {

        // Revoke uses a GET with the id appended to the path. The reply only triggers a toast and
        // does not touch the list.
        String url = "http://203.0.113.10:8090/api/app/teachctivityManagement/unrelase/"+id;
        Log.i("AAAA", "url = " + url);
        httpClient.get(url, new HttpCallback2(activity, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Log.i("AAAA", "撤销活动 = " + response);
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(logTag, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                String s = response.getString("status");
                // Same status handling as delete: code "0" shows the success toast, anything else
                // the failure toast.
                StateEntity stateEntity = new Gson().fromJson(s, StateEntity.class);
                if (stateEntity.getCode().equals("0")) {
                    ToastUtils.show("撤销成功");
                } else {
                    ToastUtils.show("撤销失败");

                }
            }
        });
    }

    /**
     * position is an index into activities, already shifted by the long-click handler.
     */
    public void showEditDialog(final int position) {
        RelativeLayout dialogView = (RelativeLayout) LayoutInflater
                .from(activity).inflate(R.layout.layout_dialog_login_alert, null);
        final Dialog loginDialog = new AlertDialog.Builder(activity)
                .create();
        if (!loginDialog.isShowing()) {
            // The content view is set after show(), because AlertDialog installs its own layout
            // when first shown and would replace one set earlier.
            loginDialog.show();
        }
        loginDialog.getWindow().setContentView(dialogView);
        // The dialog layout's login and cancel buttons are reused here as modify and delete.
        Button modifyButton = (Button) dialogView.findViewById(R.id.dialog_login);
        Button deleteButton = (Button) dialogView.findViewById(R.id.dialog_cancel);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
        title.setText("提示");
        content.setText("删除或修改该条记录");
        modifyButton.setText("修改");
        deleteButton.setText("删除");
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeachingTeacherFragment.this.activity, AddTeachingActivity.class);
                // Opens the editor in type 2 mode for the chosen row.
                intent.putExtra("id",activities.get(position).getActivityId());
                intent.putExtra("type",2);
                startActivity(intent);
                loginDialog.dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row locally right away, without waiting for the delete reply, and
                // refreshes the adapter.
                deleteActivity(activities.get(position).getActivityId());
                activities.remove(position);
                adapter.notifyDataSetChanged();
                loginDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_dep_search_btn:
                // Search restarts from page 1 and copies the trimmed name and date inputs into the
                // filter fields. Dates picked in the dialogs take effect only from here.
                curPage = 1;
                if (null != activities) activities.clear();
                searchName = nameEdit.getText().toString().trim();
                startTime = startTimeEdit.getText().toString().trim();
                endTime = endTimeEdit.getText().toString().trim();
                loadActivities();
                break;
            case R.id.view_search_by_starttime:
                DayDatePickerDialog startTimeDialog = new DayDatePickerDialog(activity, "");
                // The picker writes the chosen date into startTimeEdit; the filter itself changes
                // only on the next search.
                startTimeDialog.show(startTimeEdit, "起始");
                break;
            case R.id.view_search_by_endtime:
                DayDatePickerDialog endTimeDialog = new DayDatePickerDialog(activity, "");

                endTimeDialog.show(endTimeEdit, "截止");
                break;
            case R.id.common_titlebar_assistant:
                Intent intent = new Intent(activity, AddTeachingActivity.class);
                // Type 1 opens the editor for a new activity, unlike type 2 for editing and type 3
                // for copying.
                intent.putExtra("type", 1);
                activity.startActivity(intent);
                break;
            case R.id.view_search_by_type:
                // Skips opening the picker when CommonUtils.isClickAllowed returns false.
                if (!CommonUtils.isClickAllowed()) {
                    break;
                }
                // The picker writes the chosen status into typeView, which loadActivities reads on
                // the next load.
                OptionPicker.show(getContext(), "选择类型", typeView, OptionDataRepository.getScheduleStatuses());
                break;
        }
    }

    private int dpToPx(int dp) {
        // Converts dp to pixels with the display density and truncates the result; for example, 90
        // dp at density 2.0 gives 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,
                getResources().getDisplayMetrics());
    }


}
