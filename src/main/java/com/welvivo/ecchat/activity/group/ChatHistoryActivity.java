/*
 * Shows a screen that inflates the chat-history layout and sets its title bar to a fixed caption;
 * it holds no other logic.
 */
package com.welvivo.ecchat.activity.group;

import android.os.Bundle;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.anhuiapp.R;

public class ChatHistoryActivity extends BaseActivity {

    private TextView titleView=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
        titleView.setText("聊天记录");
    }
}
