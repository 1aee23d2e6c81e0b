/*
 * Shows activity summaries, one row per ActivitiesSummary. SummaryListHolder inflates
 * item_teaching_summary in createView and keeps its department, user, sign time and summary text
 * views. Its bindView copies the matching bean getters into those views. Rows carry no click
 * handling, so the list is display only.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.bean.ActivitiesSummary;
import com.welvivo.anhuiapp.R;

public class SummaryListAdapter extends BaseHolderAdapter<ActivitiesSummary> {

    private Context mContext;

    public SummaryListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected ItemRenderer<ActivitiesSummary> createHolder() {
        return new SummaryListHolder();
    }

    /**
     * createView must come before bindView on the same holder, because bindView writes into the
     * views that createView looked up.
     */
    class SummaryListHolder implements ItemRenderer<ActivitiesSummary> {
        private TextView depNameView ;
        private TextView userNameView ;
        private TextView signTimeView ;
        private TextView summaryView ;
        private RelativeLayout itemLayout ;

        @Override
        public View createView(LayoutInflater inflater, ActivitiesSummary bean, int position) {
            View convertView = inflater.inflate(R.layout.item_teaching_summary, null);
            depNameView = (TextView) convertView.findViewById(R.id.depname);
            userNameView = (TextView)convertView.findViewById(R.id.username);
            signTimeView = (TextView)convertView.findViewById(R.id.signtime);
            summaryView = (TextView)convertView.findViewById(R.id.summary);
            return convertView;
        }

        @Override
        public void reset(int position) {

        }

        @Override
        public void bindView(ActivitiesSummary bean, int position) {

            // A null bean returns before any view is touched, leaving whatever text the row held.
            if ( null == bean) {
                return;
            }

            depNameView.setText(bean.getDepName());

            userNameView.setText(bean.getUserName());
            signTimeView .setText(bean.getSignTime());
            // The summary view shows the bean's activity tips text.
            summaryView.setText(bean.getActivityTips());

        }
    }


}
