/*
 * Renders one approval-record row. createView inflates the row layout and keeps its child views in
 * fields. bindView writes the applicant, department, identity text, status and date range into
 * those views and styles the status by its text, and reset blanks the text fields. The
 * constructor's mode decides whether the department and identity views are shown.
 */
package com.welvivo.angelassistant.plugins.advanceapply.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.advanceapply.bean.AdvanceEntity;
import com.welvivo.anhuiapp.R;

/**
 * Description: 我的审批列表适配器
 */
public class AuditingRecordHolder2 implements ItemRenderer<AdvanceEntity> {




    /**
     * These views are reassigned on every createView call, so bindView and reset act on the row
     * most recently created by this holder and need createView to have run first.
     */
    private Context context = null;
    private TextView usernameView = null;
    private TextView graduateYearView = null;
    private TextView identifyView = null;
    private TextView statusView = null;
    private TextView dateView = null;
    private ImageView statusImageView = null;

    /**
     * A mode of 1 or 3 shows the department and identity views and 2 hides them; any other value
     * leaves their visibility as inflated.
     */
    private int mode;



    public AuditingRecordHolder2(Context context,int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, AdvanceEntity messageModel, int i) {
        View view = layoutInflater.inflate(R.layout.holder_auditing_record_item, null);
        usernameView = (TextView) view.findViewById(R.id.holder_auditing_record_item_username);
        graduateYearView = (TextView) view.findViewById(R.id.holder_auditing_record_item_graduate_year);
        statusView = (TextView) view.findViewById(R.id.holder_auditing_record_item_status);
        statusImageView = (ImageView) view.findViewById(R.id.holder_auditing_record_item_status_img);
        identifyView = (TextView) view.findViewById(R.id.holder_auditing_record_item_specialty);
        dateView = (TextView) view.findViewById(R.id.holder_auditing_record_item_date);
               return view;
    }

    @Override
    public void bindView(AdvanceEntity entity, int i) {
        usernameView.setText(entity.getApplyMan());
        graduateYearView.setText(entity.getDepName());
        identifyView.setText(entity.getIdentfy());
        statusView.setText(entity.getStatus());
        // Joins start and end with a spaced dash, so "A" and "B" become "A - B"; string
        // concatenation turns a null end into the text null.
        dateView.setText(entity.getStartTime()+" - "+entity.getEndTime());
        if(entity.getStatus().equals("已审核")){
            statusView.setTextColor(context.getResources().getColor(R.color.reward_adopt));
            statusImageView.setImageResource(R.drawable.reward_adopt2x);
        }else if(entity.getStatus().equals("未审核")){
            statusView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
            statusImageView.setImageResource(R.drawable.reward_to_examine2x);
        }

        if(mode==1||mode==3){
            graduateYearView.setVisibility(View.VISIBLE);
            identifyView.setVisibility(View.VISIBLE);
        }else if(mode==2){
            graduateYearView.setVisibility(View.GONE);
            identifyView.setVisibility(View.GONE);
        }


    }

    @Override
    public void reset(int position) {
        usernameView.setText("");
        graduateYearView.setText("");
        identifyView.setText("");
        identifyView.setText("");
        dateView.setText("");

    }
}
