/*
 * Lists OrderTimeEntity items as rows that show only each item's room number, using one inflated
 * row layout whose text view is cached in the view's tag for reuse.
 */
package com.welvivo.angelassistant.plugins.orderonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.welvivo.anhuiapp.R;

import java.util.List;

public class RoomNumberAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * The caller's list itself is kept, not copied, and getCount reads it directly, so it must not
     * be null.
     */
    private List<OrderTimeEntity> timeList = null;

    public RoomNumberAdapter(Context context, List<OrderTimeEntity> timeList) {
        this.context = context;
        this.timeList = timeList;
    }

    @Override
    public int getCount() {
        return timeList.size();
    }

    @Override
    public Object getItem(int position) {
        return timeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        TextView roomNumberView = null;
        if (convertView == null) {
            roomNumberView = new TextView(context);

            view = LayoutInflater.from(context).inflate(R.layout.project_room_item, null);
            roomNumberView = (TextView) view.findViewById(R.id.project_room_item_num);
            view.setTag(roomNumberView);
        } else {
            view = convertView;
            // A recycled row already carries its text view as the tag, so no lookup is repeated.
            roomNumberView = (TextView) view.getTag();
        }

        // Only the room number is set; other OrderTimeEntity fields are not shown.
        roomNumberView.setText(timeList.get(position).getRoomNum());

        return view;
    }

}
