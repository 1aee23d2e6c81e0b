/*
 * Shows one recorded skill assessment, lets the assessor change its per-item marks and its name,
 * and saves it. onCreate reads the record id and a mode from the Intent. initViews sets
 * editability from the mode and calls loadDetail, whose GET fills scoreEntity, the shared
 * markDetails list and the header views. Per-item add and delete taps arrive as broadcasts, which
 * move both the item mark and the total shown in markView by the broadcast range. The button in
 * onClick builds a submission from scoreEntity, the edited name, markView's text and markDetails,
 * and saveScore PUTs it as JSON, closing the screen on success.
 */
package com.welvivo.angelassistant.plugins.skillscore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.skillscore.adapter.MarkDetailAdapter;
import com.welvivo.angelassistant.plugins.skillscore.bean.MarkDetail;
import com.welvivo.angelassistant.plugins.skillscore.bean.SubmitSkillScoreEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.anhuiapp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能评分
 *
 */
public class SkillScoreRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SkillScoreRecordDetailActivity";

    /**
     * One client instance serves both the detail load and the save request.
     */
    private HttpClient2 httpClient = new HttpClient2();
    // 标题栏
    private TextView titleView = null;
    // 姓名
    private TextView nameView;
    // 总分数
    private TextView markView;
    // 考核名称
    private EditText titleEdit;
    //评分
    private Button startButton;
    private ImageView iconView;
    private Button cancelButton;
    private ListView listView = null;
    /**
     * Holds the record as last loaded by loadDetail; onClick copies its ids, user, department,
     * teacher and time into each submission, and saveScore takes the path id from it.
     */
    SubmitSkillScoreEntity scoreEntity = new SubmitSkillScoreEntity();

    /**
     * Created lazily by showList and always given the markDetails list.
     */
    private MarkDetailAdapter adapter;
    // 保存加载数据
    private List<MarkDetail> markDetails = new ArrayList<MarkDetail>();
    /**
     * position, action and range hold the values of the most recent add or delete broadcast;
     * position indexes markDetails.
     */
    private int position = 0;
    private String examId = "";
    private String action = "";
    private double range = 0;
    /**
     * Comes from the Intent's type extra; 2 means view only, any other value enables editing, and
     * it is also handed to the adapter.
     */
    private String mode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_score);
        // 注册广播
        String[] actions = {"addRecordScore", "deleteRecordScore"};
        // onReceiveBroadcast treats every action other than addRecordScore as a deduction.
        registerActions(actions);

        Intent i = getIntent();
        if (i != null) {
            mode = i.getExtras().getString("type");
            // examId is used both as the last segment of the load URL and as its id parameter.
            examId = i.getExtras().getString("id");
        }
        // Must run after the extras are read, since initViews branches on mode and loadDetail uses
        // examId.
        initViews();
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // The broadcast carries the item index and the step size; e.g. a total of 85.5, an item
        // mark of 4 and a range of 0.5 on addRecordScore give a total of 86.0 and an item mark of
        // 4.5.
        position = intent.getExtras().getInt("position");
        action = intent.getAction();
        range = intent.getExtras().getDouble("range");
        // An empty total counts as zero, so the first adjustment starts from 0.
        double score = CommonUtils.isBlank(markView.getText().toString()) ? 0 : Double.parseDouble(markView.getText().toString());
        double mark = 0;
        if (intent.getAction().equals("addRecordScore")) {
            score = addPrecise(score, range);
            // An item with a null or empty mark takes the step itself as its first value instead
            // of being parsed.
            if (markDetails.get(position).getMark() != null && !markDetails.get(position).getMark().equals("")) {
                mark = Double.parseDouble(markDetails.get(position).getMark());
                mark = addPrecise(mark, range);
            } else {
                mark = range;
            }
        } else {
            // A deduction subtracts the same range from the total and from the item.
            score = subtractPrecise(score, range);
            mark = Double.parseDouble(markDetails.get(position).getMark());
            mark = subtractPrecise(mark, range);
        }
        // Concatenating a double writes values such as 86.0, so whole numbers keep a trailing .0
        // in the text that is later submitted.
        markView.setText("" + score);
        markDetails.get(position).setMark("" + mark);
        // Handing the list over again makes the adapter show the changed mark.
        adapter.setItems(markDetails);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.skill_score));
        iconView = (ImageView) findViewById(R.id.skill_score_icon);
        nameView = (TextView) findViewById(R.id.skill_score_name);
        markView = (TextView) findViewById(R.id.skill_score_fraction);
        titleEdit = (EditText) findViewById(R.id.skill_score_title);
        startButton = (Button) findViewById(R.id.start_score_btn);
        listView = (ListView) findViewById(R.id.skill_score_listview);
        listView.setDividerHeight(2);

        startButton.setOnClickListener(this);

        // In view mode the name cannot be focused for editing and the save button is hidden, so no
        // submission can be started.
        if (mode.equals("2")) {
            titleEdit.setFocusableInTouchMode(false);
            titleEdit.setFocusable(false);
            startButton.setVisibility(View.GONE);
        } else {
            titleEdit.setFocusableInTouchMode(true);
            titleEdit.setFocusable(true);
            startButton.setVisibility(View.VISIBLE);
            startButton.setTag("修改评分");
        }
        // Called last so every view exists before the response handler writes to it.
        loadDetail();
    }

    private void loadDetail() {
        final String url = "http://203.0.113.1:8090/api/app/bedside/examination/get/" + examId;

        RequestParams params = new RequestParams();
        params.put("id", examId);

        HttpCallback2 httpCallback = new HttpCallback2(this, url, false) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                // status arrives as a JSON string and is parsed again to read its code; data holds
                // the record itself.
                String status = response.getString("status");
                String body = response.getString("data");

                // 解析status字段
                JSONObject status_jo = new JSONObject(status);
                String status_code = status_jo.getString("code");

                // Only code 0 replaces what is shown; any other code leaves the list and the
                // header as they were.
                if (status_code.equals("0")) {
                    // 返回正确，取data内容
                    Gson gson = new Gson();
                    scoreEntity = gson.fromJson(body, SubmitSkillScoreEntity.class);

                    // The list is cleared and refilled in place, so the adapter and the broadcast
                    // handler keep working on the same instance.
                    markDetails.clear();
                    markDetails.addAll(scoreEntity.getBedsideMarkDetails());

                    showList();

                    if (scoreEntity != null) {
                        nameView.setText(CommonUtils.isBlank(scoreEntity.getUserName()) ? "" : scoreEntity.getUserName());
                        markView.setText(CommonUtils.isBlank(scoreEntity.getMark()) ? "" : scoreEntity.getMark());
                        titleEdit.setText(CommonUtils.isBlank(scoreEntity.getExamName()) ? "" : scoreEntity.getExamName());
                    }
                }

                // Runs for any status code, so the list view gets its adapter even when no record
                // was loaded.
                showList();
            }
        };

        httpClient.get(this, url, params, httpCallback);
    }

    private void saveScore(String scoreData) {
        // The loaded record's bedside id names the target of the PUT, and the whole submission
        // travels as a JSON string in the data parameter.
        final String url = "http://203.0.113.1:8090/api/app/bedside/examination/modify/" + scoreEntity.getBedsideId();

        RequestParams params = new RequestParams();
        params.put("data", scoreData);

        HttpCallback2 httpCallback = new HttpCallback2(this, url, false) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleResponse(response);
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

                // 解析status字段
                Gson gson = new Gson();
                // The status is mapped to StateEntity here; code 0 shows a success toast and
                // closes the screen, and any other code keeps it open with a failure toast.
                StateEntity se = gson.fromJson(status, StateEntity.class);

                if (se.getCode().equals("0")) {
                    ToastUtils.show("保存成功");
                    finish();
                } else {
                    ToastUtils.show("保存失败");
                }
            }
        };

        httpClient.put(this, url, params, httpCallback);
    }

    // 显示评分详情
    public void showList() {
        // The adapter is built once with mode, so it can render items for viewing or editing;
        // later calls only pass the list again.
        if (adapter == null) {
            adapter = new MarkDetailAdapter(this, mode);
            adapter.setItems(markDetails);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(markDetails);
        }
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_score_btn:
                // Taps inside the throttle window are ignored, so one press does not send two
                // saves.
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }
                String tableName = titleEdit.getText().toString();
                // An empty assessment name blocks the save and shows a toast instead.
                if (tableName == null || tableName.equals("")) {
                    ToastUtils.show("考核名称不能为空");
                } else {
                    // A fresh entity is built rather than sending scoreEntity, so only the listed
                    // fields, the edited name and the on-screen total are submitted.
                    SubmitSkillScoreEntity submitEntity = new SubmitSkillScoreEntity();
                    List<MarkDetail> markDetailItems = new ArrayList<MarkDetail>();
                    submitEntity.setBedsideId(scoreEntity.getBedsideId());
                    submitEntity.setPodId(scoreEntity.getPodId());
                    submitEntity.setUserId(scoreEntity.getUserId());
                    submitEntity.setUserName(scoreEntity.getUserName());
                    submitEntity.setDepId(scoreEntity.getDepId());
                    submitEntity.setDepName(scoreEntity.getDepName());
                    submitEntity.setScoreTableId(scoreEntity.getScoreTableId());
                    submitEntity.setExamName(tableName); //修改名称
                    submitEntity.setExamTime(scoreEntity.getExamTime());
                    // The total comes from the shown text, which the broadcast handler keeps in
                    // step with the item marks.
                    submitEntity.setMark(markView.getText().toString());
                    submitEntity.setTeacherId(scoreEntity.getTeacherId());
                    submitEntity.setTeacherName(scoreEntity.getTeacherName());
                    // Each item copies only its two ids and its current mark.
                    for (int i = 0; i < markDetails.size(); i++) {
                        MarkDetail markDetailItem = new MarkDetail();
                        markDetailItem.setDetailsId(markDetails.get(i).getDetailsId());
                        markDetailItem.setBedsideDeatilId(markDetails.get(i).getBedsideDeatilId());
                        markDetailItem.setMark(markDetails.get(i).getMark());
                        markDetailItems.add(markDetailItem);
                    }
                    submitEntity.setBedsideMarkDetails(markDetailItems);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(submitEntity);
                    saveScore(jsonString);
                }
                break;

        }
    }

    /**
     * Passing each double through Double.toString into BigDecimal adds their decimal forms, so 0.1
     * plus 0.2 gives 0.3 rather than 0.30000000000000004, before converting back to double.
     */
    public double addPrecise(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Uses the same decimal route as addPrecise, so 4.5 minus 0.1 gives 4.4.
     */
    public double subtractPrecise(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

}
