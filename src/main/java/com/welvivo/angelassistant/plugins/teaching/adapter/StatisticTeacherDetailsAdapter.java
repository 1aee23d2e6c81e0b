/*
 * Lists StatisticTeacherInfoEntity.DetailDataBean rows, one per activity type with its mark and
 * count. It reuses the three-column layout of StatisticTeacherAdapter with different content in
 * each column. createView finds the views that bindView fills, so it must run first on a holder.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StatisticTeacherInfoEntity;
import com.welvivo.anhuiapp.R;

public class StatisticTeacherDetailsAdapter extends
        BaseHolderAdapter<StatisticTeacherInfoEntity.DetailDataBean> {

    private Context context7;

    public StatisticTeacherDetailsAdapter(Context context) {
        super(context);
        context7 = context;
    }

    @Override
    protected ItemRenderer<StatisticTeacherInfoEntity.DetailDataBean> createHolder() {
        return new StatisticTeacherDetailsHolder();
    }

    class StatisticTeacherDetailsHolder implements ItemRenderer<StatisticTeacherInfoEntity.DetailDataBean> {
        private TextView typeText;
        private TextView markText;
        private TextView countText;

        @Override
        public View createView(LayoutInflater mInflater,
                               StatisticTeacherInfoEntity.DetailDataBean entity, int position) {
            View v = mInflater.inflate(R.layout.item_teacher_info_activities_list, null);
            // Here tvGroup holds the activity type, tvCount the mark and tvName the count, so the
            // field countText refers to tvName.
            typeText = (TextView) v.findViewById(R.id.tvGroup);
            markText = (TextView) v.findViewById(R.id.tvCount);
            countText = (TextView) v.findViewById(R.id.tvName);
            return v;
        }

        @Override
        public void bindView(final StatisticTeacherInfoEntity.DetailDataBean entity, final int position) {
            if (entity == null) {
                return;
            }
            typeText.setText(entity.getActivityType());
            // Mark and count get the units 分 and 次 appended with no label, so a mark of 90 and a
            // count of 3 show as 90分 and 3次.
            markText.setText(entity.getMark() + "分");
            countText.setText(entity.getCount() + "次");

        }

        @Override
        public void reset(int position) {
        }
    }
}
