/*
 * Renders one row of a person's own leave history: a month and day cut from the start time, the
 * length in days, the leave kind, and an approved or not-approved marker. createView caches the
 * views, and bindView fills them and hides a separator line on the first row only.
 */
package com.welvivo.angelassistant.plugins.leavemg.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.welvivo.anhuiapp.R;

public class PersonalHolder implements ItemRenderer<LeaveingEntity> {

    private Context context = null;
    private TextView monthView = null;
    private TextView dayView = null;
    private TextView typeView = null;
    private TextView timeLengthView = null;
    private TextView agreeView = null;
    private TextView disagreeView = null;
    private View lineView = null;

    public PersonalHolder(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, LeaveingEntity entity,
                           int position) {

        View view = inflater.inflate(R.layout.holder_personal_leave, null);

        monthView = (TextView) view.findViewById(R.id.holder_personal_leave_date_month);
        dayView = (TextView) view.findViewById(R.id.holder_personal_leave_date_day);
        timeLengthView = (TextView) view.findViewById(R.id.holder_personal_leave_timelength);
        typeView = (TextView) view.findViewById(R.id.holder_personal_leave_type);
        agreeView = (TextView) view.findViewById(R.id.holder_personal_leave_state_agree);
        disagreeView = (TextView) view.findViewById(R.id.holder_personal_leave_state_disagree);
        lineView = view.findViewById(R.id.leave_line);

        return view;
    }

    @Override
    public void bindView(final LeaveingEntity entity, int position) {
        // Position 0 hides the line with INVISIBLE, which keeps its space; any other position
        // shows it again, so a view first bound at 0 and later bound elsewhere gets its line back.
        if (position == 0) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        // 时间
        if (entity.getBeginTime() != null) {
            // Assumes a yyyy-MM-dd prefix: characters 5-6 give the month and 8-9 the day, so the
            // month shows as MM followed by 月. A string shorter than 10 characters throws
            // StringIndexOutOfBoundsException.
            String month = entity.getBeginTime().subSequence(5, 7).toString();
            String day = entity.getBeginTime().subSequence(8, 10).toString();
            monthView.setText(month + "月");
            dayView.setText(day);
        } else {
            monthView.setText("");
            dayView.setText("");
        }
        // 天数
        timeLengthView.setText(entity.getTimeLength() + "天");
        // 类型
        if (entity.getLeaveType() != null) {

            // Uses the same seven leave codes as the list row, but without the day count; an
            // unknown code leaves the previous text, and a null one shows 暂无.
            if (entity.getLeaveType().equals("SHI")) {
                typeView.setText("事假");
            } else if (entity.getLeaveType().equals("BING")) {
                typeView.setText("病假");
            } else if (entity.getLeaveType().equals("SANG")) {
                typeView.setText("丧假");
            } else if (entity.getLeaveType().equals("CHAN")) {
                typeView.setText("产假");
            } else if (entity.getLeaveType().equals("TAN")) {
                typeView.setText("探亲假");
            } else if (entity.getLeaveType().equals("HUN")) {
                typeView.setText("婚假");
            } else if (entity.getLeaveType().equals("OTHER")) {
                typeView.setText("其他");
            }
        } else {
            typeView.setText("暂无");
        }
        // 状态
        if (entity.getLeaveStatus() != null) {
            // Only TG shows the agree marker; any other non-null status shows the disagree one. A
            // null status changes neither marker, so both keep their visibility from the previous
            // bind.
            if (entity.getLeaveStatus().equals("TG")) {
                agreeView.setVisibility(View.VISIBLE);
                disagreeView.setVisibility(View.GONE);
            } else {
                agreeView.setVisibility(View.GONE);
                disagreeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void reset(int position) {
        // Clears the texts but leaves the line and the two markers, which bindView sets.
        monthView.setText("");
        dayView.setText("");
        timeLengthView.setText("");
        typeView.setText("");
    }
}
