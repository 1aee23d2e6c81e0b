/*
 * Renders one row of a student's own exam list: the department, the rotation start time, and
 * either examinContainer or a status area with text, icon and colour. Which one shows depends
 * first on whether an exam id exists, then on the rotation end date or on the qualification
 * result. bindView also attaches two click listeners that open ExaminDetailActivity with the exam
 * id, podId, type 2 and a delayCheck flag. Views are held in fields from the latest createView, so
 * bindView must follow it.
 */
package com.welvivo.angelassistant.plugins.outdep.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.outdep.activity.ExaminDetailActivity;
import com.welvivo.angelassistant.plugins.outdep.bean.ExaminEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

public class StudentExaminHolder implements ItemRenderer<ExaminEntity> {

    private TextView depView;
    private TextView timeView;
    private TextView stateView;
    private TextView detailView;
    private TextView delayView;
    private ImageView stateImage;
    private LinearLayout container;
    private LinearLayout examinContainer;
    /**
     * A single field shared by every row this instance binds; only the detail listener writes it,
     * and it keeps its last value between taps, starting as "".
     */
    private String delayCheck = "";
    private Context context;

    public StudentExaminHolder(Context context){
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater,  ExaminEntity data, int position) {
        View convertView = inflater.inflate(R.layout.item_student_examin, null);
        depView = (TextView) convertView.findViewById(R.id.student_examin_dep);
        timeView = (TextView) convertView.findViewById(R.id.student_examin_time);
        stateView = (TextView) convertView.findViewById(R.id.student_examin_state);
        detailView = (TextView) convertView.findViewById(R.id.student_examin_tv);
        delayView = (TextView) convertView.findViewById(R.id.student_examin_delay_tv);
        stateImage = (ImageView) convertView.findViewById(R.id.student_state_img);
        container = (LinearLayout) convertView.findViewById(R.id.student_ll);
        examinContainer = (LinearLayout) convertView.findViewById(R.id.student_examin_ll);
        return convertView;
    }

    @Override
    public void bindView(ExaminEntity data, int position) {
        depView.setText(data.getDepName());
        timeView.setText(data.getRotaryStartTime());
        // Without an exam id, the rotation end date decides between examinContainer and the
        // not-rotated status; a null or empty end date changes the visibility of neither
        // container.
        if (data.getDepExaminationId() == null || data.getDepExaminationId().equals("")){
            if (data.getRotaryEndTime() != null && !data.getRotaryEndTime().equals("")){
                String now = DateUtils.currentTime();
                // aaa is the end time moved five days earlier; when daysBetween(aaa, now) is above
                // -1, examinContainer is shown and the status area is hidden.
                String aaa = DateUtils.addDays(data.getRotaryEndTime(), -5);
                if (DateUtils.daysBetween(aaa, now) > -1){
                    container.setVisibility(View.GONE);
                    examinContainer.setVisibility(View.VISIBLE);
                } else {
                    examinContainer.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    stateView.setText("未轮转");
                    stateImage.setBackgroundResource(R.drawable.examine_pending2x);
                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                }
            }
        } else {
            // With an exam id, a missing qualification value and any unrecognised value both show
            // the same orange pending status; only QUALIFIED and NO_QUALIFIED give green or red.
            if (data.getIsQualified() == null || data.getIsQualified().equals("")){
                examinContainer.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                stateView.setText("待审核");
                stateImage.setBackgroundResource(R.drawable.examine_pending2x);
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
            } else {
                if (data.getIsQualified().equals("QUALIFIED")){
                    examinContainer.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    stateView.setText("合格");
                    stateImage.setBackgroundResource(R.drawable.examine_adopt);
                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
                } else if (data.getIsQualified().equals("NO_QUALIFIED")){
                    examinContainer.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    stateView.setText("不合格");
                    stateImage.setBackgroundResource(R.drawable.examine_reject2x);
                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_red));
                } else {
                    examinContainer.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    stateView.setText("待审核");
                    stateImage.setBackgroundResource(R.drawable.examine_pending2x);
                    stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
                }
            }

        }
        // setOnClickListener replaces the previous listener, so after a rebind a tap uses this
        // row's data, which the anonymous class captures.
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExaminDetailActivity.class);
                // The id is passed even when null or empty, which is the case for every row that
                // took the first branch above.
                intent.putExtra("depExaminationId", data.getDepExaminationId());
                intent.putExtra("podId", data.getPodId());
                intent.putExtra("type", 2);
                // The delay flag is computed at tap time from the rotation start date: "yes" when
                // daysBetween(start, today) is 5 or more, otherwise "no".
                if (data.getRotaryStartTime() != null && !data.getRotaryStartTime().equals("")){
                    String today = DateUtils.currentDate();
                    if (DateUtils.daysBetween(data.getRotaryStartTime(), today) >= 5){
                        delayCheck = "yes";
                    } else {
                        delayCheck = "no";
                    }
                }
                // When the start time is null or empty, no new value is computed and the extra
                // carries whatever delayCheck last held.
                intent.putExtra("delayCheck", delayCheck);
                context.startActivity(intent);
            }
        });
        // Opens the same screen with the same type 2, but always with delayCheck "yes", whatever
        // the dates.
        delayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExaminDetailActivity.class);
                intent.putExtra("depExaminationId", data.getDepExaminationId());
                intent.putExtra("podId", data.getPodId());
                intent.putExtra("type", 2);
                intent.putExtra("delayCheck", "yes");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void reset(int position) {

    }
}
