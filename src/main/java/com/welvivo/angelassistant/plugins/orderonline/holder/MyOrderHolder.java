/*
 * Renders one of the user's room bookings and lets the user mark it as used from the row.
 * createView stores the row's labels and button, and bindView fills them from the OrderRoomEntity,
 * showing the button only for bookings whose status is START. Pressing the button sends a GET that
 * reports the booking with status UNEVALUATED. When the server's nested status code is "0", a
 * toast appears and an UPDATE_DATA broadcast asks the screen to reload.
 */
package com.welvivo.angelassistant.plugins.orderonline.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.orderonline.bean.OrderRoomEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderHolder implements ItemRenderer<OrderRoomEntity> {

    private TextView projectNameView, roomNameView,appleTimeView,useTimeView,useStateView;
    private Button evaluateButton;
    private Context context;
    /**
     * One HTTP client per holder instance, shared by every mark-as-used request that instance
     * sends.
     */
    private HttpClient2 httpClient = new HttpClient2();

    public MyOrderHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater inflater, final OrderRoomEntity entity, int position) {
        View itemView = inflater.inflate(R.layout.item_my_order, null);
        roomNameView = (TextView) itemView.findViewById(R.id.item_my_order_room_name);
        useStateView = (TextView) itemView.findViewById(R.id.item_my_order_room_use_state);
        appleTimeView = (TextView) itemView.findViewById(R.id.item_my_order_room_appletime);
        useTimeView = (TextView) itemView.findViewById(R.id.item_my_order_room_usetime);
        projectNameView = (TextView) itemView.findViewById(R.id.item_my_order_room_project_name);
        evaluateButton = (Button) itemView.findViewById(R.id.item_my_order_room_evaluate_btn);
        return itemView;
    }

    @Override
    public void bindView(final OrderRoomEntity entity, final int position) {
        projectNameView.setText(entity.getReservePojectName());
        roomNameView.setText(entity.getRoomNum());
        // The status must be non-null here, since equals is called on it; any value other than
        // START hides the button.
        if(entity.getStatus().equals("START")){
            evaluateButton.setVisibility(View.VISIBLE);
        }else{
            evaluateButton.setVisibility(View.GONE);
        }
        appleTimeView.setText("申请日期："+entity.getApplicantDate());
        // The line is built from the reserve date, two spaces, then the start and end times joined
        // by a tilde, so 09:00 and 10:00 end the text with "09:00~10:00".
        useTimeView.setText("预约日期："+entity.getReserveDate()+"  "+entity.getStartTime()+"~"+entity.getEndTime());
        evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's entity, so the request uses the id of the
                // booking shown when bindView last ran.
                markAsUsed(entity.getId());
            }
        });
    }

    @Override
    public void reset(int position) {

    }

    /**
     * 标记为已使用
     */
    protected void markAsUsed(String id) {
        // The booking id goes into the path as is, and the new status is passed as a query
        // parameter.
        String url = "http://203.0.113.10:8090/api/app/reserve/project/report/" + id + "?status=UNEVALUATED";
        httpClient.get(context, url, null, new HttpCallback2(context, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                // The response's status field is itself a JSON string, so it is parsed a second
                // time before its code is read.
                String status = response.getString("status");
                JSONObject object = new JSONObject(status);
                // Only code "0" counts as success; any other code ends with no toast or broadcast.
                if (object.getString("code").equals("0")) {
                    ToastUtils.show("已使用");
                    sendUpdateBroadcast();
                }
            }
        });
    }

    /**
     * 刷新页面
     */
    protected void sendUpdateBroadcast() {
        // The intent carries no extras; receivers for UPDATE_DATA in this package only need the
        // signal to refresh.
        Intent intent = new Intent();
        intent.setAction("UPDATE_DATA");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
