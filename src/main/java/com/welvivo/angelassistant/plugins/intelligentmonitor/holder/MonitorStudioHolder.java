/*
 * Renders one video monitor row from a MonitorEntity. The name line joins the room number with a
 * fixed suffix, and the shape line turns the location type into one of two labels. reset blanks
 * both texts and sets the status image to the checked-box drawable.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.welvivo.anhuiapp.R;

/**
 * Row renderer for a video monitor. Its view fields are filled by createView and must exist before
 * bindView or reset.
 */
public class MonitorStudioHolder implements ItemRenderer<MonitorEntity> {

    private Context context = null;
    private TextView nameText = null;
    private TextView shapeText = null;
    private ImageView statusImg = null;

    public MonitorStudioHolder(Context context){
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, MonitorEntity item,
                           int position) {
        View view = inflater.inflate(R.layout.holder_studio_monitor_item, null);
        nameText = (TextView) view.findViewById(R.id.holder_studio_monitor_item_name);
        shapeText = (TextView) view.findViewById(R.id.holder_studio_monitor_item_shape);
        statusImg = (ImageView) view.findViewById(R.id.holder_studio_monitor_item_status_img);
        return view;
    }

    @Override
    public void bindView(MonitorEntity item, int position) {

        // With room number "101" the name reads 101房间视频监控.
        nameText.setText(item.getRoomNum() + "房间视频监控");

        // Only the exact string "ROOM" maps to 房间内 and any other type maps to 其他. equals is called
        // on the type, so it must not be null.
        if (item.getLocationType().equals("ROOM")){
            shapeText.setText("房间内");
        }else {
            shapeText.setText("其他");
        }

    }

    @Override
    public void reset(int position) {
        nameText.setText("");
        shapeText.setText("");
        // bindView never sets statusImg, so the image shown is whatever reset or the layout last
        // put there.
        statusImg.setImageResource(R.drawable.sick_list_check_box_checked);
    }
}
