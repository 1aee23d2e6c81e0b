/*
 * Draws one notice row. createView inflates the layout and caches the title, body and state views,
 * and bindView fills them from an OpenSubjectNoticeEntity. The state text, its colour and the
 * state icon always change together, chosen by whether publishStatus equals PUBLISH.
 */
package com.welvivo.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectNoticeEntity;
import com.welvivo.anhuiapp.R;

public class OpenSubjectNoticeHolder implements ItemRenderer<OpenSubjectNoticeEntity> {

    /**
     * Package-visible, unlike the view fields; used only to resolve state colours.
     */
    Context context;

    private TextView titleView;
    private TextView contentView;
    private TextView stateView;
    private ImageView stateImageView;

    public OpenSubjectNoticeHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, OpenSubjectNoticeEntity item, int position) {
        View view = layoutInflater.inflate(R.layout.item_open_subject_notice, null);

        titleView = (TextView) view.findViewById(R.id.open_subject_notice_title);
        contentView = (TextView) view.findViewById(R.id.open_subject_notice_content);
        stateView = (TextView) view.findViewById(R.id.open_subject_notice_state);
        stateImageView = (ImageView) view.findViewById(R.id.open_subject_notice_state_img);

        return view;
    }

    @Override
    public void bindView(OpenSubjectNoticeEntity item, int position) {

        titleView.setText(item.getTitle());
        // The body shows the requirement field; the entity's notice field is not displayed.
        contentView.setText(item.getRequirement());
        // With a null or empty status none of the three state views is touched, so they keep the
        // layout defaults or whatever an earlier bind on the same views set.
        if (item.getPublishStatus() != null && !item.getPublishStatus().equals("")) {
            if (item.getPublishStatus().equals("PUBLISH")) {
                stateView.setText("发布");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                stateImageView.setImageResource(R.drawable.rotate_state_allfinished);
            } else {
                stateView.setText("未发布");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                stateImageView.setImageResource(R.drawable.rotate_state_ungoing);
            }
        }
    }

    @Override
    public void reset(int position) {

    }
}
