/*
 * Shows a pull-to-refresh list of to-do items fetched page by page from a server endpoint and
 * opens a matching screen when an item is tapped. Each resume or refresh resets paging, clears the
 * shared item list and posts a new request; the response callback appends parsed items and calls
 * refreshUi, which switches between the loading view, the empty/retry view and the list. Tapping
 * an item picks a target activity from the item's type string, or shows a toast asking the user to
 * act on a PC when the type has no mobile screen. For record-review types, matchRole first derives
 * roleGroup and identify from the current user's roles, and those fields are then passed to the
 * opened screen.
 */
package com.welvivo.angelassistant.plugins.todo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.disease.activity.TeacherDiseaseActivity;
import com.welvivo.angelassistant.plugins.graduation.activity.GraduationDetailActivity;
import com.welvivo.angelassistant.plugins.largedep.activity.LargeDepDetailActivity;
import com.welvivo.angelassistant.plugins.leavemg.activity.LeaveDetailActivity;
import com.welvivo.angelassistant.plugins.operation.activity.OperationDetailActivity;
import com.welvivo.angelassistant.plugins.operation.activity.StudentOperationActivity;
import com.welvivo.angelassistant.plugins.outdep.activity.StudentExaminActivity;
import com.welvivo.angelassistant.plugins.outdep.activity.TeacherExaminActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.LogDetailActivity;
import com.welvivo.angelassistant.plugins.reward.activity.RewardDetailActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.welvivo.angelassistant.plugins.testattendance.activity.AttendanceManagementActvitity;
import com.welvivo.angelassistant.plugins.todo.adapter.TodoAdapter;
import com.welvivo.angelassistant.plugins.todo.activity.TodoActivity;
import com.welvivo.angelassistant.plugins.todo.bean.TodoEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own item-click listener, so onItemClick receives list positions that include the
 * list's leading row.
 */
public class NotTodoFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String LOG_TAG = "NotTodoFragment";
    /**
     * One client is reused for every page request; responses arrive through the anonymous callback
     * in loadTodoList.
     */
    private HttpClient2 apiClient = new HttpClient2();
    private TodoActivity todoActivity = null;

    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    private TodoAdapter todoAdapter = null;
    /**
     * Accumulates items across pages; only reloadList clears it, so onLoadMore appends page after
     * page to the same list that the adapter displays.
     */
    private List<TodoEntity> todoList = new ArrayList<>();
    /**
     * Zero-based page counter sent as curPage; reset to 0 by reloadList and incremented before
     * each load-more request.
     */
    int             page      = 0;
    int             pageSize  = 10;
    /**
     * Filled in by matchRole just before a review screen is opened and kept between clicks, so a
     * click with no matching role still reuses identify from an earlier match.
     */
    String roleGroup = "";
    String identify = "";

    public static NotTodoFragment newInstance() {
        return new NotTodoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.todoActivity = (TodoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_todo_fragment, null);
        getArguments();
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        listView = (PullLoadListView) rootView.findViewById(R.id.base_listview);
        listView.setDividerHeight(0);
        // Load-more starts disabled and is turned on only by parseResponse once a full page has
        // arrived.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        loadingView = rootView.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = rootView.findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        // The view shown when the list is empty or a request fails doubles as a retry button:
        // tapping it shows the spinner again and reloads from the first page.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                // 获取信息列表
                reloadList();
            }
        });
        //下拉刷新页面
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            // Pull-to-refresh stops the header animation at once and then reloads, so the spinner
            // does not wait for the network round trip.
            @Override
            public void onRefresh() {
                listView.stopRefresh();
                reloadList();
            }

            @Override
            public void onLoadMore() {
                // Advances the page before loading so the request asks for the next page; the
                // results are appended to the items already held.
                page++;
                loadTodoList();
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning from a detail screen refetches the list, so
        // items the user just handled are dropped if the server no longer returns them.
        reloadList();
    }

    private void reloadList() {
        // 获取待办事项列表
        page = 0;
        // Clearing here, before the request is sent, empties the list the adapter already holds,
        // so old rows go away only when the next refreshUi call rebinds the adapter.
        todoList.clear();
        loadTodoList();
    }

    public void refreshUi() {
        // An empty list, whether from an empty response or a first page with no items, hides the
        // spinner and shows the retry view instead of an empty list.
        if (todoList.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        } else {
            // The adapter is created and attached once on the first non-empty result; later calls
            // only hand it the same growing list again.
            if (todoAdapter == null) {
                todoAdapter = new TodoAdapter(todoActivity, 1);
                todoAdapter.setItems(todoList);
                listView.setAdapter(todoAdapter);
            } else {
                todoAdapter.setItems(todoList);
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.GONE);
            }
        }
    }

    private void loadTodoList() {
        String apiUrl = "http://203.0.113.1:8090/api/app/toDoList/listPage";
        RequestParams requestParams = new RequestParams();
        // Paging values are sent as strings, e.g. page 2 with pageSize 10 gives curPage "2" and
        // pageSize "10".
        requestParams.put("curPage", "" + page);
        requestParams.put("pageSize", "" + pageSize);
        requestParams.put("types", "");
        requestParams.put("busId", "");
        requestParams.put("state", "0");
        apiClient.post(todoActivity, apiUrl, requestParams, new HttpCallback2(todoActivity, apiUrl, false) {
            @Override
            public void onSuccess(JSONObject res) {
                try {
                    parseResponse(res);
                } catch (JSONException e) {
                    LogUtils.error(LOG_TAG, e.getMessage(), e);
                }
            }
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);

                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject res) throws JSONException {
                // The status field holds a JSON object encoded as a string, so it is read as text
                // and parsed a second time to reach its code.
                String code = res.getString("status");
                String data = res.getString("data");
                JSONObject jsonObject = new JSONObject(code);
                String status = jsonObject.getString("code");
                if (status.equals("0")) {
                    Type type = new TypeToken<List<TodoEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<TodoEntity> ls = new ArrayList<TodoEntity>();
                    ls = gson.fromJson(data,type);
                    // A page of 10 or more items, the page size, enables load-more because more
                    // may follow; e.g. 10 items enable it, while 7 items or a null result disable
                    // it.
                    if (ls != null && ls.size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    // Gson returns null for a null or empty data string, so null is skipped and
                    // refreshUi runs on the existing items.
                    if (ls != null) {
                        todoList.addAll(ls);
                    }
                    refreshUi();
                }else {
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because position counts the list's leading row; the first item is tapped
        // at position 1 and maps to index 0.
        TodoEntity entity = todoList.get(position - 1);
        // Each branch compares the type string with equals on getTypes(), so an item with a null
        // type throws a NullPointerException here.
        if (entity.getTypes().equals("DEFENSE_APPLICATION")) {
            // 论文答辩申请
            ToastUtils.show("请去PC操作");
        } else if (entity.getTypes().equals("OPEN_TOPI_REPORT")) {
            // 开题报告
            ToastUtils.show("请去PC操作");
        } else if (entity.getTypes().equals("OPEN_TOPI_APPLICATION")) {
            // 开题申请
            ToastUtils.show("请去PC操作");
        } else if (entity.getTypes().equals("BURSARY")) {
            // 奖助学金申请
            ToastUtils.show("请去PC操作");
        } else if (entity.getTypes().equals("APPRAISING_SELLONESELF")) {
            ToastUtils.show("请去PC操作");
        } else if (entity.getTypes().equals("DEPEXAMINATION_SELF_PUSH_MODEL")) {
            // The two teacher exam branches open the same screen and differ only in the roleId
            // extra, "0005" or "0006".
            Intent intent = new Intent(todoActivity, TeacherExaminActivity.class);
            intent.putExtra("roleGroup", "2");
            intent.putExtra("roleId", "0005");
            startActivity(intent);
        } else if (entity.getTypes().equals("DEPEXAMINATION_PUSH_MODEL")) {
            Intent intent = new Intent(todoActivity, StudentExaminActivity.class);
            startActivity(intent);
        } else if (entity.getTypes().equals("DEPEXAMINATION_TEACHCER_PUSH_MODEL")) {
            Intent intent = new Intent(todoActivity, TeacherExaminActivity.class);
            intent.putExtra("roleGroup", "2");
            intent.putExtra("roleId", "0006");
            startActivity(intent);
        } else if (entity.getTypes().equals("RESERVE")) {
            ToastUtils.show("请去PC操作");
        } else if (entity.getTypes().equals("TRAINING")) {
            ToastUtils.show("请去PC操作");
        } else if (entity.getTypes().equals("BIG_DEPEXAMINATION_DEP_PUSH_MODEL")) {
            ToastUtils.show("请去PC操作");
        }
        else if (entity.getTypes().equals("TEACHACTIVITY_PUSH_MODEL")) {
            Intent intent = new Intent(todoActivity, SummaryActivity.class);
            intent.putExtra("teachingId", entity.getBusId());
            startActivity(intent);
        } else if (entity.getTypes().equals("LEAVE_PUSH_MODEL")) {
            //请假申请
            Intent intent = new Intent(todoActivity, LeaveDetailActivity.class);
            intent.putExtra("leaveId", entity.getBusId());
            startActivity(intent);
        } else if (entity.getTypes().equals("CLOCK_REMIND")) {
            //打卡提醒
            Intent intent = new Intent(todoActivity, AttendanceManagementActvitity.class);
            intent.putExtra("id", entity.getBusId());
            intent.putExtra("roleGroup", "3");
            startActivity(intent);
        } else if (entity.getTypes().equals("CONFERENCE_PUSH_MODEL")) {
            ToastUtils.show("请去PC操作");
        } else if (entity.getTypes().equals("ROTARY_THEMATIC_REVIEW_MODEL")) {
            ToastUtils.show("请去PC操作");

        } else if (entity.getTypes().equals("ROTARY_BIGDEP_EXAM_MODEL")) {
            Intent intent = new Intent(todoActivity, LargeDepDetailActivity.class);
            intent.putExtra("roleGroup", "1");
            intent.putExtra("examinationId", entity.getBusId());
            intent.putExtra("rtId", "");
            intent.putExtra("groupNo", "");
            intent.putExtra("type", "3");
            startActivity(intent);

        } else if (entity.getTypes().equals("ROTARY_GRADUATION_APPRSISE_MODEL")) {
            // 毕业标准评价
            Intent intent = new Intent(todoActivity, GraduationDetailActivity.class);
            intent.putExtra("id", entity.getBusId());
            // NEW_TASK with CLEAR_TOP means an existing instance of the target activity in the
            // task is reused and the activities above it are finished, instead of a new copy being
            // stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }  else if (entity.getTypes().equals("ROTARY_SCIENTIFIC_RESEARCH_MODEL")) {
            Intent intent = new Intent(todoActivity, LogDetailActivity.class);
            intent.putExtra("roleGroup", "2");
            intent.putExtra("id", entity.getBusId());
            startActivity(intent);
        } else if (entity.getTypes().equals("ROTARY_SURVEYEMPIRICAL_MODEL")) {
            ToastUtils.show("请去PC操作");
        } else if (entity.getTypes().equals("ROTARY_CLASSIC_BIGCASES_PUSH_MODEL")) {
            ToastUtils.show("请去PC操作");
        } else if (entity.getTypes().equals("REWARD")) {
            Intent intent = new Intent(todoActivity, RewardDetailActivity.class);
            intent.putExtra("id", entity.getBusId());
            intent.putExtra("userType", "3");
            intent.putExtra("roleId", "KSZRTG");
            startActivity(intent);
        } else if (entity.getTypes().equals("DISEASERECORD_PUSH_MODEL")) {
            // 病历记录审核
            matchRole("DJLS,JYSMS,DS,LS,DBMS,KEZR", "2", "3");
            // Reads roleGroup and identify just set by matchRole: "2" when a role identify appears
            // in the list, otherwise "3".
            Intent intent = new Intent(todoActivity, TeacherDiseaseActivity.class);
            intent.putExtra("userId", "0");
            intent.putExtra("functionTitle", "病种审核");
            intent.putExtra("roleGroup", roleGroup);
            intent.putExtra("identfy", identify);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (entity.getTypes().equals("SKILLRECORD_PUSH_MODEL")) {
            // 技能记录审核
            matchRole("DJLS,JYSMS,DS,LS,DBMS,KEZR", "2", "3");
            Intent intent = new Intent(todoActivity, TeacherDiseaseActivity.class);
            intent.putExtra("userId", "0");
            intent.putExtra("functionTitle", "技能操作审核");
            intent.putExtra("roleGroup", roleGroup);
            intent.putExtra("identfy", identify);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (entity.getTypes().equals("SURGERY_OPERATION_PUSH_MODEL")) {
            // 手术操作审核
            matchRole("DJLS,DS,LS", "2", "3");
            // The roleGroup extra is fixed at "2"; only the roleId depends on the match, e.g. a
            // matched DS role gives roleGroup "2" and roleId "0005", no match gives "0011".
            Intent intent = new Intent(todoActivity, OperationDetailActivity.class);
            intent.putExtra("id", entity.getBusId());
            intent.putExtra("roleGroup", "2");
            // Relies on matchRole having just run; with an empty role list roleGroup keeps its
            // earlier value, and with a value of "" the else branch is taken.
            if (roleGroup.equals("2")) {
                intent.putExtra("roleId", "0005");
            } else {
                intent.putExtra("roleId", "0011");
            }
            intent.putExtra("type", "examine");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (entity.getTypes().equals("ROTARY_SSCZ_PUSHTOUSER_MODEL")) {
            Intent intent = new Intent(todoActivity, StudentOperationActivity.class);
            startActivity(intent);
        }  else if (entity.getTypes().equals("ROTARYBIGCASES_PUSH_MODEL")) {
            ToastUtils.show("请去PC操作");
        } else if (entity.getTypes().equals("KONE_LECTURE_PUSH_MODEL")) {
            ToastUtils.show("请去PC操作");
        }
        else {
            // Any type not listed above, including new server types, falls back to the same PC
            // toast.
            ToastUtils.show("请去PC操作");
        }
    }


    /**
     * Walks the current user's roles in order and stops at the first one whose identify occurs in
     * roleIden, setting roleGroup to role and recording that identify; each earlier non-matching
     * role sets roleGroup to roleTeacher. E.g. roles [XS, DS] against "DJLS,JYSMS,DS,LS,DBMS,KEZR"
     * set "3" for XS, then "2" and identify "DS" for DS and stop. With no roles, neither field
     * changes.
     */
    public void matchRole(String roleIden, String role, String roleTeacher) {
        for (int i = 0; i < AppUtils.current.getRoleList().size(); i++) {
            // The match is a substring search on the whole comma-separated text, not a split on
            // commas, so any identify that occurs anywhere in it counts as a match.
            if (roleIden.indexOf(AppUtils.current.getRoleList().get(i).getIdentify()) == -1) {
                roleGroup = roleTeacher;
            } else {
                roleGroup = role;
                identify = AppUtils.current.getRoleList().get(i).getIdentify();
                break;
            }
        }
    }
}
