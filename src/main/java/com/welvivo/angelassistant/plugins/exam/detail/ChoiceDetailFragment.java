/*
 * Shows one exam question taken from the arguments under "ExamQuestion": paper title, type label,
 * position out of the total, the question text and a list of answer options. onCreate must run
 * before onCreateView, because it stores the host activity that the adapter and the image bridge
 * receive. Text that refers to uploaded images goes to a JavaScript-enabled WebView after its
 * image tags are resized and its paths made absolute. Other text is rendered as HTML in a
 * TextView. Options come from the question's ExamSigns, and option rows are built from its option
 * list only for the two type strings checked in onCreateView.
 */
package com.welvivo.angelassistant.plugins.exam.detail;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.ZoomImageActivity;
import com.welvivo.angelassistant.holder.ValueCallback;
import com.welvivo.angelassistant.plugins.exam.ExamOnlineDetailActivity;
import com.welvivo.angelassistant.plugins.exam.ExamUtils;
import com.welvivo.angelassistant.plugins.exam.adapter.ExamDetailAdapter;
import com.welvivo.angelassistant.plugins.exam.bean.ExamQuestion;
import com.welvivo.angelassistant.plugins.exam.bean.ExamSign;
import com.welvivo.angelassistant.selfViews.ImageWebViewClient;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceDetailFragment extends Fragment  implements ValueCallback<ExamQuestion> {

    /**
     * Created in onCreate only when it is still null, so a repeated onCreate on the same instance
     * keeps the existing receiver.
     */
    protected PracticeReceiver receiver;
    /**
     * Static, so every instance of this fragment shares one map, and the map lives as long as the
     * class is loaded.
     */
    public static Map<Integer, List<String>> answerCache = new HashMap<>();
    private ExamDetailAdapter adapter;
    private ExamQuestion question = null;
    private List<ExamSign> signs = null;
    private List<String> options = null;
    private ImageView hintImageView = null;
    private TextView titleView;
    private TextView numView;
    private TextView totalNumView;
    private TextView contentView;
    private TextView typeView;
    private MyListView listView;
    private WebView webView;
    private ImageView  imageView;
    /**
     * Holds the question text built in onCreateView, rewritten with image sizes and absolute image
     * paths when it refers to uploads.
     */
    String content;
    private ExamOnlineDetailActivity activity;
    private Dialog dialog = null;


    public static ChoiceDetailFragment newInstance() {
        return new ChoiceDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an ExamOnlineDetailActivity, or this cast throws ClassCastException.
        activity = (ExamOnlineDetailActivity) getActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("PRACTICE_DETAIL");
        if (null == receiver) {
            receiver = new PracticeReceiver();
        }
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

        // With no bundle, or no question under "ExamQuestion", the inflated layout is returned
        // with no text or list set.
        Bundle bundle = getArguments();
        if (bundle != null) {
            question = (ExamQuestion) bundle.getSerializable("ExamQuestion"); //获取传入的数据
            if (question != null) {
                String title =  question.getPaperName();

                titleView.setText(ExamUtils.textOrEmpty(title));
                typeView.setText(question.getTmBasetx() + "(" + question.getTmType() + ")");
                // A non-empty problem name goes before the question text on its own line, and both
                // parts are trimmed. For example, "Case 1" and "Pick one" give "Case 1\nPick one".
                // Through Html.fromHtml that newline counts only as whitespace.
                if (question.getProblemName() != null && !question.getProblemName().equals("")) {
                    content = question.getProblemName().trim() + "\n" + question.getTmContent().trim();
                } else {
                    content = question.getTmContent().trim();
                }

                // Questions with images are shown in the WebView with scaled images and absolute image paths
                if (content.contains("/examV4/upload/Image/")) {
                    webView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                    // The test looks at the whole text, not each tag. Exactly three-digit widths
                    // are normalised, so width="640" becomes width="300", and other widths are
                    // left alone. When "width" appears nowhere, a width attribute is inserted
                    // after every "img " instead.
                    if (content.contains("width")) {
                        content = content.replaceAll("width=\"(\\d{3}\")", "width=\"300\"");
                    } else {
                        content = content.replaceAll("img ", "img width=\"300\"");
                    }

                    // Heights follow the same rule with 200, so height="480" becomes height="200".
                    if (content.contains("height")) {
                        content = content.replaceAll("height=\"(\\d{3}\")", "height=\"200\"");
                    } else {
                        content = content.replaceAll("img ", "img height=\"200\"");
                    }
                    String uriString = "http://203.0.113.10:8090/";
                    // The page is loaded with a null base URL, so relative image paths would not
                    // resolve. Each upload path is therefore prefixed with the server root.
                    content = content.replace("/examV4/upload/Image/", uriString + "/examV4/upload/Image/");
                    // JavaScript must be enabled for the page to reach the bridge, which is
                    // registered under the name "imagelistner". Only methods marked
                    // @JavascriptInterface can be called through it.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.addJavascriptInterface(new ChoiceImageBridge(activity), "imagelistner");
                    webView.setWebViewClient(new ImageWebViewClient(webView));
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                }
                // Runs on both paths, but the TextView was hidden when the WebView was chosen, so
                // it only shows text without uploaded images.
                contentView.setText(Html.fromHtml((ExamUtils.textOrEmpty(content))));

                // Order and total fill two views, so question 3 of 20 shows "3" and "/20".
                numView.setText(ExamUtils.textOrEmpty("" + question.getQuestionOrder()));
                totalNumView.setText(ExamUtils.textOrEmpty("/" + question.getQuestionNumber()));

                // Signs already on the question are kept. Only a null or empty list is rebuilt,
                // and only for the two type strings below. Any other type keeps whatever the
                // question holds.
                signs = question.getExamSigns();
                if (question.getTmBasetx().equals("单选题")) {
                    if (signs != null && signs.size() > 0) {
                    } else {
                        signs = createSingleChoiceSigns(question);
                    }
                } else if (question.getTmBasetx().equals("判断题")) {
                    if (signs != null && signs.size() > 0) {
                    } else {
                        signs = createJudgeSigns(question);
                    }
                }

                // With no signs, for example from an empty option list, no adapter is set and the
                // list stays blank. The adapter reads question.getExamSigns(), which is the same
                // list checked here, because the create methods store what they build on the
                // question.
                if (signs != null && signs.size() > 0) {
                    adapter = new ExamDetailAdapter(activity);
                    adapter.setSigns(question.getExamSigns());
                    adapter.setQuestion(question);
                    listView.setAdapter(adapter);
                }
            }
        }
        return view;
    }

    /**
     * Builds one sign per entry of the option list, in order, each with the question order as its
     * tmId. For example, four options give four signs. The list is stored back on the question, so
     * a later view of the same question object reuses it.
     */
    private List<ExamSign> createSingleChoiceSigns(ExamQuestion question) {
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

    /**
     * Uses the same construction as createSingleChoiceSigns for the second type string. The
     * options come from the question's own list, not a fixed pair.
     */
    private List<ExamSign> createJudgeSigns(ExamQuestion question) {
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

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onValue(ExamQuestion data) {

    }

    private class PracticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // getExtras() is dereferenced without a check, so every intent delivered here must
                // carry extras.
                intent.getExtras().getBoolean("checked");
                intent.getExtras().getInt("pager");
            }
        }
    }

    /**
     * The context is the host activity passed in onCreateView, which lets openImage start an
     * activity without extra intent flags.
     */
    public class ChoiceImageBridge {
        private Context context;

        public ChoiceImageBridge(Context context) {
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
