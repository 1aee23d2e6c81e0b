/*
 * Renders one room cell. createView inflates the layout and keeps the image and number views, and
 * bindView then fills them, so createView must run first on the same holder. The label joins the
 * floor and the room number, and the image follows the room status.
 */
package com.welvivo.angelassistant.plugins.roomsituation.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.roomsituation.bean.RoomInfoEntity;
import com.welvivo.anhuiapp.R;

public class RoomChildHolder implements ItemRenderer<RoomInfoEntity> {
    private TextView roomNumber;
    private ImageView roomImage;
    /**
     * Floor prefix for the room label, the same for every cell of one adapter.
     */
    private String layer;
    private Context context;

    public RoomChildHolder(String layer,Context context){
        this.layer = layer;
        this.context =context;
    }
    @Override
    public void reset(int position) {

    }

    @Override
    public View createView(LayoutInflater inflater, final RoomInfoEntity data, int p) {
        View view = inflater.inflate(R.layout.item_room_child,null);
        roomImage =(ImageView)view.findViewById(R.id.item_room_child_room_img);
        roomNumber =(TextView)view.findViewById(R.id.item_room_child_room_num);

        return view;
    }

    @Override
    public void bindView(RoomInfoEntity data, int p) {
        // For a layer of "3" and a room number of "05", the label reads "3-05".
        roomNumber.setText(layer+"-"+data.getRoomNumber());
        // Status "0" and status "1" each pick their own drawable; any other value, or null, falls
        // back to the room_other_state image.
        if(data.getRoomStatus()!= null){
            if(data.getRoomStatus().equals("0")){
                roomImage.setImageResource(R.drawable.room_practice_state);
            }
            else if(data.getRoomStatus().equals("1")){
                roomImage.setImageResource(R.drawable.room_assess_state);
            }
            else{
                roomImage.setImageResource(R.drawable.room_other_state);
            }
        }
        else{
            roomImage.setImageResource(R.drawable.room_other_state);
        }

    }
}
