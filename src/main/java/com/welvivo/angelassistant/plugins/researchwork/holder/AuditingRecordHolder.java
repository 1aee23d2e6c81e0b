/*
 * Draws one row of an auditing-record list. createView inflates the row layout and caches its
 * child views in fields, bindView copies the entity's name, boundary, specialty and status into
 * them, and reset blanks the text. createView must run before bindView or reset, since until then
 * every view field is null. The status code picks both a Chinese label and a colour: orange for
 * the two pending codes, green for passing codes and red for rejecting codes.
 */
package com.welvivo.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.researchwork.bean.AuditingRecordEntity;
import com.welvivo.anhuiapp.R;

/**
 * A single instance keeps the views of the row it last inflated. bindView and reset
 * therefore write into whichever row createView produced most recently.
 */
public class AuditingRecordHolder implements ItemRenderer<AuditingRecordEntity> {
    /**
     * Used only to look up status colours from resources.
     */
    private Context context = null;

    private TextView usernameView = null;
    private TextView graduateYearView = null;
    private TextView statusView = null;
    private TextView specialtyView = null;
    private ImageView headerImageView = null;
    private ImageView statusImageView = null;

    public AuditingRecordHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater, AuditingRecordEntity item, int position) {
        // Inflating with a null parent means the root element's own layout_ attributes from the
        // XML are ignored.
        View view = layoutInflater.inflate(R.layout.holder_auditing_record_item, null);

        headerImageView = (ImageView) view.findViewById(R.id.holder_auditing_record_item_userheader);
        statusImageView = (ImageView) view.findViewById(R.id.holder_auditing_record_item_status_img);
        usernameView = (TextView) view
                .findViewById(R.id.holder_auditing_record_item_username);
        specialtyView = (TextView) view.findViewById(R.id.holder_auditing_record_item_specialty);
        graduateYearView = (TextView) view
                .findViewById(R.id.holder_auditing_record_item_graduate_year);
        statusView = (TextView) view
                .findViewById(R.id.holder_auditing_record_item_status);

        return view;
    }

    @Override
    public void bindView(AuditingRecordEntity item, int position) {
        usernameView.setText(item.getName());
        // A null boundary hides the year view entirely. Otherwise the value gets the 届 suffix, so
        // "15" is shown as "15届". An empty string still counts as present and shows just "届".
        if(item.getBoundary()!=null){
            graduateYearView.setText(item.getBoundary() + "届");
            graduateYearView.setVisibility(View.VISIBLE);
        }else{
            graduateYearView.setVisibility(View.GONE);
        }

        // The status image is hidden on every bind, whatever the status.
        statusImageView.setVisibility(View.GONE);

        specialtyView.setText(item.getSpecialtyName());
        // A null status or an unlisted code leaves the text and colour from earlier binds.
        // reset clears the text but not the colour.
        if(item.getStatus()!=null){
            // Codes are matched exactly and case-sensitively, so "dsb" or " DSB" falls into the
            // unlisted case described above.
            if(item.getStatus().equals("DSB")){
                statusView.setText("待上报");
                // Each branch sets text and colour together, so binding a listed code never leaves
                // one status's label in another's colour.
                statusView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
            }else if(item.getStatus().equals("DSH")){
                statusView.setText("待审核");
                statusView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
            }else if(item.getStatus().equals("TG")){
                statusView.setText("教育处通过");
                statusView.setTextColor(context.getResources().getColor(R.color.order_state_green));
            }else if(item.getStatus().equals("JYCBH")){
                statusView.setText("教育处驳回");
                statusView.setTextColor(context.getResources().getColor(R.color.order_state_red));
            }else if(item.getStatus().equals("DSBH")){
                statusView.setText("导师驳回");
                statusView.setTextColor(context.getResources().getColor(R.color.order_state_red));
            }else if(item.getStatus().equals("DSTG")){
                statusView.setText("导师通过");
                statusView.setTextColor(context.getResources().getColor(R.color.order_state_green));
            }else if(item.getStatus().equals("JYSBH")){
                statusView.setText("教研室驳回");
                statusView.setTextColor(context.getResources().getColor(R.color.order_state_red));
            }else if(item.getStatus().equals("YJSTG")){
                statusView.setText("教研室通过");
                statusView.setTextColor(context.getResources().getColor(R.color.order_state_green));
            }

        }
    }
    /**
     * Only the text fields are cleared here. Text colour carries over to the next bind.
     */
    @Override
    public void reset(int position) {

        usernameView.setText("");
        graduateYearView.setText("");
        statusView.setText("");
    }
}
