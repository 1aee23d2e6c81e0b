/*
 * Renders a chat conversation as list rows, picking a sender or receiver holder by the inherited
 * view type 0 or 1 and recycling it through the row view's tag. Each bind sets the adapter as the
 * holder's resend listener, so a resend comes back to onMessageAction, which sends the message
 * again and redraws the list. release clears the shared BaseChatItem cache.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welvivo.ecchat.adapter.chatitem.BaseChatItem;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.chatview.ChatMessageHolder;
import com.welvivo.ecchat.chatview.ReceiverMessageHolder;
import com.welvivo.ecchat.chatview.SenderMessageHolder;
import com.welvivo.ecchat.core.LocalChatManager;
import com.welvivo.ecchat.listener.OnMessageActionListener;
import com.yuntongxun.ecsdk.ECMessage;

public class ChattingAdapter extends SuperChattingAdapter implements OnMessageActionListener {


    protected static final int VIEW_TYPE_ONE = 1001;
    protected static final int VIEW_TYPE_TWO = 1002;
    protected static final int VIEW_TYPE_THREE = 1003;
    protected static final int VIEW_TYPE_FOUR = 1004;
    protected static final int VIEW_TYPE_FIVE = 1005;

    public ChattingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        SenderMessageHolder sendMessageHolder = null;
        ReceiverMessageHolder receiverMessageHolder = null;
        LiteMessage message = (LiteMessage) getItem(position);
        if (null == message) {
            return null;
        }
        // A timestamp is shown on the first row and wherever a message is at least 3 minutes
        // (180,000 ms) after the one above it; for example, times 1,000,000 and 1,180,000 give a
        // delta of 180,000, so the later row shows its time, while 1,179,999 would not.
        boolean showTime = false;
        if (position == 0) {
            showTime = true;
        } else if (position > 0) {
            LiteMessage beforeMessage = messages.get(position - 1);
            long delta = message.getMsgTime() - beforeMessage.getMsgTime();
            if (delta >= 3 * 60 * 1000) {
                showTime = true;
            }
        }

        int chatType = getItemViewType(position);
        // A fresh row gets a new holder stored as the view's tag; a recycled row takes its holder
        // back from the tag and resets it, so nothing from the previous message remains before the
        // new bind.
        if (v == null) {
            switch (chatType) {
                case 0:
                    sendMessageHolder = new SenderMessageHolder(context, message);
                    v = sendMessageHolder.createView(message);
                    v.setTag(sendMessageHolder);
                    break;
                case 1:
                    receiverMessageHolder = new ReceiverMessageHolder(context, message);
                    v = receiverMessageHolder.createView(message);
                    v.setTag(receiverMessageHolder);
                    break;
            }
        } else {
            switch (chatType) {
                case 0:
                    sendMessageHolder = (SenderMessageHolder) v.getTag();
                    sendMessageHolder.reset();
                    break;
                case 1:
                    receiverMessageHolder = (ReceiverMessageHolder) v.getTag();
                    receiverMessageHolder.reset();
                    break;
            }
        }

        ECMessage.MessageStatus sendMsgStatus = message.getMsgStatus();

        switch (chatType) {
            case 0:
                // Both directions run the same steps in the same order: resend listener, message
                // content, optional time header, then the send status read above.
                sendMessageHolder.setResendListener(this);
                sendMessageHolder.bind(message, position);
                sendMessageHolder.showTime(message, showTime);
                sendMessageHolder.updateStatus(sendMsgStatus);
                break;
            case 1:
                receiverMessageHolder.setResendListener(this);
                receiverMessageHolder.bind(message, position);
                receiverMessageHolder.showTime(message, showTime);
                receiverMessageHolder.updateStatus(sendMsgStatus);
                break;
        }
        return v;
    }

    @Override
    public void onMessageAction(LiteMessage msg, int position) {
        // The id returned by the new send replaces the message's old id, and the list is redrawn
        // so the row shows the new state.
        msg.setMsgId(LocalChatManager.sendLiteMessage(msg, position));
        notifyDataSetChanged();
    }

    public void release() {
        BaseChatItem.clearCache();
        ChatMessageHolder.noOp();
    }
}
