/*
 * Sets up a screen for writing a new post, with title and content fields and a titlebar button
 * labelled for publishing; the back key closes it.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.anhuiapp.R;

public class RepublishCommentActivity extends BaseNetActivity {

    private TextView titleText = null;
    private Button assistantButton = null;
    private EditText titleEdit = null;
    private EditText contentEdit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_republish_comment);

        initViews();
    }

    /** Init View */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText("新建帖子");
        // The assistant button is hidden by default in the shared titlebar, so it is made visible
        // here before its label is set.
        assistantButton = (Button) findViewById(R.id.common_titlebar_assistant);
        assistantButton.setVisibility(View.VISIBLE);
        assistantButton.setText("发布");
        titleEdit = (EditText) findViewById(R.id.activity_republish_comment_title);
        // Both fields are bound here and keep whatever the user types.
        contentEdit = (EditText) findViewById(R.id.activity_republish_comment_content);
    }

    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    /**
     * Both network callbacks are empty, so any request result delivered to this screen is ignored.
     */
    @Override
    public void onRequestSuccess(int i, String s) {

    }

    @Override
    public void onRequestFailure(int i, String s) {

    }
}
