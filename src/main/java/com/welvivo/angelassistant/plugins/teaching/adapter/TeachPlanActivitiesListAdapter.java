/*
 * Displays the activities of a teaching plan, one TeachActivityPlan per row.
 * TeachPlanActivitiesHolder inflates item_teach_plan_activities_list and caches the title, type,
 * content, date and site views in createView. Its bindView copies the plan activity getters into
 * those views one to one. No click listener is set, so the rows are display only.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachActivityPlan;
import com.welvivo.anhuiapp.R;

public class TeachPlanActivitiesListAdapter extends BaseHolderAdapter<TeachActivityPlan> {

    private Context mContext;

    public TeachPlanActivitiesListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected ItemRenderer<TeachActivityPlan> createHolder() {
        return new TeachPlanActivitiesHolder();
    }

    /**
     * The view fields belong to one holder, so each holder serves a single inflated row, and
     * createView has to run before bindView.
     */
    class TeachPlanActivitiesHolder implements ItemRenderer<TeachActivityPlan> {

        private RelativeLayout itemLayout;
        private TextView activityNameView;
        private TextView activityTypeView;
        private TextView contentView;
        private TextView dateView;
        private TextView siteView;

        @Override
        public View createView(LayoutInflater inflater, TeachActivityPlan bean, int position) {
            View convertView = inflater.inflate(R.layout.item_teach_plan_activities_list, null);
            itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            activityNameView = (TextView) convertView.findViewById(R.id.activities_name);
            activityTypeView = (TextView) convertView.findViewById(R.id.activities_type);
            contentView = (TextView) convertView.findViewById(R.id.activities_content);
            dateView = (TextView) convertView.findViewById(R.id.activities_date);
            siteView = (TextView) convertView.findViewById(R.id.activities_site);
            return convertView;
        }

        @Override
        public void reset(int position) {

        }

        @Override
        public void bindView(TeachActivityPlan bean, int position) {

            // Skipping a null bean keeps the views' earlier text rather than clearing it.
            if (null == bean) {
                return;
            }
            activityNameView.setText(bean.getPlanActivityTitle());
            activityTypeView.setText(bean.getPlanActivityType());
            contentView.setText(bean.getPlanActivityContent());
            // The time string is shown exactly as the bean returns it, with no reformatting here.
            dateView.setText(bean.getPlanActivityTime());
            siteView.setText(bean.getPlanActivitySite());

        }
    }
}
