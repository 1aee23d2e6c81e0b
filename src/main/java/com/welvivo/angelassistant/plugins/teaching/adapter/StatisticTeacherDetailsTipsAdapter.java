/*
 * Renders one row per StatisticTeacherInfoTipsEntity in a list. The adapter hands out
 * TeacherDetailsTipsHolder instances; each one inflates the row layout in createView, keeps its
 * five text views in fields, and fills them in bindView. Each text is a fixed Chinese label
 * followed by the bean's value, so a null getter result shows as the label followed by "null".
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StatisticTeacherInfoTipsEntity;
import com.welvivo.anhuiapp.R;

public class StatisticTeacherDetailsTipsAdapter extends BaseHolderAdapter<StatisticTeacherInfoTipsEntity> {

    private Context mContext;

    public StatisticTeacherDetailsTipsAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected ItemRenderer<StatisticTeacherInfoTipsEntity> createHolder() {
        return new TeacherDetailsTipsHolder();
    }

    /**
     * Holds view references from createView to bindView, so createView must run on a holder before
     * bindView uses it.
     */
    class TeacherDetailsTipsHolder implements ItemRenderer<StatisticTeacherInfoTipsEntity> {

        private TextView activityNameView ;
        private TextView activityTypeView ;
        private TextView nameView ;
        private TextView markView ;
        private TextView tipsView ;

        @Override
        public View createView(LayoutInflater inflater, StatisticTeacherInfoTipsEntity bean, int position) {
            View convertView = inflater.inflate(R.layout.item_teacher_info_tips_activities_list, null);
            activityNameView = (TextView)convertView.findViewById(R.id.tv_activity_name);
            activityTypeView = (TextView)convertView.findViewById(R.id.tv_activity_type);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            markView = (TextView)convertView.findViewById(R.id.tv_mark);
            tipsView = (TextView)convertView.findViewById(R.id.tvTips);
            return convertView;
        }

        @Override
        public void reset(int position) {

        }

        @Override
        public void bindView(StatisticTeacherInfoTipsEntity bean, int position) {

            // A null bean returns before any view is touched, so the row keeps its previous texts.
            if ( null == bean) {
                return;
            }

            activityNameView.setText( "活动名称：" + bean.getActivityName());
            activityTypeView.setText( "活动类型：" + bean.getActivityType());
            nameView.setText( "学生姓名：" + bean.getStudentUserName());
            // A mark of 85, for example, displays as "学生评分总值：85".
            markView.setText( "学生评分总值：" + bean.getStuMark());
            tipsView.setText( "课后总结：" + bean.getActivityTips());
        }
    }
}
