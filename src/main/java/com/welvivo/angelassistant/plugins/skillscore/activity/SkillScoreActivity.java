/*
 * Loads the detail items of a scoring table from the server and shows them in a list. Per-item
 * "addScore" and "deleteScore" broadcasts add or subtract a step from that item's mark and from
 * the running total. The whole result is then submitted as one JSON payload. onCreate must read
 * the scored person, the table id and the table name from the intent extras before initViews,
 * because initViews uses them for the title field and the detail request. detailList is shared by
 * the adapter, the broadcast handler and the submit builder. The total exists only as text in
 * fractionView and is parsed back on every change.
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
import com.welvivo.angelassistant.plugins.skillscore.adapter.SkillScoreAdapter;
import com.welvivo.angelassistant.plugins.skillscore.bean.DetilList;
import com.welvivo.angelassistant.plugins.skillscore.bean.MarkDetail;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreEntity;
import com.welvivo.angelassistant.plugins.skillscore.bean.SkillScoreObjectEntity;
import com.welvivo.angelassistant.plugins.skillscore.bean.SubmitSkillScoreEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技能评分
 */
public class SkillScoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the JSON errors caught in both request callbacks.
     */
    private static final String TAG = "MyRewardActivity";
    private HttpClient2 httpClient = new HttpClient2();

    private TextView titleView = null;
    private Button assistantButton;
    private ImageView iconView;
    private TextView nameView;
    private TextView fractionView;
    private EditText titleInput;
    private Button startButton;
    private ListView listView = null;

    /**
     * Replaced by the parsed server data when the detail request succeeds.
     */
    SkillScoreEntity skillScoreEntity = new SkillScoreEntity();
    private List<DetilList> detailList = new ArrayList<>();
    private SkillScoreAdapter adapter;
    private SkillScoreObjectEntity objectEntity;

    /**
     * Position, action and step of the latest score broadcast. They are overwritten on every
     * broadcast.
     */
    private int position = 0;
    private String action = "";
    private double range = 0;
    private Timer timer = new Timer();
    private TimerTask timerTask;

    private String scoreTableId = "";
    private String tableName = "";
    String title = "";

    /**
     * Expects extras "position" (an index into detailList) and "range" (the step). A position
     * outside detailList throws.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        position = intent.getExtras().getInt("position");
        action = intent.getAction();
        range = intent.getExtras().getDouble("range");

        // The total is parsed from the view's text. Text that is not a number, including empty
        // text, throws NumberFormatException.
        double fraction = Double.parseDouble(fractionView.getText().toString());
        // Any action other than "addScore" takes the subtract branch, which covers the registered
        // "deleteScore".
        if (intent.getAction().equals("addScore")) {
            fraction = addPrecise(fraction, range);
            double mark = 0;
            // A null or empty mark counts as zero. For example, mark "" with range 0.5 becomes
            // "0.5", and mark "1.5" with range 0.5 becomes "2.0".
            if ((detailList.get(position).getEimMark() != null) && (!detailList.get(position).getEimMark().equals(""))) {
                mark = addPrecise(Double.parseDouble(detailList.get(position).getEimMark()), range);
            } else {
                mark = range;
            }
            detailList.get(position).setEimMark(mark + "");
        } else {
            fraction = subtractPrecise(fraction, range);
            // This branch parses the stored mark directly, so an item that was never scored (null
            // or empty mark) throws here.
            double mark = subtractPrecise(Double.parseDouble(detailList.get(position).getEimMark()), range);
            detailList.get(position).setEimMark(mark + "");
        }

        // Double concatenation writes whole values with a trailing ".0", and that text is what the
        // submit step reads back as the total.
        fractionView.setText(fraction + "");
        // Passes the same list back so the adapter shows the updated marks.
        adapter.setItems(detailList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the two actions that onReceiveBroadcast tells apart.
        registerActions(new String[]{"addScore", "deleteScore"});
        setContentView(R.layout.activity_skill_score);

        Intent intent = getIntent();
        if (intent != null) {
            // The extras must hold this serializable entity plus "id" and "tableName". Missing
            // extras make the next lines throw.
            objectEntity = (SkillScoreObjectEntity) intent.getExtras().getSerializable("SkillScoreObjectEntity");
            scoreTableId = intent.getExtras().getString("id");
            tableName = intent.getExtras().getString("tableName");
            // The default exam title is the department name followed by the table name. It is
            // placed in the editable title field.
            title = objectEntity.getDepName() + tableName;
        }
        initViews();
    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        assistantButton = (Button) findViewById(R.id.common_titlebar_assistant);

        titleView.setText(getResources().getString(R.string.skill_score));

        iconView = (ImageView) findViewById(R.id.skill_score_icon);
        nameView = (TextView) findViewById(R.id.skill_score_name);
        fractionView = (TextView) findViewById(R.id.skill_score_fraction);
        titleInput = (EditText) findViewById(R.id.skill_score_title);
        startButton = (Button) findViewById(R.id.start_score_btn);
        listView = (ListView) findViewById(R.id.skill_score_listview);

        listView.setDividerHeight(2);

        startButton.setOnClickListener(this);
        startButton.setVisibility(View.VISIBLE);
        titleInput.setText(title);
        // Runs after onCreate has set scoreTableId, so the request carries the table id from the
        // intent.
        loadDetail();
    }

    private void startTimer() {
        timerTask = new TimerTask() {
            int count = 0;

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
        // 立即启动task，每隔1S执行一次task
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds. For example, 3725 gives hour 1,
     * leave 125, minute 2, second 5, so "01:02:05". Hours are not wrapped, so 90000 gives
     * "25:00:00".
     */
    private String formatTime(int value) {
        int hour = value / 3600;
        int leave = value % 3600;
        int minute = leave / 60;
        int second = leave % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    public void stopClick1(View v) {
        if (!timerTask.cancel()) {
            timerTask.cancel();
            timer.cancel();
        }
    }

    private void loadDetail() {
        RequestParams params = new RequestParams();
        // The table id is the only request parameter.
        params.put("id", scoreTableId);

        final String method = "http://203.0.113.10:8090/api/app/bedside/examination/scoringTableDetail";
        // post方式请求服务器
        httpClient.post(this, method, params,
                new HttpCallback2(this, method, false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            handleResponse(response);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                    /**
                     * 服务器请求成功时回调
                     */
                    private void handleResponse(JSONObject response) throws JSONException {
                        // The response carries "status" and "data" as strings. status is parsed
                        // again as a JSON object to read its code.
                        String status = response.getString("status");
                        String data = response.getString("data");

                        JSONObject jsonObject = new JSONObject(status);
                        String code = jsonObject.getString("code");
                        // Only code "0" updates the list. Any other code leaves the current items
                        // as they are, with no message.
                        if (code.equals("0")) {
                            Gson gson = new Gson();
                            skillScoreEntity = gson.fromJson(data, SkillScoreEntity.class);
                            // Clearing and refilling keeps the same list instance the adapter and
                            // broadcast handler use. A null detail list from the server would
                            // throw in addAll.
                            detailList.clear();
                            detailList.addAll(skillScoreEntity.getDetailsList());
                            showList();
                            SkillScoreEntity get = skillScoreEntity;
                        }
                    }
                });
    }

    /**
     * Creates the adapter on the first call and reuses it after that, always passing the shared
     * detailList.
     */
    public void showList() {
        if (adapter == null) {
            adapter = new SkillScoreAdapter(SkillScoreActivity.this);
            adapter.setItems(detailList);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(detailList);
        }
    }


    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onTitlebarAssistantOpt(View v) {
    }

    private void submitScore(String data) {
        RequestParams params = new RequestParams();
        // The whole score is sent as one JSON string under "data", built in onClick.
        params.put("data", data);

        final String method = "http://203.0.113.10:8090/api/app/bedside/examination/submit";
        httpClient.post(this, method, params, null,
                new HttpCallback2(this, method, false) {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            handleResponse(response);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                    /**
                     * 服务器请求成功时回调
                     */
                    private void handleResponse(JSONObject response) throws JSONException {
                        String status = response.getString("status");
                        Gson gson = new Gson();
                        StateEntity entity = gson.fromJson(status, StateEntity.class);

                        // Code "0" closes the screen after the success toast. Any other code keeps
                        // the screen open so the user can retry.
                        if (entity.getCode().equals("0")) {
                            ToastUtils.show("保存成功");
                            SkillScoreActivity.this.finish();
                        } else {
                            ToastUtils.show("保存失败");
                        }
                    }
                });
    }

    /**
     * Each double is converted through Double.toString before BigDecimal, so the sum uses the
     * short decimal forms. For example, 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004.
     */
    public double addPrecise(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.add(b2).doubleValue();
    }

    /**
     * Works like addPrecise for subtraction. For example, 1.0 - 0.9 gives 0.1 rather than
     * 0.09999999999999998.
     */
    public double subtractPrecise(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.subtract(b2).doubleValue();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_score_btn) {
            // The submit only proceeds when CommonUtils.isClickAllowed returns true.
            if (CommonUtils.isClickAllowed()) {
                String title = titleInput.getText().toString();
                String allFraction = fractionView.getText().toString();
                // An empty title stops the submit with a prompt. Nothing is sent.
                if ((title == null) || title.equals("")) {
                    ToastUtils.show("请填写考核题目");
                } else {
                    SubmitSkillScoreEntity submitEntity = new SubmitSkillScoreEntity();
                    List<MarkDetail> submitList = new ArrayList<>();
                    // One MarkDetail per item, in list order. Items never scored are sent with
                    // their mark as stored, which may be null or empty.
                    for (int i = 0; i < detailList.size(); i++) {
                        MarkDetail mark = new MarkDetail();
                        mark.setDetailsId(detailList.get(i).getId());
                        mark.setMark(detailList.get(i).getEimMark());
                        submitList.add(mark);
                    }

                    submitEntity.setPodId(objectEntity.getPodId());
                    submitEntity.setUserId(objectEntity.getUserId());
                    submitEntity.setUserName(objectEntity.getUserName());
                    submitEntity.setDepId(objectEntity.getDepId());
                    submitEntity.setDepName(objectEntity.getDepName());
                    submitEntity.setScoreTableId(scoreTableId);
                    submitEntity.setExamName(title);
                    // The exam time is the moment of submission, formatted by DateUtils.
                    submitEntity.setExamTime(DateUtils.formatDateTime(Long.valueOf(System.currentTimeMillis())));
                    // The total is sent exactly as the text shown in fractionView.
                    submitEntity.setMark(allFraction);
                    submitEntity.setTeacherId(objectEntity.getTeacherId());
                    submitEntity.setTeacherName(objectEntity.getTeacherName());
                    submitEntity.setBedsideMarkDetails(submitList);

                    Gson gson = new Gson();
                    String data = gson.toJson(submitEntity);
                    submitScore(data);
                }
            }
        }
    }
}
