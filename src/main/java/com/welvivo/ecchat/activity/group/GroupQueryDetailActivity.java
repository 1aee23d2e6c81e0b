/*
 * Shows a found group's name, id, description and owner, and lets the user apply to join it.
 * onCreate hands the view setup to onStart2, which reads the LiteGroup extra and finishes if it is
 * missing. startApplyJoinGroup asks for a reason first when the group needs authorisation.
 * sendJoinRequest then passes the message to GroupManager.applyJoinGroup with this activity as the
 * callback. onResult either marks the group joined and opens the chat, or tells the user to wait
 * for approval, and closes the screen.
 */
package com.welvivo.ecchat.activity.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.holder.LifecycleCallback;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.ChattingActivity;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.support.ContactDisplay;
import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * 查看群信息, 申请加入群组
 */
public class GroupQueryDetailActivity extends BaseActivity implements LifecycleCallback ,
		GroupManager.ApplyJoinCallback{

	public static final String TAG = "GroupInfoActivity";
	
	private TextView titleView = null;

	private Button joinButton = null;
	
	// 群名称
	private TextView nameView ;
	// 群描述
	private TextView noticeView ;
	// 群主名称
	private TextView ownerNameView ;
	// 群主头像
	private CircleImageView ownerIconView ;
	// display group id
	private TextView idView ;

	private LiteGroup group = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_query_detail);
		// onStart2 is called directly here and does all view lookup and data binding.
		onStart2();
	}

	@Override
	public void onStart2() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		nameView = (TextView) findViewById(R.id.groupNameView);
		joinButton = (Button) findViewById(R.id.groupInfoApplyJoin);
		idView = (TextView) findViewById(R.id.groupIdView);
		noticeView = (TextView) findViewById(R.id.groupNoticeView);
		ownerNameView = (TextView) findViewById(R.id.groupOwnerNameView);

		ownerIconView = (CircleImageView) findViewById(R.id.groupOwnerIconView);

		Intent intent = getIntent();
		if (intent == null) {
			showToast(R.string.str_text_http_nodata);
			finish();
			return ;
		}
		group = (LiteGroup) intent.getSerializableExtra("LiteGroup");
		if (group == null) {
			showToast(R.string.str_text_http_nodata);
			finish();
			return ;
		}

		String groupId = group.getGroupid();
		String groupName = group.getName();
		String notice = group.getDeclared();
		titleView.setText( TextUtils.isEmpty(groupName) ? "" : groupName);
		nameView.setText( TextUtils.isEmpty(groupName) ? "" : groupName);
		idView.setText("群组ID " + (TextUtils.isEmpty(groupId)? "" : groupId) );
		noticeView.setText( TextUtils.isEmpty(notice) ? "" : notice);

		String owner = group.getOwner();
		// The owner's name falls back from the contact name to the mobile number to the raw owner
		// id. When the owner is not in the local contact cache, showGroupId writes the owner id
		// into idView instead, replacing the group id text set above, and ownerNameView is left
		// untouched.
		if (!TextUtils.isEmpty(owner)) {
			LiteContacts contacts = ContactCache.getContactDao().findByContactId(owner);
			if (contacts != null) {
				
				ContactDisplay.loadAvatarWithPicasso(ownerIconView, contacts.getSex(), contacts.getPhoto());

				String contactName = contacts.getName();
				String contactMobile = contacts.getMobile();
				if (!TextUtils.isEmpty(contactName)) {
					ownerNameView.setText(contactName);
				} else if (!TextUtils.isEmpty(contactMobile)) {
					ownerNameView.setText(contactMobile);
				} else {
					ownerNameView.setText(owner);
				}
				
			} else {
				// 显示群主id
				showGroupId(owner);
			}
		}
		else {
			// 暂无群主
			showGroupId("暂无群主信息");
		}

	}

	@Override
	public void onStop2() {

	}

	@Override
	public void onClear() {

	}

	// 显示群 id
	private void showGroupId(String displayid) {
		// Builds "群组ID: " followed by the argument; a null or empty argument gives only the
		// prefix.
		StringBuilder builder = new StringBuilder();
		builder.append("群组ID").append(": ").append(TextUtils.isEmpty(displayid) ? "" : displayid);

		idView.setText(builder.toString());
	}
	

	/**
	 * For NEED_AUTH groups the request waits for a non-empty reason from the dialog. Any other
	 * permission sends at once with an empty reason, which sendJoinRequest replaces with the
	 * default text.
	 */
	public void startApplyJoinGroup(View view) {
		// 开始申请加入群组
		if (group.getPermission() == ECGroup.Permission.NEED_AUTH) {
			// 需要输入加入的理由
			showJoinReasonDialog(new ReasonCallback() {

				@Override
				public void onReasonInput(String reason) {
					sendJoinRequest(reason);
				}
			});
			return ;
		}
		sendJoinRequest("");
		
	}

	private void sendJoinRequest(String reason) {
		// 如果验证信息为空则使用默认申请信息
		String msg = reason;
		// An empty or null reason is replaced by the str_text_group_apply template filled with the
		// current user's name.
		if (TextUtils.isEmpty(reason)) {
			msg = getString(R.string.str_text_group_apply, AppUtils.current.name);
		}
		GroupManager.applyJoinGroup(group.getGroupid(), "" + msg, this);
	}

	private void showJoinReasonDialog(final ReasonCallback callback) {
		// 弹出框
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.layout_dialog_chat_group_join_permedit, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.getWindow().setContentView(layout);
		// Clearing these two flags lets the EditText in the custom content get the soft keyboard,
		// which is then requested as visible.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Button button = (Button) layout.findViewById(R.id.sureOK);
        final EditText editText = (EditText) layout.findViewById(R.id.editJoinGroupReson);
        button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editText == null) {
					dialog.dismiss();
					return ;
				}
				String reason = editText.getText().toString().trim();
				// A blank or whitespace-only reason keeps the dialog open with a hint toast.
				// Cancelling the dialog sends no request.
				if (TextUtils.isEmpty(reason)) {
					showToast(R.string.str_hint_group_set_join_reson);
					return ;
				}
				dialog.dismiss();
				if (callback != null) {
					callback.onReasonInput(reason);
				}
			}
		});

	}



	/**
	 * A failed result does nothing and the screen stays open. On success with AUTO_JOIN, the group
	 * is stored as joined and the chat opens; for any other permission only a pending-approval
	 * toast is shown. Both success paths finish this screen.
	 */
	@Override
	public void onResult(boolean success) {
		if (success) {
			if (group != null) {
				if (group.getPermission() == ECGroup.Permission.AUTO_JOIN) {
					group.setJoined(1);
					GroupManager.getGroupDao().update(group);

					showToast("您已加入该组, 赶紧聊天吧!");
					// 进入聊天页面
					Intent intent = new Intent(GroupQueryDetailActivity.this, ChattingActivity.class);
					intent.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
					intent.putExtra("LiteGroup", group);
					startActivity(intent);
				}
				else {
					showToast("申请加入群组: " + titleView.getText().toString() + " 成功, " +
									"请等待管理员审核");
				}
				finish();
			}
		}
	}

	/**
	 * Carries the trimmed, non-empty reason from the dialog's OK button to sendJoinRequest.
	 */
	interface ReasonCallback {
		void onReasonInput(String reason);
	}
}
