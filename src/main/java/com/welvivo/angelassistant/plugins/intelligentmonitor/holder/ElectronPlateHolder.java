/*
 * Renders one electronic plate row from a MonitorEntity, showing the room number as the name and
 * the location type as the status. createView inflates the row and caches its four views. bindView
 * fills only the two texts. reset blanks them, unticks the operation box and restores the
 * unselected radio image.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.welvivo.anhuiapp.R;

/**
 * 电子牌列表项布局
 */

public class ElectronPlateHolder implements ItemRenderer<MonitorEntity> {

    private Context context = null;
    private ImageView operationImg = null;
    private CheckBox operationCheck = null;
    private TextView nameText = null;
    private TextView statusText = null;

    /**
     * Row renderer for electronic plates. Views found in createView are held in fields for
     * bindView and reset.
     */
    public ElectronPlateHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, MonitorEntity item,
                           int position) {
        View view = inflater.inflate(R.layout.holder_electron_plate_item, null);
        operationImg = (ImageView) view.findViewById(R.id.holder_electron_plate_operation_img);
        operationCheck = (CheckBox) view.findViewById(R.id.holder_electron_plate_operation_ck);
        nameText = (TextView) view.findViewById(R.id.holder_electron_plate_name);
        statusText = (TextView) view.findViewById(R.id.holder_electron_plate_status);
        return view;
    }

    @Override
    public void bindView(MonitorEntity item, int position) {

        // An entry with room number "101" and location type "ROOM" shows exactly those two
        // strings, untranslated. The operation box and image are not touched here, so they keep
        // what reset or the layout set.
        nameText.setText(item.getRoomNum());
        statusText.setText(item.getLocationType());

    }

    @Override
    public void reset(int position) {
        // reset writes to all four cached views, so createView must have run first.
        nameText.setText("");
        statusText.setText("");
        operationCheck.setChecked(false);
        operationImg.setImageResource(R.drawable.ic_radiobutton_noselect);
    }
}
