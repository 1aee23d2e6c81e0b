/*
 * Renders one broadcast row. createView inflates the row and keeps its name text and check box in
 * fields, which bindView then fills, so createView must run before bindView. Each check change is
 * sent as a CHANGE_BROADCASE_STATE broadcast with the checked flag and the row position.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.intelligentmonitor.bean.BroadcastEntity;
import com.welvivo.anhuiapp.R;

public class BroadcastHolder implements ItemRenderer<BroadcastEntity> {

    private Context context = null;

    private TextView nameText = null;

    private CheckBox checkBox = null;

    public BroadcastHolder(Context context){
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, BroadcastEntity item,
                           int position) {
        View view = inflater.inflate(R.layout.holder_broadcast_item, null);
        nameText = (TextView) view.findViewById(R.id.holder_broadcast_item_name);
        checkBox = (CheckBox) view.findViewById(R.id.holder_broadcast_item_ck);
        return view;
    }

    @Override
    public void bindView(BroadcastEntity item, int position) {

        // A room number of "101" shows as 房间101广播.
        nameText.setText("房间" + item.getRoomNum() + "广播");

        // bindView sets no check state and only swaps the listener. A later change therefore
        // reports the position from the most recent bind, while the box keeps whatever state it
        // already had.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                //发送广播,通知选中状态改变
                sendStateBroadcast(isChecked, position);

            }
        });
    }

    /**
     * Receivers read the boolean extra "checked" and the int extra "position".
     */
    protected void sendStateBroadcast(boolean checked, int position) {
        Intent intent = new Intent();
        intent.setAction("CHANGE_BROADCASE_STATE");
        intent.putExtra("checked", checked);
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

    /**
     * reset leaves the row as it is, including the check box.
     */
    @Override
    public void reset(int position) {

    }
}
