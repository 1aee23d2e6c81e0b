/*
 * Lists the evaluation results of one course, the list that CourseEvaluationDetailActivity fills
 * from its entity. Each row shows a total score, a remark, and a nested list of the scored items
 * built with OptionDetailAdapter.
 */
package com.welvivo.angelassistant.plugins.teachingevaluation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teachingevaluation.bean.CourseEvaluatedResultList;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;

public class TeacherEvaluationDetailAdapter extends BaseHolderAdapter<CourseEvaluatedResultList> {

    public TeacherEvaluationDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected ItemRenderer<CourseEvaluatedResultList> createHolder() {
        return new DetailViewHolder();
    }

    class DetailViewHolder implements ItemRenderer<CourseEvaluatedResultList> {

        private TextView totalScoreView;
        private TextView remarkView;
        private MyListView optionListView;
        private OptionDetailAdapter optionAdapter;

        @Override
        public View createView(LayoutInflater inflater, CourseEvaluatedResultList data, int position) {
            View convertView = inflater.inflate(R.layout.item_teacher_evaluation_detail, null);
            totalScoreView = (TextView) convertView.findViewById(R.id.item_course_total_score);
            remarkView = (TextView) convertView.findViewById(R.id.item_course_evaluate);
            optionListView = (MyListView) convertView.findViewById(R.id.coures_listview);
            return convertView;
        }

        @Override
        public void bindView(CourseEvaluatedResultList data, int position) {
            // Non-positive totals show as "总分: 0"; other totals are divided by 100, so 8500 shows
            // as "总分: 85".
            if (data.getTotalScore() > 0) {
                totalScoreView.setText("总分: " + data.getTotalScore() / 100);
            } else {
                totalScoreView.setText("总分: 0");
            }
            // Null and empty remarks both become an empty label.
            if (data.getRemark() != null && !data.getRemark().equals("")) {
                remarkView.setText(data.getRemark());
            } else {
                remarkView.setText("");
            }
            // A new OptionDetailAdapter is made on each bind that has items. With no items, the
            // nested list keeps whatever adapter it already had.
            if (data.getItemList() != null && data.getItemList().size() > 0) {
                optionAdapter = new OptionDetailAdapter(
                        TeacherEvaluationDetailAdapter.this.context);
                optionAdapter.setItems(data.getItemList());
                optionListView.setAdapter(optionAdapter);
            }
        }

        @Override
        public void reset(int position) {
        }
    }
}
