package com.welvivo.ecchat.listener;

import com.welvivo.ecchat.bean.LiteMessage;

/**
 * One callback for all message operations, told apart by actionId.
 */
public interface OnMessageActionListener {
	/**
	 * 消息操作监听事件
	 * @param liteMessage 消息实体类
	 * @param actionId 操作code
	 */
	public void onMessageAction(LiteMessage liteMessage, int actionId);
}
