/*
 * Shows a time slot as start and end times joined by a dash, using the same single-text layout as
 * the room list. The text view kept by createView is then used by bindView and reset.
 */
package com.welvivo.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.ManageTimeTlotEntity;
import com.welvivo.anhuiapp.R;

public class ManageTimeTlotHolder implements ItemRenderer<ManageTimeTlotEntity> {

    private Context context;
    private TextView timeView;

    public ManageTimeTlotHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater i, final ManageTimeTlotEntity entity, final int position) {
        View itemView = i.inflate(R.layout.item_dep, null);
        timeView = (TextView) itemView.findViewById(R.id.item_dep_name);
        return itemView;
    }

    @Override
    public void bindView(final ManageTimeTlotEntity entity, final int position) {
        // Text is written only when both ends are non-null and non-empty, so 08:00 and 09:30 give
        // "08:00-09:30". A slot missing either end leaves whatever text the view already held,
        // which reset clears to empty.
        if(entity.getStartTime()!=null && !entity.getStartTime().equals("") && entity.getEndTime()!=null && !entity.getEndTime().equals("")) {
            timeView.setText(entity.getStartTime() + "-" + entity.getEndTime());
        }
    }

    @Override
    public void reset(int position) {
        timeView.setText("");
    }
}
