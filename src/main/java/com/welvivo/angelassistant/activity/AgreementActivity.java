/*
 * Shows one of two documents in a WebView. With a "url" extra, the screen is titled as the user
 * agreement and loads that path through HttpClient2.serverAddress. Without the extra, it is titled
 * as the privacy policy and renders the HTML text kept in the string resources.
 */
package com.welvivo.angelassistant.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.anhuiapp.R;

/**
 * 协议页面: shows the page given by the "url" extra (用户协议), or the privacy policy text
 * (隐私政策) when there is none.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        TextView titleText = (TextView) findViewById(R.id.common_titlebar_title);
        WebView webView = (WebView) findViewById(R.id.agreement_webview);
        String url = getIntent().getStringExtra("url");
        // Only a missing (null) extra picks the privacy policy; an empty string still takes the
        // server branch.
        if (url != null) {
            titleText.setText(R.string.str_user_agreement);
            webView.loadUrl(HttpClient2.serverAddress(url));
        } else {
            titleText.setText(R.string.str_privacy_policy);
            // No base URL is given, so the resource text is rendered on its own as UTF-8 HTML and
            // no page is fetched.
            webView.loadDataWithBaseURL(null, getString(R.string.str_privacy_policy_text),
                    "text/html", "utf-8", null);
        }
    }
}
