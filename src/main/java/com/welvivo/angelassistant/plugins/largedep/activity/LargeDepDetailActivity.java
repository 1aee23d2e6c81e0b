/*
 * Shows one trainee's large-department rotation assessment. Depending on the intent extra type, it
 * lets the trainee save a personal summary or lets the education office enter scores, a verdict
 * and a comment. onCreate reads the ids from the extras, and initViews sets up the views for the
 * chosen mode and calls loadData to fire the detail and profile requests; the education office
 * mode also fetches the score ratios. Each response reaches onRequestSuccess, which switches on
 * the request id and fills the views or the ratio fields. The ratios and the three score inputs
 * feed recalculateScore, and the save button goes through onClick, which checks the required text
 * before submitComment posts the form.
 */
package com.welvivo.angelassistant.plugins.largedep.activity;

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
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.largedep.adapter.ExamDetailAdapter2;
import com.welvivo.angelassistant.plugins.largedep.bean.LargeDepDetailEntity;
import com.welvivo.angelassistant.plugins.outdep.bean.ExamPercenEntity;
import com.welvivo.angelassistant.plugins.outdep.bean.ExaminDetailEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener so the save button's clicks reach onClick, and overrides the
 * BaseNetActivity hooks onRequestSuccess and onRequestFailure to receive the responses of
 * requestPost.
 */
public class LargeDepDetailActivity extends BaseNetActivity implements View.OnClickListener {

    private static final String TAG = "LargeDepDetailActivity";

    /**
     * Used only by submitComment; the loading requests go through requestPost instead.
     */
    private HttpClient2 httpHelper = new HttpClient2();

    private TextView titleView = null;

    private MyListView depListView = null;
    private ExamDetailAdapter2 depAdapter = null ;

    private List<ExaminDetailEntity> examinDetails = null;

    /**
     * These ids start empty, and onCreate swaps a null extra for "", so the query strings and form
     * fields built from them carry an empty value rather than the text null.
     */
    private String userId = "" ;
    private String rtId = "";
    private String groupNo = "";
    private String examinationId = "";
    private String roleGroup = "";
    private String type = "";
    /**
     * Holds the verdict sent as depQualified and only ever takes "QUALIFIED" or "NO_QUALIFIED";
     * initViews sets the first value and the examinGroup listener keeps it in step with the radio
     * buttons.
     */
    private String depQualified = "";
    /**
     * Filled by the response to request 1 and left null if that request fails or returns a
     * non-zero code.
     */
    private LargeDepDetailEntity detailEntity = null;

    private TextView userNameView = null;
    private TextView userDepView = null;
    private TextView rotaryTimeView = null;
    private TextView leaveDaysView = null;
    private TextView minerDaysView = null;
    private TextView sickDaysView = null;
    private TextView theoryMakeupView = null;
    private TextView skillMakeupView = null;
    private TextView dailyExamView = null;
    private TextView coligateExamView = null;
    private TextView personalDaysView = null;
    private TextView deficitRatioView = null;
    private TextView spareTextView = null;

    private ImageView headImage;

    // 教育处意见
    private EditText depCommentsInput = null;
    // 个人小结
    private EditText summaryInput = null;

    /**
     * The component score inputs become focusable and editable only in mode "3"; in the other
     * modes they only display the loaded values.
     */
    private EditText theoryScoreInput = null;
    private EditText skillScoreInput = null;
    private EditText dailyScoreInput = null;
    private EditText coligateScoreInput = null;

    private RadioGroup examinGroup = null;
    private RadioButton qualifiedButton = null;
    private RadioButton unqualifiedButton = null;

    private Button preserveButton = null;

    private LinearLayout examinDepLayout;
    private LinearLayout depCommentsLayout;

    /**
     * Filled by the response to request 2 and used only to show the trainee's name and photo.
     */
    UserEntity userEntity = null ;
    ExamPercenEntity percentEntity = null;
    /**
     * The ratios are fractions of 1 derived from the configured percentages. They stay 0 until the
     * response to request 3 arrives, and that request is only sent in mode "3", so a composite
     * computed before then is 0.0.
     */
    private double theoryRatio = 0.0d;
    private double skillRatio = 0.0d;
    private double dailyRatio = 0.0d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_dep_detail);

        // The launching intent must carry extras. roleGroup and type are read without a fallback,
        // and type is later compared with equals, so callers always need to pass type.
        roleGroup = getIntent().getExtras().getString("roleGroup");
        examinationId = getIntent().getExtras().getString("examinationId");
        if (examinationId == null)
            examinationId = "";

        rtId = getIntent().getExtras().getString("rtId");
        if (rtId == null)
            rtId = "";

        groupNo = getIntent().getExtras().getString("groupNo");
        if (groupNo == null) {
            groupNo = "";
        }

        userId = getIntent().getExtras().getString("userId");
        if (userId == null)
            userId = "";

        type = getIntent().getExtras().getString("type");
        // Runs after every id has been read, because initViews ends by calling loadData, which
        // builds the request URLs from these fields.
        initViews();
        Log.i("AAAA", "LargeDepDetailActivity");
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText(getResources().getString(R.string.examin_detail));

        depListView = (MyListView) findViewById(R.id.dep_lv);
        headImage = (ImageView) findViewById(R.id.head_iamge);
        userNameView = (TextView) findViewById(R.id.user_name);
        userDepView = (TextView) findViewById(R.id.user_dep);
        rotaryTimeView = (TextView) findViewById(R.id.activity_large_dep_detail_rotary_time);
        leaveDaysView = (TextView) findViewById(R.id.activity_large_dep_detail_leave_days) ;
        minerDaysView = (TextView) findViewById(R.id.activity_large_dep_detail_minerdays) ;
        sickDaysView = (TextView) findViewById(R.id.activity_large_dep_detail_sickdays) ;

        // 个人小结
        summaryInput = (EditText) findViewById(R.id.examin_detail_summary);

        theoryScoreInput = (EditText) findViewById(R.id.theory_score);
        theoryMakeupView = (TextView) findViewById(R.id.theory_exam);
        skillScoreInput = (EditText) findViewById(R.id.skill_score);
        skillMakeupView = (TextView) findViewById(R.id.skill_exam);
        dailyScoreInput = (EditText) findViewById(R.id.daily_score);
        dailyExamView = (TextView) findViewById(R.id.daily_exam);
        coligateScoreInput = (EditText) findViewById(R.id.heald_score);
        coligateExamView = (TextView) findViewById(R.id.heald_exam);

        personalDaysView = (TextView) findViewById(R.id.activity_large_dep_detail_personaldays);
        deficitRatioView = (TextView) findViewById(R.id.activity_large_dep_detail_deficitratio) ;

        // 教育处意见
        depCommentsInput = (EditText) findViewById(R.id.examin_detail_dep_comments);
        examinGroup = (RadioGroup) findViewById(R.id.examin_group) ;
        qualifiedButton = (RadioButton) findViewById(R.id.examin_qualified_rbtn);
        unqualifiedButton = (RadioButton) findViewById(R.id.examin_unqualified_rbtn) ;

        examinDepLayout = (LinearLayout) findViewById(R.id.examin_dep_ll);
        depCommentsLayout = (LinearLayout) findViewById(R.id.dep_comments_ll);

        preserveButton = (Button) findViewById(R.id.examin_preserve_btn);
        preserveButton.setOnClickListener(this);

        // 默认选择 合格
        qualifiedButton.setChecked(true);
        depQualified = "QUALIFIED";
        // Any checked id other than the qualified button maps to "NO_QUALIFIED". The listener also
        // fires when onRequestSuccess checks the unqualified button programmatically.
        examinGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == qualifiedButton.getId()) {
                    depQualified = "QUALIFIED";
                } else {
                    depQualified = "NO_QUALIFIED";
                }
            }
        });

        // Any type other than "1", "2" or "3" leaves every section as the layout defines it, but
        // the data is still loaded.
        if (type.equals("1")) {
            // 只读查看
            preserveButton.setVisibility(View.GONE) ;
            examinDepLayout.setVisibility(View.GONE);
        } else if (type.equals("2")) {
            // 学员自己
            examinDepLayout.setVisibility(View.GONE);
            depCommentsLayout.setVisibility(View.GONE);
            // 可编辑
            summaryInput.setFocusableInTouchMode(true);
            summaryInput.setFocusable(true);
        } else if (type.equals("3")) {
            // 教育处
            // 请求分数比例
            requestPost(3, "http://203.0.113.10:8090/api/rotaryConfig/getByKey/rotary_givenDdep_markRatio-SXS");

            examinDepLayout.setVisibility(View.VISIBLE);
            // 可编辑
            depCommentsInput.setFocusableInTouchMode(true);
            depCommentsInput.setFocusable(true);
            // Only the three component scores are made editable here. coligateScoreInput is left
            // as the layout defines it, because recalculateScore writes its value.
            theoryScoreInput.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
            theoryScoreInput.setFocusable(true);
            theoryScoreInput.setFocusableInTouchMode(true);
             skillScoreInput.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
             skillScoreInput.setFocusable(true);
             skillScoreInput.setFocusableInTouchMode(true);
             dailyScoreInput.setBackgroundResource(R.drawable.ic_chat_sendmsg_normal);
             dailyScoreInput.setFocusable(true) ;
             dailyScoreInput.setFocusableInTouchMode(true);

             // onTextChanged also fires for the programmatic setText calls in onRequestSuccess,
             // not only for typing, so loading the detail recomputes the composite three times.
             theoryScoreInput.addTextChangedListener(new TextWatcher() {
                 @Override
                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                 }

                 @Override
                 public void onTextChanged(CharSequence s, int start, int before, int count) {

                     recalculateScore();

                 }

                 @Override
                 public void afterTextChanged(Editable s) {

                 }
             });

             skillScoreInput.addTextChangedListener(new TextWatcher() {
                 @Override
                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                 }

                 @Override
                 public void onTextChanged(CharSequence s, int start, int before, int count) {

                     recalculateScore();

                 }

                 @Override
                 public void afterTextChanged(Editable s) {

                 }
             });

             dailyScoreInput.addTextChangedListener(new TextWatcher() {
                 @Override
                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                 }

                 @Override
                 public void onTextChanged(CharSequence s, int start, int before, int count) {

                     recalculateScore();

                 }

                 @Override
                 public void afterTextChanged(Editable s) {

                 }
             });
        }
        // Called last so every view is bound and every listener is attached before any response
        // can touch them.
        loadData();
    }

    private void loadData() {
        // Request 1 fetches the assessment detail keyed by rotation, group and examination id, and
        // request 2 fetches the trainee's basic profile by userId. The two are independent and
        // onRequestSuccess handles them in whatever order they return.
        requestPost(1, "http://203.0.113.10:8090/api/app/rotationProcess/outBigDepAppraise/get?rtId=" + rtId + "&groupNo="+groupNo +"&examinationId=" + examinationId);
        requestPost(2, "http://203.0.113.10:8090/api/app/archives/get/basic-by-self?userId=" + userId);
    }

    /**
     * 动态计算综合得分
     */
    private void recalculateScore() {

        // The composite is the weighted sum of the three inputs. For example, with ratios 0.5,
        // 0.25 and 0.25 and inputs 80, 90 and 70, it gives 40 + 22.5 + 17.5 = 80.0.
        String theoryStr =  theoryScoreInput.getText().toString();
        String skillStr = skillScoreInput.getText().toString();
        String dailyStr = dailyScoreInput.getText().toString();

        double theoryScore = 0.0d;
        double skillScore = 0.0d;
        double dailyScore = 0.0d;

        // An empty or unparsable field counts as 0 in the composite.
        if (theoryStr != null && !theoryStr.equals(""))
            theoryScore = CommonUtils.parseDoubleOrDefault(theoryStr, 0.0d);

        if (skillStr != null && !skillStr.equals(""))
            skillScore = CommonUtils.parseDoubleOrDefault(skillStr, 0.0d);

        if (dailyStr != null && !dailyStr.equals(""))
            dailyScore = CommonUtils.parseDoubleOrDefault(dailyStr, 0.0d);

        // The weights are not normalised, so the composite reaches 100 only if the configured
        // percentages add up to 100.
        double coligate = theoryScore * theoryRatio + skillScore * skillRatio + dailyScore * dailyRatio;
        // Concatenating with "" prints the double in Java's default form, so whole results show as
        // 80.0. This text is what submitComment later posts as coligateScore.
        coligateScoreInput.setText("" + coligate);

    }

    @Override
    public void onTitlebarBackKey(View v) {
        // The back key in the title bar just closes the screen; nothing that was entered is saved.
        finish();
    }

    @Override
    public void onRequestSuccess(int requestId, String result) {

        try {
            JSONObject jsonResult = new JSONObject(result);
            String statusStr = jsonResult.getString("status");
            JSONObject jsonState = new JSONObject(statusStr);
            // A non-zero code ends handling silently, with no toast, and the views keep whatever
            // they showed before.
            if (!jsonState.getString("code").equals("0")) {
                return;
            }

            String dataStr = jsonResult.getString("data");

            if (requestId == 1) {
                // 考核详情
                Gson gson = new Gson();
                detailEntity = gson.fromJson(dataStr, LargeDepDetailEntity.class);
                if (detailEntity == null) {
                    return;
                }

                // The leave total shown is the sum of the three parsed day counts, not a value
                // taken from the server.
                int leaveDays = 0 ;

                int minerDays = 0 ;
                int sickDays = 0 ;
                int personalDays = 0 ;
                // 出错时不再解析事假天数
                try {
                    // An unparsable value stops all later parsing in the block. For example, miner
                    // "2" with sick "x" keeps minerDays 2 and leaves sickDays and personalDays at
                    // 0, so the total is 2, while miner "abc" makes the total 0.
                    minerDays = Integer.parseInt(detailEntity.getMinerDays());
                    sickDays = Integer.parseInt(detailEntity.getSickDays());
                    try {
                        personalDays = Integer.parseInt(detailEntity.getPersonalDays()) ;
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                leaveDays = minerDays + sickDays + personalDays ;
                leaveDaysView.setText(""+leaveDays);
                // These views show the raw strings from the entity rather than the parsed ints, so
                // they can differ from what went into the total.
                minerDaysView.setText(""+detailEntity.getMinerDays());
                sickDaysView.setText(""+detailEntity.getSickDays());
                personalDaysView.setText("" + detailEntity.getPersonalDays());
                // The deficit ratio is shown with a percent sign appended.
                deficitRatioView.setText(detailEntity.getDeficitRatio() + "%");
                depCommentsInput.setText(TextUtils.isEmpty(detailEntity.getEduComment())?"":detailEntity.getEduComment());
                summaryInput.setText(TextUtils.isEmpty(detailEntity.getUserSummary())?"":detailEntity.getUserSummary());
                // 已判为不合格的考核再次保存时保持不合格
                if ("NO_QUALIFIED".equals(detailEntity.getDepQualified())) {
                    // Checking the button fires the examinGroup listener, which sets depQualified
                    // to "NO_QUALIFIED". Any other stored verdict leaves the default of qualified
                    // from initViews.
                    unqualifiedButton.setChecked(true);
                }

                String beginTime = "";
                String endTime = "";

                // Only the dashes are replaced, so a value like YYYY-MM-DD shows as YYYY/MM/DD. A
                // missing end leaves an empty string after the tilde.
                if (detailEntity.getBeginTime() != null && !detailEntity.getBeginTime().equals(""))
                    beginTime = detailEntity.getBeginTime().replace("-", "/");
                if (detailEntity.getEndTime() != null && !detailEntity.getEndTime().equals(""))
                    endTime = detailEntity.getEndTime().replace("-", "/");

                rotaryTimeView.setText(beginTime + "~" + endTime);
               // The adapter is only created for a non-empty list of sub-department appraisals;
               // otherwise the list view keeps no adapter and shows nothing.
               if (detailEntity.getSubDepAppraise() != null && detailEntity.getSubDepAppraise().size() > 0) {
                   depAdapter = new ExamDetailAdapter2(this, detailEntity.getSubDepAppraise()) ;
                   depListView.setAdapter(depAdapter);
               }

               theoryScoreInput.setText(TextUtils.isEmpty(detailEntity.getTheoryExamScore())?"":detailEntity.getTheoryExamScore());
               // 理论是否补考 0 1
                if (detailEntity.getTheoryExamIsMakeup() != null && !detailEntity.getTheoryExamIsMakeup().equals("")) {
                    if (detailEntity.getTheoryExamIsMakeup().equals("1")) {
                        theoryMakeupView.setText("是");
                    } else {
                        theoryMakeupView.setText("否") ;
                    }
                }

                skillScoreInput.setText(TextUtils.isEmpty(detailEntity.getSkillExamScore())?"":detailEntity.getSkillExamScore());
                if (detailEntity.getSkillExamIsMakeup() != null && !detailEntity.getSkillExamIsMakeup().equals("")) {
                    if (detailEntity.getSkillExamIsMakeup().equals("1")) {
                        skillMakeupView.setText("是");
                    } else {
                        skillMakeupView.setText("否");
                    }
                }
                dailyScoreInput.setText(TextUtils.isEmpty(detailEntity.getDailyExamScore())?"":detailEntity.getDailyExamScore());
                // This runs after the three score setText calls, whose watchers in mode "3"
                // recompute the composite. Setting the composite last makes the server's stored
                // value the one shown until a score is edited.
                coligateScoreInput.setText(TextUtils.isEmpty(detailEntity.getColigateScore())?"":detailEntity.getColigateScore());

            } else if (requestId == 2) {
                // 学员信息
                Gson gson = new Gson();
                userEntity = gson.fromJson(dataStr, UserEntity.class);

                if (userEntity == null) {
                    return ;
                }

                 // The trainee's name and photo path come from userEntity.
                 userNameView.setText(userEntity.name != null ? userEntity.name : "");
                 // The photo is only requested when both the relative path and the base image URL
                 // are non-empty. The full address is the base URL followed directly by the path;
                 // otherwise headImage keeps the layout's image.
                 if (userEntity.headPhoto != null && !userEntity.headPhoto.equals("")) {
                     if (AppUtils.current.imageUrl != null && !AppUtils.current.imageUrl.equals("")) {
                         String imageUri = AppUtils.current.imageUrl + userEntity.headPhoto;
                         // The image loader is used without a target view, so the callbacks set
                         // the bitmap themselves, and a failed load falls back to a local
                         // drawable.
                         AppContext.getImageLoader().loadImage(imageUri, new ImageLoadingListener() {
                             @Override
                             public void onLoadingStarted(String imageUri, View view) {

                             }

                             @Override
                             public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                 headImage.setImageResource(R.drawable.vote_icon2x);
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
                 }
            } else if (requestId == 3) {
                Gson gson = new Gson();
                // The response may be null or carry no configuration; the ratios then keep their
                // previous values.
                percentEntity = gson.fromJson(dataStr, ExamPercenEntity.class);

                if (percentEntity != null) {
                    // 理论 技能 日常 的分数比例
                    if (percentEntity.getConfigValue() != null && !percentEntity.getConfigValue().equals("") && !percentEntity.getConfigValue().equals("null")) {
                        // The value is split on single commas into theory, skill and daily
                        // percentages in that order. For example, "50,25,25" gives ratios 0.5,
                        // 0.25 and 0.25.
                        String[] percents = percentEntity.getConfigValue().split("[,]") ;
                        int theoryPercent = Integer.parseInt(percents[0]);
                        int skillPercent  = Integer.parseInt(percents[1]);
                        int dailyPercent = Integer.parseInt(percents[2]);
                        theoryRatio = (double) theoryPercent / 100.0d;
                        skillRatio =  (double) skillPercent / 100.0d;
                        dailyRatio = (double) dailyPercent / 100.0d;
                    }
                }
            }
        } catch (JSONException e) {
            // Only a JSON parsing error reaches here; the user is told to retry and the views keep
            // what they had.
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestId, String result) {

        // The same retry toast is shown whichever request failed, and no view is changed.
        showToast("请求失败, 请重试!") ;
    }

    /**
     * In mode "2" the trainee's summary is posted along with the rotation, group and examination
     * ids. In mode "3" the examination id goes into the URL path, and the comment, the verdict and
     * all four scores are posted as the raw text from the inputs.
     */
    private void submitComment() {
        String url = "" ;
        RequestParams params = new RequestParams() ;
        if (type.equals("2")) {
            String comment = summaryInput.getText().toString() ;
            params.put("groupNo", groupNo);
            params.put("rtId", rtId);
            params.put("examinationId", examinationId);
            params.put("comment", comment) ;
            url = "http://203.0.113.10:8090/api/app/rotationProcess/outBigDepAppraise/addUserComment";
        } else if (type.equals("3")) {
            url = "http://203.0.113.10:8090/api/app/rotationProcess/outBigDepAppraise/addManageComment/" + examinationId ;
            params.put("comment", depCommentsInput.getText().toString());
            params.put("depQualified", depQualified);
            // 理论 技能 日常 综合
            String theory = theoryScoreInput.getText().toString() ;
            String skill = skillScoreInput.getText().toString();
            String daily = dailyScoreInput.getText().toString();
            String coligate  = coligateScoreInput.getText().toString();
            params.put("theoryExamScore", theory);
            params.put("skillExamScore", skill);
            params.put("dailyExamScore", daily);
            params.put("coligateScore", coligate);

        }
        // fileIds is sent as an empty string on every submission, whatever the mode.
        params.put("fileIds", "");


        httpHelper.post(this, url, params, null, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    parseResponse(result);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Failure handling is left entirely to HttpCallback2's default behaviour.
                super.onFailure(t);
            }

            // The status object is mapped to StateEntity. Code "0" closes the screen and confirms
            // success, code "225" shows the server's own message, and every other code shows a
            // generic failure toast.
            private void parseResponse(JSONObject result) throws JSONException {
                String status = result.getString("status");
                Gson gson = new Gson();
                StateEntity stateEntity = gson.fromJson(status, StateEntity.class);
                String statusStr = stateEntity.getCode();
                String msgStr = stateEntity.getMsg();
                if (statusStr.equals("0")) {
                    // The screen closes only on success, so after an error the user can edit the
                    // form and save again.
                    LargeDepDetailActivity.this.finish();
                    ToastUtils.show("添加成功");
                } else if (statusStr.equals("225")){
                    ToastUtils.show(msgStr);
                } else {
                    ToastUtils.show("添加失败");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The save button is the only view this listener handles.
        if (v.getId() == R.id.examin_preserve_btn) {
            // Mode "2" requires a non-empty summary. Every other mode requires a non-empty
            // education office comment before posting, although mode "1" hides the button.
            if (type.equals("2")) {
                String summary = summaryInput.getText().toString() ;
                if (summary == null || summary.equals("")) {
                    ToastUtils.show("个人小结不能为空") ;
                    return ;
            } else {
                    submitComment();
                }
            } else {
                String comment = depCommentsInput.getText().toString();
                if (comment == null || comment.equals("")) {
                    ToastUtils.show("教育处意见不能为空");
                    return;
                } else {
                    submitComment();
                }
            }
        }
    }
}
