/*
 * Builds and fills the chat row for a message the current user sent. The flow matches the receiver
 * holder, but with the sender layout and bubble drawable. The name view is hidden, and the avatar
 * and name come from the user's own profile through ContactDisplay rather than from the message.
 * Content is shown through a BaseChatItem on messageLayout, and reset clears that layout for
 * reuse.
 */
package com.welvivo.ecchat.chatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.adapter.chatitem.BaseChatItem;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.support.ContactDisplay;
import com.welvivo.ecchat.view.WrapLineLayout;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * holder for the sender of chat message
 */
public class SenderMessageHolder extends ChatMessageHolder {

    private CircleImageView avatarView = null;
    private TextView nameView = null;

    /**
     * The inflater comes from the given context. createView must run before bindView or reset.
     */
    public SenderMessageHolder(Context context, LiteMessage data) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View createView(LiteMessage data) {
        View view = inflater.inflate(R.layout.layout_listitem_chat_rootview_sender, null);
        nameView = (TextView) view.findViewById(R.id.chat_send_userinfo_name);
        avatarView = (CircleImageView) view.findViewById(R.id.chat_send_userinfo_photo);
        statusImage = (ImageView) view.findViewById(R.id.chat_send_msg_status_image);
        statusText = (TextView) view.findViewById(R.id.chat_send_msg_status_text);
        timeLayout = (RelativeLayout) view.findViewById(R.id.message_layout_timecontainer);
        timeText = (TextView) view.findViewById(R.id.message_timestamp_htv_time);
        messageLayout = (WrapLineLayout) view.findViewById(R.id.chat_message_lay);
        // Stores the sender bubble drawable id in the inherited position field. bindView uses it
        // for non-image messages.
        position = R.drawable.sel_laybg_chat_sender;
        avatarView.setBorderWidth(2);
        // INVISIBLE hides the name but keeps its space in the layout, unlike GONE.
        nameView.setVisibility(View.INVISIBLE);
        avatarView.setBorderColor(this.context.getResources().getColor(R.color.white));
        return view;
    }

    @Override
    public void bindView(LiteMessage data) {
        ECMessage.Type type = data.getType();
        if (type == ECMessage.Type.IMAGE) {
            messageLayout.setBackgroundResource(R.color.transparent);
        } else {
            messageLayout.setBackgroundResource(position);
        }

        // The own avatar and name are set on every bind, whatever the message holds.
        ContactDisplay.setSelfAvatar(avatarView);
        ContactDisplay.setSelfName(nameView);

        // 处理数据
        BaseChatItem baseItem = BaseChatItem.create(data, this.context, messageLayout);
        // With no chat item for this message, the bubble stays empty.
        if (baseItem == null) {
            return;
        }

        baseItem.initView();
        baseItem.bind(data);
    }

    @Override
    public void reset() {
        super.reset();
        // The child views in messageLayout are removed after the base reset, so a reused row
        // starts from an empty bubble.
        messageLayout.removeAllViews();
    }
}
