/*
 * Shows one multi-select exam question from the arguments under "ExamQuestion": paper title, a
 * fixed multi-select type label, position out of the total and the question text. Text that refers
 * to uploaded images is resized, made absolute and loaded into a JavaScript-enabled WebView, and
 * other text is rendered as HTML in a TextView. onCreate stores the host activity first, and
 * onCreateView later gives it to the adapter and the image bridge. Option rows come from the
 * question's ExamSigns, built from its option list whenever it has none, and are shown through an
 * ExamDoubleSelectAdapter.
 */
package com.welvivo.angelassistant.plugins.exam.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.ZoomImageActivity;
import com.welvivo.angelassistant.plugins.exam.ExamOnlineDetailActivity;
import com.welvivo.angelassistant.plugins.exam.ExamUtils;
import com.welvivo.angelassistant.plugins.exam.adapter.ExamDoubleSelectAdapter;
import com.welvivo.angelassistant.plugins.exam.bean.ExamQuestion;
import com.welvivo.angelassistant.plugins.exam.bean.ExamSign;
import com.welvivo.angelassistant.selfViews.ImageWebViewClient;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceDetailFragment  extends Fragment {

    protected AnswerReceiver receiver;
    private ExamDoubleSelectAdapter adapter;
    private ExamQuestion question = null;
    private List<ExamSign> signs = null;
    private TextView titleView;
    private TextView numView;
    private TextView totalNumView;
    private TextView contentView;
    private TextView typeView;
    private MyListView listView;
    private WebView webView;
    String content;
    private ExamOnlineDetailActivity activity;


    public static MultiChoiceDetailFragment newInstance() {
        return new MultiChoiceDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an ExamOnlineDetailActivity, or this cast throws ClassCastException.
        activity = (ExamOnlineDetailActivity) getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_exam_detail, null);
        titleView = view.findViewById(R.id.frag_exam_detail_title);
        webView = view.findViewById(R.id.webView);
        contentView = view.findViewById(R.id.frag_exam_question_title);
        numView = view.findViewById(R.id.frag_exam_question_num);
        totalNumView = view.findViewById(R.id.frag_exam_question_all_nums);
        listView = view.findViewById(R.id.frag_exam_content_listview);
        typeView = view.findViewById(R.id.frag_exam_question_tx);

        Bundle bundle = getArguments();
        // Without a bundle or a question, the layout is returned with nothing filled in.
        if (bundle != null) {
            question = (ExamQuestion) bundle.getSerializable("ExamQuestion"); //获取传入的数据
            if (question != null) {
                String title = question.getPaperName();

                titleView.setText(ExamUtils.textOrEmpty(title));
                // The label is the multi-select prefix plus tmType in parentheses, whatever
                // tmBasetx holds.
                typeView.setText("多选题("+question.getTmType()+")");
                if (question.getProblemName() != null && !question.getProblemName().equals("")) {
                    // A non-empty problem name is put on its own line before the trimmed question
                    // text.
                    content = question.getProblemName().trim() + "\n" + question.getTmContent().trim();
                } else {
                    content = question.getTmContent().trim();
                }

                // Questions with images are shown in the WebView with scaled images and absolute image paths
                if (content.contains("/examV4/upload/Image/")) {
                    webView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                    // Three-digit width values become 300, so width="640" becomes width="300".
                    // When "width" appears nowhere in the text, the attribute is inserted after
                    // each "img " instead.
                    if (content.contains("width")) {
                        content = content.replaceAll("width=\"(\\d{3}\")", "width=\"300\"");
                    } else {
                        content = content.replaceAll("img ", "img width=\"300\"");
                    }

                    // Heights follow the same rule with 200.
                    if (content.contains("height")) {
                        content = content.replaceAll("height=\"(\\d{3}\")", "height=\"200\"");
                    } else {
                        content = content.replaceAll("img ", "img height=\"200\"");
                    }
                    String uriString = "http://203.0.113.10:8090/";
                    // Upload paths get the server root prefix, because the page is loaded with a
                    // null base URL and relative paths would not resolve.
                    content = content.replace("/examV4/upload/Image/", uriString + "examV4/upload/Image/");
                    // JavaScript has to be on for the page to call openImage through the
                    // "imagelistner" bridge.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.addJavascriptInterface(new MultiChoiceImageBridge(activity), "imagelistner");
                    webView.setWebViewClient(new ImageWebViewClient(webView));
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                }
                // Still runs on the WebView path, but the TextView is hidden then.
                contentView.setText(Html.fromHtml((ExamUtils.textOrEmpty(content))));
                // Question 3 of 20 shows "3" here and "/20" below.
                numView.setText(ExamUtils.textOrEmpty("" + question.getQuestionOrder()));

                totalNumView.setText(ExamUtils.textOrEmpty("/" + question.getQuestionNumber()));


                // Signs are built for any question type whenever the question has none.
                signs = question.getExamSigns();
                if (signs != null && signs.size() > 0) {
                } else {
                    signs = createSigns(question);
                }
                // An empty option list leaves no signs, and then no adapter is set. The adapter
                // reads question.getExamSigns(), which is the list checked here on both paths.
                if (signs != null && signs.size() > 0) {
                    adapter = new ExamDoubleSelectAdapter(activity);
                    adapter.setSigns(question.getExamSigns());
                    adapter.setQuestion(question);
                    listView.setAdapter(adapter);
                }
            }

        }
        return view;
    }

    /**
     * Makes one sign per option, in order, each tagged with the question order as its tmId. It
     * stores the list on the question so later views of the same object reuse it.
     */
    private List<ExamSign> createSigns(ExamQuestion question) {
        List<ExamSign> signs = new ArrayList<>();
        for (int i = 0; i < question.getTmSelectList().size(); i++) {
            ExamSign sign = new ExamSign();
            sign.setContent(question.getTmSelectList().get(i));
            sign.setTmId(question.getQuestionOrder());
            signs.add(sign);
        }
        question.setExamSigns(signs);
        return signs;
    }


        private class AnswerReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // getExtras() is used without a null check, so any delivered intent must carry
                    // extras.
                    intent.getExtras().getBoolean("checked");
                    intent.getExtras().getInt("pager");
                }
            }
        }

    /**
     * Built with the host activity as its context, so openImage can start an activity directly.
     */
    public class MultiChoiceImageBridge {
        private Context context;

        public MultiChoiceImageBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent();
            intent.putExtra("image", img);
            intent.setClass(context, ZoomImageActivity.class);
            context.startActivity(intent);
        }
    }
}
