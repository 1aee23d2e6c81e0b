/*
 * Shows the conversation list, one row per LiteSession, with avatar, name, last-message time, an
 * expression-aware content summary and an unread badge. setSessions swaps the list and redraws.
 * getView inflates a row once, caches its views in a SessionHolder tag and rebinds them for each
 * session. ContactDisplay loads the avatars from the session's photo, sex and type.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.support.ContactDisplay;
import com.welvivo.ecchat.utils.DateUtils;
import com.welvivo.ecchat.view.ExpressionTextView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 会话管理界面 列表Adapter
 */
public class SessionAdapter extends BaseAdapter {

    private List<LiteSession> sessions = null;

    private Context context;

    public SessionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list itself and redraws at once; null is allowed and gives an empty list.
     */
    public void setSessions(List<LiteSession> sessions) {
        this.sessions = sessions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != sessions) {
            return sessions.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Null before setSessions, matching the 0 from getCount.
        if (null != sessions) {
            return sessions.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {


        // Reads the list directly, so rows are requested only after setSessions has supplied one;
        // until then getCount returns 0.
        LiteSession summary = sessions.get(position);

        if (null == summary) {
            return null;
        }

        SessionHolder viewHolder = null;
        if (v == null) {
            viewHolder = new SessionHolder();
            v = LayoutInflater.from(context).inflate(R.layout.layout_listitem_chat_session, null);


            viewHolder.avatarView = (CircleImageView) v.findViewById(R.id.contacts_iv_effigf);
            viewHolder.statusView = (ImageView) v.findViewById(R.id.session_iv_status);
            viewHolder.nameView = (TextView) v.findViewById(R.id.contacts_tv_petname);
            viewHolder.timeView = (TextView) v.findViewById(R.id.contacts_tv_date);
            viewHolder.introView = (ExpressionTextView) v.findViewById(R.id.contacts_tv_introduce);
            viewHolder.countView = (TextView) v.findViewById(R.id.contacts_tv_converCount);

            // Border styling is applied only when the row is first inflated.
            viewHolder.avatarView.setBorderWidth(2);
            viewHolder.avatarView.setBorderColor(context.getResources().getColor(R.color.white));

            v.setTag(viewHolder);
        } else {
            viewHolder = (SessionHolder) v.getTag();
        }

        SimpleDateFormat formatter = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        formatter.applyLocalizedPattern("MM-dd HH:mm");


        //该会话对应用户头像
        String photo = summary.getSessionUserPhoto();
        String sex = summary.getSessionUserSex();

        int sessionType = summary.getSessionType();

        //设置该用户的头像
        ContactDisplay.loadAvatarFromUrl(viewHolder.avatarView, sex, photo, sessionType);

        //当前会话涉及的昵称
        String name = summary.getSessionUserName();
        viewHolder.nameView.setText(""  + name == null ? "" : name);

        // 会话时间
        Long stamp = summary.getSessionTime();
        // A null time skips the update; a present one is formatted in the smart style and trimmed.
        if (stamp != null){
            viewHolder.timeView.setText(DateUtils.formatDate(stamp, DateUtils.STYLE_SMART).trim());
        }

        //会话内容摘要
        viewHolder.introView.setText(summary.getContent());

        int count = summary.getUnreadCount();

        // The badge is made visible first, so a recycled row that was hidden for zero shows again;
        // a count of 150 shows "99+", 7 shows "7" and 0 hides the badge.
        viewHolder.countView.setVisibility(View.VISIBLE);
        if (count > 99)
            viewHolder.countView.setText("99+"); //未读消息数如果大于99 显示99+
        else if (count == 0)
            viewHolder.countView.setVisibility(View.GONE);  //未读消息数为0 不显示
        else
            viewHolder.countView.setText(count + "");          //未读消息数大于0 显示实际消息数

        // The status icon is hidden on every row.
        viewHolder.statusView.setVisibility(View.GONE);

        return v;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    class SessionHolder {
        // 头像
        CircleImageView avatarView;
        ImageView placeholderView;
        Button actionButton;
        //昵称 , 会话时间 , 未读条目
        TextView nameView = null, timeView = null, countView = null;
        // 最新聊天内容
        ExpressionTextView introView = null;
        // 最新信息状态
        ImageView statusView;
    }

}
