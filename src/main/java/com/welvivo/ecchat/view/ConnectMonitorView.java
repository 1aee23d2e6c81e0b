/*
 * A banner text view, hidden at first, that shows one message for each connection state and hides
 * itself on SUCCESS.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 会话列表顶部的连接状态提示: shows what the IM connection is doing and hides when it is up.
 */
public class ConnectMonitorView extends TextView {

	public enum IndicateState {
		CONNECTTING, NONETWORK, ERROR, SUCCESS
	}

	public ConnectMonitorView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// The 10dp padding is turned into pixels by the screen density: on a 3.0 density screen it
		// is 30 px.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setBackgroundColor(Color.parseColor("#FFF4D6"));
		setTextColor(Color.parseColor("#7A5B00"));
		setVisibility(View.GONE);
	}

	public void setIndicateText(IndicateState state) {
		switch (state) {
			case CONNECTTING:
				setText("正在连接聊天服务器...");
				break;
			case NONETWORK:
				setText("网络不可用, 点击设置网络");
				break;
			case ERROR:
				setText("连接聊天服务器失败, 点击重试");
				break;
			// SUCCESS falls through to here, which clears the text while the line below hides the
			// view.
			default:
				setText("");
				break;
		}
		setVisibility(state == IndicateState.SUCCESS ? View.GONE : View.VISIBLE);
	}
}
