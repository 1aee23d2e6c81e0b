/*
 * Renders a student's booked practice sessions as rows with a description and either a coloured
 * status label or an action button, depending on the entity's status string. Pressing the button
 * opens a confirmation dialog that branches on the same status. For an activity awaiting
 * evaluation, it opens the evaluation page. Otherwise it posts a status change to the server,
 * reads the nested status object of the reply and, on code "0", sends an ORDER_PRACTICE broadcast.
 * If the code is not "0", it shows the server's message instead.
 */
package com.welvivo.angelassistant.plugins.order.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.evaluate.activity.EvaluationPageActivity;
import com.welvivo.angelassistant.plugins.order.bean.OrderPracticeEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPracticeAdapter extends BaseHolderAdapter<OrderPracticeEntity> {

	public OrderPracticeAdapter(Context context) {
		super(context);
	}

	@Override
	protected ItemRenderer<OrderPracticeEntity> createHolder() {
		return new OrderPracticeViewHolder();
	}
	
	
	class OrderPracticeViewHolder implements ItemRenderer<OrderPracticeEntity> {
		/**
		 * Each renderer has its own client, and only updateReservationState uses it.
		 */
		private HttpClient2 requestClient = new HttpClient2();
		private TextView nameView;
		private TextView stateView;
		private TextView buttonView;

		@Override
		public View createView(LayoutInflater inflater,
				final OrderPracticeEntity entity, int position) {
			View convertView = inflater.inflate(
					R.layout.item_order_practice, null, false);
			nameView = (TextView) convertView.findViewById(R.id.order_practice_name);
			stateView = (TextView) convertView.findViewById(R.id.order_practice_state);
			buttonView = (TextView) convertView.findViewById(R.id.order_practice_btn);
			return convertView;
		}

		@Override
		public void bindView(final OrderPracticeEntity entity, int position) {			
			String startTime = DateUtils.formatDate(entity.getStartTime());
			String endTime = DateUtils.formatDate(entity.getEndTime());
			// startTime and endTime are both formatted by DateUtils.formatDate; endTime also
			// appears as the sign-in deadline.
			String practiceTime = entity.getReservationsName() + "科目，训练时间" + startTime+endTime + ",请在" + endTime + "前完成签到";
			nameView.setText(practiceTime);
			// Each known status either shows a coloured label and hides the button, or shows the
			// button with an action text and hides the label. A non-null status matching none of
			// these leaves both views exactly as they were.
			if (entity.getStatus() != null){
				if(entity.getStatus().equals("UNAUDITED")){
					stateView.setText("待审核");
					stateView.setTextColor(context.getResources().getColor(R.color.rotate_state_ungoing));
					stateView.setVisibility(View.VISIBLE);
					buttonView.setVisibility(View.GONE);
				}else if(entity.getStatus().equals("UNSIGNIN")){
					stateView.setText("待签到");
					stateView.setTextColor(context.getResources().getColor(R.color.rotate_state_going));
					stateView.setVisibility(View.VISIBLE);
					buttonView.setVisibility(View.GONE);
				}else if(entity.getStatus().equals("UNEVALUATE")){
					// Only UNEVALUATE and UNEND show the button, and its text matches the branch
					// showScoreDialog will take: evaluation for UNEVALUATE, ending the activity
					// for anything else.
					buttonView.setText("活动评价");
					stateView.setVisibility(View.GONE);
					buttonView.setVisibility(View.VISIBLE);
				}else if(entity.getStatus().equals("UNEND")){
					buttonView.setText("训练结束");
					stateView.setVisibility(View.GONE);
					buttonView.setVisibility(View.VISIBLE);
				}else if(entity.getStatus().equals("END")){
					stateView.setText("结束");
					stateView.setTextColor(context.getResources().getColor(R.color.rotate_state_finished));
					stateView.setVisibility(View.VISIBLE);
					buttonView.setVisibility(View.GONE);
				}else if(entity.getStatus().equals("REJECT")){
					stateView.setText("驳回");
					stateView.setTextColor(context.getResources().getColor(R.color.red));
					stateView.setVisibility(View.VISIBLE);
					buttonView.setVisibility(View.GONE);
				}
				
			}else {
				// INVISIBLE keeps the label's space in the row, while GONE removes the button from
				// the layout entirely.
				stateView.setVisibility(View.INVISIBLE);
				buttonView.setVisibility(View.GONE);
			}
			// The listener is attached on every bind whatever the status. It captures this row's
			// entity, so a click always acts on the item bound last.
			buttonView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {					
					showScoreDialog(entity);
				}
			});
		}

		/**
		 * Nothing is cleared here, so each bindView must set every view state the row depends on.
		 */
		@Override
		public void reset(int position) {
			
		}
		
		/**
		 * Calls getStatus().equals directly, so the entity's status must be non-null. The dialog
		 * is shown before its window content is replaced with dialog_score, and the three views
		 * are looked up from that window afterwards.
		 */
		private void showScoreDialog(final OrderPracticeEntity entity){		
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_score);
			TextView view=(TextView) window.findViewById(R.id.dialog_content);
			Button cancelButton = (Button) window.findViewById(R.id.dialog_cancel);
			Button submitButton = (Button) window.findViewById(R.id.dialog_submit);		
			dialog.setCanceledOnTouchOutside(true);
			if(entity.getStatus().equals("UNEVALUATE")){
				view.setText("是否进入活动评价");
				cancelButton.setText("取消");
				submitButton.setText("确认");
			}else {
				view.setText("是否结束活动");
			} 
			submitButton.setOnClickListener(new View.OnClickListener() {				
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed right after either action starts. For the status
					// update, that is before the server has replied.
					if(entity.getStatus().equals("UNEVALUATE")){
						//评价
						Intent intent = new Intent(context,EvaluationPageActivity.class);
						intent.putExtra("type", "预约安排");
						intent.putExtra("appraiserEvaluatedId", entity.getAppraiserEvaluatedId());
						intent.putExtra("informationId", entity.getInformationId());
						context.startActivity(intent);
					}else {
						//结束活动，修改预约信息状态
						updateReservationState(entity.getInformationId());					
					}
					dialog.dismiss();
				}
			});
			
			cancelButton.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
		
		//修改预约安排状态
		private void updateReservationState(String informationId) {		
			// The record to modify is chosen by appending informationId to the request path.
			String updateUrl = "http://203.0.113.10:8090/api/app/reservationInformation/modify/" + informationId;
			RequestParams params = new RequestParams();		
			// The only value sent moves the record to UNEVALUATE. After a successful reload, the
			// row would then offer evaluation instead of ending.
			params.put("status", "UNEVALUATE");
						
			requestClient.post(context, updateUrl, params, new HttpCallback2(context,updateUrl,false) {

				@Override
				public void onFailure(Throwable error) {
					// Failures get only the default handling of HttpCallback2; nothing is shown or
					// broadcast here.
					super.onFailure(error);
				}

				@Override
				public void onSuccess(JSONObject response) {
					// A reply without a readable status string ends here silently: no toast and no
					// broadcast.
					try {
						parseModifyResponse(response);
					} catch (JSONException e) {

					}
				}
			});
		}
		
		//解析修改评价结果
		private void parseModifyResponse(JSONObject response) throws JSONException {
			// The status field is itself a JSON string, which Gson turns into a StateEntity
			// carrying a code and a message.
			String statusStr = response.getString("status");

			Gson gson = new Gson();
			StateEntity stateEntity = gson.fromJson(statusStr, StateEntity.class);
			String code = stateEntity.getCode();
			String msg = stateEntity.getMsg();
			
			// The code must be present, since equals is called on it. Only "0" counts as success;
			// any other code shows msg as a toast.
			if (code.equals("0")) {
				sendActionBroadcast("ORDER_PRACTICE");
			}else{
				ToastUtils.show(msg);
			}
		}
		
		// 发送处理 ACTION 广播
		protected void sendActionBroadcast(String intentAction) {
			// The broadcast carries only the action name and no extras, so receivers learn only
			// that an order practice changed.
			Intent intent = new Intent();
			intent.setAction(intentAction);
			context.sendBroadcast(intent);

		}	
		
	}
		
			

}
