/*
 * Shows and submits one trainee's end-of-rotation assessment, shaped by the role passed in the
 * launching Intent: 2 for the student, 3 for the teacher, 4 for the department. onCreate reads the
 * extras, and initViews binds the views, unlocks the fields that role may edit, attaches listeners
 * and starts loadExaminDetail, whose success callback copies the record into the views through
 * showDetail. For roles 3 and 4, loadScoreRatio fetches three percentage weights that
 * updateHealdScore uses to rebuild the composite score whenever a theory, skill or daily score
 * changes. The save button checks the role's required inputs and calls submitExamin, which posts a
 * role-specific parameter set. A teacher with no stored signature is first sent to
 * AutographActivity, whose result is handled in onActivityResult.
 */
package com.welvivo.angelassistant.plugins.outdep.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.AutographActivity;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.MessageDialog;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.evaluate.activity.TeacherEvaluationActivity;
import com.welvivo.angelassistant.plugins.outdep.adapter.CaseRecordAdapter;
import com.welvivo.angelassistant.plugins.outdep.bean.ExamPercenEntity;
import com.welvivo.angelassistant.plugins.outdep.bean.ExamStatisticsResultEntity;
import com.welvivo.angelassistant.plugins.outdep.bean.ExaminDetailEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * Description: 出科考核详情界面
 */
public class ExaminDetailActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "ExaminDetailActivity";

    private TextView userName,userDep;
    private EditText absenteeismDays, sickLeaveDays, personalDays;
    private TextView rewardText, penaltyText;
    private EditText theoryScore, skillScore, dailyScore, healdScore;
    private TextView theoryMakeup, skillMakeup, dailyMakeup, healdMakeup;
    private ImageView examStateImage;//出科审核结果
    private ImageView signImage;//详情签字图片
    private ImageView headImage;//详情头像图片
    private EditText summaryEdit, delayEdit, teacherCommentsEdit, depCommentsEdit;
    private Button modifyButton, preserveButton;
    private LinearLayout teacherCommentsLayout, depCommentsLayout, depLayout, signLayout, rotateLayout, delayLayout;
    private LinearLayout depColigateLayout;
    private EditText coligateScoreEdit;
    private RadioGroup examGroup;
    private RadioButton qualifiedRadio, unqualifiedRadio;//是否合格
    private RadioGroup rotateGroup;
    private RadioButton rotateYesRadio, rotateNoRadio;//是否补转

    private MyListView caseRecordList;//出科考核统计
    private CaseRecordAdapter caseRecordAdapter;

    private TextView titleBarTitle = null;//标题
    /**
     * Set only by a detail response whose status code is "0"; showDetail does nothing while it is
     * still null.
     */
    ExaminDetailEntity examinDetail = null;//详情数据;
    /**
     * Parsed from the ratio response; only its configValue string is read, and the three weights
     * are derived from it.
     */
    ExamPercenEntity examPercen = null;//综合成绩算法比例数据
    ExamStatisticsResultEntity statisticsResult = null;//出科考核统计数据
    /**
     * One client serves the detail, ratio and submit requests of this screen.
     */
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Starts true, so the first tap on the modify button unlocks the three attendance fields and
     * the next tap locks them again; each tap flips it.
     */
    private boolean fieldsLocked = true;//控件是否不可编辑
    /**
     * Empty means no assessment has been saved yet, which makes loadExaminDetail fetch the
     * trainee's rotation info by podId alone; teacher and department submissions put this id at
     * the end of their URL.
     */
    private String depExaminationId = "";//出科考核详情id
    private String podId = "";//出科记录id
    /**
     * Read from the extras only for role 3 and appended to the config key in loadScoreRatio; for
     * every other role it stays empty.
     */
    private String studentType = "";//学生类型
    /**
     * Any value other than 2, 3 or 4, including 0 when the extra is absent, matches no case in the
     * initViews switch and no branch of the save handler, so nothing is unlocked and save does
     * nothing.
     */
    private int type = 0;//学生为2，老师为3，科室为4
    /**
     * Compared with "yes" in initViews to decide whether a student may write an extension request.
     */
    private String delayCheck = "";//是否申请延长出科
    /**
     * Starts as QUALIFIED from initViews and then follows the pass/fail radio group; it is sent
     * only in the department submission.
     */
    private String depQualified = "";//是否合格 :QUALIFIED 合格；NO_QUALIFIED 不合格
    /**
     * Stays empty until fail is chosen, which forces it to "1"; submitExamin sends it only when
     * depQualified is NO_QUALIFIED, so a pass never carries it.
     */
    private String isMakeupRotary = "";//是否补转 0:否 1:是
    /**
     * The three weights are fractions, the config percentage divided by 100. They stay 0 until the
     * ratio response arrives, so any composite computed before then is 0.
     */
    private double theoryWeight = 0f;//理论成绩权重（占比）
    private double skillWeight = 0f;//技能成绩权重（占比）
    private double dailyWeight = 0f;//日常成绩权重（占比）
    /**
     * Rebuilt by every showDetail call with eight rows in a fixed order and then handed to
     * caseRecordAdapter.
     */
    private List<ExamStatisticsResultEntity> statisticsList = null;//科室考核统计

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initViews because initViews branches on type and delayCheck
        // and starts the requests that use depExaminationId and podId. studentType is read only
        // for teachers and delayCheck only for students; the other stays empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examin_detail);

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getExtras().getInt("type");//类型
            depExaminationId = intent.getExtras().getString("depExaminationId");//出科考核id
            podId = intent.getExtras().getString("podId");//出科记录id
            if (type == 3) {
                studentType = intent.getExtras().getString("studentType");//学生类型
            }
            if (type == 2) {
                delayCheck = intent.getExtras().getString("delayCheck");//是否申请延期
            }
        }
        initViews();


    }

    /**
     * 初始化UI
     */
    private void initViews() {
        // Binds every view first, then applies the role's visibility and editability. The role
        // switch attaches the score watchers before loadExaminDetail is started, so values that
        // showDetail later writes into the score fields also run through updateHealdScore.
        titleBarTitle = (TextView) this.findViewById(R.id.common_titlebar_title);
        // This generic title remains only for roles outside 2, 3 and 4; each role case below
        // replaces it with its own text.
        titleBarTitle.setText((getResources().getString(R.string.examin_detail)));

        //姓名；科室
        userName = (TextView) findViewById(R.id.user_name);
        userDep = (TextView) findViewById(R.id.user_dep);

        //出勤情况
        absenteeismDays = (EditText) findViewById(R.id.examin_absenteeism_number);//旷工天数
        sickLeaveDays = (EditText) findViewById(R.id.examin_sick_leave);//病假天数
        personalDays = (EditText) findViewById(R.id.examin_matter);//事假天数

        //奖励；惩罚
        rewardText = (TextView) findViewById(R.id.examin_reward);//奖励
        penaltyText = (TextView) findViewById(R.id.examin_penalty);//惩罚

        //理论成绩；技能成绩；日常成绩；综合成绩
        theoryScore = (EditText) findViewById(R.id.theory_score);//理论成绩分数
        theoryMakeup = (TextView) findViewById(R.id.theory_exam);//理论成绩是否补考

        skillScore = (EditText) findViewById(R.id.skill_score);//技能成绩分数
        skillMakeup = (TextView) findViewById(R.id.skill_exam);//技能成绩是否补考

        dailyScore = (EditText) findViewById(R.id.daily_score);//日常成绩分数
        dailyMakeup = (TextView) findViewById(R.id.daily_exam);//日常成绩是否补考

        healdScore = (EditText) findViewById(R.id.heald_score);//综合成绩分数
        healdMakeup = (TextView) findViewById(R.id.heald_exam);//综合成绩是否补考

        examStateImage = (ImageView) findViewById(R.id.examin_state);//出科审核结果
        signImage = (ImageView) findViewById(R.id.examin_sign_img);//详情签字图片
        headImage = (ImageView) findViewById(R.id.head_iamge);//详情头像图片

        summaryEdit = (EditText) findViewById(R.id.examin_detail_summary);//个人小结
        delayEdit = (EditText) findViewById(R.id.examin_detail_delay);//延长出科申请
        teacherCommentsEdit = (EditText) findViewById(R.id.examin_detail_teacher_comments);//老师评语
        depCommentsEdit = (EditText) findViewById(R.id.examin_detail_dep_comments);//科室评语
        modifyButton = (Button) findViewById(R.id.case_examin_modify_btn);//修改
        preserveButton = (Button) findViewById(R.id.examin_preserve_btn);//保存
        teacherCommentsLayout = (LinearLayout) findViewById(R.id.teacher_comments_ll);//老师评语布局
        depCommentsLayout = (LinearLayout) findViewById(R.id.dep_comments_ll);//科室评语布局
        depLayout = (LinearLayout) findViewById(R.id.examin_dep_ll);//科室考核布局
        signLayout = (LinearLayout) findViewById(R.id.sign_ll);//签字布局
        rotateLayout = (LinearLayout) findViewById(R.id.examin_rotate_ll);//补转布局
        delayLayout = (LinearLayout) findViewById(R.id.delay_ll); //延迟布局

        depColigateLayout = (LinearLayout) findViewById(R.id.dep_coligate_core);//出科成绩
        coligateScoreEdit = (EditText) findViewById(R.id.examin_coligate_core);//输入出科成绩

        examGroup = (RadioGroup) findViewById(R.id.examin_group);//是否合格
        qualifiedRadio = (RadioButton) findViewById(R.id.examin_qualified_rbtn);//合格
        unqualifiedRadio = (RadioButton) findViewById(R.id.examin_unqualified_rbtn);//不合格

        rotateGroup = (RadioGroup) findViewById(R.id.examin_rotate_group);//是否补转
        rotateYesRadio = (RadioButton) findViewById(R.id.examin_rotate_yes_rbtn);//补转
        rotateNoRadio = (RadioButton) findViewById(R.id.examin_rotate_no_rbtn);//不补转

        //出科考核评分表
        caseRecordList = (MyListView) findViewById(R.id.case_record_list);

        // Filled later in showDetail once the detail arrives.
        caseRecordAdapter = new CaseRecordAdapter(this);


        //点击监听
        modifyButton.setOnClickListener(this);
        preserveButton.setOnClickListener(this);

        //类型判断；type = 2==学生，3==老师；4==科室
        switch (type) {
            // Students may edit only their summary and, when delayCheck is "yes", the extension
            // request; the teacher and department comment blocks, the signature and the result
            // image are hidden.
            case 2://学生
                teacherCommentsLayout.setVisibility(View.GONE);
                depCommentsLayout.setVisibility(View.GONE);

                summaryEdit.setFocusableInTouchMode(true);//可编辑
                summaryEdit.setFocusable(true);//可编辑
                examStateImage.setVisibility(View.GONE);
                preserveButton.setVisibility(View.VISIBLE);
                titleBarTitle.setText("出科总结");
                signLayout.setVisibility(View.GONE);

                // delayCheck is the receiver of equals, so it must be non-null for students; any
                // value other than "yes" hides and locks the extension field.
                if (delayCheck.equals("yes")) {
                    //延期
                    delayLayout.setVisibility(View.VISIBLE);
                    delayEdit.setFocusableInTouchMode(true);//可编辑
                    delayEdit.setFocusable(true);//可编辑
                } else {
                    //未延期
                    delayLayout.setVisibility(View.GONE);
                    delayEdit.setFocusableInTouchMode(false);//不可编辑
                    delayEdit.setFocusable(false);//不可编辑
                }
                break;
            case 3://老师
                // Teachers start the weight request first; until it answers, the composite shown
                // by updateHealdScore uses zero weights. Teachers edit their comment and the three
                // part scores, and the modify button, made visible only here, lets them unlock
                // attendance as well.
                loadScoreRatio();
                teacherCommentsLayout.setVisibility(View.VISIBLE);
                depCommentsLayout.setVisibility(View.GONE);
                teacherCommentsEdit.setFocusableInTouchMode(true);//可编辑
                teacherCommentsEdit.setFocusable(true);//可编辑

                modifyButton.setVisibility(View.VISIBLE);//展示修改按钮
                examStateImage.setVisibility(View.GONE);
                preserveButton.setVisibility(View.VISIBLE);
                titleBarTitle.setText("出科审核");

                signLayout.setVisibility(View.GONE);


                // This drawable marks every field the screen unlocks; onClick swaps the attendance
                // fields back to a transparent background when it locks them again.
                theoryScore.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                theoryScore.setFocusable(true);//理论可编辑
                theoryScore.setFocusableInTouchMode(true);//理论可编辑

                skillScore.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                skillScore.setFocusable(true);//技能可编辑
                skillScore.setFocusableInTouchMode(true);//技能可编辑

                dailyScore.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                dailyScore.setFocusable(true);//日常可编辑
                dailyScore.setFocusableInTouchMode(true);//日常可编辑

                //理论成绩监听
                theoryScore.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        updateHealdScore();

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                    }
                });

                //技能成绩监听
                skillScore.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        updateHealdScore();

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                    }
                });

                //日常成绩监听
                dailyScore.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        updateHealdScore();

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                    }
                });
                break;
            case 4://科室
                // The department gets its own comment box, depLayout, the pass/fail and make-up
                // choice and the separate grade field coligateScoreEdit, in addition to the three
                // part scores that teachers also edit.
                loadScoreRatio();
                depCommentsLayout.setVisibility(View.VISIBLE);
                depLayout.setVisibility(View.VISIBLE);

                depCommentsEdit.setFocusableInTouchMode(true);//可编辑
                depCommentsEdit.setFocusable(true);//可编辑
                examStateImage.setVisibility(View.GONE);
                preserveButton.setVisibility(View.VISIBLE);
                titleBarTitle.setText("出科审核");

                signLayout.setVisibility(View.GONE);

                theoryScore.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                theoryScore.setFocusable(true);//理论可编辑
                theoryScore.setFocusableInTouchMode(true);//理论可编辑

                skillScore.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                skillScore.setFocusable(true);//技能可编辑
                skillScore.setFocusableInTouchMode(true);//技能可编辑

                dailyScore.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                dailyScore.setFocusable(true);//日常可编辑
                dailyScore.setFocusableInTouchMode(true);//日常可编辑

                //出科成绩视图设置
                coligateScoreEdit.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                coligateScoreEdit.setFocusable(true);//出科成绩可编辑
                coligateScoreEdit.setFocusableInTouchMode(true);//出科成绩可编辑

                //理论成绩监听
                theoryScore.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        updateHealdScore();

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                    }
                });

                //技能成绩监听
                skillScore.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        updateHealdScore();

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                    }
                });

                //日常成绩监听
                dailyScore.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        updateHealdScore();

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                    }
                });
                break;
        }

        // Checked before examGroup's listener is attached, so this default fires no
        // onCheckedChanged; depQualified is assigned by hand to match the checked button.
        qualifiedRadio.setChecked(true);
        depQualified = "QUALIFIED";

        //加载详情数据
        loadExaminDetail();

        //是否合格选择监听
        examGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Choosing fail checks the make-up yes button and shows the make-up block; choosing
            // pass hides the block but leaves isMakeupRotary as it was, which submitExamin ignores
            // because it sends the flag only on fail.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == qualifiedRadio.getId()) {
                    //合格
                    depQualified = "QUALIFIED";
                    rotateLayout.setVisibility(View.GONE);
                } else if (checkedId == unqualifiedRadio.getId()) {
                    //不合格
                    depQualified = "NO_QUALIFIED";
                    rotateYesRadio.setChecked(true);
                    // Assigned directly because setChecked fires no change when the yes button is
                    // already checked, as after choosing fail, then pass, then fail again.
                    isMakeupRotary = "1";//不合格默认补转
                    rotateLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        //是否补转选择监听
        rotateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the two make-up buttons to "1" or "0"; the department submission reads this
                // value only when the result is fail.
                if (checkedId == rotateYesRadio.getId()) {
                    //补转
                    isMakeupRotary = "1";
                } else if (checkedId == rotateNoRadio.getId()) {
                    //不补转
                    isMakeupRotary = "0";
                }
            }
        });


        //成绩变化监听
        coligateScoreEdit.addTextChangedListener(new TextWatcher() {

            // Holds the department's grade within 0 to 100: a typed 120 shows a toast and becomes
            // "100". The setText re-enters this method with the replaced text, which then passes
            // both checks, so it does not repeat.
            public void afterTextChanged(Editable s) {
                String coligateText = s.toString();
                // Empty text is left alone. This lets the user clear the field, and lets the
                // "0"-means-ungraded branch in showDetail blank it without a clamp.
                if (TextUtils.isEmpty(coligateText)) {
                    return;
                }
                double coligateInt;
                try {
                    // Text that is not a number, such as a lone "." or "-", is left as typed; the
                    // save handler only requires the grade field to be non-empty.
                    coligateInt = Double.parseDouble(coligateText);
                } catch (NumberFormatException e) {
                    return;
                }
                if (coligateInt < 0) {
                    ToastUtils.show("出科成绩不能小于0");
                    coligateScoreEdit.setText("0");
                }
                if (coligateInt > 100) {
                    ToastUtils.show("出科成绩不能大于100");
                    coligateScoreEdit.setText("100");
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }

    /**
     * 实时算法
     */
    private void updateHealdScore() {
        // Recomputes the composite as the weighted sum of the three part scores. With a config of
        // "50,25,25" the weights are 0.5, 0.25 and 0.25, so scores 80, 90 and 70 give 40 + 22.5 +
        // 17.5 = 80.0. The result is neither rounded nor capped.
        Log.i("AAAA","onScoureData=");
        double healdScore = 0f;
        double theoryScore = 0f;
        double skillScore = 0f;
        double dailyScore = 0f;
        String theoryScoreText = this.theoryScore.getText().toString();
        String skillScoreText = this.skillScore.getText().toString();
        String dailyScoreText = this.dailyScore.getText().toString();

        if (theoryScoreText != null && !theoryScoreText.equals("")) {
            theoryScore = CommonUtils.parseDoubleOrDefault(theoryScoreText, 0);
        }

        if (skillScoreText != null && !skillScoreText.equals("")) {
            skillScore = CommonUtils.parseDoubleOrDefault(skillScoreText, 0);
        }

        if (dailyScoreText != null && !dailyScoreText.equals("")) {
            dailyScore = CommonUtils.parseDoubleOrDefault(dailyScoreText, 0);
        }

        // The weights are read at the moment of the edit; nothing here reruns when the ratio
        // response arrives later, so a new weight only shows after the next change to a part
        // score.
        healdScore = theoryWeight * theoryScore + skillWeight * skillScore + dailyWeight * dailyScore;
        Log.i("AAAA", "healdScore=" + healdScore + "=theoryScore=" + theoryScore + "=skillScore=" + skillScore+ "=dailyScore=" + dailyScore);
        // The double is concatenated as is, so whole results keep a trailing ".0", for example
        // "81.0". An empty or unparsable score field counts as 0 rather than blocking the sum.
        this.healdScore.setText(healdScore + "");

    }

    /**
     * 请求出科考核详情数据
     */
    private void loadExaminDetail() {
        // A null podId, or one that arrived as the text "null", becomes empty before it is put
        // into either URL.
        if ((podId == null) || (podId.equals("null"))) {
            podId = "";
        }
        String url = "";
        // No assessment id means nothing has been saved, so the trainee's rotation info is fetched
        // by podId alone; otherwise the saved record is fetched by assessment id and podId joined
        // by an underscore, for example "12_34".
        if (depExaminationId == null || depExaminationId.equals("")) {
            //新增
            url = "http://203.0.113.10:8090/api/app/rotationProcess/outDepAppraise/getUserRotaryInfo/" + podId;
        } else {
            //修改
            url = "http://203.0.113.10:8090/api/app/rotationProcess/outDepAppraise/get/" + depExaminationId + "_" + podId;
        }

        // Only a response whose status code is "0" fills the screen; other codes are dropped here
        // and the views keep what the layout and initViews set, while failures go to
        // HttpCallback2's own handling.
        httpClient.get(this, url, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    parseResponse(jsonObject);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            private void parseResponse(JSONObject jsonObject) throws JSONException {
                // status arrives as JSON text that is parsed a second time to read its code, while
                // data is kept as a raw string for Gson. A missing key throws JSONException, which
                // onSuccess logs and otherwise ignores.
                String status = jsonObject.getString("status");
                String dataString = jsonObject.getString("data");
                JSONObject object = new JSONObject(status);
                String code = object.getString("code");
                Log.i("AAAA", "dataString" + dataString);
                Gson gson = new Gson();
                if (code.equals("0")) {
                    //请求成功获取到数据
                    examinDetail = gson.fromJson(dataString, ExaminDetailEntity.class);
                    // Fills the screen only after the detail has arrived, so every field read in
                    // showDetail comes from this response.
                    showDetail();
                }

            }
        });
    }

    /**
     * Description: 加载数据
     */
    protected void showDetail() {
        // Copies examinDetail into the views. Text fields get "" when the record's value is null
        // or empty, so every view written here is overwritten even when the server sends nothing.
        if (examinDetail != null) {
            // The signature image prefers the one saved on the record. Only a teacher viewing a
            // record without one sees their own stored signature, which is also what a teacher
            // submission sends as signUrl.
            if (examinDetail.getTeacherAutograph() != null && !examinDetail.getTeacherAutograph().equals("")) {
                //获取老师签字图片
                AppContext.getImageLoader().loadImage(AppUtils.current.imageUrl +
                        examinDetail.getTeacherAutograph(), new ImageLoadingListener() {
                    // Load start, failure and cancellation do nothing, so a failed load leaves the
                    // image empty; only a completed load sets the bitmap.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        signImage.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else if (type == 3) {
                AppContext.getImageLoader().loadImage(AppUtils.current.imageUrl +
                        AppUtils.current.sign, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        signImage.setImageBitmap(loadedImage);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            }
            // The head photo is loaded the same way, by appending the record's path to the image
            // base URL, and is skipped when the path is null or empty.
            if (examinDetail.getHeadPhoto() != null && !examinDetail.getHeadPhoto().equals("")) {
                //获取头像图片
                AppContext.getImageLoader().loadImage(AppUtils.current.imageUrl +
                        examinDetail.getHeadPhoto(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        headImage.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            //姓名
            userName.setText(TextUtils.isEmpty(examinDetail.getUserName()) ? "" : examinDetail.getUserName());
            userDep.setText(TextUtils.isEmpty(examinDetail.getDepName()) ? "" : examinDetail.getDepName());
            //出勤情况
            absenteeismDays.setText(TextUtils.isEmpty(examinDetail.getMinerDays()) ? "" : examinDetail.getMinerDays());
            sickLeaveDays.setText(TextUtils.isEmpty(examinDetail.getSickDays()) ? "" : examinDetail.getSickDays());
            personalDays.setText(TextUtils.isEmpty(examinDetail.getPersonalDays()) ? "" : examinDetail.getPersonalDays());

            //奖励惩罚
            if (examinDetail.getRewardNum() != null && !examinDetail.getRewardNum().equals("")) {
                // Reward and penalty keep their layout text when the count is missing; only the
                // reward label gets the 次 suffix.
                rewardText.setText("奖励: " + examinDetail.getRewardNum() + "次");
            }

            if (examinDetail.getPenaltyNum() != null && !examinDetail.getPenaltyNum().equals("")) {
                penaltyText.setText("惩罚: " + examinDetail.getPenaltyNum());
            }

            //成绩
            theoryScore.setText(TextUtils.isEmpty(examinDetail.getTheoryExamScore()) ? "" : examinDetail.getTheoryExamScore());
            // A flag of "1" shows 是, any other non-empty value shows 否, and an empty flag leaves
            // the view unchanged; the daily score has no such flag here.
            if (examinDetail.getTheoryExamIsMakeup() != null && !examinDetail.getTheoryExamIsMakeup().equals("")) {
                if (examinDetail.getTheoryExamIsMakeup().equals("1")) {
                    theoryMakeup.setText("是");
                } else {
                    theoryMakeup.setText("否");
                }
            }

            skillScore.setText(TextUtils.isEmpty(examinDetail.getSkillExamScore()) ? "" : examinDetail.getSkillExamScore());
            if (examinDetail.getSkillExamIsMakeup() != null && !examinDetail.getSkillExamIsMakeup().equals("")) {
                if (examinDetail.getSkillExamIsMakeup().equals("1")) {
                    skillMakeup.setText("是");
                } else {
                    skillMakeup.setText("否");
                }
            }

            dailyScore.setText(TextUtils.isEmpty(examinDetail.getDailyExamScore()) ? "" : examinDetail.getDailyExamScore());

            // Written after the part scores, so the saved composite replaces the values the
            // watchers just computed; the screen opens on the stored value until a part score is
            // edited.
            healdScore.setText(TextUtils.isEmpty(examinDetail.getColigateScore()) ? "" : examinDetail.getColigateScore());//综合成绩

            //评语
            summaryEdit.setText(TextUtils.isEmpty(examinDetail.getUserSummary()) ? "" : examinDetail.getUserSummary());
            teacherCommentsEdit.setText(TextUtils.isEmpty(examinDetail.getTeacherComment()) ? "" : examinDetail.getTeacherComment());
            depCommentsEdit.setText(TextUtils.isEmpty(examinDetail.getDepComment()) ? "" : examinDetail.getDepComment());

            //出科考核状态
            if (examinDetail.getDepQualified() != null && !examinDetail.getDepQualified().equals("")) {
                if (examinDetail.getDepQualified().equals("QUALIFIED")) {
                    //合格
                    examStateImage.setBackgroundResource(R.drawable.qualified_img);
                } else {
                    //不合格
                    examStateImage.setBackgroundResource(R.drawable.unqualified_img);
                }
            } else {
                //没有审核结果
                examStateImage.setVisibility(View.GONE);
            }


            //出科考核统计
            statisticsList = new ArrayList<>();
            if (examinDetail.getStatisticsResult() != null && examinDetail.getStatisticsResult().getSscz() != null) {
                examinDetail.getStatisticsResult().getSscz().setYqname("手术操作");
                statisticsList.add(examinDetail.getStatisticsResult().getSscz());
            } else {
                ExamStatisticsResultEntity entity = new ExamStatisticsResultEntity();
                entity.setYqname("手术操作");
                statisticsList.add(entity);
            }

            if (examinDetail.getStatisticsResult() != null && examinDetail.getStatisticsResult().getJnys() != null) {
                examinDetail.getStatisticsResult().getJnys().setYqname("技能演示");
                statisticsList.add(examinDetail.getStatisticsResult().getJnys());
            } else {
                ExamStatisticsResultEntity entity = new ExamStatisticsResultEntity();
                entity.setYqname("技能演示");
                statisticsList.add(entity);
            }

            if (examinDetail.getStatisticsResult() != null && examinDetail.getStatisticsResult().getBltl() != null) {
                examinDetail.getStatisticsResult().getBltl().setYqname("病例讨论");
                statisticsList.add(examinDetail.getStatisticsResult().getBltl());
            } else {
                ExamStatisticsResultEntity entity = new ExamStatisticsResultEntity();
                entity.setYqname("病例讨论");
                statisticsList.add(entity);
            }

            if (examinDetail.getStatisticsResult() != null && examinDetail.getStatisticsResult().getKlxjz() != null) {
                examinDetail.getStatisticsResult().getKlxjz().setYqname("科内小讲座");
                statisticsList.add(examinDetail.getStatisticsResult().getKlxjz());
            } else {
                ExamStatisticsResultEntity entity = new ExamStatisticsResultEntity();
                entity.setYqname("科内小讲座");
                statisticsList.add(entity);
            }

            if (examinDetail.getStatisticsResult() != null && examinDetail.getStatisticsResult().getJxcf() != null) {
                examinDetail.getStatisticsResult().getJxcf().setYqname("教学查房");
                statisticsList.add(examinDetail.getStatisticsResult().getJxcf());
            } else {
                ExamStatisticsResultEntity entity = new ExamStatisticsResultEntity();
                entity.setYqname("教学查房");
                statisticsList.add(entity);
            }

            if (examinDetail.getStatisticsResult() != null && examinDetail.getStatisticsResult().getDbl() != null) {
                examinDetail.getStatisticsResult().getDbl().setYqname("大病例");
                statisticsList.add(examinDetail.getStatisticsResult().getDbl());
            } else {
                ExamStatisticsResultEntity entity = new ExamStatisticsResultEntity();
                entity.setYqname("大病例");
                statisticsList.add(entity);
            }

            if (examinDetail.getStatisticsResult() != null && examinDetail.getStatisticsResult().getJn() != null) {
                examinDetail.getStatisticsResult().getJn().setYqname("技能");
                statisticsList.add(examinDetail.getStatisticsResult().getJn());
            } else {
                ExamStatisticsResultEntity entity = new ExamStatisticsResultEntity();
                entity.setYqname("技能");
                statisticsList.add(entity);
            }

            if (examinDetail.getStatisticsResult() != null && examinDetail.getStatisticsResult().getBz() != null) {
                examinDetail.getStatisticsResult().getBz().setYqname("病种");
                statisticsList.add(examinDetail.getStatisticsResult().getBz());
            } else {
                ExamStatisticsResultEntity entity = new ExamStatisticsResultEntity();
                entity.setYqname("病种");
                statisticsList.add(entity);
            }


            if (statisticsList != null && statisticsList.size() > 0) {
                // The eight rows built above always reach the list; the adapter is attached only
                // once the rows are set.
                caseRecordAdapter.setItems(statisticsList);
                caseRecordList.setAdapter(caseRecordAdapter);
            }


            // For reviewers the record's isDelay decides visibility: DELAY shows the block,
            // another non-empty value hides it, and an empty value leaves the layout's state.
            // Students keep the visibility chosen from delayCheck, and their extension text is not
            // loaded from the record.
            if (type != 2) {
                //不是学生
                if (examinDetail.getIsDelay() != null && !examinDetail.getIsDelay().equals("")) {
                    if (examinDetail.getIsDelay().equals("DELAY")) {
                        delayLayout.setVisibility(View.VISIBLE);
                    } else {
                        delayLayout.setVisibility(View.GONE);
                    }
                }
                //延长出科申请
                delayEdit.setText(CommonUtils.isBlank(examinDetail.getExtensionInstructions()) ? "" : examinDetail.getExtensionInstructions());
            }
            //出科成绩
            coligateScoreEdit.setText(TextUtils.isEmpty(examinDetail.getColigateScore()) ? "" : examinDetail.getColigateScore());
            Log.i("AAAAA","数据为："+examinDetail.getColigateScore());
            // A null grade ends the method here. A grade of exactly "0" is read as not yet graded
            // and replaced by a blank field with a hint; "0.0" or "00" would not match and stays
            // shown.
            if(examinDetail.getColigateScore()==null){
                return;
            }
            if(examinDetail.getColigateScore().equals("0")){
                //成绩为0
                coligateScoreEdit.setText("");
                coligateScoreEdit.setHint("教秘审核时，填写成绩");
            }
        }
    }

    /**
     * 综合成绩算法
     */
    private void loadScoreRatio() {
        //请求使用学生类型对应的算法
        String url = "http://203.0.113.10:8090/api/rotaryConfig/getByKey/rotary_givenDdep_markRatio-" + studentType;

        // Fetches the weight config whose key is the fixed prefix followed by studentType, which
        // is empty unless the role is 3.
        httpClient.get(this, url, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    parseResponse(jsonObject);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            private void parseResponse(JSONObject jsonObject) throws JSONException {
                Log.i("AAAA", "综合成绩算法response=" + jsonObject);
                String status = jsonObject.getString("status");
                String dataString = jsonObject.getString("data");
                JSONObject object = new JSONObject(status);
                String code = object.getString("code");
                Gson gson = new Gson();
                if (code.equals("0")) {
                    //请求成功获取到数据
                    examPercen = gson.fromJson(dataString, ExamPercenEntity.class);
                    // An empty value or the literal text "null" is skipped, leaving all three
                    // weights at 0.
                    if (examPercen != null && examPercen.getConfigValue() != null && !examPercen.getConfigValue().equals("") && !examPercen.getConfigValue().equals("null")) {
                        // configValue must hold at least three comma-separated whole percentages
                        // in theory, skill, daily order. Integer.parseInt needs plain whole
                        // numbers, so "50.5" or " 25" would throw NumberFormatException.
                        String configValues[] = examPercen.getConfigValue().split("[,]");
                        double ratio1 = Integer.parseInt(configValues[0]);
                        double ratio2 = Integer.parseInt(configValues[1]);
                        double ratio3 = Integer.parseInt(configValues[2]);
                        // The percentages are held in doubles before dividing, so 25 / 100 gives
                        // 0.25; with int operands it would be 0.
                        theoryWeight = ratio1 / 100;
                        skillWeight = ratio2 / 100;
                        dailyWeight = ratio3 / 100;
                    }


                }

            }
        });

    }

    /**
     * 提交出科审核
     */
    private void submitExamin() {
        // Builds the request for the current role. Teachers and the department send the theory,
        // skill and daily scores as entered; the grade itself travels in coligateScore.
        String url = null;
        RequestParams params = new RequestParams();

        // Each role posts to its own endpoint: students by podId, teachers and the department by
        // depExaminationId.
        switch (type) {
            case 2:
                //学生
                url = "http://203.0.113.10:8090/api/app/rotationProcess/outDepAppraise/userAddComment/" + podId ;
                // Students send the summary, which the save handler has already required to be
                // non-empty, and the extension text, sent as "" when blank.
                String comment = summaryEdit.getText().toString();
                String extensionInstructions = delayEdit.getText().toString();
                if (extensionInstructions == null || extensionInstructions.equals("")) {
                    extensionInstructions = "";
                }
                params.put("comment", comment);
                params.put("extensionInstructions", extensionInstructions);

                break;
            case 3:
                //老师
                url = "http://203.0.113.10:8090/api/app/rotationProcess/outDepAppraise/teacherAddComment/" + depExaminationId;
                // Teachers send the attendance days as shown, whether or not modify unlocked them,
                // plus the part scores and the composite as displayed, which is either the saved
                // value or the last recomputed one. signUrl is the signature held in
                // AppUtils.current, which the save handler requires before calling here.
                String teacherComment = teacherCommentsEdit.getText().toString();
                String absentTime = absenteeismDays.getText().toString();
                String sickTime = sickLeaveDays.getText().toString();
                String thingTime = personalDays.getText().toString();
                String theoryScore = this.theoryScore.getText().toString();
                String skillScore = this.skillScore.getText().toString();
                String dailyScore = this.dailyScore.getText().toString();
                String healdScore = this.healdScore.getText().toString();
                params.put("comment", teacherComment);
                params.put("minerDays", absentTime);
                params.put("sickDays", sickTime);
                params.put("personalDays", thingTime);
                params.put("theoryExamScore", theoryScore);
                params.put("skillExamScore", skillScore);
                params.put("dailyExamScore", dailyScore);
                params.put("coligateScore", healdScore);
                params.put("signUrl", AppUtils.current.sign);
                break;
            case 4:
                //科室
                url = "http://203.0.113.10:8090/api/app/rotationProcess/outDepAppraise/depAddComment/" + depExaminationId;
                String theoryScores = this.theoryScore.getText().toString();
                String skillScores = this.skillScore.getText().toString();
                String dailyScores = this.dailyScore.getText().toString();
                String healdScores = this.healdScore.getText().toString();

                // The department sends its comment, the pass/fail result, a fixed makeupTs of "0",
                // the part scores and the grade typed in coligateScoreEdit rather than the
                // computed composite.
                params.put("comment", depCommentsEdit.getText().toString());
                params.put("depQualified", depQualified);
                params.put("makeupTs","0");//补考
                params.put("theoryExamScore", theoryScores);
                params.put("skillExamScore", skillScores);
                params.put("dailyExamScore", dailyScores);
                params.put("coligateScore", coligateScoreEdit.getText().toString());

                if (depQualified.equals("NO_QUALIFIED")) {
                    //如果不合格；需要上传补转
                    params.put("isMakeupRotary", isMakeupRotary);
                }

                break;
        }
        // Every role sends an empty fileIds entry with its other fields.
        params.put("fileIds", "");

        Log.i("AAAA", "提交出科审核rparams=" + params);
        httpClient.post(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    Log.i("AAAA", "提交出科审核response=" + jsonObject);
                    parseResponse(jsonObject);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
            }

            // The status object is mapped through StateEntity. Code 0 closes the screen and shows
            // a success toast, 999 shows a failure toast, 240 opens the dialog that points to the
            // evaluation screen, and any other code shows the server's msg.
            private void parseResponse(JSONObject jsonObject) throws JSONException {

                String status = jsonObject.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(status, StateEntity.class);

                String code = stateEntity.getCode();
                String msg = stateEntity.getMsg();
                if (code.equals("0")) {//保存成功
                    finish();
                    ToastUtils.show("保存成功");
                } else if (code.equals("999")) {
                    ToastUtils.show("保存失败");
                } else if (code.equals("240")) {
                    //学生未对科室评价，不能上报
                    showEvaluateTipDialog();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Replaced by a new dialog on each code 240 response; the field holds the reference that the
     * button callback uses to dismiss it.
     */
    private MessageDialog tipDialog;//提示框

    /**
     * 提示
     */
    private void showEvaluateTipDialog() {

        tipDialog = new MessageDialog();
        tipDialog.setMessage("学生未对科室评价！不能上报!");

        tipDialog.setButtonTitle("立即前往");

        // The button opens TeacherEvaluationActivity on top of this screen and dismisses the
        // dialog. This screen is not finished, so returning to it allows another submit.
        tipDialog.setCallback(new MessageDialog.Callback() {
            @Override
            public void onClick(MessageDialog dialog, View target) {
                Intent intent = new Intent(ExaminDetailActivity.this, TeacherEvaluationActivity.class);
                startActivity(intent);
                tipDialog.dismissFrom(getSupportFragmentManager());
            }
        });

        tipDialog.show(getSupportFragmentManager());

    }

    @Override
    public void onTitlebarBackKey(View view) {
        // The title bar back key closes the screen without saving anything.
        this.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles the three attendance fields between editable, with the input background, and
            // locked, with a transparent background; fieldsLocked records the current state.
            case R.id.case_examin_modify_btn:
                //控件输入

                if (fieldsLocked) {
                    absenteeismDays.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                    sickLeaveDays.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
                    personalDays.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);

                    absenteeismDays.setFocusable(true);//可编辑
                    absenteeismDays.setFocusableInTouchMode(true);//可编辑

                    sickLeaveDays.setFocusable(true);//可编辑
                    sickLeaveDays.setFocusableInTouchMode(true);//可编辑

                    personalDays.setFocusable(true);//可编辑
                    personalDays.setFocusableInTouchMode(true);//可编辑

                    fieldsLocked = false;

                } else {
                    absenteeismDays.setBackgroundResource(R.color.transparent);//透明 去掉边框
                    sickLeaveDays.setBackgroundResource(R.color.transparent);//透明 去掉边框
                    personalDays.setBackgroundResource(R.color.transparent);//透明 去掉边框

                    absenteeismDays.setFocusable(false);//不可编辑
                    absenteeismDays.setFocusableInTouchMode(false);//不可编辑

                    sickLeaveDays.setFocusable(false);//不可编辑
                    sickLeaveDays.setFocusableInTouchMode(false);//不可编辑

                    personalDays.setFocusable(false);//不可编辑
                    personalDays.setFocusableInTouchMode(false);//不可编辑
                    fieldsLocked = true;
                }
                break;
            // Each role checks only its own required fields before submitting; no range check is
            // applied to the part scores, so they are sent as typed.
            case R.id.examin_preserve_btn:

                //保存出科审核信息
                if (type == 2) {
                    //学生保存出科总结
                    String summary = summaryEdit.getText().toString();
                    if (summary == null || summary.equals("")) {
                        ToastUtils.show("个人小结不能为空");
                    } else {
                        submitExamin();
                    }
                } else if (type == 3) {
                    //老师
                    String theoryScore = this.theoryScore.getText().toString().trim();
                    String skillScore = this.skillScore.getText().toString().trim();
                    String dailyScore = this.dailyScore.getText().toString().trim();
                    String healdScore = this.healdScore.getText().toString().trim();

                    String teacherComment = teacherCommentsEdit.getText().toString();

                    if (theoryScore == null || theoryScore.equals("")) {
                        ToastUtils.show("理论考核分数不能为空");
                        return;
                    }
                    if (skillScore == null || skillScore.equals("")) {
                        ToastUtils.show("技能考核分数不能为空");
                        return;
                    }
                    if (dailyScore == null || dailyScore.equals("")) {
                        ToastUtils.show("日常考核分数不能为空");
                        return;
                    }
                    if (healdScore == null || healdScore.equals("")) {
                        ToastUtils.show("综合考核分数不能为空");
                        return;
                    }

                    // A teacher with no stored signature is sent to AutographActivity with request
                    // code 1003 and nothing is submitted. After signing, save must be tapped
                    // again, because onActivityResult only stores and shows the signature.
                    if (AppUtils.current.sign == null || AppUtils.current.sign.equals("")) {
                        //展示签字
                        Intent intent = new Intent(ExaminDetailActivity.this, AutographActivity.class);
                        intent.putExtra("type", "ExaminDetailActivity");
                        startActivityForResult(intent, 1003);
                    } else {
                        submitExamin();
                    }
                } else if (type == 4) {
                    //科室
                    String depComment = depCommentsEdit.getText().toString();
                    // The department must supply a comment and a non-empty grade; the grade
                    // watcher already holds a numeric grade to the 0 to 100 range.
                    String coligateScore = coligateScoreEdit.getText().toString();
                    if (depComment == null || depComment.equals("")) {
                        ToastUtils.show("科室评语不能为空");
                    } else if (TextUtils.isEmpty(coligateScore)) {
                        ToastUtils.show("出科成绩不能为空");
                    } else {
                        submitExamin();
                    }

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AutographActivity answers 1003 only after an upload; leaving it unsigned brings no sign.
        if (resultCode != 1003) {
            // The check is on resultCode, not requestCode; any other result goes straight to the
            // superclass.
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // data is read without a null check, so a result of 1003 must carry an Intent with a
        // "sign" extra.
        String signImageUrl = data.getStringExtra("sign");
        // Stored on AppUtils.current so that the next save passes the signature check and
        // submitExamin sends it as signUrl.
        AppUtils.current.setSign(signImageUrl);

        // Shows the new signature at once, through the same image loader used for the record's
        // signature.
        AppContext.getImageLoader().loadImage(
                AppUtils.current.imageUrl + signImageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        signImage.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
        super.onActivityResult(requestCode, resultCode, data);
    }



}
