/*
 * Lists audit records through BaseHolderAdapter, with the inner AuditHolder as the row renderer.
 * createView inflates item_reward_audit and keeps four views in fields. bindView then writes the
 * creator name, the review message, the formatted creation time and a state icon into those
 * fields, so createView must run on a holder before bindView. The spState codes map to three
 * icons, and any other code leaves the icon as it was.
 */
package com.welvivo.angelassistant.plugins.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.reward.bean.RewardAuditList;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

public class RewardAuditAdapter extends BaseHolderAdapter<RewardAuditList> {

    public RewardAuditAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<RewardAuditList> createHolder() {
        return new AuditHolder();
    }

    /**
     * Holds the views of one inflated row between createView and bindView, so each holder instance
     * serves the single view it created.
     */
    class AuditHolder implements ItemRenderer<RewardAuditList> {

        private TextView nameText;
        private TextView timeText;
        private TextView typeText;
        private ImageView typeIcon;

        @Override
        public View createView(LayoutInflater inflater, RewardAuditList entity, int size) {
            // Inflates with a null parent, so the row is not attached here and the adapter places
            // it.
            View view = inflater.inflate(R.layout.item_reward_audit, null);
            nameText = (TextView) view.findViewById(R.id.holder_personal_reward_name);
            timeText = (TextView) view.findViewById(R.id.holder_personal_reward_time);
            typeText = (TextView) view.findViewById(R.id.holder_personal_reward_type);
            typeIcon = (ImageView) view.findViewById(R.id.holder_personal_reward_state_img);
            return view;
        }

        /**
         * Does nothing, so a recycled row keeps the old time and icon when the new record's time
         * or state is empty or unknown.
         */
        @Override
        public void reset(int position) {

        }

        @Override
        public void bindView(RewardAuditList data, int size) {
            nameText.setText(data.getCreateUserName());
            typeText.setText(data.getReviewMess());
            // A null or empty time leaves the text unchanged, and reset does not clear it
            // either.
            if (data.getCreateTime() != null && !data.getCreateTime().equals("")) {
                timeText.setText(DateUtils.formatDate(data.getCreateTime()));
            }
            // DSH gets the leave_sb icon. JXMSTG, KSZRTG and TG get leave_tg, and JXMSBH, KSZRBH
            // and BH get leave_bh. For example, "KSZRBH" fails the first four checks and matches
            // the fifth, so it shows leave_bh.
            if (data.getSpState() != null && !data.getSpState().equals("")) {
                if (data.getSpState().equals("DSH")) {

                    typeIcon.setImageResource(R.drawable.leave_sb);
                } else if (data.getSpState().equals("JXMSTG")) {
                    typeIcon.setImageResource(R.drawable.leave_tg);

                } else if (data.getSpState().equals("JXMSBH")) {
                    typeIcon.setImageResource(R.drawable.leave_bh);

                } else if (data.getSpState().equals("KSZRTG")) {
                    typeIcon.setImageResource(R.drawable.leave_tg);

                } else if (data.getSpState().equals("KSZRBH")) {
                    typeIcon.setImageResource(R.drawable.leave_bh);

                } else if (data.getSpState().equals("TG")) {
                    typeIcon.setImageResource(R.drawable.leave_tg);
                } else if (data.getSpState().equals("BH")) {
                    typeIcon.setImageResource(R.drawable.leave_bh);

                }
            }


        }
    }
}
