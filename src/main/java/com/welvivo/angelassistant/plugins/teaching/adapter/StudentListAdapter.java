/*
 * Lists teaching activities for the student side and opens a summary screen on tap.
 * StudentListHolder inflates item_teaching_student and caches its views. Its bindView writes the
 * host, site, activity name and a combined time line. It then attaches a row click listener that
 * starts SummaryActivity with the activity id, state and user type "1".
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
import com.welvivo.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.welvivo.anhuiapp.R;

/**
 * 学生端
 *
 */

public class StudentListAdapter extends BaseHolderAdapter<TeachingActivities> {

    /**
     * Context used to build the Intent and start SummaryActivity from the row's click listener.
     */
    private Context mContext;

    public StudentListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected ItemRenderer<TeachingActivities> createHolder() {
        return new StudentListHolder();
    }

    class StudentListHolder implements ItemRenderer<TeachingActivities> {

        private TextView teacherView ;
        private TextView courseNameView ;
        private TextView periodView ;
        private TextView timeView ;
        private RelativeLayout itemLayout ;

        @Override
        public View createView(LayoutInflater inflater, TeachingActivities bean, int position) {
            View convertView = inflater.inflate(R.layout.item_teaching_student, null);
            itemLayout = (RelativeLayout)convertView.findViewById(R.id.itembg);
            teacherView = (TextView) convertView.findViewById(R.id.shoukelaoshi);
            periodView = (TextView)convertView.findViewById(R.id.keshi);
            courseNameView = (TextView)convertView.findViewById(R.id.kechengname);
            timeView = (TextView)convertView.findViewById(R.id.kechengtime);
            return convertView;
        }

        @Override
        public void reset(int position) {

        }

        @Override
        public void bindView(final TeachingActivities bean, int position) {

            if ( null == bean) {
                return;
            }

            final String teacher = bean.getHostUserName();
            teacherView.setText(teacher);
            final String activitySite = bean.getActivitySite();
            // The field named periodView shows the activity site; the record times go into
            // timeView further down.
            periodView.setText(activitySite);
            final String kechengname = bean.getActivityName();
            courseNameView.setText(kechengname);
            final String activityTime = bean.getActivityTime();
            String periods = bean.getRecordTimes();
            // Only a non-empty RecordTimes is shortened to its first and last dash-separated
            // parts, so "1-2-3" becomes "1 至 3" and "2" becomes "2 至 2". Any other value is
            // appended as it is.
            if (null != periods && !periods.equals("") ){
                String[] period = periods.split("-");
                String totalPeriod = "";
                totalPeriod = period[0] + " 至 " + period[period.length-1];
                periods = totalPeriod;
            }
            // With activityTime T and RecordTimes "1-2-3", the text becomes T followed by " 1 至
            // 3".
            final String kechengtime = activityTime + " " + periods;
            timeView .setText(kechengtime);

            // The listener captures the bean passed to this bindView call, so a tap opens the
            // activity bound most recently to this row.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SummaryActivity.class);
                    intent.putExtra("teachingId",bean.getActivityId());
                    intent.putExtra("activityState",bean.getActivityState());
                    // "1" marks the student caller; the manager list sends "2" together with a
                    // roleId.
                    intent.putExtra("userType","1");
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
