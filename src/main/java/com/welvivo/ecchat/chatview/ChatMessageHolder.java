/*
 * Base class for one chat-list row: subclasses build the row in createView and fill it in
 * bindView. bind then wires click and long-click handling around that content. Subclasses must
 * assign context and the protected views (timeLayout, messageLayout, statusImage, timeText,
 * statusText) before bind, showTime, updateStatus or reset run, because none of these check for
 * null. A tap on the status views resends only a FAILED message through resendListener; a long
 * press opens a menu dialog that shares the same listener class, and tapping an image message
 * opens the picture viewer. Image messages record their local path by list position in
 * ChatConstants.sessionNames, and the viewer receives that same position as image_index.
 */
package com.welvivo.ecchat.chatview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.PicturePagerActivity;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.listener.OnMessageActionListener;
import com.welvivo.ecchat.support.ChatConstants;
import com.welvivo.ecchat.utils.DateUtils;
import com.yuntongxun.ecsdk.ECMessage;

import java.text.SimpleDateFormat;

public abstract class ChatMessageHolder {
	
	/*** 聊天消息上下文对象 */
	public Context context = null;
	
	/*** 解析消息布局的Inflater */
	public LayoutInflater inflater = null;
	
	/*** 消息时间和状态控件 */
	protected RelativeLayout timeLayout = null;
	/**
	 * Set by the subclass before bind; bind attaches both the tap and the long-press listener to
	 * it.
	 */
	protected ViewGroup messageLayout = null;
	protected ImageView statusImage = null;
	protected TextView timeText = null;
	protected TextView statusText = null;
	
	/*** 当前消息在列表中的位置 */
	protected int position = 0;
	
	/*** 消息重发的回调接口 */
	protected OnMessageActionListener resendListener = null;
	
	/**
	 * Called only from resend, after the message has been switched to SENDING.
	 */
	public void setResendListener(OnMessageActionListener listener) {
		resendListener = listener;
	} 
	
	
	/**
	 * The position argument goes only into the listeners; the holder's own position field is left
	 * unchanged.
	 */
	public void bind(final LiteMessage message, final int position) {
		bindView(message);

		// A new listener is created on every bind because it captures message and position; this
		// keeps a recycled row from acting on the message it showed before.
		MessageClickListener l = new MessageClickListener(
				message, position);
		statusText.setOnClickListener(l);
		statusImage.setOnClickListener(l);
		messageLayout.setOnClickListener(l);
		messageLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showMessageMenu(message, position);
				return true;
			}
		});
		// 按位置记录图片消息的本地路径
		if(message.getType() == ECMessage.Type.IMAGE) {
			// Keyed by list position, which openPicture later passes as image_index.
			ChatConstants.sessionNames.append(position, message.getLocalUrl());
		}
	}
	
	
	public void showTime(LiteMessage message, boolean show) {
		// A zero time or show=false hides and clears the time text, so a recycled row does not
		// keep an earlier timestamp.
		if(message.getMsgTime() == 0 || !show) {
			timeLayout.setVisibility(View.GONE);
			timeText.setVisibility(View.GONE);
			timeText.setText("");
			return ;
		}
		timeLayout.setVisibility(View.VISIBLE);
		timeText.setVisibility(View.VISIBLE);
		Long msgTime = message.getMsgTime();
		if(msgTime != null) {
			timeText.setText(DateUtils.formatDate(msgTime, DateUtils.STYLE_SMART).trim());
		}
	}
	
	
	/*** 消息状态动画 */
	static Animation sendingAnimation;
	
	/***
	 * 显示状态
	 * @param status
	 */
	public void updateStatus(ECMessage.MessageStatus status) {
		if(status == null) {
			return ;
		}
		// Compares enum names as strings; any status other than these four leaves the views as
		// they were.
		String s = status.name();
		if(s.equals("FAILED")) {
			statusImage.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("失败");
			statusImage.setImageResource(R.drawable.ic_msg_failed);
			animateStatus(statusImage, false);
		} else if(s.equals("RECEIVE")) {
			
			// INVISIBLE keeps the status area's space in the layout, whereas SUCCESS collapses the
			// image with GONE.
			statusText.setVisibility(View.INVISIBLE);
			statusImage.setVisibility(View.INVISIBLE);
			animateStatus(statusImage, false);
		} else if(s.equals("SENDING")) {
			statusImage.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("发送中");
			statusImage.setImageResource(R.drawable.ic_msg_process);
			animateStatus(statusImage, true);
		} else if(s.equals("SUCCESS")) {
			
			statusText.setVisibility(View.INVISIBLE);
			statusImage.setVisibility(View.GONE);
			animateStatus(statusImage, false);
		}
	}
	
	/***
	 * 消息状态动画
	 * 
	 * @param view
	 * @param animate
	 */
	private void animateStatus(ImageView view, boolean animate) {
		// Loaded once with the first holder's context and kept in a static field, so every holder
		// starts the same Animation instance.
		if(sendingAnimation == null) {
			sendingAnimation = AnimationUtils.loadAnimation(
					context, R.anim.set_sendmsg_sending);
			sendingAnimation.setInterpolator(new LinearInterpolator());
		}
		if(animate) {
			view.startAnimation(sendingAnimation);
		} else {
			// Clearing is needed so a recycled view that was showing SENDING stops animating.
			view.clearAnimation();
		}
	}
	
	public abstract View createView(LiteMessage message);
	
	
	public abstract void bindView(LiteMessage message);
	
	
	/***
	 * 重置状态
	 */
	public void reset() {
		// Hides the status and time areas only; the message content views are left to the
		// subclass.
		statusImage.setVisibility(View.GONE);
		statusText.setVisibility(View.GONE);
		
		timeLayout.setVisibility(View.GONE);
		timeText.setVisibility(View.GONE);
		timeText.setText("");
	}
	
	/*** 消息点击监听的内部类 */
	class MessageClickListener implements View.OnClickListener {

		private LiteMessage message = null;
		private int position = 0;
		private Dialog dialog = null;
		
		/**
		 * Used for row views: dialog stays null, so dismissDialog does nothing.
		 */
		public MessageClickListener(LiteMessage msg, int pos) {
			message = msg;
			position = pos;
		}
		
		public MessageClickListener(LiteMessage msg, int pos, Dialog dia) {
			message = msg;
			position = pos;
			dialog = dia;
		}
		
		@Override
		public void onClick(View v) {
			// One handler serves both the row views and the menu buttons, and picks the action by
			// view id; every branch also closes the menu dialog if one is attached.
			switch (v.getId()) {

			// 重发
			case R.id.chat_send_msg_status_text:
			case R.id.chat_send_msg_status_image:
			case R.id.chat_receive_msg_status_text:
			case R.id.chat_receive_msg_status_image:
			case R.id.chat_menu_msg_resend:
				resend(message, position);
				dismissDialog();
				break;

			// 查看图片
			case R.id.chat_menu_msg_lookpicture:
				openPicture();
				dismissDialog();
				break;
				
			case R.id.chat_menu_msg_copy:
				copyText();
				dismissDialog();
				break;
				
			case R.id.chat_menu_msg_cancel:
				dismissDialog();
				break;
			
			// 点击消息布局
			case R.id.chat_message_lay:
				// Tapping the row body opens the viewer only for image messages; other types do
				// nothing.
				dismissDialog();
				if(message.getType() == ECMessage.Type.IMAGE) {
					openPicture();
				}
				break;
			
			default:
				dismissDialog();
				break;
			}
		}
		
		
		
		private void copyText() {
			//低版本不支持复制
			if (Build.VERSION.SDK_INT < 11) {
				return;
			}
			
			// Null or empty text returns quietly, without showing a toast.
			String msg = message.getMessage();
			if (TextUtils.isEmpty(msg)) {
				return;
			}
			
			// android.content.ClipboardManager extends this older android.text class, so the cast
			// holds.
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(msg);
			showShortToast("消息已经复制到剪贴板了");
		}
		
		
		/***
		 * 打开图片
		 */
		private void openPicture() {
			Intent intent = new Intent(context, PicturePagerActivity.class);
			// The viewer gets the list position, which matches the key bind used in sessionNames.
			intent.putExtra("image_index", position);
			context.startActivity(intent);
		}
		
		
		/***
		 * 重发
		 * 
		 * @param message
		 * @param position
		 */
		private void resend(LiteMessage message, int position) {
			// Returns silently when the message is null, its status is null, or the status is not
			// FAILED; without a listener the status is also left unchanged.
			if(message == null) {
				return ;
			}
			ECMessage.MessageStatus status = message.getMsgStatus();
			if(status == null) {
				return ;
			}
			if(!status.name().equals("FAILED")) {
				return ;
			}
			if(resendListener != null) {
				showShortToast("消息重发中...");
				// The status becomes SENDING before the callback, so the next updateStatus shows
				// the spinner.
				message.setMsgStatus(ECMessage.MessageStatus.SENDING);
				resendListener.onMessageAction(message, position);
			}
		}
		
		
		/***
		 * 隐藏菜单
		 */
		private void dismissDialog() {
			// Also guards against a dialog already closed by an outside tap.
			if(dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	
	/***
	 * 空实现
	 */
	public static void noOp() {
		;
	}
	
	
	/***
	 * 消息长按操作菜单
	 * 
	 * @param message
	 * @param position
	 *            消息的位置
	 */
	private void showMessageMenu(LiteMessage message, int position) {

		// Inflated with no parent because the dialog window becomes its container.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.layout_chat_menu_msg_opt, null);

		// 显示对话框
		Dialog dialog = new AlertDialog.Builder(context).create();
		// The content view is set after show because AlertDialog installs its own layout when
		// shown, which would replace a view set earlier.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);

		Button lookPictureBtn = (Button) layout.findViewById(R.id.chat_menu_msg_lookpicture);
		Button copyMessageBtn = (Button) layout.findViewById(R.id.chat_menu_msg_copy);
		Button resendMessageBtn = (Button) layout.findViewById(R.id.chat_menu_msg_resend);
		Button cancelBtn = (Button) layout.findViewById(R.id.chat_menu_msg_cancel);

		// 设置监听
		MessageClickListener l 
			= new MessageClickListener(message, position, dialog);
		cancelBtn.setOnClickListener(l);
		lookPictureBtn.setOnClickListener(l);
		resendMessageBtn.setOnClickListener(l);
		copyMessageBtn.setOnClickListener(l);

		// Copy is enabled only for TXT messages, view-picture is shown only for IMAGE messages,
		// and resend is enabled only for FAILED ones.
		ECMessage.MessageStatus status = message.getMsgStatus();
		ECMessage.Type type = message.getType();
		// 如果是文本消息可以复制内容
		if(type == ECMessage.Type.TXT) {
			copyMessageBtn.setEnabled(true);
		} else {
			copyMessageBtn.setEnabled(false);
		}
		// 如果是图片消息
		if (type == ECMessage.Type.IMAGE) {
			lookPictureBtn.setVisibility(View.VISIBLE);
		} else {
			lookPictureBtn.setVisibility(View.GONE);
		}
		// 只有发送失败的消息可以重发
		if(status != null) {
			if(status.name().equals("FAILED")) {
				resendMessageBtn.setEnabled(true);
			} else {
				resendMessageBtn.setEnabled(false);
			}
		} else { 
			// A message with no status is treated like any non-failed one, so resend stays
			// disabled.
			resendMessageBtn.setEnabled(false);
		}
	}
	
	
	/***
	 * 格式化时间
	 */
	public static String formatTime(Context context, long time) {
		// The locale's date style is dropped in favour of a fixed month-day and 24-hour time
		// pattern; the cast assumes the platform returns a SimpleDateFormat.
		SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateFormat(context);
		format.applyPattern("MM月dd日 HH:mm");
		return format.format(time);
	}
	
	/*** Toast */
	protected void showShortToast(String s) {
		// Uses the holder's context field, so it must be set before any toast is shown.
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}
	
	/*** Toast */
	protected void showLongToast(String s) {
		Toast.makeText(context, s, Toast.LENGTH_LONG).show();
	}
}
