/*
 * Renders a live-course preview row: an optional date header, title, teacher, start-end time and a
 * booking button that only shows a toast. Because reset does nothing, bindView has to set each
 * view whose content differs between rows.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.LiveCourseEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

/**
 * 教学直播--直播预告列表子项
 */
public class CourseLiveRoomHolder implements ItemRenderer<LiveCourseEntity> {

    private Context context = null;//上下文
    private TextView dateView = null;//直播日期
    private TextView nameView = null;//直播名称
    private TextView teacherView = null;//老师
    private TextView timeView = null;//直播时间
    private TextView orderNumView = null;//预约人数
    private Button orderButton = null;//预约按钮
    /**
     * Header that holds the date; made visible only for rows flagged by isShow.
     */
    private RelativeLayout dateLayout;

    public CourseLiveRoomHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, LiveCourseEntity data, int position) {
        View view = layoutInflater.inflate(R.layout.holder_course_live_room_item, null);

        dateLayout = (RelativeLayout) view.findViewById(R.id.holder_course_live_room_item_date_layout);
        dateView = (TextView) view.findViewById(R.id.holder_course_live_room_item_date);
        nameView = (TextView) view.findViewById(R.id.holder_course_live_room_item_name);
        teacherView = (TextView) view.findViewById(R.id.holder_course_live_room_item_teacher);
        timeView = (TextView) view.findViewById(R.id.holder_course_live_room_item_time);
        orderNumView = (TextView) view.findViewById(R.id.holder_course_live_room_item_order_num);
        orderButton = (Button) view.findViewById(R.id.holder_course_live_room_item_order);

        return view;
    }

    @Override
    public void bindView(LiveCourseEntity data, int position) {
        if (data.isShow()) {
            dateLayout.setVisibility(View.VISIBLE);
            dateView.setText(data.getDate());
        } else {
            // INVISIBLE rather than GONE keeps the header's space in the layout, and its stale
            // date text stays unseen.
            dateLayout.setVisibility(View.INVISIBLE);
        }

        nameView.setText(data.getTitle());
        teacherView.setText(data.getTeacherName());
        // Start "09:00" and end "10:30" give "09:00-10:30".
        timeView.setText(data.getStartTime() + "-" + data.getEndTime());

        //预约
        orderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Booking is not available yet; each tap only shows this toast and sends nothing.
                ToastUtils.show("暂未开放");
            }
        });
    }

    /**
     * Nothing to reset: bindView rewrites every visible text, and a stale date stays hidden while
     * dateLayout is INVISIBLE.
     */
    @Override
    public void reset(int position) {
        //留空
    }
}
