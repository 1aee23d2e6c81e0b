/*
 * Shows a fixed page of attendance and discipline rules. onCreate inflates the layout, and
 * initViews then sets the title bar text and loads a constant HTML string into a WebView. The
 * title bar back key closes the screen.
 */
package com.welvivo.angelassistant.plugins.reward.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.anhuiapp.R;

/**
 * 奖惩制度界面
 */
public class RewardSystemActivity extends BaseActivity {

    private TextView titleView = null;
    private WebView webView;
    /**
     * The rules are kept inline as HTML paragraphs, and each paragraph starts with four
     * non-breaking space entities to indent its first line.
     */
    private String rewardRulesHtml = "<p>&nbsp;&nbsp;&nbsp;&nbsp;1、实习生应按时出勤（包括会议、培训等），不得迟到、早退、擅离岗位。对违反学校、学院管理规定者，视情节严重予以严肃处理。被抽查发现缺勤的学生每次按6学时计算并累计。</p><p>&nbsp;&nbsp;&nbsp;&nbsp;2、在一个学科无特殊原因不参加实习时间累计达三分之一以上者，不准参加出科成绩评定，待实习结束后，到相应科室补实习后再参加评定。</p><p>&nbsp;&nbsp;&nbsp;&nbsp;3、实习生一次无故脱岗，给予口头警告并进行教育谈话。</p><p>&nbsp;&nbsp;&nbsp;&nbsp;4、实习生二次无故脱岗给予全院通报批评。</p><p>&nbsp;&nbsp;&nbsp;&nbsp;5、实习生三次及以上无故脱岗按照《示范学院学生违纪处分实施细则》第二十二条，给予以下处理：</p><p>&nbsp;&nbsp;&nbsp;&nbsp;（一）累计旷课18-24学时，给予警告处分；</p><p>&nbsp;&nbsp;&nbsp;&nbsp;（二）25-30学时，给予严重警告处分；</p><p>&nbsp;&nbsp;&nbsp;&nbsp;（三）31-42学时，给予记过处分；</p><p>&nbsp;&nbsp;&nbsp;&nbsp;（四）43-54学时，给予留校察看处分；</p><p>&nbsp;&nbsp;&nbsp;&nbsp;（五）55学时以上，给予开除学籍处分。</p><p>&nbsp;&nbsp;&nbsp;&nbsp;无故迟到早退累计两次可作为旷课1学时。多次旷课，累计计算旷课学时；旷课一天按6个学时计算；请假逾期未归者，自逾期之日起计算旷课时间。擅自离校者，自行担当一切后果，自离校当日起计算旷课时间。</p>";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById can only find views in the
        // inflated content.
        setContentView(R.layout.activity_reward_system);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
        titleView.setText("奖惩制度");
        webView = (WebView) findViewById(R.id.office_webview);
        // The string is passed with an explicit UTF-8 encoding and an about:blank base URL so the
        // Chinese text decodes correctly. The null last argument gives the page no history URL.
        webView.loadDataWithBaseURL("about:blank", rewardRulesHtml, "text/html", "UTF-8", null);
    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }
}
