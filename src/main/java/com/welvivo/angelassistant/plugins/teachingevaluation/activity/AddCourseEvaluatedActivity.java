/*
 * Shows one course's evaluation form and submits the chosen scores. onCreate reads the course id
 * and hasScore flag from the launching intent, and initViews wires the views and then starts
 * loadDetail, whose reply fills the header texts and the expandable list of scoring groups kept in
 * detail. A COURSE broadcast marks one option inside detail as checked. The submit click walks
 * detail for checked options, sums their values and posts them as one JSON string. The progress
 * dialog is shown around the submit and hidden on the reply, on failure, or when unscored groups
 * block the submit.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.teachingevaluation.adapter.CourseItemAdapter;
import com.welvivo.angelassistant.plugins.teachingevaluation.bean.CourseItemList;
import com.welvivo.angelassistant.plugins.teachingevaluation.bean.SubmitEntity;
import com.welvivo.angelassistant.plugins.teachingevaluation.bean.TeacherEvaluationDetailEntity;
import com.welvivo.angelassistant.selfViews.CustomExpandableListView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程评价
 */
public class AddCourseEvaluatedActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CourseEvaluatedActivity";

    /**
     * A single client instance sends both the detail GET and the submit POST.
     */
    private HttpClient2 requester = new HttpClient2();
    private TextView titleView = null;
    private TextView courseNameView = null, courseTimeView = null, classCountView= null, classroomView = null
            , gradeView = null, teacherView = null, contentView = null;
    private CustomExpandableListView expandableList = null;
    private EditText remarkInput = null;
    private CourseItemAdapter adapter = null;
    /**
     * Null until a detail reply with code "0" arrives. The broadcast handler and the submit click
     * both read the checked flags stored inside it.
     */
    private TeacherEvaluationDetailEntity detail;
    private Button submitButton = null;
    private String courseId;
    private String hasScore;
    /**
     * Built in initViews with its timer enabled, then read by showLoading and hideLoading.
     */
    private CSProgressDialog progressDialog = null;
    protected boolean showProgress = true;
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        if(intent == null){
            return;
        }

        // The extras name the picked option: groupPosition indexes the scoring group and
        // childPosition indexes the option within it. Only that option's flag is set to true. The
        // same list is then handed to the adapter again so the rows reflect the change.
        if (intent.getAction().equals("COURSE")) {
            int firstPos =intent.getExtras().getInt("groupPosition");
            int secondPos =intent.getExtras().getInt("childPosition");
            detail.getTemplateItemList().get(firstPos).getTemplateItemOptionList().get(secondPos).setCheck(true);
            adapter.setItems(detail.getTemplateItemList());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_evaluated);
        // Subscribes to the COURSE action that onReceiveBroadcast handles.
        registerActions(new String[]{
                "COURSE"
        });
        // The launching intent must carry extras. Both values are passed unchanged as query
        // parameters by loadDetail.
        courseId = getIntent().getExtras().getString("id");
        hasScore = getIntent().getExtras().getString("hasScore");

        initViews();

    }

    private void initViews() {
        progressDialog = new CSProgressDialog.ProgressDialogBuilder().withContext(AddCourseEvaluatedActivity.this)
                .withTimerEnabled(true).build();
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.teacher_evalua));
        courseNameView = (TextView) findViewById(R.id.activity_evalua_course_name);
        courseTimeView = (TextView) findViewById(R.id.activity_evalua_course_time);
        classCountView = (TextView) findViewById(R.id.activity_evalua_class_count);
        classroomView = (TextView) findViewById(R.id.activity_evalua_course_class);
        gradeView = (TextView) findViewById(R.id.activity_evalua_course_grade);
        teacherView = (TextView) findViewById(R.id.activity_evalua_course_teacher);
        contentView = (TextView) findViewById(R.id.activity_evalua_course_content);
        remarkInput = (EditText) findViewById(R.id.activity_evalua_course_remark);
        submitButton = (Button) findViewById(R.id.evalua_submit_btn);

        adapter = new CourseItemAdapter(this);
        expandableList = (CustomExpandableListView) findViewById(R.id.expandable_listview);
        // A zero cache colour hint and a null group indicator remove the default scroll background
        // tint and the expand arrow.
        expandableList.setCacheColorHint(0);
        expandableList.setGroupIndicator(null);


        submitButton.setOnClickListener(this);

        // The request starts only after the views and the adapter exist, because the reply writes
        // into them.
        loadDetail();
    }

    private void loadDetail() {
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        params.put("hasScore", hasScore);
        // The query carries courseId and hasScore, and parseDetail below handles the reply.
        requester.get(this, "http://203.0.113.10:8090/api/app/eduCourseEvaluatedResult/get", params,
                new HttpCallback2(this, "http://203.0.113.10:8090/api/app/eduCourseEvaluatedResult/get", false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseDetail(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseDetail(JSONObject response) throws JSONException {
                // The reply holds status and data as strings. status is parsed again as JSON to
                // read its code, and only code "0" fills the form; any other code leaves detail as
                // it was.
                String statusString = response.getString("status");
                String dataString = response.getString("data");

                JSONObject jsonObject1 = new JSONObject(statusString);
                String code = jsonObject1.getString("code");

                if (code.equals("0")) {


                    Gson gson = new Gson();
                    // Gson maps the data string onto the entity, including its nested scoring
                    // groups and their options.
                    detail = gson.fromJson(dataString, TeacherEvaluationDetailEntity.class);

                    if (detail != null) {
                        courseNameView.setText(TextUtils.isEmpty(detail.getCourseName()) ? "" : detail.getCourseName());
                        // Shows the text from DateUtils, not a field of detail.
                        courseTimeView.setText(DateUtils.getDateText());
                        // Each label keeps its prefix and appends the value only when the value is
                        // present, so a missing value leaves just the prefix and colon.
                        if (detail.getClassCount() == null || detail.getClassCount().equals("")) {
                            classCountView.setText("听课学时: ");
                        } else {
                            classCountView.setText("听课学时: " + detail.getClassCount());
                        }

                        if (detail.getCourseAddress() == null || detail.getCourseAddress().equals("")) {
                            classroomView.setText("教室: ");
                        } else {
                            classroomView.setText("教室: " + detail.getCourseAddress());
                        }

                        // The grade text also counts as missing when it is exactly "null/null", so
                        // that literal never reaches the screen.
                        if (detail.getGradeClass() == null || detail.getGradeClass().equals("") || detail.getGradeClass().equals("null/null")) {
                            gradeView.setText("学生年级/班级: ");
                        } else {
                            gradeView.setText("学生年级/班级: " + detail.getGradeClass());
                        }

                        if (detail.getTeachName() == null || detail.getTeachName().equals("")) {
                            teacherView.setText("授课老师: ");
                        } else {
                            teacherView.setText("授课老师: " + detail.getTeachName());
                        }

                        if (detail.getCourseNote() == null || detail.getCourseNote().equals("")) {
                            contentView.setText("讲课内容: ");
                        } else {
                            contentView.setText("讲课内容: " + detail.getCourseNote());
                        }


                        // The adapter is attached only when there is at least one scoring group.
                        // With a missing or empty list, the expandable list stays without an
                        // adapter.
                        if (detail.getTemplateItemList() != null && detail.getTemplateItemList().size() > 0) {
                            adapter.setItems(detail.getTemplateItemList());
                            expandableList.setAdapter(adapter);
                            // Read right after setAdapter while all groups are still collapsed, so
                            // the value equals the group count. Expanding groups raises getCount,
                            // which is why the bound is fixed before the loop.
                            int groupCount = expandableList.getCount();
                            for (int i = 0; i < groupCount; i++) {
                                expandableList.expandGroup(i);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Posts the prepared JSON as a single form field named data. The reply's status is mapped to
     * StateEntity, and code "0" closes the activity. The success and failure paths both hide the
     * progress dialog before showing their toast.
     */
    private void submitEvaluation(String data) {
        RequestParams params = new RequestParams();
        params.put("data", data);

        requester.post(this, "http://203.0.113.10:8090/api/app/teachCourseEvaluatedResult/add", params,
                new HttpCallback2(this, "http://203.0.113.10:8090/api/app/teachCourseEvaluatedResult/add", false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseState(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                hideLoading();
                ToastUtils.show("请求失败");
            }

            private void parseState(JSONObject response) throws JSONException {
                String statusString = response.getString("status");

                Gson gson = new Gson();
                final StateEntity state = gson.fromJson(statusString, StateEntity.class);//提示信息
                String code = state.getCode();  // 0 成功
                // Hidden before either branch, so both the success path and the failure path leave
                // no dialog on screen.
                hideLoading();
                if (code.equals("0")) {
                    ToastUtils.show("保存成功");
                    // Finishing returns to the screen that opened this activity.
                    AddCourseEvaluatedActivity.this.finish();
                } else {
                    ToastUtils.show("保存失败");
                }
            }
        });
    }


    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.evalua_submit_btn) {
            if (!CommonUtils.isClickAllowed()) {
                return;
            }
            // Without a loaded detail there is nothing to score, so the click is dropped before
            // the dialog appears.
            if (detail == null) {
                return;
            }

            showLoading();


            // Collects one entry for each checked option across all groups; the total is the sum
            // of their values. Example: checked options worth 10 and 8 give two entries and a
            // total score of 18.
            List<CourseItemList> items = new ArrayList<CourseItemList>();

            String remark = remarkInput.getText().toString().trim();
            int subScore = 0;
            for (int i = 0; i < detail.getTemplateItemList().size(); i++) {
                for (int j = 0; j < detail.getTemplateItemList().get(i).getTemplateItemOptionList().size(); j++) {
                    if (detail.getTemplateItemList().get(i).getTemplateItemOptionList().get(j).isCheck()) {
                        CourseItemList item = new CourseItemList();
                        String itemid = detail.getTemplateItemList().get(i).getTemplateItemOptionList().get(j).getItemId();
                        int score = detail.getTemplateItemList().get(i).getTemplateItemOptionList().get(j).getVal();
                        subScore +=score;
                        item.setScore(score);
                        item.setItempId(itemid);
                        items.add(item);
                    }
                }
            }

            SubmitEntity data = new SubmitEntity();
            data.setCourseId(courseId);
            data.setTotalScore(subScore);
            data.setRemark(remark);
            data.setItemList(items);

            Gson gson =new Gson();
            String jsonStr = gson.toJson(data);
            // Submission requires as many checked options as there are scoring groups. For 5
            // groups with 4 checked options, the form is not sent and the dialog is hidden again.
            if (detail.getTemplateItemList().size() == items.size()) {
                // A second show does nothing, because showLoading skips a dialog that is already
                // visible.
                showLoading();
                submitEvaluation(jsonStr);
            } else {
                hideLoading();
                ToastUtils.show("有未评分项，请评价完后提交");
            }

        }
    }

    /**
     * Builds a two-button confirmation dialog: confirm dismisses it and submits the given JSON,
     * while cancel dismisses it and hides the progress dialog. The custom layout is set on the
     * window after show(), because AlertDialog installs its own content when it is first shown.
     */
    private void showConfirmDialog(final String jsondata) {
        final AlertDialog dialog = new AlertDialog.Builder(AddCourseEvaluatedActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_dialog_login_alert);
        TextView tvTitle = (TextView) window
                .findViewById(R.id.dialog_title);
        tvTitle.setText("温馨提醒");

        TextView tvMsg = (TextView) window
                .findViewById(R.id.dialog_content);
        tvMsg.setText("是否确认提交评分！");

        Button dialog_login = (Button) window.findViewById(R.id.dialog_login);
        dialog_login.setText("确定");
        dialog_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitEvaluation(jsondata);
            }
        });
        Button dialog_cancel = (Button) window.findViewById(R.id.dialog_cancel);
        dialog_cancel.setText("取消");
        dialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                hideLoading();
            }
        });
        dialog.setCanceledOnTouchOutside(true); // 点击对话框外部可关闭
    }


    /**
     * 显示加载对话框
     */
    private void showLoading() {
        // progressDialog must already be built by initViews, since the log line reads it. When
        // showProgress is false, both show and hide do nothing. The isShowing guard makes repeated
        // calls harmless.
        Log.i("progress", "showLoading(): " + progressDialog.isShowing());
        if (!showProgress)
            return;
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    private void hideLoading() {
        // Mirrors showLoading: does nothing when showProgress is false, and nothing when no
        // dialog is showing.
        Log.i("progress", "dismissLoading(): " + progressDialog.isShowing());
        if (!showProgress)
            return;

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
