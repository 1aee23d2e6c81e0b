/*
 * Renders one row per WeeklyTaskEntity with the department name and three counts (teaching rounds,
 * clinical lectures, case discussions), each with an icon that depends on whether the count is
 * "0". createView inflates item_weekly_task and keeps its child views in the holder's fields, and
 * bindView fills those same fields. createView must therefore run on a holder before bindView.
 * Each of the three buttons opens AddTeachingActivity.
 */
package com.welvivo.angelassistant.plugins.weeklytask.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.activity.AddTeachingActivity;
import com.welvivo.angelassistant.plugins.weeklytask.bean.WeeklyTaskEntity;
import com.welvivo.anhuiapp.R;

public class WeeklyTaskAdapter extends BaseHolderAdapter<WeeklyTaskEntity> {
    public WeeklyTaskAdapter(Context context) {
        super(context);
    }
    @Override
    protected ItemRenderer<WeeklyTaskEntity> createHolder() {
        // Each row gets its own holder instance, so the view fields below belong to one inflated
        // row.
        return new WeeklyTaskViewHolder();
    }

    /**
     * The view fields stay null until createView runs, so bindView depends on createView having
     * been called on the same holder first.
     */
    class WeeklyTaskViewHolder implements ItemRenderer<WeeklyTaskEntity> {
        //教学查房ImageView
        private ImageView teachingRoundsImg;
        //临床讲座ImageView
        private ImageView lectureImg;
        //病例讨论ImageView
        private ImageView discussImg;
        //科室TextView
        private TextView depText;
        //教学查房TextView
        private TextView teachingRoundsText;
        //临床讲座TextView
        private TextView lectureText;
        //病例讨论TextView
        private TextView discussText;
        //教学查房按钮
        private TextView teachingRoundsBtn;
        //临床讲座按钮
        private TextView lectureBtn;
        //病例讨论按钮
        private TextView discussBtn;

        @Override
        public void reset(int position) {

        }

        @Override
        public View createView(LayoutInflater layoutInflater, WeeklyTaskEntity weeklyTaskEntity, int position) {
            // Inflating with a null root means the layout_ attributes on the root of
            // item_weekly_task are not applied at inflation time.
            View convertView = layoutInflater.inflate(R.layout.item_weekly_task, null);
            teachingRoundsImg = (ImageView) convertView.findViewById(R.id.item_weekly_teaching_rounds_img);
            lectureImg = (ImageView) convertView.findViewById(R.id.item_weekly_lecture_img);
            discussImg = (ImageView) convertView.findViewById(R.id.item_weekly_discuss_img);
            depText = (TextView) convertView.findViewById(R.id.item_weekly_dep);
            teachingRoundsText = (TextView) convertView.findViewById(R.id.item_weekly_teaching_rounds);
            lectureText = (TextView) convertView.findViewById(R.id.item_weekly_lecture);
            discussText = (TextView) convertView.findViewById(R.id.item_weekly_discuss);
            teachingRoundsBtn = (TextView) convertView.findViewById(R.id.item_weekly_teaching_rounds_btn);
            lectureBtn = (TextView) convertView.findViewById(R.id.item_weekly_lecture_btn);
            discussBtn = (TextView) convertView.findViewById(R.id.item_discuss_btn);
            return convertView;
        }

        @Override
        public void bindView(WeeklyTaskEntity weeklyTaskEntity, int position) {
            depText.setText(weeklyTaskEntity.getDepName());
            // The three counts arrive as strings. Each block below runs only when its string is
            // non-null and non-empty, so a missing count leaves that TextView and icon showing
            // whatever they held before.
            String teachingRoundsSum = weeklyTaskEntity.getTeachingRoomSum();
            String lectureSum = weeklyTaskEntity.getLectureSum();
            String discussSum = weeklyTaskEntity.getCaseDiscussionSum();
            if (teachingRoundsSum != null && !teachingRoundsSum.equals("")) {
                teachingRoundsText.setText("教学查房: " +teachingRoundsSum + "次");
                // The test is a string compare against "0": "3" gives the text 教学查房: 3次 and the
                // exam_more_select_right_47 icon, while "0" gives ic_error_answer_card. A value
                // such as "00" is not equal to "0" and so gets the non-zero icon.
                if (teachingRoundsSum.equals("0")) {
                    teachingRoundsImg.setImageResource(R.drawable.ic_error_answer_card);
                }else{
                    teachingRoundsImg.setImageResource(R.drawable.exam_more_select_right_47);
                }
            }
            if (lectureSum != null && !lectureSum.equals("")) {
                lectureText.setText("临床讲座: " +lectureSum + "次");
                if (lectureSum.equals("0")) {
                    lectureImg.setImageResource(R.drawable.ic_error_answer_card);
                }else{
                    lectureImg.setImageResource(R.drawable.exam_more_select_right_47);
                }
            }
            if (discussSum != null && !discussSum.equals("")) {
                discussText.setText("病例讨论: " +discussSum + "次");
                if (discussSum.equals("0")) {
                    discussImg.setImageResource(R.drawable.ic_error_answer_card);
                }else{
                    discussImg.setImageResource(R.drawable.exam_more_select_right_47);
                }
            }

            // Each bind replaces the button's listener, so only one listener per button is kept.
            // All three buttons start AddTeachingActivity with the same int extra "type" of 1,
            // using the context the adapter holds.
            teachingRoundsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddTeachingActivity.class);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });

            lectureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddTeachingActivity.class);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });

            discussBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddTeachingActivity.class);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });
        }
    }
}
