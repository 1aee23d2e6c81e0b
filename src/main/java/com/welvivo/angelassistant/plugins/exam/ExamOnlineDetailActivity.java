/*
 * Runs a timed online exam. loadPaper requests the paper chosen on the previous screen and
 * flattens the returned question map into AppUtils.questions. buildFragments then turns each
 * question into a ViewPager page and adds an answer card page last. Whatever the load outcome,
 * loadPaper's finally block sets minutes and seconds from the paper time and asks
 * timerControlHandler to start a one-second Timer, whose task posts ticks to countdownHandler on
 * the main thread. At 00:00, or when the user presses back, showSubmitDialog offers submission.
 * submitPaper posts every answer from AppUtils.answers and closes the screen on a scored reply,
 * while the isSubmitting and expiredCount flags keep the timeout dialog and auto-submit from
 * firing twice.
 */
package com.welvivo.angelassistant.plugins.exam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.plugins.exam.detail.AnswerCardFragment;
import com.welvivo.angelassistant.plugins.exam.detail.ChoiceDetailFragment;
import com.welvivo.angelassistant.plugins.exam.detail.EditDetailFragment;
import com.welvivo.angelassistant.plugins.exam.detail.MultiChoiceDetailFragment;
import com.welvivo.angelassistant.plugins.exam.detail.PackDetailFragment;
import com.welvivo.angelassistant.plugins.exam.adapter.ExamCardAdapter;
import com.welvivo.angelassistant.plugins.exam.adapter.ExamDetailAdapter;
import com.welvivo.angelassistant.plugins.exam.bean.ExamPaperDetail;
import com.welvivo.angelassistant.plugins.exam.bean.ExamPaperList;
import com.welvivo.angelassistant.plugins.exam.bean.ExamQuestion;
import com.welvivo.angelassistant.plugins.exam.bean.ExamSubmitMark;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * 在线考试详情页
 * <p>
 * 加载试卷后按题型展示试题，并显示倒计时；倒计时结束或用户确认后提交试卷。
 */

public class ExamOnlineDetailActivity extends BaseActivity implements ExamDetailAdapter.DetailRefreshListener {
    /**
     * Sender shared by the load request and the submit request; its error hook returns null for
     * every error and does nothing else with it.
     */
    private static ErrorHandler httpSender = new ErrorHandler() {
        @Override
        public String handleError(Throwable error, String content) {
            return null;
        }
    };
    public ViewPager viewPager;
    public Button cardButton;
    private TextView titleText = null;
    private TextView timerText;
    private List<Fragment> fragments = null;
    private QuestionPagerAdapter pagerAdapter = null;
    /**
     * Both values are overwritten in loadPaper's finally block before the timer is started, so the
     * countdown never runs from these starting values.
     */
    int minutes = 10;
    int seconds = 10;
    /**
     * Counts ticks that arrive at 00:00. Only the first one opens the timeout dialog, so ticks
     * already queued when the timer is cancelled cannot open a second dialog.
     */
    int expiredCount;
    /**
     * Set when a submit request is sent and cleared when it fails or is rejected, so the 5-second
     * auto-submit in timeout mode skips a submit the user has already started.
     */
    boolean isSubmitting = false;
    /**
     * Progress dialog created by showLoadingDialog. Every path through submitPaper and its
     * callbacks dismisses it, so it must already be shown when submitPaper is called.
     */
    Dialog loadingDialog;
    /**
     * Read from the "ExamPaperList" intent extra; supplies paperId for both requests and
     * hospitalId for the submit request.
     */
    private ExamPaperList paperList = null;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Last page of the pager; it receives the same paper list so the card can be built from it.
     */
    private AnswerCardFragment answerCardFragment;

    /**
     * The views are looked up before the paper is requested because the load callback fills the
     * pager and the timer text. If the intent carries no "ExamPaperList", nothing is requested and
     * no countdown starts. The "PRACTICE_DETAIL" registration is what lets onReceiveBroadcast
     * advance pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_online_detail);
        registerActions(new String[]{"PRACTICE_DETAIL"});
        initViews();
        Intent data = getIntent();
        if (data != null) {
            paperList = (ExamPaperList) data.getSerializableExtra("ExamPaperList");
            if (paperList != null) {
                loadPaper();
            }
        }
    }

    private void initViews() {
        cardButton = (Button) findViewById(R.id.exam_online_card);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        timerText = (TextView) findViewById(R.id.right_top_icon);
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText(getResources().getString(R.string.str_text_rk_exam_online));

        // The listener broadcasts "LAST_PAGER" when scrolling settles on the final page.
        viewPager.setOnPageChangeListener(new PageChangeListener());

        // The card button opens a grid of all questions for jumping straight to one.
        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnswerCardDialog();
            }
        });
    }

    /**
     * Builds one page per entry of AppUtils.questions, in list order. ExamUtils.questionTypeCode
     * picks the fragment class: code 0 gives ChoiceDetailFragment, 1 MultiChoiceDetailFragment, 2
     * PackDetailFragment and 3 EditDetailFragment. A question with an empty type, or any other
     * code, gets no page. Each page receives its question under the argument key "ExamQuestion".
     */
    private void buildFragments() {
        fragments = new ArrayList<Fragment>();
        final String paperName = AppUtils.paperDetail.getPaperName();
        int number = AppUtils.questions.size();

        for (int i = 0; i < number; i++) {
            ExamQuestion question = AppUtils.questions.get(i);
            if (question != null) {
                // For type "判断题" the option texts "对" and then "错" are appended to the question's
                // existing option list. submitPaper later sends answer "A" for this type as 1 and
                // any other answer as 0.
                if (question.getTmBasetx().equals("判断题")) {
                    for (int j = 0; j < 2; j++) {
                        if (j == 0) {
                            AppUtils.questions.get(i).getTmSelectList().add("对");
                        } else {
                            AppUtils.questions.get(i).getTmSelectList().add("错");
                        }

                    }
                }
                // Each question stores the total count and its 1-based position. For example, the
                // third of 20 questions gets order 3 and number 20. The same i + 1 is the key
                // submitPaper uses to look up AppUtils.answers. The count includes questions that
                // end up with no page.
                question.setQuestionNumber(number);
                question.setQuestionOrder(i + 1);
                question.setPaperName(paperName);
                question.setProblemName(question.getProblemName());
                String type = question.getTmBasetx();

                if (TextUtils.isEmpty(type)) {
                    continue;
                }
                switch (ExamUtils.questionTypeCode(type)) {
                    case 0:
                        ChoiceDetailFragment fragment = ChoiceDetailFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ExamQuestion", question);
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                        break;
                    case 1:
                        MultiChoiceDetailFragment fragment2 = new MultiChoiceDetailFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("ExamQuestion", question);
                        fragment2.setArguments(bundle2);
                        fragments.add(fragment2);
                        break;
                    case 2:
                        PackDetailFragment fragment3 = new PackDetailFragment();
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("ExamQuestion", question);
                        fragment3.setArguments(bundle3);
                        fragments.add(fragment3);
                        break;
                    case 3:
                        EditDetailFragment fragment4 = new EditDetailFragment();
                        Bundle bundle4 = new Bundle();
                        bundle4.putSerializable("ExamQuestion", question);
                        fragment4.setArguments(bundle4);
                        fragments.add(fragment4);
                        break;
                }
            }
        }

        // The answer card page is added after every question page, so it is always the last index;
        // the paper name goes under the key "parperName".
        answerCardFragment = new AnswerCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ExamPaperList", paperList);
        bundle.putString("parperName", paperName);
        answerCardFragment.setArguments(bundle);
        fragments.add(answerCardFragment);


        // The adapter is attached 100 ms later on the main thread. Until then pagerAdapter is
        // null, and showNextPage reads its count, so page advances depend on this step having run.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(0);

            }
        }, 100);
    }

    /**
     * Opens a dialog holding a grid over AppUtils.questions; tapping the item at a position moves
     * the pager to that same index and closes the dialog. The dialog is shown first, then its
     * window is widened to screenWidth, offset by screenHeight (both from the base class) and
     * given the inflated layout as content.
     */
    private void showAnswerCardDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.exam_online_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.setCanceledOnTouchOutside(true);
        params.width = screenWidth;
        params.x = 0;
        params.y = screenHeight;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(layout);
        GridView answerCardGridView = (GridView) layout.findViewById(R.id.exam_online_dialog_gridview);
        paperList.getPaperName();
        answerCardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewPager.setCurrentItem(position);
                dialog.dismiss();
            }
        });
        ExamCardAdapter answerCardAdapter = new ExamCardAdapter(this);
        answerCardAdapter.setQuestions(AppUtils.questions);
        answerCardGridView.setAdapter(answerCardAdapter);
    }

    /**
     * Posts userId and paperId to the start-exam endpoint. On success the JSON's "result" decides
     * the outcome: "false" shows the server's "error" text and closes the screen, and any other
     * value is parsed with Gson as an ExamPaperDetail. A request failure only shows a toast and
     * starts no countdown, because only parseResult's finally block starts the timer.
     */
    private void loadPaper() {
        // 上一份试卷不留给本次考试, 本次试卷未加载时不会提交它
        AppUtils.paperDetail = null;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", AppUtils.current.id);
        params.put("paperId", paperList.getPaperId());
        final HttpEntity entity = CommonUtils.buildFormEntity(this, params);
        final String url = "http://203.0.113.10:8090/examV4/app/interface/exam/paper/startExam.action";
        httpSender.post(this, url, entity, null, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject respo) {
                handleSuccess(respo);
            }

            @Override
            public void onFailure(Throwable error) {
                showError();
            }

            private void handleSuccess(JSONObject respo) {
                parseResult(respo);
            }

            private void showError() {
                ToastUtils.show("没有获取到相关内容,请稍后重试!");
            }

            private void parseResult(JSONObject respo) {
                try {
                    // getString throws when "result" is absent; the catch below logs that, and the
                    // finally block still starts the countdown.
                    String result = respo.getString("result");
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.show("没有获取到相关内容,请稍后重试!");
                        return;
                    }
                    // The early return still runs the finally block, which starts a countdown with
                    // the returned paper state.
                    if (result.equals("false")) {
                        String error = respo.getString("error");
                        ToastUtils.show(error + "，即将退出此次考试");
                        finish();
                        return;
                    }
                    AppUtils.paperDetail = new Gson().fromJson(result, ExamPaperDetail.class);
                    if (AppUtils.paperDetail == null) {
                        ToastUtils.show("没有获取到相关内容,请稍后重试!");
                        return;
                    }
                    // A paper whose tmMap is missing or empty stops here, but paperDetail stays
                    // set, so the countdown below still uses its paperTime.
                    if (AppUtils.paperDetail.getTmMap() == null
                            || AppUtils.paperDetail.getTmMap().size() <= 0) {
                        ToastUtils.show("没有获取到相关内容,请稍后重试!");
                        return;
                    }
                    // AppUtils.questions is reused, not replaced. It must already exist, because
                    // the entries below are added to it directly, and an exception there ends in
                    // the catch block.
                    if (AppUtils.questions != null) {
                        AppUtils.questions.clear();
                    }
                    // Joins the question lists of every non-empty key, in the map's key iteration
                    // order, into one list before sorting them into AppUtils.questions.
                    List<ExamQuestion> questions = new ArrayList<ExamQuestion>();
                    for (String key : AppUtils.paperDetail.getTmMap().keySet()) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        questions.addAll(AppUtils.paperDetail.getTmMap().get(key));
                    }
                    // An entry with tmIstg 0 is added as it is. With tmIstg 1, only its subTms are
                    // added, never the entry itself. Any other tmIstg value adds nothing.
                    for (int i = 0; i < questions.size(); i++) {
                        if (questions.get(i).getTmIstg() == 0) {
                            AppUtils.questions.add(questions.get(i));
                        } else if (questions.get(i).getTmIstg() == 1) {
                            // With non-empty content, only sub-items sharing the entry's tmTmid
                            // are changed. A matching sub-item without options copies its own
                            // content into the entry and takes the entry's option list. A matching
                            // sub-item with options gets the entry's current content as its
                            // problemName, so content copied in by an earlier sub-item is what
                            // later ones receive.
                            if (questions.get(i).getTmContent() != null
                                    && !questions.get(i).getTmContent()
                                    .equals("")) {
                                for (int j = 0; j < questions.get(i).getSubTms()
                                        .size(); j++) {
                                    if (questions
                                            .get(i)
                                            .getTmTmid()
                                            .equals(questions.get(i).getSubTms()
                                                    .get(j).getTmTmid())) {
                                        if (questions.get(i).getSubTms().get(j)
                                                .getTmSelectList() == null
                                                || questions.get(i).getSubTms()
                                                .get(j).getTmSelectList()
                                                .size() == 0) {
                                            questions
                                                    .get(i)
                                                    .setTmContent(
                                                            questions
                                                                    .get(i)
                                                                    .getSubTms()
                                                                    .get(j)
                                                                    .getTmContent());
                                            questions
                                                    .get(i)
                                                    .getSubTms()
                                                    .get(j)
                                                    .setTmSelectList(
                                                            questions.get(i)
                                                                    .getTmSelectList());
                                        } else {
                                            questions
                                                    .get(i)
                                                    .getSubTms()
                                                    .get(j)
                                                    .setProblemName(
                                                            questions.get(i)
                                                                    .getTmContent());
                                        }
                                    }
                                }
                                AppUtils.questions.addAll(questions.get(i)
                                        .getSubTms());
                            } else {
                                // With null or empty content, every sub-item is given the entry's
                                // option list, whatever its tmTmid.
                                for (int j = 0; j < questions.get(i).getSubTms()
                                        .size(); j++) {
                                    questions
                                            .get(i)
                                            .getSubTms()
                                            .get(j)
                                            .setTmSelectList(
                                                    questions.get(i)
                                                            .getTmSelectList());
                                }
                                AppUtils.questions.addAll(questions.get(i)
                                        .getSubTms());
                            }
                        }
                    }

                    // Pages are built before the emptiness check, so an empty list still gives a
                    // pager holding only the answer card page, plus a toast.
                    buildFragments();
                    if (AppUtils.questions == null || AppUtils.questions.size() <= 0) {
                        ToastUtils.show("没有获取到相关内容,请稍后重试!");
                    }
                } catch (Exception ex) {
                    LogUtils.error(ex.getMessage());
                } finally {
                    // 无论加载结果如何，都按试卷时长开始倒计时
                    if (AppUtils.paperDetail != null
                            && AppUtils.paperDetail.getPaperTime() != null) {
                        // Example: a paperTime of 90 starts at 90 minutes and 0 seconds, and the
                        // first tick shows 89:59. A missing paper or paperTime gives 0:00, so the
                        // first tick reaches expiry and opens the timeout dialog.
                        minutes = AppUtils.paperDetail.getPaperTime().intValue();
                    } else {
                        minutes = 0;
                    }
                    seconds = 0;
                    // Message 1 makes timerControlHandler call startTimer on the main thread.
                    Message message = new Message();
                    message.what = 1;
                    timerControlHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * The title bar back button asks for submission confirmation instead of leaving.
     */
    @Override
    public void onTitlebarBackKey(View view) {
        showSubmitDialog(1);
    }

    /**
     * The back key also opens the confirmation dialog; returning true consumes it so the activity
     * is not closed directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSubmitDialog(1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * "PRACTICE_DETAIL" broadcasts, registered in onCreate, advance the pager by one page.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        if (intent.getAction().equals("PRACTICE_DETAIL")) {
            showNextPage();
        }

    }

    /**
     * After 200 ms, moves one page forward unless the pager is on its last page, and after each
     * move broadcasts "LAST_PAGER". Example with 5 pages: from index 3 it goes to 4 and
     * broadcasts; at index 4 nothing happens.
     */
    @Override
    public void showNextPage() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int last_index = pagerAdapter.getCount() - 1;
                // 未到最后一页时翻到下一页
                if (viewPager != null
                        && (viewPager.getCurrentItem() < last_index)) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    Intent intent = new Intent();
                    intent.setAction("LAST_PAGER");
                    sendBroadcast(intent);
                }

            }
        }, 200);
    }

    /**
     * Each call creates a new dialog with the loading layout and stores it in loadingDialog, which
     * submitPaper and its callbacks dismiss.
     */
    private void showLoadingDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.dialog_loading, null);
        loadingDialog = new AlertDialog.Builder(this).create();
        loadingDialog.show();
        loadingDialog.getWindow().setContentView(layout);
    }

    /**
     * Sends the mark, user and paper fields together with one set of entries per question as a
     * single form. The caller must have shown loadingDialog first. Keys take the question's xxId
     * as their suffix: xxId 12 gives "bType12" for the type, "fs12" for tmMark and "kDA12" for the
     * answer.
     */
    public void submitPaper() {
        // 试卷未加载时无可提交, 直接退出
        if (AppUtils.paperDetail == null) {
            loadingDialog.dismiss();
            finish();
            return;
        }
        isSubmitting = true;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("markId", AppUtils.paperDetail.getMarkId());
        params.put("userId", AppUtils.current.id);
        params.put("times", 60);// 默认都传60
        params.put("paperId", paperList.getPaperId());
        params.put("hospitalId", paperList.getHospitalId());
        params.put("meth", 0);
        params.put("paperRegular", AppUtils.paperDetail.getPaperRegular());
        params.put("paperIsrerow", AppUtils.paperDetail.getPaperIsrerow());

        String tmIdList = "";

        // Answers are looked up by i + 1, the 1-based order buildFragments stored on each
        // question.
        for (int i = 0; i < AppUtils.questions.size(); i++) {
            params.put("bType" + AppUtils.questions.get(i).getXxId(),
                    AppUtils.questions.get(i).getTmBasetx());
            params.put("fs" + AppUtils.questions.get(i).getXxId(),
                    AppUtils.questions.get(i).getTmMark());
            // For this type, "A" sends 1 and any other non-empty answer sends 0. A null or empty
            // answer adds no "kDA" key at all.
            if (AppUtils.questions.get(i).getTmBasetx().equals("判断题")) {
                if (AppUtils.answers.get(i + 1) != null && !AppUtils.answers.get(i + 1).equals("")) {
                    if (AppUtils.answers.get(i + 1).equals("A")) {
                        params.put("kDA" + AppUtils.questions.get(i).getXxId(),
                                1);
                    } else {
                        params.put("kDA" + AppUtils.questions.get(i).getXxId(),
                                0);
                    }


                }

            } else {
                // Other types send the stored answer unchanged, which is null for a question never
                // answered.
                params.put("kDA" + AppUtils.questions.get(i).getXxId(),
                        AppUtils.answers.get(i + 1));

            }


            // Example: xxIds 12 and 15 produce "12;15;", each id followed by a semicolon.
            tmIdList += AppUtils.questions.get(i).getXxId() + ";";
        }
        params.put("tmIdList", tmIdList);
        final HttpEntity entity = CommonUtils.buildFormEntity(this, params);
        final String url = "http://203.0.113.10:8090/examV4/app/interface/exam/paper/submitExam.action";
        // On failure the flag is cleared and the loading dialog dismissed so the user can try
        // again; a parse exception on success is only logged.
        httpSender.post(this, url, entity, null, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject respo) {
                handleSuccess(respo);
                Log.i("answer", "success===" + respo.toString());
            }

            @Override
            public void onFailure(Throwable error) {
                Log.i("answer", "onFailure===" + error.getMessage());
                showError();
            }

            private void handleSuccess(JSONObject respo) {
                try {
                    parseResult(respo);
                } catch (Exception e) {
                    LogUtils.error("answer", e.getMessage(), e);
                }
            }

            private void showError() {
                isSubmitting = false;
                loadingDialog.dismiss();
                ToastUtils.show("提交失败，请重试!");
                loadingDialog.dismiss();
            }

            // A "result" containing "markMark" counts as accepted: it is parsed into
            // ExamSubmitMark, the answers are cleared, the score is shown and the screen closes.
            // Any other result is a rejection that clears isSubmitting so another submit can run.
            private void parseResult(JSONObject respo) throws Exception {
                String result = respo.getString("result");
                Log.i("answer", "result: " + result);
                Gson gson = new Gson();
                if (result.contains("markMark")) {
                    ExamSubmitMark examSubmitMark = gson.fromJson(result, ExamSubmitMark.class);
                    AppUtils.answers.clear();
                    loadingDialog.dismiss();
                    ToastUtils.show("提交成功,您的分数为" + examSubmitMark.getMarkMark());
                    finish();
                } else {
                    isSubmitting = false;
                    loadingDialog.dismiss();
                    ToastUtils.show("提交失败，请重试!");
                }
            }
        });
    }

    /**
     * An isExit of 0 is timeout mode: the dialog cannot be cancelled, and after 5 s it submits
     * automatically unless a submit is under way or the activity is finishing. Any other value is
     * the confirmation raised by back. With no paper loaded the cancel button is hidden; in
     * timeout mode the dialog then announces a close and its button reads "退出", and submitPaper
     * just finishes the screen.
     */
    private void showSubmitDialog(final int isExit) {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.dialog_score, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        Button cancelButton = (Button) layout.findViewById(R.id.dialog_cancel);
        Button submitButton = (Button) layout.findViewById(R.id.dialog_submit);
        TextView titleText = (TextView) layout.findViewById(R.id.dialog_title);
        TextView contentText = (TextView) layout.findViewById(R.id.dialog_content);
        String message = "系统将在5秒内自动提交该试卷";
        String submitText = "我要提交";

        if (AppUtils.paperDetail == null) {
            cancelButton.setVisibility(View.GONE);
            message = "系统将在5秒内自动关闭!";
            submitText = "退出";
        }
        if (isExit == 0) {
            titleText.setText("时间已到");
            contentText.setText(message);
            cancelButton.setText("退出");
            submitButton.setText(submitText);
            dialog.setCancelable(false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 用户已在5秒内提交或退出时不再重复提交
                    if (!isSubmitting && !isFinishing()) {
                        showLoadingDialog();
                        submitPaper();
                    }
                }
            }, 5 * 1000);
        } else {
            titleText.setText("您是否确认要提交此试卷？");
            contentText.setText("提交后将不能进行修改");
            cancelButton.setText("取消");
            submitButton.setText("提交");
        }

        // 取消按钮监听事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 提交按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                submitPaper();
                dialog.dismiss();
            }
        });
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // The timer and task are created only when missing. The task fires at once and then every
        // 1000 ms, posting message 0 to countdownHandler so that view updates run on the main
        // thread instead of the timer thread.
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 0;
                    countdownHandler.sendMessage(msg);
                }
            };
        }

        if (timer != null && timerTask != null)
            timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Cancelling ends the timer thread, and clearing both fields lets a later startTimer build
        // fresh ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    // 每秒刷新倒计时显示，时间到后弹出提交对话框
    Handler countdownHandler = new Handler() {
        // Each tick first steps the time back one second, then shows it as zero-padded mm:ss, red
        // below 5 minutes. Example: 10:00 becomes 09:59 (seconds wrap to 59 and minutes drop to
        // 9), and 0:05 becomes 00:04.
        @Override
        public void handleMessage(Message msg) {
            if (minutes < 5) {
                timerText.setTextColor(Color.RED);
            } else {
                timerText.setTextColor(Color.WHITE);
            }
            // At 0:00 the timer is cancelled and the task reference dropped. Ticks still queued
            // land here again, where expiredCount above 1 keeps them from opening another dialog.
            if (minutes == 0) {
                if (seconds == 0) {
                    ++expiredCount;
                    if (expiredCount == 1) {
                        showSubmitDialog(0);
                    }
                    timerText.setText("00:00");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask != null) {
                        timerTask = null;
                    }
                } else {
                    --seconds;
                    if (seconds >= 10) {
                        timerText.setText("0" + minutes + ":" + seconds);
                    } else {
                        timerText.setText("0" + minutes + ":0" + seconds);
                    }
                }
            } else {
                if (seconds == 0) {
                    seconds = 59;
                    --minutes;
                    if (minutes >= 10) {
                        timerText.setText(minutes + ":" + seconds);
                    } else {
                        timerText.setText("0" + minutes + ":" + seconds);
                    }
                } else {
                    --seconds;
                    if (seconds >= 10) {
                        if (minutes >= 10) {
                            timerText.setText(minutes + ":" + seconds);
                        } else {
                            timerText.setText("0" + minutes + ":" + seconds);
                        }
                    } else {
                        if (minutes >= 10) {
                            timerText.setText(minutes + ":0" + seconds);
                        } else {
                            timerText.setText("0" + minutes + ":0" + seconds);
                        }
                    }
                }
            }
        }
    };

    private Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showSubmitDialog(0);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3 * 1000);
            }
        }
    };

    /**
     * Message 1 starts the countdown and message 0 stops it; loadPaper sends 1 from its finally
     * block.
     */
    private Handler timerControlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    stopTimer();
                    break;
                case 1:
                    startTimer();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Stopping the timer here keeps its thread from posting ticks after the activity is destroyed;
     * minutes and seconds are then set to -1.
     */
    @Override
    protected void onDestroy() {
        stopTimer();
        minutes = -1;
        seconds = -1;
        super.onDestroy();
    }

    /**
     * Serves pages from fragments. The count is 0 while the list is null, so getItem is not asked
     * for a page before buildFragments has filled it.
     */
    class QuestionPagerAdapter extends FragmentPagerAdapter {
        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments != null ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return (fragments == null) ? 0 : fragments.size();
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        boolean scrolledToEnd = false;

        /**
         * When scrolling comes to rest on the last page (the answer card), "LAST_PAGER" is
         * broadcast. scrolledToEnd is never set to true, so this happens every time the last page
         * is reached.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null
                    && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                if (!scrolledToEnd) {
                    Intent intent = new Intent();
                    intent.setAction("LAST_PAGER");
                    sendBroadcast(intent);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {

        }

    }
}
