/*
 * Builds and fills the chat row for a received message. createView inflates the receiver layout,
 * stores its views in fields inherited from ChatMessageHolder, and records the receiver bubble
 * drawable. bindView sets the bubble background, transparent for images, then shows the sender's
 * name and avatar. When the message carries neither, it falls back to a ContactDisplay lookup by
 * sender and session. Content is then handed to a BaseChatItem built on messageLayout. reset
 * clears messageLayout so a reused row does not keep old content.
 */
package com.welvivo.ecchat.chatview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.adapter.chatitem.BaseChatItem;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.cache.ChatMessageHelper;
import com.welvivo.ecchat.support.ContactDisplay;
import com.welvivo.ecchat.view.WrapLineLayout;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * holder for the receiver of chat message
 */
public class ReceiverMessageHolder extends ChatMessageHolder {

    private CircleImageView avatarView = null;
    private TextView nameView = null;

    /**
     * The inflater comes from the given context. createView must run before bindView or reset.
     */
    public ReceiverMessageHolder(Context context, LiteMessage data){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View createView(LiteMessage data) {

        View view = inflater.inflate(R.layout.layout_listitem_chat_rootview_receiver, null);

        nameView = (TextView) view.findViewById(R.id.chat_receive_userinfo_name);
        avatarView = (CircleImageView) view.findViewById(R.id.chat_receive_userinfo_photo);
        statusImage = (ImageView) view.findViewById(R.id.chat_receive_msg_status_image);
        statusText = (TextView) view.findViewById(R.id.chat_receive_msg_status_text);

        timeLayout = (RelativeLayout) view.findViewById(R.id.message_layout_timecontainer);
        timeText = (TextView) view.findViewById(R.id.message_timestamp_htv_time);
        messageLayout = (WrapLineLayout) view.findViewById(R.id.chat_message_lay);
        // The inherited position field holds a drawable id here, not a list position. bindView
        // uses it as the bubble for non-image messages.
        position = R.drawable.sel_laybg_chat_receiver;
        avatarView.setBorderWidth(2);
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

        // Sender info is filled in before the sender name and photo are read, so those getters see
        // the filled values.
        ChatMessageHelper.fillSenderInfo(data);
        String name = data.getSenderName();
        if (TextUtils.isEmpty(name)) {
            ContactDisplay.setContactName(nameView, data.getForm(), data.getSessionId());
        } else {
            nameView.setText(data.getSenderName());
        }
        // The name variable is reused for the photo path. A present path loads directly, and an
        // absent one falls back to the contact lookup.
        name = data.getSenderPhoto();
        if (!TextUtils.isEmpty(name)) {
            ContactDisplay.loadAvatarWithPicasso(avatarView, data.getSenderSex(), data.getSenderPhoto());
        } else {
            ContactDisplay.setContactAvatar(avatarView, data.getForm(), data.getSessionId());
        }

        // 处理数据
        BaseChatItem baseItem = BaseChatItem.create(data, this.context, messageLayout);
        // With no chat item for this message, the bubble stays empty.
        if (baseItem == null) {
            return;
        }
        // initView runs before bind so the item's views exist when the data is applied.
        baseItem.initView();
        baseItem.bind(data);
    }

    @Override
    public void reset() {
        super.reset();
        // The child views in messageLayout are removed after the base reset, so the next bind
        // starts from an empty bubble.
        messageLayout.removeAllViews();
    }
}
