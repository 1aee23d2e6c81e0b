/*
 * Base adapter for chat message lists. It holds LiteMessage items and splits rows into two view
 * types by message direction. Subclasses provide getView, and setMessages swaps in a new list and
 * triggers a redraw.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.support.ChatConstants;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.List;

/**
 * 会话相关的SuperAdapter
 */
public class SuperChattingAdapter extends SuperAdapter {

    protected List<LiteMessage> messages = null;

    public SuperChattingAdapter(Context context) {
        super(context);
    }

    public void setMessages(List<LiteMessage> messages) {
        if (messages == null) {
            return;
        }
        // The shared ChatConstants.sessionNames is cleared each time a non-null list is set,
        // before the new messages are drawn.
        ChatConstants.sessionNames.clear();
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.messages == null) {
            return 0;
        } else {
            return this.messages.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (this.messages == null) {
            return null;
        } else {
            return this.messages.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Sent messages use type 0 and every other direction uses type 1, which matches
        // getViewTypeCount of 2. The list view then recycles a row only for a message with the
        // same direction.
        LiteMessage msg = messages.get(position);
        if (msg.getDirection() == ECMessage.Direction.SEND) {
            return 0;
        } else {
            return 1;
        }
    }
}
