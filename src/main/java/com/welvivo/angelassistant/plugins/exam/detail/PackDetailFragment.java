/*
 * Shows a question whose text marks blanks with "___": paper title, position out of the total, the
 * question text and one input row per blank. The blank count comes from countOccurrences, which
 * adds to the count field; createSigns then makes that many empty signs when the question has
 * none. Text that refers to uploaded images is resized, made absolute and loaded into a
 * JavaScript-enabled WebView, and other text is rendered as HTML. onCreate stores the host
 * activity before onCreateView passes it to the adapter and the image bridge.
 */
package com.welvivo.angelassistant.plugins.exam.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.ZoomImageActivity;
import com.welvivo.angelassistant.plugins.exam.ExamOnlineDetailActivity;
import com.welvivo.angelassistant.plugins.exam.ExamUtils;
import com.welvivo.angelassistant.plugins.exam.adapter.ExamDetailPackAdapter;
import com.welvivo.angelassistant.plugins.exam.bean.ExamQuestion;
import com.welvivo.angelassistant.plugins.exam.bean.ExamSign;
import com.welvivo.angelassistant.selfViews.ImageWebViewClient;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class PackDetailFragment extends Fragment  {

    private ExamDetailPackAdapter adapter;
    private ExamQuestion question = null;
    private List<ExamSign> signs = null;
    private WebView webView;
  private   MyListView       listView;
    private TextView        titleView;
    private TextView        extraView;
    private TextView        contentView;
    private TextView        questionView;
    private TextView        totalNumView;
    private ExamOnlineDetailActivity  activity;
    String                  content;
    private     String pendingText;
    /**
     * Running total of blanks found by countOccurrences. createSigns reads it, not the method's
     * return value.
     */
    private    int count=0;
    public static PackDetailFragment newInstance() {
       return new PackDetailFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The host must be an ExamOnlineDetailActivity, or this cast throws ClassCastException.
       activity = (ExamOnlineDetailActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_exam_pack_detail, null);
        webView = view.findViewById(R.id.webView);
        listView = view.findViewById(R.id.frag_practice_completion_listview);
        titleView = view.findViewById(R.id.frag_exam_pack_detail_title);
        totalNumView = view.findViewById(R.id.frag_exam_pack_question_num);
        contentView = view.findViewById(R.id.frag_exam_pack_question_all_nums);
        questionView = view.findViewById(R.id.frag_exam_pack_question_content);
        // Lays the page out as one column as wide as the view.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // The bundle must carry a non-null question here, because it is dereferenced with no
            // check.
            question = (ExamQuestion) bundle.getSerializable("ExamQuestion"); //获取传入的数据
            String title  = question.getPaperName();
            titleView.setText(ExamUtils.textOrEmpty(title));

            if(question.getProblemName()!=null&&!question.getProblemName().equals("")){
                content=question.getProblemName().trim()+"\n"+question.getTmContent().trim();
            }else{
                content=question.getTmContent().trim();
            }
            // Questions with images are shown in the WebView with scaled images and absolute image paths
            if (content.contains("/examV4/upload/Image/")) {
                webView.setVisibility(View.VISIBLE);
                questionView.setVisibility(View.GONE);
                if (content.contains("width")) {
                    content = content.replaceAll("width=\"(\\d{3}\")", "width=\"300\"");
                } else {
                    content = content.replaceAll("img ", "img width=\"300\"");
                }

                if (content.contains("height")) {
                    content = content.replaceAll("height=\"(\\d{3}\")", "height=\"200\"");
                } else {
                    content = content.replaceAll("img ", "img height=\"200\"");
                }
                String uriString = "http://203.0.113.10:8090/";
                content = content.replace("/examV4/upload/Image/", uriString + "examV4/upload/Image/");
                webView.getSettings().setJavaScriptEnabled(true);
                // The page reaches openImage through this bridge under the name "imagelistner".
                webView.addJavascriptInterface(new PackImageBridge(activity), "imagelistner");
                webView.setWebViewClient(new ImageWebViewClient(webView));
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }
            // Runs on both paths, but the view is hidden when the WebView is used.
            questionView.setText(Html.fromHtml(ExamUtils.textOrEmpty(content)));
            totalNumView.setText(ExamUtils.textOrEmpty(question.getQuestionOrder()+ ""));

            contentView.setText(ExamUtils.textOrEmpty( "/"+ question.getQuestionNumber()));

            // Only the raw tmContent is scanned, not the problem name and not the rewritten HTML.
            // For example, "A ___ and B ___" adds 2 to count.
            String questionContent =question.getTmContent();
            countOccurrences(questionContent,"___");
            signs = question.getExamSigns();
            // Existing signs are kept, and only a null or empty list is rebuilt from count.
            if(signs != null && signs.size()>0){
            }else{
                signs = createSigns(question,count);
            }
            // With no blanks, createSigns returns an empty list and no adapter is set.
            if(signs != null && signs.size()>0){
                adapter = new ExamDetailPackAdapter(activity);
                adapter.setSigns(question.getExamSigns());
                adapter.setQuestion(question);
                listView.setAdapter(adapter);
            }
        }

        return view;
    }


    /**
     * Creates count signs with empty content and the question order as tmId, so two blanks give
     * two empty entries. The list is stored back on the question, where the adapter reads it.
     */
    private List<ExamSign> createSigns(ExamQuestion question,int count) {
        List<ExamSign> signs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ExamSign sign = new ExamSign();
            sign.setContent("");
            sign.setTmId(question.getQuestionOrder());
            signs.add(sign);
        }
        question.setExamSigns(signs);
        return signs;
    }

    // Recursively counts the occurrences of sub in str, accumulating into count
    public  int countOccurrences(String str, String sub) {
        // Also the end of the recursion once no further match remains. On a first call with no
        // match, count stays as it was.
        if (str.indexOf(sub) == -1) {
            return 0;
        } else if (str.indexOf(sub) != -1) {
            count++;
            countOccurrences(str.substring(str.indexOf(sub) + sub.length()), sub);
            return count;
        } else {
            return 0;
        }
    }

    public class PackImageBridge {
        private Context context;

        public PackImageBridge(Context context) {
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
