/*
 * Renders one reward record in the item_myreward layout. createView caches five views, reset
 * blanks the four text views, and bindView fills the type label, description and date. bindView
 * also maps the status code to a label, a text color and an icon. All colors come from the Context
 * given at construction.
 */
package com.welvivo.angelassistant.plugins.reward.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.welvivo.anhuiapp.R;

public class MyRewardHolder implements ItemRenderer<RewardRecordEntity> {

    private TextView typeText;
    private TextView stateText;
    private TextView dateText;
    private TextView matterText;
    private ImageView stateIcon;
    private Context context;

    /**
     * The Context is kept only for resource lookups in bindView.
     */
    public MyRewardHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, RewardRecordEntity entity, int size) {
        View view = inflater.inflate(R.layout.item_myreward, null);
        typeText = (TextView) view.findViewById(R.id.my_reward_name);
        stateText = (TextView) view.findViewById(R.id.my_reward_state);
        dateText = (TextView) view.findViewById(R.id.my_reward_date);
        matterText = (TextView) view.findViewById(R.id.my_reward_matter);
        stateIcon = (ImageView) view.findViewById(R.id.my_reward_state_img);
        return view;
    }

    /**
     * Clears text only; the state color and icon keep their previous values until bindView sets
     * new ones.
     */
    @Override
    public void reset(int position) {
        typeText.setText("");
        stateText.setText("");
        dateText.setText("");
        matterText.setText("");
    }

    @Override
    public void bindView(RewardRecordEntity data, int size) {
        // Type "0" shows the reward label, and any other non-null value shows the discipline
        // label. A null type writes nothing to typeText.
        if (data.getRewardAndPunishmentType() != null) {
            if (data.getRewardAndPunishmentType().equals("0")) {
                typeText.setText("奖励");
            } else {
                typeText.setText("违纪");
            }
        }
        matterText.setText(data.getRewardAndPunishmentDescribe());
        dateText.setText(data.getOccurrenceTime());

        String state = data.getRewardAndPunishmentStatus();
        // Eleven codes fall into five groups. WSB means unreported; DSH, JXMSTG and KSZRTG mean
        // pending review; TG means passed; BTG means not passed; BH, JXMSBH and KSZRBH mean
        // returned for revision. For example, "KSZRTG" misses WSB, then matches the second group
        // and shows the pending label, color and icon. A non-empty code outside these groups
        // leaves all three unchanged.
        if (state!=null&&!state.equals("")) {
            if (state.equals("WSB")) {
                stateText.setText("未上报");
                stateText.setTextColor(context.getResources().getColor(R.color.reward_unreported));
                stateIcon.setImageResource(R.drawable.reward_unreported2x);
            } else if (state.equals("DSH")||state.equals("JXMSTG")||state.equals("KSZRTG")) {
                stateText.setText("待审核");
                stateText.setTextColor(context.getResources().getColor(R.color.reward_to_examine));
                stateIcon.setImageResource(R.drawable.reward_to_examine2x);
            } else if (state.equals("TG")) {
                stateText.setText("通过");
                stateText.setTextColor(context.getResources().getColor(R.color.reward_adopt));
                stateIcon.setImageResource(R.drawable.reward_adopt2x);
            } else if (state.equals("BTG")) {
                stateText.setText("不通过");
                stateText.setTextColor(context.getResources().getColor(R.color.reward_not_adopt));
                stateIcon.setImageResource(R.drawable.reward_not_adopt2x);
            } else if (state.equals("BH")||state.equals("JXMSBH")||state.equals("KSZRBH")) {
                stateText.setText("驳回修改");
                stateText.setTextColor(context.getResources().getColor(R.color.reward_reject));
                stateIcon.setImageResource(R.drawable.reward_reject2x);
            }
        }else {
            stateText.setText("");
        }
    }

}
