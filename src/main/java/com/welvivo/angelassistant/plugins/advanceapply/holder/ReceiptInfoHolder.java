/*
 * Renders one receipt row showing a person's name, title, check-in time and study duration.
 * createView inflates the layout and caches its four text views. bindView fills them from an
 * entity behind fixed Chinese labels, and reset blanks them again.
 */
package com.welvivo.angelassistant.plugins.advanceapply.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.advanceapply.bean.ReceiptInfoEntity;
import com.welvivo.anhuiapp.R;

/**
 * As with the other renderer, createView must run before bindView or reset, which use the
 * cached views.
 */
public class ReceiptInfoHolder implements ItemRenderer<ReceiptInfoEntity> {

    private TextView userName = null;
    private TextView title = null;
    private TextView reportTime = null;
    private TextView advanceTime = null;

    @Override
    public View createView(LayoutInflater inflater, ReceiptInfoEntity data, int position) {
        View convertView = inflater.inflate(R.layout.holder_receipt_item, null);
        this.userName = (TextView) convertView.findViewById(R.id.holder_receipt_item_name);
        this.title = (TextView) convertView.findViewById(R.id.holder_receipt_item_title);
        this.reportTime = (TextView) convertView.findViewById(R.id.holder_receipt_item_reporttime);
        this.advanceTime = (TextView) convertView.findViewById(R.id.holder_receipt_item_advancetime);
        return convertView;
    }

    @Override
    public void bindView(ReceiptInfoEntity data, int position) {
        userName.setText(data.getUserName());
        // Title and check-in time are concatenated after fixed label prefixes, so the labels
        // always show.
        title.setText("职称：" + data.getTitle());
        reportTime.setText("报到时间  " + data.getCheckInTime());
        // Duration has three outcomes: null shows nothing, exactly "HALF_YEAR" shows the half-year
        // label, and any other non-null string, whatever its value, shows the one-year label.
        if (data.getStudyTime() != null) {
            if (data.getStudyTime().equals("HALF_YEAR")) {
                advanceTime.setText("进修时长   半年");
            } else {
                advanceTime.setText("进修时长   一年");
            }
        } else {
            advanceTime.setText("");
        }
    }

    @Override
    public void reset(int position) {
        // Clears all four views, including the duration that bindView may already have left blank.
        userName.setText("");
        title.setText("");
        reportTime.setText("");
        advanceTime.setText("");
    }

}
