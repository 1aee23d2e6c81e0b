/*
 * Lists per-teacher statistics from TeacherStatisticSelfEntity, one row each with job number, name
 * and teaching count. It uses the item_teacher_info_activities_list layout, which
 * StatisticTeacherDetailsAdapter also uses, and createView must run before bindView on a holder.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.TeacherStatisticSelfEntity;
import com.welvivo.anhuiapp.R;

public class StatisticTeacherAdapter extends
        BaseHolderAdapter<TeacherStatisticSelfEntity> {

    private Context context6;

    public StatisticTeacherAdapter(Context context) {
        super(context);
        context6 = context;
    }

    @Override
    protected ItemRenderer<TeacherStatisticSelfEntity> createHolder() {
        return new StatisticTeacherHolder();
    }

    class StatisticTeacherHolder implements ItemRenderer<TeacherStatisticSelfEntity> {
        private TextView codeText;
        private TextView countText;
        private TextView nameText;

        @Override
        public View createView(LayoutInflater mInflater,
                               TeacherStatisticSelfEntity entity, int position) {
            View v = mInflater.inflate(R.layout.item_teacher_info_activities_list, null);
            // The job number goes into tvGroup, the count into tvCount and the name into tvName.
            codeText = (TextView) v.findViewById(R.id.tvGroup);
            countText = (TextView) v.findViewById(R.id.tvCount);
            nameText = (TextView) v.findViewById(R.id.tvName);
            return v;
        }

        @Override
        public void bindView(final TeacherStatisticSelfEntity entity, final int position) {
            // A null entity leaves the row's previous text.
            if (entity == null) {
                return;
            }
            codeText.setText("工号：" + entity.getHostUserCode());
            nameText.setText("姓名：" + entity.getHostUserName());
            // The count sits between the teaching-count label and the unit 次 with no space, so a
            // count of 5 reads 授课次数5次.
            countText.setText("授课次数" + entity.getCount() + "次");
        }

        @Override
        public void reset(int position) {
        }
    }
}
