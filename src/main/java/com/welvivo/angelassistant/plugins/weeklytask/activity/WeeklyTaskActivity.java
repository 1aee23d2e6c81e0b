/*
 * Shows one student's weekly task counts for four kinds of activity, each as a text label plus a
 * status icon, and offers a button that opens AddLargeCaseActivity. onCreate binds the views,
 * wires the button and calls loadData. loadData requests the statistics; on status code "0" the
 * data object is parsed into taskEntity and showStats writes it out. A request failure or a
 * non-zero code changes nothing here, so the screen keeps its layout defaults.
 */
package com.welvivo.angelassistant.plugins.weeklytask.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.largecase.activity.AddLargeCaseActivity;
import com.welvivo.angelassistant.plugins.weeklytask.bean.WeeklyTaskEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyTaskActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WeeklyTaskActivity";
    private HttpClient2 httpClient = new HttpClient2();
    private TextView titleView = null;
    private ImageView teachingRoundsImage, lectureImage, discussImage, caseImage;
    private TextView teachingRoundsText, lectureText, discussText, caseText;
    private Button caseButton;
    /**
     * Set only by a successful parse; showStats returns early while it is null.
     */
    private WeeklyTaskEntity taskEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_task);
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("周任务");
        teachingRoundsImage = (ImageView) findViewById(R.id.weekly_teaching_rounds_img);
        lectureImage = (ImageView) findViewById(R.id.weekly_lecture_img);
        discussImage = (ImageView) findViewById(R.id.weekly_discuss_img);
        caseImage = (ImageView) findViewById(R.id.weekly_clinical_case_img);
        teachingRoundsText = (TextView) findViewById(R.id.weekly_teaching_rounds);
        lectureText = (TextView) findViewById(R.id.weekly_lecture);
        discussText = (TextView) findViewById(R.id.weekly_discuss);
        caseText = (TextView) findViewById(R.id.weekly_clinical_case);
        caseButton = (Button) findViewById(R.id.clinical_case_btn);
        caseButton.setOnClickListener(this);
        loadData();
    }

    /**
     * Overrides the base title bar back hook to close this screen.
     */
    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    // 请求学生周任务统计
    private void loadData() {
        // Sends an empty parameter set; the endpoint alone selects the student statistics.
        final RequestParams params = new RequestParams();
        final String weeklyTaskUrl = "http://203.0.113.10:8090/api/app/statistical/weeklyTasks/stu";
        httpClient.request(this, weeklyTaskUrl, params,
                new HttpCallback2(this, weeklyTaskUrl, false) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            parseResponse(jsonObject);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // Only the base handling runs; the views keep whatever the layout shows.
                        super.onFailure(throwable);
                    }

                    /**
                     * 解析响应的json数据
                     *
                     * @param jsonObject
                     */
                    private void parseResponse(final JSONObject jsonObject) throws JSONException {
                        //状态
                        String statusJson = jsonObject.getString("status");
                        // The status field holds a JSON string that Gson maps to StateEntity,
                        // whose code decides whether data is read.
                        Gson gson = new Gson();
                        StateEntity stateEntity = gson.fromJson(statusJson, StateEntity.class);
                        String code = stateEntity.getCode();
                        if (code.equals("0")) {
                            String task = jsonObject.getString("data");
                            // Data is one object, not a list; Gson maps its fields onto
                            // WeeklyTaskEntity by name.
                            taskEntity = gson.fromJson(task, WeeklyTaskEntity.class);
                            showStats();
                        }
                    }
                });
    }

    // 显示周任务统计信息
    private void showStats() {
        if (taskEntity == null) {
            return;
        }

        // All four counts arrive as strings and are compared as text below.
        String teachingRoom = taskEntity.getTeachingRoomSum(); // 教学查房
        String lecture = taskEntity.getLectureSum(); // 临床讲座
        String caseDiscussion = taskEntity.getCaseDiscussionSum(); // 病例讨论
        String caseWrite = taskEntity.getCaseWriteSum(); // 临床病历

        // A null or empty count skips the row, leaving its layout text and icon. Otherwise the
        // label reads, for example, 教学查房: 3次; the text "0" selects the error icon and every other
        // value the right icon, so a value like "00" also takes the right icon.
        if (teachingRoom != null && !teachingRoom.equals("")) {
            teachingRoundsText.setText("教学查房: " + teachingRoom + "次");
            if (teachingRoom.equals("0")) {
                teachingRoundsImage.setImageResource(R.drawable.ic_error_answer_card);
            } else {
                teachingRoundsImage.setImageResource(R.drawable.exam_more_select_right_47);
            }
        }

        // Same rule as above for the lecture count.
        if (lecture != null && !lecture.equals("")) {
            lectureText.setText("临床讲座: " + lecture + "次");
            if (lecture.equals("0")) {
                lectureImage.setImageResource(R.drawable.ic_error_answer_card);
            } else {
                lectureImage.setImageResource(R.drawable.exam_more_select_right_47);
            }
        }

        // Same rule for the case discussion count.
        if (caseDiscussion != null && !caseDiscussion.equals("")) {
            discussText.setText("病例讨论: " + caseDiscussion + "次");
            if (caseDiscussion.equals("0")) {
                discussImage.setImageResource(R.drawable.ic_error_answer_card);
            } else {
                discussImage.setImageResource(R.drawable.exam_more_select_right_47);
            }
        }

        // Same rule for the written case count.
        if (caseWrite != null && !caseWrite.equals("")) {
            caseText.setText("临床病历: " + caseWrite + "次");
            if (caseWrite.equals("0")) {
                caseImage.setImageResource(R.drawable.ic_error_answer_card);
            } else {
                caseImage.setImageResource(R.drawable.exam_more_select_right_47);
            }
        }
    }

    /**
     * Only caseButton is given this listener in this class, so the clicked view is not checked.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(this, AddLargeCaseActivity.class);
        // Each click starts a new AddLargeCaseActivity carrying pageType 1 as an int extra.
        intent.putExtra("pageType", 1);
        startActivity(intent);
    }
}
