/*
 * Renders one row of an attendance detail list and turns taps on that row into broadcasts.
 * createView inflates the row and caches its text views. bindView then picks one of three
 * displays, a leave record, a clock record with a status code, or a missing clock record, and sets
 * texts, colours and visibility to match. The two clickable views open dialogs whose result is
 * broadcast together with the row position, so the receiving screen applies the change. The mode
 * given at construction is compared with "3" to decide which action a row offers.
 */
package com.welvivo.angelassistant.plugins.testattendance.holder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.testattendance.bean.AttendanceDetailEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.anhuiapp.R;

/**
 * One holder keeps a single set of view fields, and each createView overwrites them. bindView and
 * reset act on the views from the latest createView, so createView must run first for the
 * same row.
 */
@SuppressLint("NewApi")
public class AttendanceDetailHolder implements ItemRenderer<AttendanceDetailEntity> {
	/**
	 * Used for colour resources, for building the dialogs and for sending the broadcasts.
	 */
	private Context context = null;
	private TextView leaveTimeView = null;
	private TextView leaveTypeView = null;
	private TextView leaveReasonView = null;
	private TextView operationView = null;//缺勤原因输入框
	private TextView operationShowView = null; //处理异常
	/**
	 * Must not be null, since bindView calls mode.equals("3") on every status or missing-record
	 * row.
	 */
	private String mode = "";
	public AttendanceDetailHolder(Context context, String mode) {
		super();
		this.context = context;
		this.mode = mode;
	}
	@Override
	public View createView(LayoutInflater inflater,
                           final AttendanceDetailEntity data, final int position) {
		// data and position are not used here; all content is filled in by bindView.
		View convertView = inflater.inflate(R.layout.holder_attendance_detail_item, null);
		leaveTimeView = (TextView) convertView.findViewById(R.id.holder_attendance_detail_item_leave_time);
		leaveTypeView = (TextView) convertView.findViewById(R.id.holder_attendance_detail_item_leave_type);
		leaveReasonView = (TextView) convertView.findViewById(R.id.holder_attendance_detail_item_leave_reason);
		operationView = (TextView) convertView.findViewById(R.id.holder_attendance_detail_item_leave_operation);
		operationShowView = (TextView) convertView.findViewById(R.id.holder_attendance_detail_item_leave_operation_show);
		return convertView;
	}

	@Override
	public void bindView(AttendanceDetailEntity data, final int position) {
		// A row is a leave record only when both timeLength and beginDate are set; with beginDate
		// set but timeLength null it falls to the clock branch.
		if((data.getTimeLength() != null) && (data.getBeginDate() != null)){
			operationView.setVisibility(View.GONE);
			operationShowView.setVisibility(View.GONE);
			leaveReasonView.setVisibility(View.VISIBLE);
			leaveTimeView.setText(DateUtils.formatDate(data.getBeginDate()));
			leaveReasonView.setText(data.getExplains() != null ? "事由："+data.getExplains() : "");
			// Each branch sets the type colour itself, so a red set for a missing record never
			// carries over when these views are bound again.
			leaveTypeView.setTextColor(context.getResources().getColor(R.color.customer_text)); //颜色还原
			// With a null leaveType the type text is left as it was; an unmatched code such as "X"
			// with timeLength "2" shows 其他2天.
			if(data.getLeaveType() != null){
				if(data.getLeaveType().equals("SHI")){
					leaveTypeView.setText("事假"+data.getTimeLength()+"天");
				}else if(data.getLeaveType().equals("BING")){
					leaveTypeView.setText("病假"+data.getTimeLength()+"天");
				}else if(data.getLeaveType().equals("SANG")){
					leaveTypeView.setText("丧假"+data.getTimeLength()+"天");
				}else if(data.getLeaveType().equals("CHAN")){
					leaveTypeView.setText("产假"+data.getTimeLength()+"天");
				}else if(data.getLeaveType().equals("TAN")){
					leaveTypeView.setText("探亲假"+data.getTimeLength()+"天");
				}else if(data.getLeaveType().equals("HUN")){
					leaveTypeView.setText("婚假"+data.getTimeLength()+"天");
				}else{
					leaveTypeView.setText("其他"+data.getTimeLength()+"天");
				}
			}
		}else{
			if(data.getClockDate() != null){
				leaveTimeView.setText(DateUtils.formatDate(data.getClockDate()));
			}else{
				leaveTimeView.setText("");
			}
			leaveTypeView.setTextColor(context.getResources().getColor(R.color.item_text_color_gray2)); //颜色还原
			// A non-null type is a status code; a code not listed below leaves the type text
			// unchanged.
			if(data.getType() != null){
				operationView.setVisibility(View.GONE);
				leaveReasonView.setVisibility(View.GONE);
				// In mode "3" the handle-exception action is hidden; in any other mode it is shown
				// for every status row.
				if(mode.equals("3")){
					operationShowView.setVisibility(View.GONE);
				}else{
					operationShowView.setVisibility(View.VISIBLE);
				}
				if(data.getType().equals("CQ")){
					leaveTypeView.setText("考勤状态：出勤");
				}else if(data.getType().equals("SJ")){
					leaveTypeView.setText("考勤状态：事假");
				}else if(data.getType().equals("SANGJ")){
					leaveTypeView.setText("考勤状态：丧假");
				}else if(data.getType().equals("BJ")){
					leaveTypeView.setText("考勤状态：病假");
				}else if(data.getType().equals("CJ")){
					leaveTypeView.setText("考勤状态：产假");
				}else if(data.getType().equals("TQJ")){
					leaveTypeView.setText("考勤状态：探亲假");
				}else if(data.getType().equals("HJ")){
					leaveTypeView.setText("考勤状态：婚假");
				}else if(data.getType().equals("KG")){
					leaveTypeView.setText("考勤状态：旷工");
				}else if(data.getType().equals("OTHER")){
					leaveTypeView.setText("考勤状态：其他假");
				}else if(data.getType().equals("YB")){
					leaveTypeView.setText("考勤状态：夜班");
				}else if(data.getType().equals("XX")){
					leaveTypeView.setText("考勤状态：休息");
				}
			}else{
				// No type means no clock record: the row shows a red warning and offers an action
				// that depends on mode.
				leaveTypeView.setText("无打卡记录");
				leaveTypeView.setTextColor(context.getResources().getColor(R.color.red));
				if(mode.equals("3")){
					operationShowView.setVisibility(View.GONE);
					if(data.getInterpret() != null){
						operationView.setVisibility(View.GONE);
						leaveReasonView.setVisibility(View.VISIBLE);
						leaveReasonView.setText(data.getInterpret());
					}else{
						// The reason input is offered only for clock dates earlier than now.
						// A row with no clockDate does not offer the input.
						if(data.getClockDate() != null && data.getClockDate() < System.currentTimeMillis()){
							operationView.setVisibility(View.VISIBLE);
						}else{
							operationView.setVisibility(View.GONE);
						}
						leaveReasonView.setVisibility(View.GONE);
					}
				}else{
					// operationView is hidden here and shown again at the end when interpret is
					// null, so with mode "1" and no interpret both action views show and the
					// reason is hidden.
					operationView.setVisibility(View.GONE);
					operationShowView.setVisibility(View.VISIBLE);
					if(data.getInterpret() != null){
						operationView.setVisibility(View.GONE);
						leaveReasonView.setVisibility(View.VISIBLE);
						leaveReasonView.setText(data.getInterpret());
					}else{
						leaveReasonView.setVisibility(View.GONE);
						operationView.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// Listeners are set on every bind, even on hidden views, and each captures this row's
		// position, which is what the broadcast later carries.
		operationView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//输入缺勤原因
				showLeaveReasonDialog(position);
			}
		});
		operationShowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//处理异常
				showDealWithDialog(1,position);
			}
		});
	}

	@Override
	public void reset(int position) {
		// This only clears the two texts of the last created row; it does not use position.
		leaveTimeView.setText("");
		leaveTypeView.setText("");
	}

	/**
	 * 输入缺勤原因
	 * @param position
	 */
	private void showLeaveReasonDialog(final int position) {
		// The custom layout replaces the window content only after show(), so the buttons and
		// input are looked up in this inflated layout, not in the dialog.
		final RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.dialog_input_leave_reason, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// Setting an EditText as the dialog view before show lets the window accept the soft
		// keyboard; this EditText is replaced by setContentView and never read.
		EditText editText = new EditText(context);
		dialog.setView(editText);
		dialog.show();
		dialog.getWindow().setContentView(inflate);
		final Button cancel = (Button) inflate.findViewById(R.id.dialog_input_cancel);
		final Button submit = (Button) inflate.findViewById(R.id.dialog_input_submit);
		final EditText content = (EditText) inflate.findViewById(R.id.dialog_input_content);

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is trimmed, so text of only spaces counts as empty: a toast appears
				// and the dialog stays open.
				String reason = content.getText().toString().trim();
				if(reason.equals("")){
					Toast.makeText(context, "请输入缺勤原因", Toast.LENGTH_SHORT).show();
				}else{
					sendClockReason(reason, position);
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * 处理异常
	 * @param position
	 */
	private void showDealWithDialog(int mode,final int position){
		final RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.dialog_deal_with_attendance, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setContentView(inflate);
		RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.dialog_deal_with_group);
		// Picking any option sends its code at once and closes the dialog, with no confirm step;
		// the codes are the same ones bindView reads from getType.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
					case R.id.dialog_deal_with_cq ://出勤
						sendDealWithAttendance("CQ",position);
						break;
					case R.id.dialog_deal_with_sj ://事假
						sendDealWithAttendance("SJ",position);
						break;
					case R.id.dialog_deal_with_sangj ://丧假
						sendDealWithAttendance("SANGJ",position);
						break;
					case R.id.dialog_deal_with_bj ://病假
						sendDealWithAttendance("BJ",position);
						break;
					case R.id.dialog_deal_with_cj ://产假
						sendDealWithAttendance("CJ",position);
						break;
					case R.id.dialog_deal_with_tqj ://探亲假
						sendDealWithAttendance("TQJ",position);
						break;
					case R.id.dialog_deal_with_hj ://婚假
						sendDealWithAttendance("HJ",position);
						break;
					case R.id.dialog_deal_with_kg ://旷工
						sendDealWithAttendance("KG",position);
						break;
					case R.id.dialog_deal_with_qt ://其他假
						sendDealWithAttendance("OTHER",position);
						break;
					case R.id.dialog_deal_with_yb ://夜班
						sendDealWithAttendance("YB",position);
						break;
					case R.id.dialog_deal_with_xx ://休息
						sendDealWithAttendance("XX",position);
						break;
				}
				// Reached for any checked id, so an id not listed in the switch closes the dialog
				// without sending anything.
				dialog.dismiss();
			}
		});
	}

	/**
	 * 发送补办缺勤原因回调
	 * @param position
	 */
	protected void sendClockReason(String content, int position) {
		// Receivers must register for the exact action SUBMIT_CLOCK_REASON and read the extras
		// reason and position.
		Intent intent = new Intent();
		intent.setAction("SUBMIT_CLOCK_REASON");
		intent.putExtra("reason",content);
		intent.putExtra("position",position);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送缺勤处理回调
	 * @param position
	 */
	protected void sendDealWithAttendance(String type,int position) {
		// The action string is DETL_WITH_ATTENDANCE as spelled here, and receivers must match it
		// exactly to get the type and position extras.
		Intent intent = new Intent();
		intent.setAction("DETL_WITH_ATTENDANCE");
		intent.putExtra("type",type);
		intent.putExtra("position",position);
		context.sendBroadcast(intent);
	}

}
