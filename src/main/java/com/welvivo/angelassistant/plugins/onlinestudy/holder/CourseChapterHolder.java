/*
 * Shows a course chapter row with its number and content, and opens TeachingPlanDetailActivity
 * with the chapter's duration, content, remark and realia when the detail label is tapped.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.activity.TeachingPlanDetailActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CoursePlanEntity;
import com.welvivo.anhuiapp.R;

/**
 * 课程目录 列表子项
 */
public class CourseChapterHolder implements ItemRenderer<CoursePlanEntity> {

    private Context context = null;//上下文
    private TextView numberView = null;//课程目录第几节
    private TextView nameView = null;//课程名称
    private TextView detailView = null;//查看详情

    public CourseChapterHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, CoursePlanEntity data, int position) {
        View view = layoutInflater.inflate(R.layout.course_chapter_item, null);

        numberView = (TextView)view.findViewById(R.id.course_chapter_item_number);
        nameView = (TextView)view.findViewById(R.id.course_chapter_item_name);
        detailView = (TextView)view.findViewById(R.id.course_chapter_item_detail);

        return view;
    }

    @Override
    public void bindView(final CoursePlanEntity data, int position) {
        // Wraps the number in the chapter label, so no 3 gives "第3节".
        numberView.setText("第" + data.getNo() + "节");
        nameView.setText(data.getContent());
        // A new listener is made on every bind and captures this call's data, so after rebinding a
        // tap opens the current entity's details.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored context starts the activity, and the four values go in as extras
                // under exactly these keys.
                Intent intent = new Intent(context, TeachingPlanDetailActivity.class);
                intent.putExtra("duration", data.getDuration());
                intent.putExtra("content", data.getContent());
                intent.putExtra("remark", data.getRemark());
                intent.putExtra("realia", data.getRealia());
                context.startActivity(intent);
            }
        });
    }

    /**
     * The click listener is left in place here; the next bindView replaces it.
     */
    @Override
    public void reset(int position) {
        numberView.setText("");
        nameView.setText("");
    }
}
