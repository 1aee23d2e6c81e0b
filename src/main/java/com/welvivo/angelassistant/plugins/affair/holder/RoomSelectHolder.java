/*
 * Renders a RoomList item as a row with the room number and a check box, and reports check changes
 * as broadcasts. Checking sends an "ADD" action with the row position, and unchecking sends
 * "DELETE" with the position and the room id.
 */
package com.welvivo.angelassistant.plugins.affair.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.affair.bean.RoomList;
import com.welvivo.anhuiapp.R;

public class RoomSelectHolder implements ItemRenderer<RoomList> {

    private TextView nameView;
    private CheckBox checkBox;

    Context context;

    public RoomSelectHolder(Context context) {
            this.context = context;
    }
    @Override
    public View createView(LayoutInflater inflater, RoomList room, int position) {

        View view = inflater.inflate(R.layout.item_room_select,null);
        nameView = (TextView)view.findViewById(R.id.item_room_name);
        checkBox = (CheckBox)view.findViewById(R.id.item_room_check);
        return view;
    }

    @Override
    public void bindView(final RoomList room, final int position) {

        nameView.setText(room.getRoomNum());
        // Replaces any listener set by an earlier bind, so each change reports this item's
        // position and id.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){

                    sendRoomAction("ADD", position,"");
                }
                else {
                    sendRoomAction("DELETE",position,room.getId());
                }
            }
        });
    }

    /**
     * Sends an implicit broadcast whose action is the given string. The room id travels under the
     * extra key "userName", so receivers must read it by that key.
     */
    protected void sendRoomAction(String action,int position,String roomId){

        Intent intent = new Intent();
        intent.setAction(action);

        intent.putExtra("position", position);
        intent.putExtra("userName", roomId);
        context.sendBroadcast(intent);

    }

    @Override
    public void reset(int position) {
        nameView.setText("");

    }
}
