/*
 * Shows a trainee's summary row. The row holds the name, the prefixed training target and
 * graduation year, start and end dates formatted from millisecond timestamps, and a numeric status
 * turned into a label. One selected flag per holder chooses between two icons at bind time.
 * createView keeps the child views in fields, and bindView and reset then write through those
 * fields.
 */
package com.welvivo.angelassistant.plugins.rotate.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.welvivo.anhuiapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Renders one trainee summary row. There is no constructor that takes a Context; call setContext
 * and setSelected before bindView if they should take effect.
 */
public class RotateTeacherInfoHolder implements ItemRenderer<TeacherRotateEntity> {
    private Context context = null;
    /**
     * This is a single flag for the holder, not for each row, and it is read only when bindView
     * runs.
     */
    private boolean selected = false;

    private TextView nameView = null;
    private TextView depNameView = null;
    private TextView graduateYearView = null;
    private TextView startTimeView = null;
    private TextView endTimeView = null;
    private TextView statusView = null;
    private ImageView statusIcon = null;


    @Override
    public View createView(LayoutInflater mInflater, TeacherRotateEntity data, int position) {
        View view = mInflater.inflate(R.layout.layout_listitem_rotate_student_info, null);

        nameView = (TextView) view.findViewById(R.id.rotateStuInfoName);
        depNameView = (TextView) view.findViewById(R.id.rotateStuInfoDepName);
        graduateYearView = (TextView) view.findViewById(R.id.rotateStuInfoGraduateYear);
        startTimeView = (TextView) view.findViewById(R.id.rotateStuInfoStartTime);
        endTimeView = (TextView) view.findViewById(R.id.rotateStuInfoEndTime);
        statusView = (TextView) view.findViewById(R.id.rotateStatusText);
        statusIcon = (ImageView) view.findViewById(R.id.rotateStatusIcon);


        return view;
    }

    @Override
    public void bindView(TeacherRotateEntity data, int position) {
        nameView.setText(data.getUserName());
        depNameView.setText("培训方向: " + data.getTarget());
        graduateYearView.setText("毕业年份: " + data.getYears());
        // java.util.Date takes milliseconds since the epoch, so both values are treated as epoch
        // milliseconds.
        long sTime = data.getStartTime();
        long eTime = data.getEndTime();
        Date sDate = new Date(sTime);
        Date eDate = new Date(eTime);
        // A new formatter is built on each bind, and it formats in the default time zone. For
        // example, a timestamp at local midnight shows as that day in yyyy-MM-dd form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sDateStr = sdf.format(sDate);
        String eDateStr = sdf.format(eDate);
        startTimeView.setText("开始时间: " + sDateStr);
        endTimeView.setText("结束时间: " + eDateStr);

        // Unknown status codes are shown as the raw number
        statusView.setText(data.getStatus() + "");
        // The raw number is written first and then replaced when it is a known code. For example,
        // 99 briefly shows "99" and then shows 轮转中. Both 9999 and 10000 map to labels, and any
        // other value such as 5 stays as "5".
        if (data.getStatus() == 0) {
            statusView.setText("未开始");
        } else if (data.getStatus() == 99) {
            statusView.setText("轮转中");
        } else if (data.getStatus() == 999) {
            statusView.setText("已轮转");
        } else if (data.getStatus() == 9999) {
            statusView.setText("已结束");
        } else if (data.getStatus() == 10000) {
            statusView.setText("已暂停");
        }

        // The icon follows the holder's selected flag set before this call, not any field of the
        // row data.
        if (selected) {
            statusIcon.setImageResource(R.drawable.rotate_title_down);
        } else {
            statusIcon.setImageResource(R.drawable.rotate_title_push);
        }
    }

    /**
     * Only the five info text views are cleared. The status text and icon keep their last values
     * until the next bindView.
     */
    @Override
    public void reset(int position) {
        nameView.setText("");
        depNameView.setText("");
        graduateYearView.setText("");
        endTimeView.setText("");
        startTimeView.setText("");
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The change takes effect on the next bindView; an already bound row keeps its current icon.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
