/*
 * Shows a course notice row with its title, or a placeholder when there is none, and its formatted
 * creation time.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseInfoEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

/**
 * 教学课程公告列表子项
 */
public class CourseNoticeHolder implements ItemRenderer<CourseInfoEntity> {

    private Context context = null;
    private TextView titleView = null;
    private TextView timeView = null;

    public CourseNoticeHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, CourseInfoEntity data, int position) {
        View view = layoutInflater.inflate(R.layout.holder_course_notice, null);

        titleView = (TextView) view.findViewById(R.id.holder_course_notice_name);
        timeView = (TextView) view.findViewById(R.id.holder_course_notice_createtime);

        return view;
    }

    @Override
    public void bindView(CourseInfoEntity data, int position) {

        // A null title shows the placeholder "暂无".
        String title = data.getTitle() != null? data.getTitle(): "暂无";
        titleView.setText(title);

        if (data.getCreateTime() != null) {
            // createTime must be a numeric string; any other value makes Long.parseLong throw
            // NumberFormatException, which is not caught here.
            String time = DateUtils.formatTime(Long.parseLong(data.getCreateTime()));
            timeView.setText(time);
        } else {
            // Cleared when there is no time, so a reused row does not keep an earlier value.
            timeView.setText("");
        }
    }

    @Override
    public void reset(int position) {
        titleView.setText("");
        timeView.setText("");
    }
}
