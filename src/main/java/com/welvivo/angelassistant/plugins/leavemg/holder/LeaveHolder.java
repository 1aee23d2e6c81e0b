/*
 * Renders one leave request row with the applicant name, a badge for the user type, the leave kind
 * with its length in days, and the approval state. createView inflates the layout and caches the
 * four child views. bindView then maps the entity's short code strings to Chinese display text,
 * drawables and colors. Many branches write a view only for recognized codes, so an unrecognized
 * code leaves what the previous bind put there.
 */
package com.welvivo.angelassistant.plugins.leavemg.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.leavemg.bean.LeaveingEntity;
import com.welvivo.anhuiapp.R;

/**
 * 请假
 *
 */
public class LeaveHolder implements ItemRenderer<LeaveingEntity> {

    private TextView nameView = null;
    private ImageView typeImage = null;
    private TextView leaveTypeView = null;
    private TextView stateView = null;

    /**
     * Used only to resolve color resources in bindView.
     */
    private Context context = null;

    public LeaveHolder(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, LeaveingEntity entity, int position) {

        // 布局
        View view = inflater.inflate(R.layout.holder_leave_item, null);

        typeImage = (ImageView) view.findViewById(R.id.holder_leave_item_usertype);
        nameView = (TextView) view.findViewById(R.id.holder_leave_item_username);
        leaveTypeView = (TextView) view.findViewById(R.id.holder_leave_item_leavetype);
        stateView = (TextView) view.findViewById(R.id.holder_leave_item_leavestate);

        return view;
    }

    @Override
    public void bindView(LeaveingEntity entity, int position) {

        // 姓名
        nameView.setText(entity.getUserName() != null ? entity.getUserName() : "暂无");
        // 请假类别
        if (entity.getLeaveType() != null) {
            // The length defaults to 0 when missing, so code SHI with a null length shows the 事假
            // label followed by 0天.
            String time = "0";
            if (entity.getTimeLength() != null) {
                time = entity.getTimeLength();
            }
            // Codes are compared case-sensitively; a code outside the seven listed leaves
            // leaveTypeView with its earlier text, while a null code shows 暂无.
            if (entity.getLeaveType().equals("SHI")) {
                leaveTypeView.setText("事假 " + time + "天");
            } else if (entity.getLeaveType().equals("BING")) {
                leaveTypeView.setText("病假 " + time + "天");
            } else if (entity.getLeaveType().equals("SANG")) {
                leaveTypeView.setText("丧假 " + time + "天");
            } else if (entity.getLeaveType().equals("CHAN")) {
                leaveTypeView.setText("产假 " + time + "天");
            } else if (entity.getLeaveType().equals("TAN")) {
                leaveTypeView.setText("探亲假 " + time + "天");
            } else if (entity.getLeaveType().equals("HUN")) {
                leaveTypeView.setText("婚假 " + time + "天");
            } else if (entity.getLeaveType().equals("OTHER")) {
                leaveTypeView.setText("其他 " + time + "天");
            }
        } else {
            leaveTypeView.setText("暂无");
        }
        // 用户类型
        if (entity.getUserType() != null && !entity.getUserType().equals("")) {
            // Each known type shows the badge and also sets its drawable, because an earlier bind
            // of this view may have hidden it.
            if (entity.getUserType().equals("SXS")) {
                typeImage.setVisibility(View.VISIBLE);
                typeImage.setImageResource(R.drawable.usertype_sxs_logo);
            } else if (entity.getUserType().equals("JXS")) {
                typeImage.setVisibility(View.VISIBLE);
                typeImage.setImageResource(R.drawable.usertype_jxs_logo);
            } else if (entity.getUserType().equals("ZYY")) {
                typeImage.setVisibility(View.VISIBLE);
                typeImage.setImageResource(R.drawable.usertype_zyy_logo);
            } else if (entity.getUserType().equals("YJS")) {
                typeImage.setVisibility(View.VISIBLE);
                typeImage.setImageResource(R.drawable.usertype_yjs_logo);
            } else {
                typeImage.setVisibility(View.INVISIBLE);
            }
        } else {
            typeImage.setVisibility(View.INVISIBLE);
        }
        // 审批状态
        if (entity.getLeaveStatus() != null) {
            //请假状态(未上报、待审核、通过、不通过、驳回)
            if (entity.getLeaveStatus().equals("WSB")) {
                stateView.setText("未上报");
                stateView.setTextColor(context.getResources().getColor(R.color.red));
            } else if (entity.getLeaveStatus().equals("DSH")) {
                stateView.setText("审核中");
                stateView.setTextColor(context.getResources().getColor(R.color.reward_adopt));
            } else if (entity.getLeaveStatus().equals("TG")) {
                stateView.setText("通过");
                stateView.setTextColor(context.getResources().getColor(R.color.reward_adopt));
            } else if (entity.getLeaveStatus().equals("BTG")) {
                stateView.setText("不通过");
                stateView.setTextColor(context.getResources().getColor(R.color.red));
            } else if (entity.getLeaveStatus().equals("BH")) {
                stateView.setText("驳回");
                stateView.setTextColor(context.getResources().getColor(R.color.red));
            }
        } else {
            // For a null status only the text is set, so the color stays from whichever status
            // this view showed before.
            stateView.setText("暂无");
        }
    }

    @Override
    public void reset(int position) {
        // Reset clears the three texts but leaves the badge and the status color for the next
        // bind.
        nameView.setText("");
        leaveTypeView.setText("");
        stateView.setText("");
    }
}
