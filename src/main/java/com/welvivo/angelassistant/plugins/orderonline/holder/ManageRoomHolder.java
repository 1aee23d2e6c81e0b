/*
 * Shows a room's number in a single text row. createView inflates the shared department-item
 * layout and keeps its text view, bindView writes the room number into it, and reset clears it.
 * createView must be called before bindView or reset on the same instance, since both use the
 * stored view.
 */
package com.welvivo.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.orderonline.bean.ManageRoomEntity;
import com.welvivo.anhuiapp.R;

public class ManageRoomHolder implements ItemRenderer<ManageRoomEntity> {

    private Context context;
    private TextView nameView;

    public ManageRoomHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater i, final ManageRoomEntity entity, final int position) {
        View itemView = i.inflate(R.layout.item_dep, null);
        nameView = (TextView) itemView.findViewById(R.id.item_dep_name);
        return itemView;
    }

    @Override
    public void bindView(final ManageRoomEntity entity, final int position) {
        nameView.setText(entity.getRoomNum());
    }

    @Override
    public void reset(int position) {
        nameView.setText("");
    }
}
