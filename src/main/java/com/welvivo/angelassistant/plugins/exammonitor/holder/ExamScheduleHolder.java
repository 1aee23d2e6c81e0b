/*
 * Renders one row of an exam schedule table. createView inflates the row and keeps its views,
 * bindView writes the time range, examinee, status label and mark and shades the row, and reset
 * clears the four texts. Rows alternate between two gray backgrounds by position, so the table
 * reads as stripes.
 */
package com.welvivo.angelassistant.plugins.exammonitor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.exammonitor.bean.ExamScheduleEntity;
import com.welvivo.anhuiapp.R;

public class ExamScheduleHolder implements ItemRenderer<ExamScheduleEntity> {
    private Context context = null;
    private TextView timeView = null;
    private TextView examineeView = null;
    private TextView statusView = null;
    private TextView scoreView = null;
    private LinearLayout rowLayout = null;

    public ExamScheduleHolder(Context context) {
        this.context = context;
    }


    @Override
    public View createView(LayoutInflater inflater, ExamScheduleEntity data, int position) {
        View view = inflater.inflate(R.layout.holder_exam_schedule_item, null);
        timeView = (TextView) view.findViewById(R.id.holder_exam_schedule_item_time);
        examineeView = (TextView) view.findViewById(R.id.holder_exam_schedule_item_examinee);
        statusView = (TextView) view.findViewById(R.id.holder_exam_schedule_item_status);
        scoreView = (TextView) view.findViewById(R.id.holder_exam_schedule_item_score);
        rowLayout = (LinearLayout) view.findViewById(R.id.holder_exam_schedule_item_lt);
        return view;
    }

    @Override
    public void bindView(ExamScheduleEntity data, int position) {
        String startTime = null;
        String endTime = null;
        if (data.getStartTime() != null) {
            // Keeps characters 10 to 15 of the timestamp. A string shorter than 16 characters
            // makes substring throw, and a null time prints as the word null in the range text
            // below.
            startTime = data.getStartTime().substring(10, 16);//只要时间
        }
        if (data.getEndTime() != null) {
            endTime = data.getEndTime().substring(10, 16);//只要时间
        }
        timeView.setText(startTime + "-" + endTime);
        examineeView.setText(data.getUserName());
        // Only four status codes get a label. Any other code leaves the status text as it was
        // before this call.
        if (data.getExamStatus() != null) {
            if (data.getExamStatus().equals("ONGOING")) {
                statusView.setText("考核中");
            } else if (data.getExamStatus().equals("DRAW")) {
                statusView.setText("待抽签");
            } else if (data.getExamStatus().equals("NOTEXAM")) {
                statusView.setText("未考核");
            } else if (data.getExamStatus().equals("FINISH")) {
                statusView.setText("已结束");
            }
        }

        // A missing mark, the literal text null and an empty string are treated alike, and nothing
        // is shown for them.
        if (data.getMark() != null && !data.getMark().equals("null") && !data.getMark().equals("")) {
            scoreView.setText(data.getMark());
        } else {
            scoreView.setText("");
        }
        // Even positions get the light gray and odd positions the deep gray, so rows 0, 1 and 2
        // come out light, deep, light.
        if (position % 2 == 0) {
            rowLayout.setBackgroundColor(context.getResources().getColor(R.color.table_light_gray));
        } else {
            rowLayout.setBackgroundColor(context.getResources().getColor(R.color.table_deep_gray));
        }
    }

    @Override
    public void reset(int position) {
        timeView.setText("");
        examineeView.setText("");
        statusView.setText("");
        scoreView.setText("");

    }
}
