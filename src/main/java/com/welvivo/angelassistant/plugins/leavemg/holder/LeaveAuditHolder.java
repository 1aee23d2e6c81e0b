/*
 * Renders one approval-history row from an ExamineList entry. createView inflates the row layout
 * and caches its five child views in fields, and bindView then fills them from the entry, so
 * bindView and reset must only run after createView. The status text sets the label and, for five
 * known values, also chooses a matching color and icon.
 */
package com.welvivo.angelassistant.plugins.leavemg.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.leavemg.bean.ExamineList;
import com.welvivo.anhuiapp.R;

public class LeaveAuditHolder implements ItemRenderer<ExamineList> {

    private Context context = null;
    private TextView auditorView = null;
    private TextView messView = null;
    private TextView timeView = null;
    private TextView stateView = null;
    private ImageView stateImage;

    public LeaveAuditHolder(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, ExamineList entity, int position) {

        // Passing null as the root means the root element's layout_ attributes are not turned into
        // layout params here.
        View view = inflater.inflate(R.layout.holder_leave_audit_item, null);
        auditorView = (TextView) view.findViewById(R.id.holder_personal_leave_auditor);
        timeView = (TextView) view.findViewById(R.id.holder_personal_leave_time);
        messView = (TextView) view.findViewById(R.id.holder_personal_leave_mess);
        stateView = (TextView) view.findViewById(R.id.holder_personal_leave_state);
        stateImage = (ImageView) view.findViewById(R.id.holder_personal_leave_state_img);

        return view;
    }

    @Override
    public void bindView(ExamineList entity, int position) {
        // 审核人
        auditorView.setText(entity.getSpUserName() != null ? entity.getSpUserName() : "");
        // Null message or auditor name is replaced by an empty string before it reaches setText.
        messView.setText(entity.getMess() != null ? entity.getMess() : "");
        // 审核时间
        if (entity.getCreateTime() == null || entity.getCreateTime().equals("")) {
            timeView.setText("");
        } else {
            timeView.setText(entity.getCreateTime());
        }
        // 审核意见
        if (entity.getStatus() != null && !entity.getStatus().equals("")) {
            stateView.setText(entity.getStatus());

            // Each of the five recognized values sets a paired color and drawable; any other
            // non-empty text is shown with the color and icon unchanged from before.
            if (entity.getStatus().equals("上报")) {
                stateView.setTextColor(context.getResources().getColor(R.color.leave_sb));
                stateImage.setImageResource(R.drawable.leave_sb);
            } else if (entity.getStatus().equals("通过")) {
                stateView.setTextColor(context.getResources().getColor(R.color.leave_tg));
                stateImage.setImageResource(R.drawable.leave_tg);
            } else if (entity.getStatus().equals("驳回")) {
                stateView.setTextColor(context.getResources().getColor(R.color.leave_bh));
                stateImage.setImageResource(R.drawable.leave_bh);
            } else if (entity.getStatus().equals("结束")) {
                stateView.setTextColor(context.getResources().getColor(R.color.leave_js));
                stateImage.setImageResource(R.drawable.leave_js);
            } else if (entity.getStatus().equals("终止")) {
                stateView.setTextColor(context.getResources().getColor(R.color.leave_zz));
                stateImage.setImageResource(R.drawable.leave_zz);
            }
        }
    }

    @Override
    public void reset(int position) {
        // Reset clears only the auditor and message; time, status text, color and icon are left
        // for the next bind to overwrite.
        auditorView.setText("");
        messView.setText("");
    }
}
