/*
 * Shows the exam's answer card: a grid built from AppUtils.questions, where tapping a cell moves
 * the host ExamOnlineDetailActivity's ViewPager to that question, plus a submit button. Submitting
 * goes through a confirm dialog, then a loading dialog, then submitAnswers. submitAnswers builds a
 * form from the paper, AppUtils.paperDetail, AppUtils.questions and AppUtils.answers and posts it.
 * A response whose result contains "markMark" clears the saved answers, shows the score and
 * finishes the host activity. A LAST_PAGER broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, and onResume both refill the grid with the current questions.
 */
package com.welvivo.angelassistant.plugins.exam.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.plugins.exam.ExamOnlineDetailActivity;
import com.welvivo.angelassistant.plugins.exam.adapter.ExamCardAdapter;
import com.welvivo.angelassistant.plugins.exam.bean.ExamPaperList;
import com.welvivo.angelassistant.plugins.exam.bean.ExamSubmitMark;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * 描述：考试答题卡
 */
public class AnswerCardFragment extends Fragment {
    /**
     * Read from the arguments; submitAnswers and computeElapsedSeconds dereference it, so the
     * arguments must carry "ExamPaperList" before submitting.
     */
    private ExamPaperList paper = null;
    private TextView titleView;
    private GridView cardGrid;
    private RelativeLayout submitLayout;
    private ExamOnlineDetailActivity detailActivity;
    private ExamCardAdapter cardAdapter = null;
    private String paperName = "";
    protected LastPagerReceiver receiver;
    /**
     * Created by showLoadingDialog and dismissed by the response handlers, so it must exist before
     * submitAnswers gets its reply.
     */
    Dialog loadingDialog;
    private Context context;

    public static AnswerCardFragment newInstance() {
        return new AnswerCardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to ExamOnlineDetailActivity; any other host throws a
        // ClassCastException here.
        detailActivity = (ExamOnlineDetailActivity) getActivity();
        context = getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LAST_PAGER");
        receiver = new LastPagerReceiver();
        // Registered on the activity context; onDestroy unregisters it on the same context.
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_exam_answer_card, null);
        titleView = (TextView) v.findViewById(R.id.frag_exam_answer_title);
        cardGrid = (GridView) v.findViewById(R.id.frag_exam_answer_gridview);
        submitLayout = (RelativeLayout) v.findViewById(R.id.frag_exam_answer_submit_layout);

        Bundle bundle = getArguments();
        if (null != bundle) {
            paper = (ExamPaperList) bundle.getSerializable("ExamPaperList");
            // The key is "parperName" as written, so the sender must use exactly this spelling.
            paperName = bundle.getString("parperName");
            titleView.setText(paperName);
        }

        cardGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                if (detailActivity.viewPager == null)
                    return;
                // The grid position is used directly as the page index, so the card order must
                // match the pager's question order.
                detailActivity.viewPager.setCurrentItem(pos);
            }
        });

        cardAdapter = new ExamCardAdapter(detailActivity);
        // The adapter reads the shared AppUtils.questions list, the same list submitAnswers walks.
        cardAdapter.setQuestions(AppUtils.questions);
        cardGrid.setAdapter(cardAdapter);

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出提交确认框
                showSubmitDialog();
            }
        });
        return v;
    }

    private void showSubmitDialog() {
        final RelativeLayout viewSc = (RelativeLayout) LayoutInflater.from(detailActivity).inflate(R.layout.dialog_score, null);
        // 获取Dialog对象
        final Dialog dialog = new AlertDialog.Builder(detailActivity).create();
        dialog.show();
        // The custom layout is set on the window after show(), replacing the default alert layout
        // with dialog_score.
        dialog.getWindow().setContentView(viewSc);

        Button dialogCancel = (Button) viewSc.findViewById(R.id.dialog_cancel);
        Button dialogSubmit = (Button) viewSc.findViewById(R.id.dialog_submit);
        TextView dialogTitle = (TextView) viewSc.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) viewSc.findViewById(R.id.dialog_content);
        dialogTitle.setText("您是否确认要提交此试卷？");
        dialogContent.setText("提交后将不能进行修改");
        dialogCancel.setText("取消");
        dialogSubmit.setText("提交");

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order matters: the confirm dialog closes, the loading dialog is created, and
                // only then is the request sent, because the response handlers dismiss
                // loadingDialog.
                dialog.dismiss();
                showLoadingDialog();
                submitAnswers();
            }
        });
    }

    //展示提交中的加载对话框
    private void showLoadingDialog() {
        final RelativeLayout viewSc = (RelativeLayout) LayoutInflater.from(detailActivity).inflate(R.layout.dialog_loading, null);
        // 获取Dialog对象
        loadingDialog = new AlertDialog.Builder(detailActivity).create();
        loadingDialog.show();
        loadingDialog.getWindow().setContentView(viewSc);
    }

    //计算用时
    private Long computeElapsedSeconds() {
        // Formats the paper's begin time and now to whole seconds, parses them back (which drops
        // milliseconds) and divides the difference by 1000. For example, begin 10:00:00.900 and
        // now 10:05:30.200 become 10:00:00 and 10:05:30, giving 330. A ParseException yields 0.
        // The time is measured from the paper's begin time, not from when this user opened it.
        Date begin = null, end = null;
        //获取当前的时间戳
        Long timeNow = System.currentTimeMillis();
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance();
        // The same pattern is used to format and to parse, so each round trip only truncates to
        // the second.
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        long second = 0;
        try {
            begin = sdf.parse(sdf.format(paper.getPaperBegintime()));
            end = sdf.parse(sdf.format(timeNow));
            second = (end.getTime() - begin.getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return second;
    }

    public void submitAnswers() {
        Map<String, Object> map = new HashMap<>();
        // 生成的记录id
        map.put("markId", AppUtils.paperDetail.getMarkId());
        // 用户id
        map.put("userId", AppUtils.current.id);
        // 用时（秒）
        //timeNow-开始时间
        map.put("times", computeElapsedSeconds());
        // 试卷id
        map.put("paperId", paper.getPaperId());
        // 医院id
        map.put("hospitalId", paper.getHospitalId());
        // 固定值
        map.put("meth", 0);
        map.put("paperRegular", AppUtils.paperDetail.getPaperRegular());
        map.put("paperIsrerow", AppUtils.paperDetail.getPaperIsrerow());
        // Collects a semicolon-terminated id list; question ids 12 and 15 give "12;15;".
        String ids = "";
        for (int i = 0; i < AppUtils.questions.size(); i++) {
            // Each question adds keys suffixed with its XxId: bType for its type, fs for its score
            // and kDA for its answer.
            map.put("bType" + AppUtils.questions.get(i).getXxId(), AppUtils.questions.get(i).getTmBasetx());  //考试题目类型
            // 题目分值
            map.put("fs" + AppUtils.questions.get(i).getXxId(), AppUtils.questions.get(i).getTmMark());
            // 判断题目类型
            if (AppUtils.questions.get(i).getTmBasetx().equals("判断题")) {
                // Answers are keyed by 1-based question order, so the question at index i reads
                // answers.get(i + 1); EditDetailFragment stores by getQuestionOrder, so the list
                // order must match those orders.
                if (AppUtils.answers.get(i + 1) != null && !AppUtils.answers.get(i + 1).equals("")) {
                    // For 判断题, "A" is sent as 1 and any other non-empty answer as 0; a missing or
                    // empty answer adds no kDA key at all. Other types send the stored answer as
                    // is, which may be null or "".
                    if (AppUtils.answers.get(i + 1).equals("A")) {
                        map.put("kDA" + AppUtils.questions.get(i).getXxId(), 1);
                    } else {
                        map.put("kDA" + AppUtils.questions.get(i).getXxId(), 0);
                    }
                }
            } else {
                map.put("kDA" + AppUtils.questions.get(i).getXxId(), AppUtils.answers.get(i + 1));
            }
            // 题目id列表
            ids += AppUtils.questions.get(i).getXxId() + ";";
        }
        map.put("tmIdList", ids);

        HttpEntity entity = CommonUtils.buildFormEntity(getActivity(), map);
        httpSender.post(getActivity(), "http://203.0.113.10:8090/examV4/ambuf/interface/exam/paper/submitExam.action", entity, null, new HttpCallback2(getActivity(), "http://203.0.113.10:8090/examV4/ambuf/interface/exam/paper/submitExam.action", false) {

            @Override
            public void onSuccess(JSONObject data) {
                handleSuccess(data);
                Log.i("answer","success===" + data.toString());
            }

            @Override
            public void onFailure(Throwable e) {
                Log.i("answer","onFailure===" + e.getMessage());
                handleFailure();
            }

            // Exceptions from parseResult are only logged here.
            private void handleSuccess(JSONObject data) {
                try {
                    parseResult(data);
                } catch (Exception e) {
                    LogUtils.error("answer", e.getMessage(), e);
                }
            }

            private void handleFailure() {
                ToastUtils.show("提交失败，请重试!");
                loadingDialog.dismiss();
            }

            private void parseResult(JSONObject data) throws Exception {
                String result = data.getString("result");
                Log.i("answer", "result: " + result);
                Gson gson = new Gson();
                ExamSubmitMark examSubmitMark = null;
                // Success is detected by the substring "markMark" in the raw result before it is
                // parsed into ExamSubmitMark. Any other result shows the failure toast and keeps
                // the answers so the user can retry.
                if (result.contains("markMark")) {
                    examSubmitMark = gson.fromJson(result, ExamSubmitMark.class);
                    //清空已作答案
                    AppUtils.answers.clear();
                    ToastUtils.show("提交成功,您的分数为" + examSubmitMark.getMarkMark());
                    loadingDialog.dismiss();
                    finishActivity();
                } else {
                    ToastUtils.show("提交失败，请重试!");
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void finishActivity() {
        detailActivity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the grid on return so it reflects answers given on other pages.
        cardAdapter.setQuestions(AppUtils.questions);
    }

    @Override
    public void onDestroy() {
        // The null check and reset keep the unregister to a single call.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * A static sender shared by all instances; it posts the submission, and its handleError
     * returns null.
     */
    private static ErrorHandler httpSender = new ErrorHandler() {
        @Override
        public String handleError(Throwable e, String errorInfo) {
            return null;
        }
    };

    /**
     * The filter only admits LAST_PAGER, and any intent with a non-null action refills the grid
     * from AppUtils.questions.
     */
    private class LastPagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            cardAdapter.setQuestions(AppUtils.questions);
        }
    }
}
