/*
 * Renders a room's bookable time slots and sends a reservation when a row's button is tapped.
 * setReserveData stores the project, room and date shared by every slot plus the slot list, then
 * refreshes the view; getView picks a label or a button per slot status; a tap goes to
 * submitReserve, which posts those shared fields with the slot's start and end times. On a
 * response code of "0" it shows a toast and broadcasts "BUTTON_STATE" with the row position,
 * leaving timeList itself unchanged.
 */
package com.welvivo.angelassistant.plugins.orderonline.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间线的适配器
 */
public class TimeRoomAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Stays null until setReserveData runs, and getCount reads it without a check, so
     * setReserveData must be called before the list asks for rows.
     */
    private List<OrderTimeEntity> timeList = null;

    /**
     * One client per adapter, used for every reservation post.
     */
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Set together by setReserveData and sent unchanged with every reservation, whichever slot is
     * tapped.
     */
    private String reserveProjectId;
    private String reserveProjectName;
    private String roomId;
    private String roomNum;
    private String reserveDate;

    public TimeRoomAdapter(Context context) {
        this.context = context;
    }

    public void setReserveData(String reserveProjectId, String reserveProjectName,String roomId,
                               String roomNum,String reserveDate,List<OrderTimeEntity> timeList) {
        this.reserveProjectId = reserveProjectId;
        this.reserveProjectName = reserveProjectName;
        this.roomId = roomId;
        this.roomNum = roomNum;
        this.reserveDate = reserveDate;
        this.timeList = timeList;
        // Asks the list to redraw its rows from the new slot list.
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TimeRoomViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new TimeRoomViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.holder_time_room_item, null);
            holder.startTimeView = (TextView) view.findViewById(R.id.holder_time_room_item_starttime);
            holder.endTimeView = (TextView) view.findViewById(R.id.holder_time_room_item_endtime);
            holder.fullStatusView = (TextView) view.findViewById(R.id.holder_time_room_item_fullstatus);
            holder.orderButton = (Button) view.findViewById(R.id.holder_time_room_item_orderbtn);
            holder.roomGridView = (GridView) view.findViewById(R.id.holder_time_room_item_roomgv);

            // The holder caches the row's view lookups; recycled rows fetch it back from the tag
            // instead of searching again.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TimeRoomViewHolder) view.getTag();
        }

        holder.startTimeView.setText(timeList.get(position).getStartTime());
        holder.endTimeView.setText(timeList.get(position).getEndTime());
        // Status decides the row: "optional" and "ordered" show the button with text "预约" or
        // "已预约", while "tenancyEnds" and "NO" hide it and show "已约满" or "不开放" instead. A null or
        // unlisted status sets nothing, so a recycled row keeps the visibility and text left by
        // its previous slot.
        if (timeList.get(position).getStatus() != null) {
            if (timeList.get(position).getStatus().equals("optional")) {
                holder.fullStatusView.setVisibility(View.GONE);
                holder.orderButton.setVisibility(View.VISIBLE);
                holder.orderButton.setText("预约");
                holder.orderButton.setBackgroundResource(R.drawable.yellow_btn_bg);
            } else if (timeList.get(position).getStatus().equals("tenancyEnds")) {
                holder.fullStatusView.setVisibility(View.VISIBLE);
                holder.orderButton.setVisibility(View.GONE);
                holder.fullStatusView.setText("已约满");
            } else if (timeList.get(position).getStatus().equals("NO")) {
                holder.fullStatusView.setVisibility(View.VISIBLE);
                holder.orderButton.setVisibility(View.GONE);
                holder.fullStatusView.setText("不开放");
            }
            else if (timeList.get(position).getStatus().equals("ordered")) {//已预约状态
                holder.fullStatusView.setVisibility(View.GONE);
                holder.orderButton.setVisibility(View.VISIBLE);
                holder.orderButton.setText("已预约");
                holder.orderButton.setBackgroundResource(R.drawable.yellow_btn_bg);
            }
        }

        // A new listener is set on every bind, replacing the one from the row's earlier position,
        // so the captured position matches the slot now shown.
        holder.orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read at tap time; an "ordered" slot sends nothing, while any other
                // status, null included, submits.
                if ("ordered".equals(timeList.get(position).getStatus())) {
                    return;
                }
                submitReserve(timeList.get(position), position);
            }
        });
        return view;
    }

    /**
     * 提交预约
     */
    private void submitReserve(OrderTimeEntity entity, final int position) {
        RequestParams params = new RequestParams();
        params.put("reserveProjectId",reserveProjectId);
        params.put("reserveProjectName",reserveProjectName);
        params.put("roomId",roomId);
        params.put("roomNum",roomNum);
        params.put("reserveDate",reserveDate);
        params.put("startTime", entity.getStartTime());
        params.put("endTime", entity.getEndTime());
        // Project, room and date come from setReserveData; only the times come from the tapped
        // slot, and the status sent is always "START".
        params.put("status","START");
        String requestAddr = "http://203.0.113.10:8090/api/app/reserve/project/add";
        httpClient.post(
                context,
                requestAddr,
                params,
                new HttpCallback2(context,requestAddr,false) {

                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            // A JSONException thrown while handling the response is only logged, so no toast
                            // and no broadcast follow.
                            handleReserveResponse(json);
                        } catch (JSONException e) {
                            LogUtils.error("",e.getMessage(),e);
                        } finally {

                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Failure handling is left entirely to HttpCallback2.
                        super.onFailure(t);
                    }
                    private void handleReserveResponse(JSONObject json) throws JSONException {
                        // The "status" entry is read as text and parsed by Gson into StateEntity;
                        // only code "0" counts as success, and any other code ends with no toast
                        // or broadcast.
                        String status = json.getString("status");
                        StateEntity stateEntity = new Gson().fromJson(status, StateEntity.class);
                        if (stateEntity.getCode().equals("0")) {
                            ToastUtils.show("预约成功");
                            // The broadcast carries the row position; the adapter leaves timeList
                            // unchanged, so the row only changes if something refreshes the data.
                            sendButtonStateBroadcast(position);
                        }
                    }
                });
    }

    /**
     * 将按钮变化状态发送广播
     *
     * @param position
     */
    protected void sendButtonStateBroadcast(int position) {
        Intent intent = new Intent();
        intent.setAction("BUTTON_STATE");
        intent.putExtra("position", position);
        // A plain Intent with action "BUTTON_STATE" and an int "position" extra, sent through the
        // context as an ordinary broadcast to any receiver registered for that action.
        context.sendBroadcast(intent);
    }

    /**
     * viewholer
     */
    class TimeRoomViewHolder {
        /**
         * Filled once when a row is inflated and reused with that row afterwards.
         */
        TextView startTimeView = null;
        TextView endTimeView = null;
        TextView fullStatusView = null;
        Button orderButton = null;
        GridView roomGridView = null;

    }
}
