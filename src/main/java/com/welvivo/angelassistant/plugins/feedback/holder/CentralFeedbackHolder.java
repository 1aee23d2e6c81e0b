/*
 * Renders one feedback row. createView inflates the row layout and caches its three text views in
 * fields, then bindView writes the entity's content, reply count and creation time into them, so
 * bindView must follow createView on the same holder.
 */
package com.welvivo.angelassistant.plugins.feedback.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.feedback.bean.CentralFeedbackEntity;
import com.welvivo.anhuiapp.R;

public class CentralFeedbackHolder implements ItemRenderer<CentralFeedbackEntity>{

    private TextView contentView;
    private TextView replyView;
    private TextView dateView;


    Context context;

    public CentralFeedbackHolder(Context context){
        super();
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, CentralFeedbackEntity o, int position) {
        // Inflated with a null parent, so no container is used to resolve the root view's layout
        // parameters.
        View convertView = layoutInflater.inflate(R.layout.item_central_feedback, null);
        contentView = (TextView) convertView.findViewById(R.id.feedback_content);
        replyView = (TextView) convertView.findViewById(R.id.feedback_reply);
        dateView = (TextView) convertView.findViewById(R.id.feedback_date);
        return convertView;
    }

    @Override
    public void bindView(CentralFeedbackEntity centralFeedbackEntity, int position) {
        contentView.setText(centralFeedbackEntity.getFeedbackContent());
        // The reply count is wrapped in a label, e.g. a count of 3 shows as 回复(3).
        replyView.setText("回复(" + centralFeedbackEntity.getReplyNum() + ")");
        dateView.setText(centralFeedbackEntity.getCreateTime());

    }

    /**
     * Nothing is cleared here; bindView overwrites all three texts each time it runs.
     */
    @Override
    public void reset(int position) {

    }
}
