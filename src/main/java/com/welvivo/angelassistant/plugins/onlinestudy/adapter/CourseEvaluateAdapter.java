/*
 * Shows course-quality evaluation items, each with a title, a remark and four radio buttons
 * labelled with that item's point values. The radio choice for each row is remembered in
 * checkedIds, keyed by position, so it survives view recycling. When the user picks a button, the
 * listener stores the choice, turns the matching value string into an int, and broadcasts it with
 * the row position under the "COUNT_TESTING_SCORE" action for a receiver to total. setEvaluates
 * replaces the list that every other method reads.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseQualityEvaluateEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * 课程评价adapter
 *
 */
public class CourseEvaluateAdapter extends BaseAdapter {

    private Context context = null;

    private List<CourseQualityEvaluateEntity> evaluates = null;

    private String courseId = "";

    /**
     * Maps a row position to the checked RadioButton id. A row with no entry counts as nothing
     * checked (-1), so positions, not entities, carry the selection.
     */
    private SparseIntArray checkedIds = new SparseIntArray();

    public CourseEvaluateAdapter(Context context, List<CourseQualityEvaluateEntity> evaluates, String courseId) {
        this.context = context;
        this.evaluates = evaluates;
        this.courseId = courseId;
    }

    public void setEvaluates(List<CourseQualityEvaluateEntity> evaluates) {
        this.evaluates = evaluates;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list, so a null list makes the adapter fail when
        // it is first drawn.
        return evaluates.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids, which matches the position keys used in checkedIds.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EvaluateViewHolder evaluateHolder = null;
        if (convertView == null) {
            evaluateHolder = new EvaluateViewHolder();
            // Each row layout holds its own RadioGroup, so the four button ids are local to one
            // row and the switch below can match them.
            convertView = LayoutInflater.from(context).inflate(R.layout.holder_course_evaluate_item, null);
            evaluateHolder.title = (TextView) convertView.findViewById(R.id.holder_course_quality_evaluate_title);
            evaluateHolder.remark = (TextView) convertView.findViewById(R.id.holder_course_quality_evaluate_remark);
            evaluateHolder.scoreGroup = (RadioGroup) convertView.findViewById(R.id.holder_course_quality_evaluate_ztyx);
            evaluateHolder.greatButton = (RadioButton) convertView.findViewById(R.id.holder_course_quality_evaluate_ztyx_great);

            evaluateHolder.goodButton = (RadioButton) convertView.findViewById(R.id.holder_course_quality_evaluate_ztyx_good);
            evaluateHolder.avgButton = (RadioButton) convertView.findViewById(R.id.holder_course_quality_evaluate_ztyx_avg);
            evaluateHolder.badButton = (RadioButton) convertView.findViewById(R.id.holder_course_quality_evaluate_ztyx_bad);
            convertView.setTag(evaluateHolder);
        } else {
            evaluateHolder = (EvaluateViewHolder) convertView.getTag();

        }

        evaluateHolder.title.setText(evaluates.get(position).getTitle());
        evaluateHolder.remark.setText(evaluates.get(position).getRemark());
        // Each label is the raw value string followed by the points suffix; the same strings are
        // parsed to ints in the listener.
        evaluateHolder.greatButton.setText(evaluates.get(position).getGreat() + "分");
        evaluateHolder.goodButton.setText(evaluates.get(position).getGood() + "分");
        evaluateHolder.avgButton.setText(evaluates.get(position).getAvg() + "分");
        evaluateHolder.badButton.setText(evaluates.get(position).getBad() + "分");
        // The listener is removed first so that restoring the saved choice on a recycled row does
        // not fire a broadcast or overwrite another row's entry.
        evaluateHolder.scoreGroup.setOnCheckedChangeListener(null);
        // check(-1) clears the group, so a row never answered shows no selection even if its
        // recycled view was checked for another position.
        evaluateHolder.scoreGroup.check(checkedIds.get(position, -1));
        // The new listener captures this call's final position, so a recycled group reports the
        // row it now shows, not the one it showed before.
        evaluateHolder.scoreGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The choice is saved before any parsing, so the row keeps its selection even if a
                // value string cannot be parsed.
                checkedIds.put(position, checkedId);
                // Stays 0 when checkedId matches none of the four buttons. A clear that fires with
                // -1, for example, sends score 0.
                int score = 0;
                switch (checkedId) {
                    case R.id.holder_course_quality_evaluate_ztyx_great:
                        // Example: if item 2's great value is "5", choosing it sends score 5 with
                        // position 2. A value that is not an integer makes Integer.parseInt throw
                        // NumberFormatException.
                        score = Integer.parseInt(evaluates.get(position).getGreat());
                        break;
                    case R.id.holder_course_quality_evaluate_ztyx_good:
                        score = Integer.parseInt(evaluates.get(position).getGood());
                        break;
                    case R.id.holder_course_quality_evaluate_ztyx_avg:
                        score = Integer.parseInt(evaluates.get(position).getAvg());
                        break;
                    case R.id.holder_course_quality_evaluate_ztyx_bad:
                        score = Integer.parseInt(evaluates.get(position).getBad());
                        break;
                }
                sendScoreBroadcast(score, position);
            }

        });
        return convertView;
    }

    class EvaluateViewHolder {
        TextView title;
        TextView remark;
        RadioGroup scoreGroup;
        RadioButton greatButton;
        RadioButton goodButton;
        RadioButton avgButton;
        RadioButton badButton;
    }

    /**
     * Sends a broadcast with action "COUNT_TESTING_SCORE" and the extras "score" and "position". A
     * receiver can keep one score per position and replace it when a row's choice changes.
     */
    public void sendScoreBroadcast(int score, int position) {
        Intent intent = new Intent();
        intent.putExtra("score", score);
        intent.putExtra("position", position);
        intent.setAction("COUNT_TESTING_SCORE");
        context.sendBroadcast(intent);
    }

}
