/*
 * Renders one bookable time slot, with its start and end times and either a booking button or a
 * full or closed label, depending on the slot status. The project, room and date that a booking
 * refers to are held in fields set by the constructor and replaced through updateParams, so one
 * holder can follow the user's current choice. submitOrder posts those fields with the slot's
 * times. On server code "0" it shows a toast and broadcasts BUTTON_STATE with the row position, so
 * the list can update that slot.
 */
package com.welvivo.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.orderonline.adapter.RoomNumberAdapter;
import com.welvivo.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTimeHolder implements ItemRenderer<OrderTimeEntity> {
    private Context context = null;
    private TextView startTimeView = null;
    private TextView endTimeView = null;
    private TextView fullStatusView = null;
    private Button orderButton = null;
    private GridView roomGridView = null;
    private RoomNumberAdapter roomAdapter = null;
    /**
     * These five values describe the booking target and are sent unchanged as request parameters
     * by submitOrder.
     */
    private String reserveProjectId;
    private String reserveProjectName;
    private String roomId;
    private String roomNum;
    private String reserveDate;
    private HttpClient2 httpClient = new HttpClient2();


    public OrderTimeHolder(Context context, String reserveProjectId, String reserveProjectName, String roomId, String roomNum, String reserveDate) {
        this.context = context;
        this.reserveProjectId = reserveProjectId;
        this.reserveProjectName = reserveProjectName;
        this.roomId = roomId;
        this.roomNum = roomNum;
        this.reserveDate = reserveDate;
    }

    /**
     * Replaces the booking target without rebuilding any views, so a later submission uses the
     * latest project, room and date.
     */
    public void updateParams(String reserveProjectId, String reserveProjectName, String roomId, String roomNum, String reserveDate) {
        this.reserveProjectId = reserveProjectId;
        this.reserveProjectName = reserveProjectName;
        this.roomId = roomId;
        this.roomNum = roomNum;
        this.reserveDate = reserveDate;
    }

    @Override
    public View createView(LayoutInflater inflater, OrderTimeEntity entity, int position) {
        View view = inflater.inflate(R.layout.holder_time_room_item, null);
        startTimeView = (TextView) view.findViewById(R.id.holder_time_room_item_starttime);
        endTimeView = (TextView) view.findViewById(R.id.holder_time_room_item_endtime);
        fullStatusView = (TextView) view.findViewById(R.id.holder_time_room_item_fullstatus);
        orderButton = (Button) view.findViewById(R.id.holder_time_room_item_orderbtn);
        roomGridView = (GridView) view.findViewById(R.id.holder_time_room_item_roomgv);
        return view;
    }

    @Override
    public void bindView(OrderTimeEntity entity, int position) {
        startTimeView.setText(entity.getStartTime());
        endTimeView.setText(entity.getEndTime());
        // Status codes map to four display states. optional and ordered show the button, labelled
        // to book or as already booked. tenancyEnds and NO hide the button and show full or
        // not-open text. A null or unrecognised status changes nothing, leaving the previous
        // visibility and text in place.
        if(entity.getStatus()!=null){
            if(entity.getStatus().equals("optional")) {
                fullStatusView.setVisibility(View.GONE);
                orderButton.setVisibility(View.VISIBLE);
                orderButton.setText("预约");
                orderButton.setBackgroundResource(R.drawable.yellow_btn_bg);
            }else if(entity.getStatus().equals("tenancyEnds")) {
                fullStatusView.setVisibility(View.VISIBLE);
                orderButton.setVisibility(View.GONE);
                fullStatusView.setText("已约满");
            }else if(entity.getStatus().equals("NO")) {
                fullStatusView.setVisibility(View.VISIBLE);
                orderButton.setVisibility(View.GONE);
                fullStatusView.setText("不开放");
            }else if(entity.getStatus().equals("ordered")) {
                fullStatusView.setVisibility(View.GONE);
                orderButton.setVisibility(View.VISIBLE);
                orderButton.setText("已预约");
                orderButton.setBackgroundResource(R.drawable.yellow_btn_bg);
            }
        }
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reserveProjectId!=null && reserveProjectId.equals("")){
                    Log.i("projectId",reserveProjectId);
                }
            }
        });
    }

    @Override
    public void reset(int position) {

    }

    /**
     * 提交预约
     */
    private void submitOrder(final OrderTimeEntity entity, final int position) {
        // The request carries the holder's current target fields plus this slot's times, with
        // status fixed at START.
        RequestParams requestParams = new RequestParams();
        requestParams.put("reserveProjectId", reserveProjectId);
        requestParams.put("reserveProjectName",reserveProjectName);
        requestParams.put("roomId", roomId);
        requestParams.put("roomNum", roomNum);
        requestParams.put("reserveDate",reserveDate);
        requestParams.put("startTime", entity.getStartTime());
        requestParams.put("endTime", entity.getEndTime());
        requestParams.put("status",  "START");
        String url = "http://203.0.113.10:8090/api/app/reserve/project/add";
        httpClient.post(context,url,requestParams, new HttpCallback2(context,url,false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error("",e.getMessage(),e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                String status = response.getString("status");
                // The nested status string is decoded with Gson into a StateEntity; a code other
                // than "0" ends without feedback.
                StateEntity state = new Gson().fromJson(status, StateEntity.class);
                if (state.getCode().equals("0")) {
                    ToastUtils.show("预约成功");
                    // The position captured when submitOrder was called travels in the broadcast,
                    // so the receiver knows which slot row to change.
                    sendStateBroadcast(position);
                }
            }
        });
    }

    /**
     * 发送状态广播
     */
    protected void sendStateBroadcast(int position) {
        Intent intent = new Intent();
        intent.setAction("BUTTON_STATE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

}
