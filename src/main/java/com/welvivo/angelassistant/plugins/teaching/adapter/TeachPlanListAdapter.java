/*
 * Lists monthly teaching plans and opens a plan's activity list on tap. TeachPlanHolder inflates
 * item_teach_plan_list in createView and keeps its views. Its bindView writes the year and month,
 * the department, the activity count in brackets and a published or unpublished label. It then
 * sets a row click listener that starts TeachActivitiesListActivity with the plan id under
 * "activityPlanId".
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.activity.TeachActivitiesListActivity;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachPlanEntity;
import com.welvivo.anhuiapp.R;

/**
 * 教学计划
 *
 */

public class TeachPlanListAdapter extends BaseHolderAdapter<TeachPlanEntity> {

    /**
     * Context used by the row listener to start TeachActivitiesListActivity.
     */
    private Context mContext;

    public TeachPlanListAdapter(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    protected ItemRenderer<TeachPlanEntity> createHolder() {
        return new TeachPlanHolder();
    }

    class TeachPlanHolder implements ItemRenderer<TeachPlanEntity> {

        private RelativeLayout itemLayout;
        private TextView yearMonthView;
        private TextView depNameView;
        private TextView activitiesCountView;
        private TextView stateView;

        @Override
        public View createView(LayoutInflater inflater, TeachPlanEntity bean, int position) {
            View convertView = inflater.inflate(R.layout.item_teach_plan_list, null);
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            yearMonthView = (TextView) convertView.findViewById(R.id.yearmouth);
            depNameView = (TextView) convertView.findViewById(R.id.dep_name);
            activitiesCountView = (TextView) convertView.findViewById(R.id.activities_count);
            stateView = (TextView) convertView.findViewById(R.id.state);
            return convertView;
        }

        @Override
        public void reset(int position) {

        }

        @Override
        public void bindView(final TeachPlanEntity bean, int position) {

            if (null == bean) {
                return;
            }

            // Year and month are joined with a slash by plain concatenation, so no padding is
            // added here.
            String yearMonth = bean.getActivityPlanYear() + "/" + bean.getActivityPlanMonth();
            yearMonthView.setText(yearMonth);
            depNameView.setText(bean.getActivityPlanDepName());
            // A count of 4 shows as "(4)".
            activitiesCountView.setText("(" + bean.getActivityDetailCount() + ")");
            // Only the exact state "RELEASE" counts as published; any other value shows 未发布.
            if (bean.getActivityPlanState().equals("RELEASE")) {
                stateView.setText("发布");
            } else {
                stateView.setText("未发布");
            }
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The plan id is the only extra put on the intent.
                    Intent intent = new Intent();
                    intent.putExtra("activityPlanId", bean.getActivityPlanId());
                    intent.setClass(mContext, TeachActivitiesListActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
