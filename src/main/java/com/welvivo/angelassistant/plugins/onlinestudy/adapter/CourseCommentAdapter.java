/*
 * Binds a list of course comments to ListView rows, showing each comment's user name, text and
 * formatted creation time. Rows are recycled: getView inflates the layout and looks up child views
 * only when no convertView is passed, keeps them in a holder stored as the view's tag, and then
 * rebinds the row for the given position. setComments swaps the backing list that getCount,
 * getItem and getView all read, so the list must be non-null before the adapter is first drawn.
 * sendDeleteBroadcast reports a row index to receivers registered for the "DELETE" action.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseCommentEntity;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 留言列表
 *
 */
public class CourseCommentAdapter extends BaseAdapter {

    private Context context = null;

    private List<CourseCommentEntity> comments = null;

    private int mode;

    private CommentRoomAdapter roomAdapter = null;

    public CourseCommentAdapter(Context context, List<CourseCommentEntity> comments, int mode) {
        this.context = context;
        this.comments = comments;
        this.mode = mode;

    }


    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entity itself, so callers can cast the result to CourseCommentEntity.
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change meaning once the
        // list is replaced.
        return position;
    }

    /**
     * Keeps the caller's list reference and redraws at once, so the rows show the new list on the
     * next layout pass.
     */
    public void setComments(List<CourseCommentEntity> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder commentHolder = null;
        if (convertView == null) {
            commentHolder = new CommentViewHolder();
            // Inflating with a null parent means the root layout params from the row XML are not
            // applied, and the ListView supplies its own.
            convertView = LayoutInflater.from(context).inflate(R.layout.holder_course_comment_item, null);
            commentHolder.photo = (CircleImageView) convertView.findViewById(R.id.holder_course_comment_item_userphoto);
            commentHolder.userName = (TextView) convertView.findViewById(R.id.holder_course_comment_item_username);
            commentHolder.content = (TextView) convertView.findViewById(R.id.holder_course_comment_item_content);
            commentHolder.createTime = (TextView) convertView.findViewById(R.id.holder_course_comment_item_createtime);
            commentHolder.deleteButton = (TextView) convertView.findViewById(R.id.holder_course_comment_item_detele);
            commentHolder.replyButton = (TextView) convertView.findViewById(R.id.holder_course_comment_item_reply);
            commentHolder.replyList = (MyListView) convertView.findViewById(R.id.holder_comment_comment_item_reply_lv);
            // Storing the holder as the tag is what lets the else branch skip findViewById on
            // recycled rows.
            convertView.setTag(commentHolder);
        } else {
            commentHolder = (CommentViewHolder) convertView.getTag();

        }
        // Reapplied on every bind, recycled or new, so each row's photo border is white.
        commentHolder.photo.setBorderColor(context.getResources().getColor(R.color.white));
        commentHolder.userName.setText(comments.get(position).getUserName());
        commentHolder.content.setText(comments.get(position).getComments());
        // When createTime is null the time view is not touched and keeps whatever text it already
        // had.
        if (comments.get(position).getCreateTime() != null) {
            // The createTime string must parse as a long; a non-numeric value makes Long.parseLong
            // throw NumberFormatException during layout.
            String time_str = DateUtils.formatTime(Long.parseLong(comments.get(position).getCreateTime()));
            commentHolder.createTime.setText(time_str);
        }

        return convertView;
    }

    /**
     * Holds the child views found once at inflation, so a recycled row can be rebound without
     * searching its view tree again.
     */
    class CommentViewHolder {
        CircleImageView photo;
        TextView userName;
        TextView content;
        TextView createTime;
        TextView deleteButton;
        TextView replyButton;
        MyListView replyList;

    }


    /**
     * Sends a broadcast with action "DELETE" and the row index under the extra "position". Any
     * receiver registered in this app for that action gets it.
     */
    protected void sendDeleteBroadcast(int position) {
        Intent intent = new Intent();
        intent.setAction("DELETE");
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

}
