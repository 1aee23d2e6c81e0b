/*
 * Lists teaching activities for the managing side and opens SummaryActivity on tap. Each row shows
 * the name, sign-in count, site, time range, summary count and a colored publish state. The role
 * id given to the constructor is stored once and forwarded on every tap, together with the
 * activity id, the state and user type "2". TeachingManagerHolder follows the same holder order as
 * the other adapters: createView inflates item_teaching_teacher and caches views, and bindView
 * fills them.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.welvivo.anhuiapp.R;

public class TeachingManagerAdapter extends BaseHolderAdapter<TeachingActivities> {

    private Context mContext;
    /**
     * Role of the current user, passed unchanged into the SummaryActivity intent; it does not
     * change what a row shows.
     */
    private String roleId;

    public TeachingManagerAdapter(Context context,String roleId) {
        super(context);
        this.mContext = context;
        this.roleId=roleId;
    }

    @Override
    protected ItemRenderer<TeachingActivities> createHolder() {
        return new TeachingManagerHolder();
    }

    class TeachingManagerHolder implements ItemRenderer<TeachingActivities> {

        private TextView activityNameView ;
        private TextView timeView ;
        private TextView signCountView ;
        private TextView siteView ;
        private TextView summaryCountView;
        private TextView stateView ;
        private LinearLayout layout ;

        @Override
        public View createView(LayoutInflater inflater, TeachingActivities bean, int position) {
            View convertView = inflater.inflate(R.layout.item_teaching_teacher, null);
            layout = (LinearLayout) convertView.findViewById(R.id.teaching_manager_layout);
            signCountView = (TextView) convertView.findViewById(R.id.signcounts);
            activityNameView = (TextView)convertView.findViewById(R.id.activityname);
            timeView = (TextView)convertView.findViewById(R.id.teachingtime);
            siteView = (TextView)convertView.findViewById(R.id.teachingsite);
            summaryCountView = (TextView)convertView.findViewById(R.id.sammarycounts);
            stateView = (TextView)convertView.findViewById(R.id.teaching_state);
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

            final String activityName = bean.getActivityName();
            activityNameView .setText(activityName);
            // A null count and the literal string "null" both show as zero, giving "签到人数 0". Any
            // other string, including an empty one, is shown as it is.
            if(null!=bean.getActivityUserCounts()&&!bean.getActivityUserCounts().equals("null")) {
                final String signCount = bean.getActivityUserCounts();
                signCountView.setText("签到人数 " + signCount);
            }else{
                signCountView.setText("签到人数 " + 0);
            }
            final String activitySite = bean.getActivitySite();
            siteView.setText(activitySite);
            final String activityTime = bean.getActivityTime();
            // The same shortening as on the student list applies, so "1-2-3" shows as "1 至 3".
            String periods = bean.getRecordTimes();
            if (null != periods && !periods.equals("") ){
                String[] period = periods.split("-");
                String totalPeriod = "";
                totalPeriod = period[0] + " 至 " + period[period.length-1];
                periods = totalPeriod;
            }
            final String kechengtime = activityTime + " " + periods;
            timeView .setText(kechengtime);

            // Follows the same rule as the sign-in count: null or "null" displays "总结份数 0".
            if(null!=bean.getActivityTipsCounts()&&!bean.getActivityTipsCounts().equals("null")) {
                final String summaryCount = bean.getActivityTipsCounts();
                summaryCountView.setText("总结份数 " + summaryCount);
            }else{
                summaryCountView.setText("总结份数 " + 0);
            }

            // State maps to a label and a color. RELEASE gives 已发布 in reward_adopt, STOP gives 已结束
            // in reward_not_adopt, and any other, empty or null state gives 未发布 in
            // reward_not_adopt. Every branch sets both text and color, so the result never depends
            // on what the view showed before.
            if(null!=bean.getActivityState()&&!bean.getActivityState().equals("")){
                if(bean.getActivityState().equals("RELEASE")){
                    stateView.setText("已发布");
                    stateView.setTextColor(context.getResources().getColor(R.color.reward_adopt));
                }else if(bean.getActivityState().equals("STOP")){
                    stateView.setText("已结束");
                    stateView.setTextColor(context.getResources().getColor(R.color.reward_not_adopt));
                }else{
                    stateView.setText("未发布");
                    stateView.setTextColor(context.getResources().getColor(R.color.reward_not_adopt));
                }
            }else{
                stateView.setText("未发布");
                stateView.setTextColor(context.getResources().getColor(R.color.reward_not_adopt));
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SummaryActivity.class);
                    intent.putExtra("teachingId",bean.getActivityId());
                    intent.putExtra("activityState",bean.getActivityState());
                    // "2" marks this manager list for SummaryActivity; the student list sends "1"
                    // and no role id.
                    intent.putExtra("userType","2");
                    intent.putExtra("roleId",roleId);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
