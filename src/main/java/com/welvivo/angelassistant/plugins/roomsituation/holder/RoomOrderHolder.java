/*
 * Renders one application row. createView inflates the layout and caches the photo, name,
 * department and time views; bindView copies the entity's user name, department name and
 * application time into the text views; reset blanks them.
 */
package com.welvivo.angelassistant.plugins.roomsituation.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.allowance.bean.AllowanceEntity;
import com.welvivo.anhuiapp.R;

public class RoomOrderHolder implements ItemRenderer<AllowanceEntity> {
    private ImageView photo = null;
    private TextView name = null;
    private TextView dep = null;
    private TextView applyTime = null;
    @Override
    public View createView(LayoutInflater inflater,AllowanceEntity data,int position) {
        View view = inflater.inflate(R.layout.holder_room_roder_item,null);
        photo = (ImageView) view.findViewById(R.id.holder_room_order_item_photo);
        name = (TextView) view.findViewById(R.id.holder_room_order_item_name);
        dep = (TextView) view.findViewById(R.id.holder_room_order_item_dep);
        applyTime = (TextView) view.findViewById(R.id.holder_room_order_item_apply_time);

        return view;
    }

    /**
     * Uses the views found in createView, so it must follow createView on the same holder.
     */
    @Override
    public void bindView(AllowanceEntity data,int position) {
        name.setText(data.getUserName());
        dep.setText(data.getDepName());
        applyTime.setText(data.getApplicationTime());
    }

    @Override
    public void reset(int position) {
        name.setText("");
        dep.setText("");
        applyTime.setText("");
    }
}
