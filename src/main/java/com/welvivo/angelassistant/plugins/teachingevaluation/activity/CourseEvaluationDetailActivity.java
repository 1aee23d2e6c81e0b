/*
 * Shows the evaluation result for one course. onCreate reads a course id and a score flag from the
 * launching intent, initViews binds the header text views and the result list, and
 * loadEvaluationDetail posts both values to the evaluation-result endpoint. The callback's
 * parseResult unwraps the response and maps its data part to a TeacherEvaluationDetailEntity with
 * Gson. It then fills each header label and attaches TeacherEvaluationDetailAdapter to the list
 * only when the entity carries at least one result. detailEntity keeps the last parsed response.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.teachingevaluation.adapter.TeacherEvaluationDetailAdapter;
import com.welvivo.angelassistant.plugins.teachingevaluation.bean.TeacherEvaluationDetailEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseEvaluationDetailActivity extends BaseActivity {

    /**
     * Log tag used when parsing the response fails.
     */
    private static final String TAG = "TeacherEvaluationDetailActivity";

    private TeacherEvaluationDetailAdapter adapter;
    private HttpClient2 httpClient = new HttpClient2();
    private TextView titleView = null;
    private TextView courseNameView = null;
    private TextView courseTimeView = null;
    private TextView classCountView = null;
    private TextView courseAddressView = null;
    private TextView gradeClassView = null;
    private TextView teacherView = null;
    private TextView contentView = null;

    private String courseId = "";
    private String hasScore = "";
    /**
     * Set on each successful response; null until then, and also null when Gson yields nothing for
     * the data part.
     */
    private TeacherEvaluationDetailEntity detailEntity;

    private MyListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_evaluation_detail);
        // Both extras are read without a null check on getExtras(), so the launching intent must
        // carry an extras bundle; a missing key only leaves the field null.
        courseId = getIntent().getExtras().getString("id");
        hasScore = getIntent().getExtras().getString("hasScore");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.teacher_evalua_detail));

        courseNameView = (TextView) findViewById(R.id.activity_evalua_course_name);
        courseTimeView = (TextView) findViewById(R.id.activity_evalua_course_time);
        classCountView = (TextView) findViewById(R.id.activity_evalua_class_count);
        courseAddressView = (TextView) findViewById(R.id.activity_evalua_course_class);
        gradeClassView = (TextView) findViewById(R.id.activity_evalua_course_grade);
        teacherView = (TextView) findViewById(R.id.activity_evalua_course_teacher);
        contentView = (TextView) findViewById(R.id.activity_evalua_course_content);

        listView = (MyListView) findViewById(R.id.coures_listview);
        // The divider height is given in pixels.
        listView.setDividerHeight(10);
        // The adapter is built here but attached to the list only after a non-empty result
        // arrives.
        adapter = new TeacherEvaluationDetailAdapter(this);
        // The request starts only after every view the callback writes to has been looked up.
        loadEvaluationDetail();

    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    /**
     * 评教详情
     */
    private void loadEvaluationDetail() {
        // Both request values come from the intent extras read in onCreate.
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        params.put("hasScore", hasScore);

        httpClient.request(CourseEvaluationDetailActivity.this, "http://203.0.113.10:8090/api/app/eduCourseEvaluatedResult/get", params,
                new HttpCallback2(
                        CourseEvaluationDetailActivity.this, "http://203.0.113.10:8090/api/app/eduCourseEvaluatedResult/get", false) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        try {
                            // A JSONException from a malformed response is only logged, and the
                            // labels keep their layout text.
                            parseResult(data);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Failure handling is left entirely to HttpCallback2.
                        super.onFailure(t);
                    }

                    private void parseResult(JSONObject data) throws JSONException {
                        // status arrives as a nested object; it is read as a string and parsed
                        // again to get its code field. Example: a response with status
                        // {"code":"0"} reaches the Gson branch, and any other code leaves the
                        // screen unchanged.
                        String status = data.getString("status");
                        // data is taken as raw JSON text so that Gson can map it directly onto the
                        // entity.
                        String receiveData = data.getString("data");
                        status = new JSONObject(status).getString("code");
                        if (status.equals("0")) {
                            Gson gson = new Gson();
                            detailEntity = gson.fromJson(receiveData, TeacherEvaluationDetailEntity.class);
                            if (detailEntity != null) {
                                // Null and empty course names both become an empty label.
                                courseNameView.setText(TextUtils.isEmpty(detailEntity.getCourseName()) ? "" : detailEntity.getCourseName());
                                // The time text comes from DateUtils.getDateText(), not from any
                                // field of the entity.
                                courseTimeView.setText(DateUtils.getDateText());
                                // Each label below keeps its caption even when the value is null
                                // or empty, so the row always shows what the field is.
                                if (detailEntity.getClassCount() != null && !detailEntity.getClassCount().equals("")) {
                                    classCountView.setText("听课学时: " + detailEntity.getClassCount());
                                } else {
                                    classCountView.setText("听课学时: ");
                                }
                                if (detailEntity.getCourseAddress() != null && !detailEntity.getCourseAddress().equals("")) {
                                    courseAddressView.setText("教室: " + detailEntity.getCourseAddress());
                                } else {
                                    courseAddressView.setText("教室: ");
                                }
                                // Besides null and empty, the literal text "null/null" is also
                                // treated as blank; a gradeClass of "null/null" shows only the
                                // caption.
                                if (detailEntity.getGradeClass() != null && !detailEntity.getGradeClass().equals("") && !detailEntity.getGradeClass().equals("null/null")) {
                                    gradeClassView.setText("学生年级/班级: " + detailEntity.getGradeClass());
                                } else {
                                    gradeClassView.setText("学生年级/班级: ");
                                }
                                if (detailEntity.getTeachName() != null && !detailEntity.getTeachName().equals("")) {
                                    teacherView.setText("授课老师: " + detailEntity.getTeachName());
                                } else {
                                    teacherView.setText("授课老师: ");
                                }
                                if (detailEntity.getCourseNote() != null && !detailEntity.getCourseNote().equals("")) {
                                    contentView.setText("讲课内容: " + detailEntity.getCourseNote());
                                } else {
                                    contentView.setText("讲课内容: ");
                                }
                                // With a null or empty result list the adapter is never attached,
                                // and the list stays empty.
                                if (detailEntity.getEduCourseEvaluatedResultList() != null && detailEntity.getEduCourseEvaluatedResultList().size() > 0) {
                                    adapter.setItems(detailEntity.getEduCourseEvaluatedResultList());
                                    listView.setAdapter(adapter);
                                }
                            }
                        }
                    }
                }
        );
    }
}
