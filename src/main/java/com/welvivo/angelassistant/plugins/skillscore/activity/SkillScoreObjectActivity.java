/*
 * Lists assessment targets (people) page by page from a remote endpoint, filtered by a name
 * search, a source-type picker and a department dialog. initViews wires the views and listeners
 * and fires the first loadData. Search, pull-down refresh and the retry view all go through
 * reload, which resets pageIndex and empties entities before fetching page 0. loadData reads the
 * current filter fields, the anonymous callback parses the reply with Gson and appends rows to
 * entities, and showList binds that shared list to a single adapter. depId is the only filter kept
 * in a field; the others are read from the edit texts at request time.
 */
package com.welvivo.angelassistant.plugins.skillscore.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.skillscore.adapter.SkillScoreObjectAdapter;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能成绩管理-考核对象
 */
public class SkillScoreObjectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag passed to LogUtils when a reply cannot be parsed.
     */
    private static final String LOG_TAG = "ScoreObjectActivity";
    private HttpClient2 httpClient = new HttpClient2();

    private TextView titleView = null;
    private EditText searchEdit, studentsEdit, depEdit;
    private Button searchButton;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;

    //ListView列表使用的数组
    private List<SkillScoreObjectEntity> entities = new ArrayList<SkillScoreObjectEntity>();
    //考核对象Adapter
    private SkillScoreObjectAdapter adapter;

    //分页、刷新等相关设置
    int pageIndex = 0, pageSize = 10;
    /**
     * depId starts empty and is sent as-is until the department dialog sets it; depName only feeds
     * the department field's text.
     */
    private String depId = "", depName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_score_object);

        //初始化各个组件
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.score_object));

        searchEdit = findViewById(R.id.public_name_search_edit);
        studentsEdit = findViewById(R.id.skill_score_object_students);
        depEdit = findViewById(R.id.skill_score_object_dep);
        searchButton = findViewById(R.id.skill_score_object_search_btn);

        listView = findViewById(R.id.base_listview);
        listView.setDividerHeight(1);
        // Load-more stays off until a reply proves a full page exists; parseResponse turns it on
        // or off after each reply.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        loadingView = findViewById(R.id.loading);
        // The loading view shows while the first request is in flight; loadedView doubles as the
        // empty and failure view, and tapping it retries.
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        searchButton.setOnClickListener(this);
        studentsEdit.setOnClickListener(this);
        depEdit.setOnClickListener(this);

        //点击加载失败，重新加载
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch back to the loading view before retrying so the restarted request is
                // visible.
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reload();
            }
        });

        //加载和刷新监听
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped at once; reload then refetches from page 0.
                listView.stopRefresh();
                reload();
            }

            @Override
            public void onLoadMore() {
                // Advance the page before fetching, e.g. pageIndex 0 -> 1 sends curPage "1" with
                // pageSize "10"; the new rows are appended to entities rather than replacing them.
                pageIndex++;
                loadData();
            }
        });

        //首次加载数据
        loadData();
    }

    //重新加载
    private void reload() {
        // Order matters: pageIndex and entities are reset before loadData, so the new first page
        // is not appended to the old rows.
        pageIndex = 0;
        entities.clear();
        loadData();
    }

    private void loadData() {

        //搜索值处理
        String userName = searchEdit.getText().toString();
        if (userName == null || userName.equals("")) {
            userName = "";
        }

        //生源类型处理
        String userType = studentsEdit.getText().toString();
        // The field holds a display label but the request needs a short type code; each of the
        // four known labels is mapped, and anything else, including an empty field, sends an empty
        // userType.
        if (userType.equals("实习生")) {
            userType = "SXS";
        } else if (userType.equals("研究生")) {
            userType = "YJS";
        } else if (userType.equals("进修生")) {
            userType = "JXS";
        } else if (userType.equals("住院医")) {
            userType = "ZYY";
        } else {
            userType = "";
        }

        RequestParams params = new RequestParams();
        //当前索引页、每页大小
        params.put("curPage", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        //用户名、用户类型、科室ID、开始、结束时间
        params.put("userName", userName);
        params.put("userType", userType);
        params.put("depId", depId);
        // The time range is always sent empty from this screen.
        params.put("startTime", "");
        params.put("endTime", "");

        //接口地址
        final String url = "http://203.0.113.10:8090/api/app/bedside/examination/user/list";
        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject resp) {
                try {
                    // A malformed reply is only logged; the finally block still stops both list
                    // animations so the list is not left spinning.
                    parseResponse(resp);
                } catch (JSONException e) {
                    LogUtils.error(LOG_TAG, e.getMessage(), e);
                } finally {

                    //刷新、加载完下拉刷新跟上拉刷新控件
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // After the base callback's own handling, the loading view is swapped for the
                // retry view.
                super.onFailure(throwable);
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject resp) throws JSONException {

                //获取接口返回状态及数据
                String statusStr = resp.getString("status");
                String dataArrayStr = resp.getString("data");
                JSONObject statusObj = new JSONObject(statusStr);
                String code = statusObj.getString("code");

                if (code.equals("0")) {
                    List<SkillScoreObjectEntity> ebs = new ArrayList<>();

                    //使用Google Gson转换列表JavaBean
                    Type listType = new TypeToken<List<SkillScoreObjectEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type at runtime so Gson builds
                    // SkillScoreObjectEntity items; fromJson can return null, hence the null
                    // checks below.
                    ebs = gson.fromJson(dataArrayStr, listType);

                    // A reply of at least 10 rows (one full page) enables load-more; fewer means
                    // the last page was reached, e.g. 7 rows disables it.
                    if (ebs != null && ebs.size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                    if (ebs != null) {
                        // Rows are appended so load-more pages accumulate; reload has already
                        // cleared the list for a fresh search.
                        entities.addAll(ebs);
                    }

                    showList();

                } else {
                    // Any code other than "0" shows the retry view instead of the list.
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void showList() {
        // An empty result uses the same view as a failure, so tapping it retries.
        if (entities.size() <= 0) {
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if (loadedView != null) loadedView.setVisibility(View.VISIBLE);
            return;
        }

        // The adapter is created and attached once; later calls hand it the list again to refresh
        // the rows.
        if (adapter == null) {
            adapter = new SkillScoreObjectAdapter(this);
            adapter.setItems(entities);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(entities);
        }

        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (loadedView != null) loadedView.setVisibility(View.GONE);
    }

    private void showDepDialog() {
        // Inflated without a parent because the dialog window becomes its container.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room,
                null);
        //创建对话框
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because an AlertDialog builds its own content when
        // first shown, which would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(root);

        //触摸弹窗以外区域是否取消弹窗
        dialog.setCanceledOnTouchOutside(true);

        TextView dialogTitle = root.findViewById(R.id.dialog_select_room_title);
        dialogTitle.setText("选择科室");

        //列表初始化数据和监听
        ListView listView = root.findViewById(R.id.dialog_select_room_lv);
        DpeAdapter adapter = new DpeAdapter(this);
        // The dialog list and the click handler both index AppUtils.departments, so a row
        // position maps directly to a department.
        adapter.setItems(AppUtils.departments);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is kept as a string for the request; nothing reloads here, so the chosen
                // department applies at the next search or refresh.
                depId = "" + AppUtils.departments.get(position).getId();
                depName = AppUtils.departments.get(position).getName();
                // An empty department name shows a fallback label instead of a blank field.
                depEdit.setText(TextUtils.isEmpty(depName) ? "暂无" : depName);

                dialog.dismiss();
            }
        });
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each action runs only when CommonUtils.isClickAllowed returns true, so taps it rejects
        // are dropped.
        switch (view.getId()) {
            case R.id.skill_score_object_search_btn:   //搜索
                if (CommonUtils.isClickAllowed())
                    reload();
                break;
            case R.id.skill_score_object_students: {   //生源
                if (CommonUtils.isClickAllowed()) {
                    // studentsEdit is passed to the picker along with the trainee type options;
                    // loadData later maps whatever label the field holds.
                    OptionPicker.show(this, "选择生源", studentsEdit,
                            OptionDataRepository.getTraineeTypes());
                }
                break;
            }
            case R.id.skill_score_object_dep:   //科室
                if (CommonUtils.isClickAllowed()) {
                    showDepDialog();
                }
                break;
        }
    }
}
