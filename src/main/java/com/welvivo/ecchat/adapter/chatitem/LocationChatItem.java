/*
 * Shows a location message whose text is the title taken from the SDK location body. The layout is
 * chosen by direction. Each bind installs a click listener on the location area that builds a
 * LocationInfo from the message's address, latitude and longitude, and starts ShowBaiDuMapActivity
 * with it under the extra key "LocationInfo".
 */
package com.welvivo.ecchat.adapter.chatitem;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.ShowBaiDuMapActivity;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.bean.LocationInfo;
import com.welvivo.ecchat.view.ExpressionTextView;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;

/**自定义显示定位消息
 */
public class LocationChatItem extends BaseChatItem {

    private ExpressionTextView locationText = null;

    private ECMessage.Direction direction = null;

    private RelativeLayout locationLayout=null;


    public LocationChatItem( ECMessage.Direction direction, Context context, ViewGroup parent) {
        super(context, parent);
        this.direction = direction;
    }

    @Override
    public void initView() {
        View view = null;
        // Sent messages use the "from" layout and every other direction uses the "to" layout. Both
        // layouts must contain tv_location and re_location.
        if (direction == ECMessage.Direction.SEND) {
            view = inflater.inflate(R.layout.chatting_item_location_from, null);
        } else {
            view = inflater.inflate(R.layout.chatting_item_location_to, null);
        }
        locationText = (ExpressionTextView) view
                .findViewById(R.id.tv_location);
        locationLayout= (RelativeLayout) view.findViewById(R.id.re_location);
        parent.addView(view);
    }

    @Override
    protected void onBindData(final LiteMessage message) {
        if (message == null) {
            return;
        }
        // The message is turned back into an ECMessage and its body is cast to
        // ECLocationMessageBody, so this works only for location messages. create routes only
        // LOCATION types here; any other body type would throw ClassCastException.
        locationText.setText(((ECLocationMessageBody) message.onReversalFromLiteECMessage().getBody()).getTitle());
        // Each bind replaces the previous listener. The listener holds the final message, so a
        // click opens the map for the message bound last.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent=new Intent(context,ShowBaiDuMapActivity.class);
                LocationInfo info=new LocationInfo();
                info.setAddress(message.getAddress());
                info.setLat(message.getLat());
                info.setLon(message.getLon());
                intent.putExtra("LocationInfo",info);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public void release() {

    }


}
