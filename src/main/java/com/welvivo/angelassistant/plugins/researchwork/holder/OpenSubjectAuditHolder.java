/*
 * Draws one audit entry of an application: the reviewer, their opinion, the time and a
 * pass-or-reject verdict. createView inflates the layout and caches four text views, and bindView
 * must follow it, rewriting all four on every call. Only the codes DSBH, JYSBH and JYCBH count as
 * rejection; any other code, and a null or empty one, is shown as a pass.
 */
package com.welvivo.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.OpenSubjectAuditEntity;
import com.welvivo.anhuiapp.R;

public class OpenSubjectAuditHolder implements ItemRenderer<OpenSubjectAuditEntity> {

    private Context context;

    private TextView nameView;
    private TextView proposalView;
    private TextView timeView;
    private TextView stateView;


    public OpenSubjectAuditHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, OpenSubjectAuditEntity item, int position) {
        View view = layoutInflater.inflate(R.layout.item_open_subject_audit, null);

        nameView = (TextView) view.findViewById(R.id.itme_open_subject_audit_name);
        proposalView = (TextView) view.findViewById(R.id.itme_open_subject_audit_proposal);
        timeView = (TextView) view.findViewById(R.id.itme_open_subject_audit_time);
        stateView = (TextView) view.findViewById(R.id.itme_open_subject_audit_state);

        return view;
    }

    @Override
    public void bindView(OpenSubjectAuditEntity item, int position) {

        nameView.setText("审核人     " + item.getAuditName());
        // A null opinion is replaced with 暂无; an empty string is kept and shows only the label.
        proposalView.setText("意见    " + ((item.getAuditOpinion() != null) ? item.getAuditOpinion() : "暂无"));
        timeView.setText(item.getAuditTime());

        // Null and empty are tested before equals so no call is made on null. Both fall through to
        // the pass branch below.
        if (item.getAuditStatus() != null && !item.getAuditStatus().equals("")) {
            if (item.getAuditStatus().equals("DSBH") || item.getAuditStatus().equals("JYSBH") || item.getAuditStatus().equals("JYCBH")) {
                stateView.setText("驳回");
                stateView.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                stateView.setText("通过");
                stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
            }
        } else {
            stateView.setText("通过");
            stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
        }

    }

    /**
     * Nothing to clear: bindView overwrites the text and colour of every view it uses.
     */
    @Override
    public void reset(int position) {

    }
}
