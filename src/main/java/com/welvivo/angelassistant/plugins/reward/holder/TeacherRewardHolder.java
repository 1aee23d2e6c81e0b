/*
 * Renders a reward record for the teacher view in item_teacher_reward. createView caches six
 * views, and reset clears the five text views. bindView fills the name, date and description, and
 * shows a type label, color and icon, or hides them when the type is null. Colors are read through
 * the Context given at construction.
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

public class TeacherRewardHolder implements ItemRenderer<RewardRecordEntity> {

    private TextView nameText;
    private TextView studentsText;
    private TextView typeText;
    private TextView dateText;
    private TextView matterText;
    private ImageView typeIcon;
    private Context context;

    /**
     * Needed only for color lookups in bindView.
     */
    public TeacherRewardHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, RewardRecordEntity entity, int size) {
        View view = inflater.inflate(R.layout.item_teacher_reward, null);
        nameText = (TextView) view.findViewById(R.id.teacher_reward_name);
        studentsText = (TextView) view.findViewById(R.id.teacher_reward_students);
        typeText = (TextView) view.findViewById(R.id.teacher_rewareType);
        dateText = (TextView) view.findViewById(R.id.teacher_reward_date);
        matterText = (TextView) view.findViewById(R.id.teacher_reward_matter);
        typeIcon = (ImageView) view.findViewById(R.id.teacher_rewaret_type_icon);
        return view;
    }

    /**
     * Clears text only; the visibility, color and icon of the type views are reset by bindView,
     * which sets them for each record.
     */
    @Override
    public void reset(int position) {
        nameText.setText("");
        studentsText.setText("");
        typeText.setText("");
        dateText.setText("");
        matterText.setText("");
    }

    @Override
    public void bindView(RewardRecordEntity data, int size) {
        nameText.setText(data.getUserName());
        if (data.getRewardAndPunishmentType() != null) {
            typeText.setVisibility(View.VISIBLE);
            typeIcon.setVisibility(View.VISIBLE);
            // Type "0" shows the reward label, color and icon. Any other non-null value shows the
            // discipline ones, so "1" and "x" look the same.
            if (data.getRewardAndPunishmentType().equals("0")) {
                typeText.setText("奖励");
                typeText.setTextColor(context.getResources().getColor(R.color.adard_adopt));
                typeIcon.setImageResource(R.drawable.rewaretype_icon);
            } else {
                typeText.setText("违纪");
                typeText.setTextColor(context.getResources().getColor(R.color.reward_state_red));
                typeIcon.setImageResource(R.drawable.punish_icon);
            }
        }else {
            // A null type hides the label and icon. A non-null type makes them visible again.
            typeText.setVisibility(View.GONE);
            typeIcon.setVisibility(View.GONE);
        }
        dateText.setText(data.getOccurrenceTime());
        matterText.setText(data.getRewardAndPunishmentDescribe());
    }
}
