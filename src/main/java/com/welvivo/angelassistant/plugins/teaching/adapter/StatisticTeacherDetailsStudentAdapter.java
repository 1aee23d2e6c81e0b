/*
 * Lists StatisticTeacherInfoTipsEntity records as five labelled lines each: department, activity
 * name, activity type, teacher and score. It uses its own layout,
 * item_teacher_info_student_activities_list. createView must run before bindView on the same
 * holder, because bindView writes to the five views createView finds.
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

public class StatisticTeacherDetailsStudentAdapter extends
        BaseHolderAdapter<StatisticTeacherInfoTipsEntity> {

    private Context context8;

    public StatisticTeacherDetailsStudentAdapter(Context context) {
        super(context);
        context8 = context;
    }

    @Override
    protected ItemRenderer<StatisticTeacherInfoTipsEntity> createHolder() {
        return new StatisticTeacherDetailsStudentHolder();
    }

    class StatisticTeacherDetailsStudentHolder implements ItemRenderer<StatisticTeacherInfoTipsEntity> {
        private TextView depText;
        private TextView activityTypeText;
        private TextView activityNameText;
        private TextView teacherNameText;
        private TextView markText;


        @Override
        public View createView(LayoutInflater mInflater,
                               StatisticTeacherInfoTipsEntity entity, int position) {
            View v = mInflater.inflate(R.layout.item_teacher_info_student_activities_list, null);
            depText = (TextView) v.findViewById(R.id.tv_dep_name);
            activityNameText = (TextView) v.findViewById(R.id.tv_activity_name);
            activityTypeText = (TextView) v.findViewById(R.id.tv_activity_type);
            teacherNameText = (TextView) v.findViewById(R.id.tv_name);
            markText = (TextView) v.findViewById(R.id.tv_mark);
            return v;
        }

        @Override
        public void bindView(final StatisticTeacherInfoTipsEntity entity, final int position) {
            // A null entity skips binding and leaves the row as it was last shown.
            if (entity == null) {
                return;
            }
            // Each label ends in a full-width colon and is joined directly to its value, so a mark
            // of 85 reads 评分分值：85. A null value shows as the text null through string
            // concatenation.
            depText.setText("科室：" + entity.getDepName());
            activityNameText.setText("活动名称：" + entity.getActivityName());
            activityTypeText.setText("活动类型：" + entity.getActivityType());
            teacherNameText.setText("授课老师：" + entity.getTeacherUserName());
            markText.setText("评分分值：" + entity.getMark());
        }

        @Override
        public void reset(int position) {
        }
    }
}
