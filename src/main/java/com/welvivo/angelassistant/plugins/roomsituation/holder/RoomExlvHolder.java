/*
 * Renders one floor row that holds a grid of its rooms. createView keeps the grid, and bindView
 * builds a fresh RoomChildAdapter from the floor's label and room list, attaches it, and sets a
 * click listener that opens RoomOrderDetailActivity.
 */
package com.welvivo.angelassistant.plugins.roomsituation.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.roomsituation.activity.RoomOrderDetailActivity;
import com.welvivo.angelassistant.plugins.roomsituation.adapter.RoomChildAdapter;
import com.welvivo.angelassistant.plugins.roomsituation.bean.HouseEntity;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.anhuiapp.R;

public class RoomExlvHolder implements ItemRenderer<HouseEntity> {
    private Context context;
    private RoomChildAdapter adapter;
    private MultiGridView gridView;


    public RoomExlvHolder(Context context) {
        this.context =context;
    }
    @Override
    public void reset(int position) {

    }

    @Override
    public View createView(LayoutInflater inflater,HouseEntity data,int position) {
        View view =inflater.inflate(R.layout.item_room_exlv,null);
        // Kept so bindView can reach the grid, so createView must run before bindView on the same
        // holder.
        gridView = (MultiGridView)view.findViewById(R.id.ordinary_choice_grid);
        return view;
    }

    @Override
    public void bindView(HouseEntity data,int position) {
            // A new adapter is made on every bind, so a reused row never keeps the rooms of the
            // floor it showed before.
            adapter =new RoomChildAdapter(context,data.getLayer());
            adapter.setItems(data.getRoomList());
            gridView.setAdapter(adapter);
            // 点击房间查看预约详情
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The Intent has no extras, so the detail screen starts the same way whichever
                    // room is tapped; the grid position is not passed on.
                    context.startActivity(new Intent(context, RoomOrderDetailActivity.class));
                }
            });
    }


}
