/*
 * Shows one live-room comment as a sender label and a message text; reset clears both again.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.LiveMsgEntity;
import com.welvivo.anhuiapp.R;

/**
 * 教学直播--评论综合列表子项
 */
public class CommentRoomHolder implements ItemRenderer<LiveMsgEntity> {

    private Context context = null;//上下文
    private TextView nameView = null;//用户名
    private TextView contentView = null;//内容

    public CommentRoomHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, LiveMsgEntity data, int position) {
        View view = layoutInflater.inflate(R.layout.holder_course_comment_room_item, null);

        nameView = (TextView) view.findViewById(R.id.holder_course_comment_room_item_name);
        contentView = (TextView) view.findViewById(R.id.holder_course_comment_room_item_content);

        return view;
    }

    @Override
    public void bindView(LiveMsgEntity data, int position) {
        // Adds a full-width colon after the sender name; a null name prints as "null".
        nameView.setText(data.getName() + "：");
        // The fixed run of leading spaces indents the start of the message text; a null message
        // appears as "null" after them.
        contentView.setText("               " + data.getMsg());
    }

    @Override
    public void reset(int position) {
        nameView.setText("");
        contentView.setText("");
    }
}
