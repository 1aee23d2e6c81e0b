/*
 * Renders one meeting row. createView inflates the row layout and caches its text views. bindView
 * fills the name, applicant and department, putting a placeholder in place of null values, and
 * maps the status code to a label and color; reset blanks all four texts. The Context given to the
 * constructor supplies the colors.
 */
package com.welvivo.angelassistant.plugins.advanceapply.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.advanceapply.bean.MeetingEntity;
import com.welvivo.anhuiapp.R;

/**
 * Description: 我的会议列表适配器
 */
public class MeetingHolder implements ItemRenderer<MeetingEntity> {

    /**
     * Filled by createView and then used by bindView and reset, so those two must only run
     * after createView. The holder keeps references to the last inflated view only.
     */
    private TextView meetingNameView = null;
    private TextView applyNameView = null;
    private TextView depNameView = null;
    private TextView stateView = null;
    private Context context = null;

    /**
     * The context is used only to look up color resources during bindView and is held for the
     * holder's lifetime.
     */
    public MeetingHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, MeetingEntity messageModel, int i) {
        // Inflated with no parent, so the root's layout attributes have no container to apply to
        // here.
        View view = layoutInflater.inflate(R.layout.holder_meeting_item, null);
        meetingNameView = (TextView) view.findViewById(R.id.holder_meeting_item_meetingname);
        applyNameView = (TextView) view.findViewById(R.id.holder_meeting_item_applyname);
        depNameView = (TextView) view.findViewById(R.id.holder_meeting_item_depname);
        stateView = (TextView) view.findViewById(R.id.holder_meeting_item_state);

        return view;
    }

    @Override
    public void bindView(MeetingEntity entity, int i) {
        // Only null falls back to the placeholder; an empty string is shown as empty.
        applyNameView.setText(entity.getApplicantName() != null?entity.getApplicantName():"暂无");
        depNameView.setText(entity.getHosdeptName() != null?entity.getHosdeptName():"暂无");
        meetingNameView.setText(entity.getName() != null?entity.getName():"暂无");
        // The name color is set on every bind, unlike the state color, which changes only for a
        // known code.
        meetingNameView.setTextColor(context.getResources().getColor(R.color.t_reward_name));
        // A null or unrecognized status leaves stateView's previous text and color unchanged.
        // reset clears the text but not the color.
        if (entity.getStatus() != null) {
            // Codes map as NOT_SUBMIT and NOT_AUDIT to orange, AUDIT_FAILURE to red and
            // AUDIT_SUCCESS to green; matching is exact and case-sensitive.
            if (entity.getStatus().equals("NOT_SUBMIT")) {
                stateView.setText("未上报");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
            } else if (entity.getStatus().equals("NOT_AUDIT")) {
                stateView.setText("未审核");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
            } else if (entity.getStatus().equals("AUDIT_FAILURE")) {
                stateView.setText("未通过");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_red));
            } else if (entity.getStatus().equals("AUDIT_SUCCESS")) {
                stateView.setText("通过");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
            }
        }
    }

    @Override
    public void reset(int position) {
        meetingNameView.setText("");
        applyNameView.setText("");
        depNameView.setText("");
        stateView.setText("");
    }


}
