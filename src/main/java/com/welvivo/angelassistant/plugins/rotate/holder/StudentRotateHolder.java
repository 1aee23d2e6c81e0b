/*
 * Shows one department rotation period per row. The row holds the date range joined by 至, the
 * department name, the period count with 周期 appended, and a state label from a numeric pod state.
 * Only the in-progress state (99) colours the time and department text with border_red and uses
 * the highlighted icon. Every other known state uses black text and the plain icon. createView
 * stores the child views in fields, and bindView and reset then write through them.
 */
package com.welvivo.angelassistant.plugins.rotate.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.anhuiapp.R;

/**
 * Renders one department rotation row. The view fields come from the last createView call, so
 * bindView must follow it on the same holder.
 */
public class StudentRotateHolder implements ItemRenderer<RotaryDept> {
    private TextView timeView = null;
    private TextView depNameView = null;
    private ImageView statusIcon = null;
    private TextView tsView = null;
    private TextView stateView = null;
    /**
     * Used only to resolve the text colours chosen in bindView.
     */
    private Context context;


    public StudentRotateHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater mInflater, RotaryDept data, int position) {
        View view = mInflater.inflate(R.layout.layout_listitem_rotate_student, null);

        timeView = (TextView) view.findViewById(R.id.tvRotateTime);
        depNameView = (TextView) view.findViewById(R.id.tvRotateDepName);
        statusIcon = (ImageView) view.findViewById(R.id.ivRotateStatus);
        tsView = (TextView) view.findViewById(R.id.tvRotatets);
        stateView = (TextView) view.findViewById(R.id.tvRotateState);

        return view;
    }

    @Override
    public void bindView(RotaryDept data, int position) {
        // A null row returns early and leaves the views showing whatever was bound before.
        if (data == null) return;

        // Begin and end are concatenated with 至 between them, exactly as the entity returns them.
        String time = data.getBeginTime() + "至" + data.getEndTime();
        String depName = data.getDepName();
        timeView.setText(TextUtils.isEmpty(time) ? "" : time);
        // A null or empty department name is shown as an empty text.
        depNameView.setText(TextUtils.isEmpty(depName) ? "" : depName);
        // The period count is followed by 周期, so a value of 4 shows "4周期".
        tsView.setText(data.getTs() + "周期");

        // intValue() unboxes the pod state, so it must be non-null. Both 10000 and -1 show 已暂停. A
        // value outside the six codes keeps the label, colours and icon from the previous bind.
        if (data.getPodState().intValue() == 0) {
            stateView.setText("未开始");
            timeView.setTextColor(context.getResources().getColor(R.color.black));
            depNameView.setTextColor(context.getResources().getColor(R.color.black));
            statusIcon.setImageResource(R.drawable.rotate_status_9);
        } else if (data.getPodState().intValue() == 99) {
            stateView.setText("轮转中");
            timeView.setTextColor(context.getResources().getColor(R.color.border_red));
            depNameView.setTextColor(context.getResources().getColor(R.color.border_red));
            statusIcon.setImageResource(R.drawable.rotate_status_9_1);
        } else if (data.getPodState().intValue() == 999) {
            stateView.setText("已轮转");
            timeView.setTextColor(context.getResources().getColor(R.color.black));
            depNameView.setTextColor(context.getResources().getColor(R.color.black));
            statusIcon.setImageResource(R.drawable.rotate_status_9);
        } else if (data.getPodState().intValue() == 9999) {
            stateView.setText("已结束");
            timeView.setTextColor(context.getResources().getColor(R.color.black));
            depNameView.setTextColor(context.getResources().getColor(R.color.black));
            statusIcon.setImageResource(R.drawable.rotate_status_9);
        } else if (data.getPodState().intValue() == 10000) {
            stateView.setText("已暂停");
            timeView.setTextColor(context.getResources().getColor(R.color.black));
            depNameView.setTextColor(context.getResources().getColor(R.color.black));
            statusIcon.setImageResource(R.drawable.rotate_status_9);
        } else if (data.getPodState().intValue() == -1) {
            stateView.setText("已暂停");
            timeView.setTextColor(context.getResources().getColor(R.color.black));
            depNameView.setTextColor(context.getResources().getColor(R.color.black));
            statusIcon.setImageResource(R.drawable.rotate_status_9);
        }

    }

    @Override
    public void reset(int position) {
        timeView.setText("");
        depNameView.setText("");
        tsView.setText("");
        stateView.setText("");
    }
}
