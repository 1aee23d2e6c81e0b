/*
 * Shows one text field of CourseMoreInfoActivity.courseDetail, either the outline or the remark,
 * chosen by contentType. A caller must call setContentType before the view is created, since
 * onCreateView reads it only once. Text containing both '<' and '>' is loaded into the WebView as
 * HTML; any other text is put in the TextView, and the unused view is hidden. If contentType is
 * null or the chosen text is null, nothing is loaded and neither view's visibility is changed.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.activity.CourseMoreInfoActivity;
import com.welvivo.anhuiapp.R;

public class CourseIntroFragment extends Fragment {

    private CourseMoreInfoActivity activity = null;
    private WebView webView = null;
    private TextView contentText = null;
    /**
     * "outline" selects the outline; any other non-null value selects the remark; null shows
     * nothing.
     */
    private String contentType;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public static CourseIntroFragment newInstance() {
        return new CourseIntroFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a CourseMoreInfoActivity.
        activity = (CourseMoreInfoActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_outline_or_introduction, null);
        webView = (WebView)view.findViewById(R.id.webView);
        contentText = (TextView)view.findViewById(R.id.fragment_course_outline_content);
        if( contentType != null ) {
            if( contentType.equals("outline")) {
                if(CourseMoreInfoActivity.courseDetail.getOutline() != null) {
                    // Only the presence of both characters decides: "<p>x</p>" goes to the
                    // WebView, "x < y" (no '>') goes to the TextView, and "1 > 0, 2 < 3" is also
                    // treated as HTML.
                    if(CourseMoreInfoActivity.courseDetail.getOutline().contains("<") && CourseMoreInfoActivity.courseDetail.getOutline().contains(">")  ) {
                        webView.setVisibility(View.VISIBLE);
                        contentText.setVisibility(View.GONE);
                        // A null base URL and null history URL load the string directly as
                        // text/html in UTF-8.
                        webView.loadDataWithBaseURL(null,CourseMoreInfoActivity.courseDetail.getOutline(), "text/html", "UTF-8", null);
                    } else {
                        webView.setVisibility(View.GONE);
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(CourseMoreInfoActivity.courseDetail.getOutline());
                    }
                }
            } else {
                if(CourseMoreInfoActivity.courseDetail.getRemark() != null) {
                    // Same check as for the outline: the remark is shown as HTML only when it
                    // contains both '<' and '>'.
                    if(CourseMoreInfoActivity.courseDetail.getRemark().contains("<")  && CourseMoreInfoActivity.courseDetail.getRemark().contains(">")  ) {
                        webView.setVisibility(View.VISIBLE);
                        contentText.setVisibility(View.GONE);
                        webView.loadDataWithBaseURL(null, CourseMoreInfoActivity.courseDetail.getRemark(), "text/html", "UTF-8", null);
                    } else {
                        webView.setVisibility(View.GONE);
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(CourseMoreInfoActivity.courseDetail.getRemark());
                    }
                }
            }
        }
        return view;
    }

}
