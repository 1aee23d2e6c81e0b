/*
 * Shows one 问答题 (free-text answer) page from an ExamQuestion passed in the arguments under
 * "ExamQuestion". The question text is the optional problem name followed by the content. If the
 * text references uploaded images, it is rendered in a WebView with image sizes forced and paths
 * made absolute, plus a JavaScript bridge that opens ZoomImageActivity; otherwise only the
 * Html.fromHtml title shows. The answer box is prefilled from AppUtils.answers by question order,
 * and every edit writes the trimmed text back there and sets hasDone to 1 or 0. AnswerCardFragment
 * later reads those stored answers when it submits.
 */
package com.welvivo.angelassistant.plugins.exam.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.ZoomImageActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.exam.ExamOnlineDetailActivity;
import com.welvivo.angelassistant.plugins.exam.ExamUtils;
import com.welvivo.angelassistant.plugins.exam.bean.ExamQuestion;
import com.welvivo.angelassistant.selfViews.ImageWebViewClient;
import com.welvivo.anhuiapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 问答题,
 */
public class EditDetailFragment extends Fragment{

    private ExamQuestion question = null;
    //问答题的答案输入框
    private EditText answerEdit;
    private TextView titleView, questionTypeView, numberView, paperNameView, totalView;
    private WebView webView;
    private ExamOnlineDetailActivity detailActivity;
    String questionText;
    String currentAnswer;

    public static Map<Integer, String> answers = new HashMap<>();

    public static EditDetailFragment newInstance() {
        return new EditDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires ExamOnlineDetailActivity as host; the activity also serves as the
        // context for the image bridge.
        detailActivity = (ExamOnlineDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_exam_edit_detail, null);
        webView=(WebView)v.findViewById(R.id.webView);

        paperNameView = (TextView) v.findViewById(R.id.frag_exam_detail_title);
        numberView = (TextView) v.findViewById(R.id.frag_exam_question_num);
        totalView = (TextView) v.findViewById(R.id.frag_exam_question_all_nums);
        answerEdit = (EditText) v.findViewById(R.id.frag_exam_edit_answer);
        titleView = (TextView) v.findViewById(R.id.frag_exam_question_title);
        questionTypeView = (TextView) v.findViewById(R.id.frag_exam_question_tx);

        Bundle bundle = getArguments();
        if (null != bundle) {
            question = (ExamQuestion) bundle.getSerializable("ExamQuestion");
            // When arguments are present, they are expected to hold a non-null question, since it
            // is dereferenced here.
            String paperName = question.getPaperName();

            // 展示当前的问答题目
            paperNameView.setText(ExamUtils.textOrEmpty(paperName));
            questionTypeView.setText("问答题");

            // With problem name "Case 1" and content "Q", the text becomes "Case 1\nQ"; without a
            // problem name it is just the trimmed content.
            if (question.getProblemName() == null || question.getProblemName().equals(""))
                questionText = question.getTmContent().trim();
            else questionText = question.getProblemName().trim() + "\n" + question.getTmContent().trim();

            // A plain substring check on the upload path decides between the WebView and the text
            // title.
            if (questionText.contains("/examV4/upload/Image/")) {
                webView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                if(questionText.contains("width")){
                    // The regex only matches three-digit values, so width="640" becomes
                    // width="300" while width="80" or width="1200" are left unchanged. The
                    // contains check looks at the whole text, not at each tag.
                    questionText=questionText.replaceAll("width=\"(\\d{3}\")","width=\"300\"");
                }else{
                    // With no width anywhere, the attribute is inserted after every "img ".
                    questionText=questionText.replaceAll("img ","img width=\"300\"");
                }
                if(questionText.contains("height")){
                    questionText=questionText.replaceAll("height=\"(\\d{3}\")","height=\"200\"");
                }else{
                    questionText=questionText.replaceAll("img ","img height=\"200\"");
                }
                // The WebView loads with a null base URL, so relative upload paths are prefixed
                // with the server host to make them loadable.
                questionText=questionText.replace("/examV4/upload/Image/","http://203.0.113.10:8090/examV4/upload/Image/");
                WebSettings webSettings=webView.getSettings();
                webSettings.setJavaScriptEnabled(true);  //允许js代码
                // Page scripts reach openImage through the name "imagelistner", so any script
                // calling it must use that exact spelling.
                webView.addJavascriptInterface(new ImageInterface(detailActivity),"imagelistner");
                webView.setWebViewClient( new ImageWebViewClient(webView));
                webView.loadDataWithBaseURL(null, questionText, "text/html", "UTF-8", null);
            }

            // The title is always set, even though it is hidden when the WebView is used.
            titleView.setText(Html.fromHtml(ExamUtils.textOrEmpty(questionText)));
            numberView.setText(ExamUtils.textOrEmpty(question.getQuestionOrder() + ""));
            totalView.setText(ExamUtils.textOrEmpty("/" + question.getQuestionNumber()));
            // A question order with no stored answer gives null, which leaves the box empty.
            currentAnswer = AppUtils.answers.get(question.getQuestionOrder());
            answerEdit.setText(currentAnswer);
        }
        // The watcher is attached after the prefill, so setting the stored answer does not write
        // it straight back.
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the trimmed text even when it is empty; submitAnswers then sends "" as
                // the kDA value for non-判断题 questions.
                currentAnswer = answerEdit.getText().toString().trim();
                if (!currentAnswer.equals("")) {
                    question.setHasDone(1);
                    //设置当前题目已经做完

                    //添加实时更新答案
                    AppUtils.answers.put(question.getQuestionOrder(),currentAnswer);
                } else {
                    question.setHasDone(0);
                    //设置当前题目未做完
                    //添加实时更新答案
                    AppUtils.answers.put(question.getQuestionOrder(),currentAnswer);
                }
            }
        });
        return v;
    }

    /**
     *  js通信接口
     */
    public class ImageInterface {

      private Context context;
      /**
       * 实例化
     *
     * @param context
     */
    public ImageInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String image_url){
        // Opens ZoomImageActivity with the tapped image's URL under the extra "image".
        Intent intent=new Intent();
        intent.putExtra("image",image_url);
        intent.setClass(context, ZoomImageActivity.class);
        context.startActivity(intent);
    }
}
}
