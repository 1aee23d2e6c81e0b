/*
 * Shows one assessment target's exam records page by page and opens a record's detail screen with
 * a flag saying whether its result may be edited. The target arrives as a serialized extra in
 * onCreate and supplies the userId for every request and the rotation dates for the edit check.
 * Typing in the search box, pull-down refresh, the retry view and received broadcasts all call
 * reload, which bumps requestGeneration, clears entities and fetches page 0. Each request captures
 * the generation so parseResponse can drop replies to superseded requests. Parsed rows are
 * appended to the shared entities list and bound through a single adapter in showList.
 */
package com.welvivo.angelassistant.plugins.skillscore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.skillscore.adapter.SkillScoreRecordAdapter;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreRecordEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能评考核人员维度考核记录列表
 */
public class SkillScoreRecordActivity extends BaseActivity {

    private static final String LOG_TAG = "ScoreObjectActivity";
    private HttpClient2 httpClient = new HttpClient2();

    private TextView titleView = null;
    private EditText searchEdit;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;

    //ListView列表使用的数组
    private List<SkillScoreRecordEntity> entities = new ArrayList<SkillScoreRecordEntity>();
    //考核对象Adapter
    private SkillScoreRecordAdapter adapter;

    //分页、刷新等相关设置
    int pageIndex = 0, pageSize = 10;
    //每次重新加载递增，用于丢弃旧请求的返回结果
    private int requestGeneration = 0;

    //考核对象
    private SkillScoreObjectEntity scoreObject;

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // Any broadcast delivered here discards the current rows and refetches page 0.
        reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_score_record);
        // Registered with BaseActivity under the action name "SkillRecord"; onReceiveBroadcast
        // above reloads the list.
        registerActions(new String[]{"SkillRecord"});

        //获取考核对象
        Bundle bundle = getIntent().getExtras();
        // The caller must put a SkillScoreObjectEntity under this key: loadData reads its userId
        // and the item click reads its rotation begin and end times.
        scoreObject = (SkillScoreObjectEntity) bundle.getSerializable("SkillScoreObjectEntity");

        //初始化各个组件
        initViews();
    }

    private void initViews() {
        titleView = findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.skill_record));

        searchEdit = findViewById(R.id.public_name_search_edit);
        // The shared search field is reused here to filter by exam name.
        searchEdit.setHint("请输入考核名称查询");

        listView = findViewById(R.id.base_listview);
        listView.setDividerHeight(1);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        //点击加载失败，重新加载
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                reload();
            }
        });

        //加载和刷新监听
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once; reload then refetches from page 0 under a new
                // generation.
                listView.stopRefresh();
                reload();
            }

            @Override
            public void onLoadMore() {
                // Advances the page without bumping requestGeneration, so the load-more reply is
                // accepted and appended.
                pageIndex++;
                loadData();
            }
        });

        //点击列表数据
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView == null)
                    return;
                // Header rows come before the data; clicks on them are ignored and other positions
                // are shifted, e.g. with 1 header, position 3 maps to entities index 2.
                int count = listView.getHeaderViewsCount();
                if (position < count)
                    return;

                //跳转　考核记录详情
                int pos = position - count;
                Intent intent = new Intent(SkillScoreRecordActivity.this, SkillScoreRecordDetailActivity.class);
                intent.putExtra("id", entities.get(pos).getBedsideId());    //考核ID

                //考核结果是否允许修改
                if (entities.get(pos).getIsGraduateMark().equals("NO")) {
                    String nowDate = DateUtils.getNowDate();
                    // Both rotation dates are compared with today's date; type "1" needs b > 0 and
                    // e < 0, so a zero from either comparison falls to "2".
                    int b = DateUtils.compareDate(scoreObject.getRotaryBeginTime(), nowDate);
                    int e = DateUtils.compareDate(scoreObject.getRotaryEndTime(), nowDate);

                    //根据轮转开始、结束时间与当前日期的比较结果判断
                    if (b > 0 && e < 0) {
                        intent.putExtra("type", "1"); //允许修改
                    } else {
                        intent.putExtra("type", "2"); //不允许修改
                    }
                } else {
                    intent.putExtra("type", "2"); //不允许修改
                }

                startActivity(intent);
            }
        });

        //搜索值监听，实时进行请求获取结果
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every keystroke; requestGeneration lets only the latest of the
                // overlapping requests fill the list.
                reload();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //首次加载数据
        loadData();
    }

    //重新加载
    private void reload() {
        pageIndex = 0;
        // Bumping the generation makes parseResponse drop replies to earlier in-flight requests,
        // e.g. typing two letters quickly sends two requests and only the second one's rows are
        // shown.
        requestGeneration++;
        entities.clear();
        // The adapter gets the emptied list right away so old rows do not stay on screen while the
        // new request is pending.
        if (adapter != null) adapter.setItems(entities);
        loadData();
    }

    private void loadData() {

        //搜索值处理
        String examName = searchEdit.getText().toString();
        if (examName == null || examName.equals("")) {
            examName = "";
        }

        // Captured per request; the callback compares it with the field when the reply arrives.
        final int generation = requestGeneration;
        RequestParams params = new RequestParams();
        //当前索引页、每页大小
        params.put("curPage", "" + pageIndex);
        params.put("pageSize", "" + pageSize);

        //用户ID(userId)、科室ID(depId)、考核名称(examName)、开始结束时间 (examStartTime / examEndTime)
        params.put("userId", scoreObject.getUserId());
        params.put("depId", "");
        params.put("examName", examName);
        params.put("examStartTime", "");
        params.put("examEndTime", "");

        //接口地址
        final String url = "http://203.0.113.10:8090/api/app/bedside/examination/list";
        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject resp) {
                try {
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
                super.onFailure(throwable);
                // Shows the retry view, which reloads when tapped.
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject resp) throws JSONException {
                // A reply to a request made before the latest reload is ignored entirely, so it
                // can neither append stale rows nor toggle load-more.
                if (generation != requestGeneration) {
                    return;
                }

                //获取接口返回状态及数据
                String statusStr = resp.getString("status");
                String dataArrayStr = resp.getString("data");
                // The status field is a JSON string parsed a second time; only code "0" counts as
                // success.
                JSONObject statusObj = new JSONObject(statusStr);
                String code = statusObj.getString("code");

                if (code.equals("0")) {
                    List<SkillScoreRecordEntity> ebs = new ArrayList<>();

                    //使用Google Gson转换列表JavaBean
                    Type listType = new TypeToken<List<SkillScoreRecordEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ebs = gson.fromJson(dataArrayStr, listType);

                    // At least 10 rows (one full page) enables load-more; e.g. 4 rows marks the
                    // last page and disables it.
                    if (ebs != null && ebs.size() >= 10) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }

                    if (ebs != null) {
                        // Appended so load-more pages accumulate; reload has already emptied the
                        // list.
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
        // An empty result shares the retry view with failures, so tapping it reloads.
        if (entities.size() <= 0) {
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if (loadedView != null) loadedView.setVisibility(View.VISIBLE);
            return;
        }

        // The adapter is created and attached once; later calls pass the list again to refresh the
        // rows.
        if (adapter == null) {
            adapter = new SkillScoreRecordAdapter(this);
            adapter.setItems(entities);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(entities);
        }

        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (loadedView != null) loadedView.setVisibility(View.GONE);
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }
}
