/*
 * Plain BaseAdapter for reward and discipline records. It uses the view-holder pattern: getView
 * inflates item_reward_manage only when no convertView is offered, and a ManageHolder stored as
 * the view's tag keeps its child views for reuse. setEntities replaces the list and notifies the
 * view. getView then fills name, department, description, time and a type label, icon and color
 * from the entity at that position.
 */
package com.welvivo.angelassistant.plugins.reward.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class RewardManageAdapter extends BaseAdapter {

    /**
     * Stays null until setEntities is given a non-empty list.
     */
    private List<RewardRecordEntity> entities;
    private Context context;

    public Object getItem(int position) {
        return getEntity(position);
    }

    public RewardManageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // entities starts as null, which counts as an empty list until setEntities is given one.
        return entities == null ? 0 : entities.size();
    }

    /**
     * Null or empty lists are ignored, so the previous list stays shown and this method cannot
     * clear the adapter.
     */
    public void setEntities(List<RewardRecordEntity> entities) {
        if(entities!=null&&entities.size()>0) {
            this.entities = entities;
            notifyDataSetChanged();
        }
    }

    /**
     * Indexes the list directly, so it needs setEntities to have stored a list and a position
     * below getCount.
     */
    public RewardRecordEntity getEntity(int position) {
        return entities.get(position);
    }

    /**
     * Spreads positions over three view types by remainder, so position 4 is type 1 and position 6
     * is type 0. Every type inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 3;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ManageHolder holder = null;

        // A null convertView means a new row: inflate it and let ManageHolder tag it. Otherwise
        // the holder is read back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_reward_manage, null);
            holder = new ManageHolder(convertView);
        }
        else {
            holder = (ManageHolder) convertView.getTag();
        }
        RewardRecordEntity rewardRecordEntity = getEntity(position);
        holder.nameText.setText(rewardRecordEntity.getUserName());
        holder.depText.setText(rewardRecordEntity.getDepName());
        holder.contentText.setText(rewardRecordEntity.getRewardAndPunishmentDescribe());
        holder.timeText.setText(rewardRecordEntity.getOccurrenceTime());
        // Type "0" shows the reward label, icon and color. Any other non-empty value shows the
        // discipline ones. A null or empty type leaves whatever a recycled row last showed.
        if (rewardRecordEntity.getRewardAndPunishmentType()!=null&&!rewardRecordEntity.getRewardAndPunishmentType().equals("")) {
            if (rewardRecordEntity.getRewardAndPunishmentType().equals("0")){
                holder.typeText.setText("奖励");
                holder.typeIcon.setImageResource(R.drawable.rewaretype_icon);
                holder.typeText.setTextColor(context.getResources().getColor(R.color.adard_adopt));
            }else{
                holder.typeText.setText("违纪");
                holder.typeIcon.setImageResource(R.drawable.punish_icon);
                holder.typeText.setTextColor(context.getResources().getColor(R.color.reward_state_red));
            }

        }
        return convertView;
    }

    class ManageHolder {

        TextView nameText;
        TextView depText;
        TextView studentsText;
        TextView typeText;
        TextView contentText;
        TextView timeText;
        ImageView typeIcon;

        public ManageHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.manage_reward_name);
            depText = (TextView) view.findViewById(R.id.manage_reward_dep);
            studentsText = (TextView) view.findViewById(R.id.manage_reward_students);
            typeText = (TextView) view.findViewById(R.id.manage_reward_type);
            contentText = (TextView) view.findViewById(R.id.manage_reward_content);
            timeText = (TextView) view.findViewById(R.id.manage_reward_tiem);
            typeIcon = (ImageView) view.findViewById(R.id.manage_reward_type_icon);
            // Stores the holder on the row so getView can fetch it with getTag when the view is
            // recycled.
            view.setTag(this);
        }
    }
}
