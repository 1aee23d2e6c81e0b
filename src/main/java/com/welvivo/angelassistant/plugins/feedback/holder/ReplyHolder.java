/*
 * Renders one reply row. createView inflates the row layout and caches three text views in fields,
 * bindView fills them with the reply content, time and responder name, and reset blanks them, so
 * both need createView to have run first on the same holder.
 */
package com.welvivo.angelassistant.plugins.feedback.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.feedback.bean.ReplyEntity;
import com.welvivo.anhuiapp.R;

public class ReplyHolder implements ItemRenderer<ReplyEntity> {

    private TextView replyNameView;
    private TextView replyDateView;
    private TextView replyPeopleView;

    Context context;

    public ReplyHolder(Context context){
        super ();
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ReplyEntity replyEntity, int position) {
        View convertView = layoutInflater.inflate(R.layout.item_reply, null);
        replyNameView = (TextView) convertView.findViewById(R.id.reply_name);
        replyDateView = (TextView) convertView.findViewById(R.id.reply_date);
        replyPeopleView = (TextView) convertView.findViewById(R.id.reply_people);
        return convertView;
    }

    @Override
    public void bindView(ReplyEntity replyEntity, int position) {
        // This view shows the reply content, not a name; the responder's name goes into
        // replyPeopleView.
        replyNameView.setText(replyEntity.getReplyContent());
        // The time is prefixed with a label, e.g. a reply time of T shows as 回复日期 :T.
        replyDateView.setText("回复日期 :"+replyEntity.getReplyTime());
        replyPeopleView.setText(replyEntity.getResponderName());

    }

    /**
     * Sets all three texts to empty strings, so a reused row shows nothing stale before bindView
     * fills it again.
     */
    @Override
    public void reset(int position) {
        replyNameView.setText("");
        replyDateView.setText("");
        replyPeopleView.setText("");

    }
}
