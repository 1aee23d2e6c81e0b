/*
 * Renders each ArchivalReviewEntity as one list row for BaseHolderAdapter. createHolder hands out
 * a fresh holder. That holder's createView inflates the row layout and keeps its five child views
 * in fields, and bindView then fills those views from the entity. bindView depends on createView
 * having run first on the same holder, because only createView sets the view fields.
 */
package com.welvivo.angelassistant.plugins.archives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.archives.bean.ArchivalReviewEntity;
import com.welvivo.anhuiapp.R;

public class ArchivalReviewAdapter extends BaseHolderAdapter<ArchivalReviewEntity> {

    public ArchivalReviewAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<ArchivalReviewEntity> createHolder() {
        // A new holder is returned on each call because each holder stores the views of a single
        // row in its fields.
        return new ArchivalReviewHolder();
    }

    class ArchivalReviewHolder implements ItemRenderer<ArchivalReviewEntity> {

        private TextView nameView;
        private TextView majorView;
        private TextView mobileView;
        private TextView stateView;
        private ImageView stateImage;

        @Override
        public void reset(int position) {

        }

        @Override
        public View createView(LayoutInflater inflater, ArchivalReviewEntity entity, int position) {
            // Inflated with a null parent, so the row is not attached here and the root's XML
            // layout parameters are not resolved against a list parent.
            View render = inflater.inflate(R.layout.item_archival_review, null);
            nameView = (TextView) render.findViewById(R.id.archival_review_name);
            majorView = (TextView) render.findViewById(R.id.archival_review_major);
            mobileView = (TextView) render.findViewById(R.id.archival_review_mobile);
            stateView = (TextView) render.findViewById(R.id.archival_review_state);
            stateImage = (ImageView) render.findViewById(R.id.archival_review_state_img);
            return render;
        }

        @Override
        public void bindView(ArchivalReviewEntity entity, int position) {
            // Each text is written with its label prefix only for a non-null, non-empty value.
            // Otherwise the view keeps whatever text it already shows, so a blank field never
            // overwrites earlier content.
            if(entity.getUserName() != null && !entity.getUserName().equals("")){
                nameView.setText("姓名 :" + entity.getUserName());
            }
            if(entity.getMajor() != null && !entity.getMajor().equals("")){
                majorView.setText("专业 :" + entity.getMajor());
            }
            if(entity.getMobile() != null && !entity.getMobile().equals("")){
                mobileView.setText("手机号 :" + entity.getMobile());
            }
            // Each of the four state codes sets a label, a text color and an icon together. For
            // example, AUDIT_FAILURE shows the rejected label in red with the unmanaged icon. Any
            // other or blank state leaves the text, color and icon unchanged.
            if (entity.getState() != null && !entity.getState().equals("")) {
                if(entity.getState().equals("NOT_SUBMIT")){
                    stateView.setText("未上报");
                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                    stateImage.setImageResource(R.drawable.rotate_state_ungoing);
                }else if(entity.getState().equals("NOT_AUDIT")){
                    stateView.setText("待审核");
                    stateView.setTextColor(context.getResources().getColor(R.color.rotate_state_going));
                    stateImage.setImageResource(R.drawable.rotate_state_going);
                }else if(entity.getState().equals("AUDIT_FAILURE")){
                    stateView.setText("驳回");
                    stateView.setTextColor(context.getResources().getColor(R.color.red));
                    stateImage.setImageResource(R.drawable.rotate_state_unmanage);
                }else if(entity.getState().equals("AUDIT_SUCCESS")){
                    stateView.setText("通过");
                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                    stateImage.setImageResource(R.drawable.rotate_state_allfinished);
                }
            }
        }
    }
}
