/*
 * Hosts the chat home screen: a two-page ViewPager holding the session list and the contact list,
 * kept in step with a two-button RadioGroup tab bar. Broadcasts registered in onCreate drive
 * updates to both fragments. Connectivity and contact changes reload data, a logout clears both
 * lists and closes the screen, and a kick-off notice raises a dialog whose buttons both lead to
 * logoutToLogin. The fragment fields are set once in setupPager and read by the broadcast handler,
 * which checks them for null before each use.
 */
package com.welvivo.ecchat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.activity.LoginBaseActivity;
import com.welvivo.angelassistant.activity.PersonalCenterActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.core.PollingService;
import com.welvivo.ecchat.core.PollingUtils;
import com.welvivo.ecchat.fragment.ChatSessionFragment;
import com.welvivo.ecchat.fragment.NewContactFragment;
import com.welvivo.ecchat.support.ContactDisplay;
import com.yuntongxun.ecsdk.ECSdk;

public class ChatHomeActivity extends BaseActivity{
	private static final String LOG_TAG = "NewChatHomeActivity";

	private ChatSessionFragment sessionFragment = null;
	private NewContactFragment contactFragment = null;

	private ImageView leftOptImage;
	private ImageView rightOptImage;
	private Button searchButton;
	private RadioGroup chatTabGroup;
	private ViewPager chatPager;
	private RadioButton sessionTab;
	private RadioButton contactTab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers four app actions plus system connectivity changes; onReceiveBroadcast handles
		// each one, and treats a connectivity change the same as an UpdateConnect.
		registerActions(new String[] {
				"com.ambuf.witcuredoctor.UpdateConnect",
				"com.ambuf.witcuredoctor.Logout",
				"com.ambuf.witcuredoctor.UpdateContacts",
				"com.ambuf.witcure.ACTION_KICK_OFF",
				ConnectivityManager.CONNECTIVITY_ACTION
		});
		setContentView(R.layout.activity_chat_home);
		leftOptImage = (ImageView)findViewById(R.id.leftOptView);
		rightOptImage = (ImageView)findViewById(R.id.rightOptView);
		chatTabGroup = (RadioGroup)findViewById(R.id.groupChatTab);
		sessionTab = (RadioButton)findViewById(R.id.radioBSession);
		contactTab = (RadioButton)findViewById(R.id.radioBContact);
		chatPager = (ViewPager)findViewById(R.id.chatViewPage);
		searchButton = (Button)findViewById(R.id.searchView);

		leftOptImage.setImageResource(R.drawable.ic_user_center);
		leftOptImage.setVisibility(View.INVISIBLE);

		sessionTab.setText(getString(R.string.str_chat_session));
		contactTab.setText(getString(R.string.str_chat_contacts));

		// Must run after the views are looked up, since setupPager uses chatPager and
		// chatTabGroup.
		setupPager();

	}
	
	private void setupPager() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The order in which fragments are added fixes the page indices: sessions are page 0 and
		// contacts page 1, matching the first and second tab buttons.
		FragmentListAdapter adapter = new FragmentListAdapter(fragmentManager);
		sessionFragment = new ChatSessionFragment();
		adapter.addFragment(sessionFragment);
		contactFragment = new NewContactFragment();
		adapter.addFragment(contactFragment);
		chatPager.setAdapter(adapter);
		// 预加载全部页面
		chatPager.setOffscreenPageLimit(adapter.getCount());
		chatPager.setCurrentItem(0);
		chatTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (chatPager == null) {
					return;
				}
				// Tabs are matched by their position in the group, not by an id constant: the
				// first child selects page 0 and the second selects page 1, and any other id
				// leaves the page unchanged.
				if(checkedId == group.getChildAt(0).getId()) {
					chatPager.setCurrentItem(0);
				}else if(checkedId == group.getChildAt(1).getId()) {
					chatPager.setCurrentItem(1);
				}
			}
		});

		chatPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (chatTabGroup == null) {
					return;
				} 
				if (chatTabGroup.getChildCount() > position) {
					RadioButton radioButton =(RadioButton)chatTabGroup.getChildAt(position);
					// Only an unchecked button is checked, so a swipe does not fire the tab
					// listener again needlessly; when it does fire, it asks for the page that is
					// already shown.
					if (radioButton != null && !radioButton.isChecked()) {
						radioButton.setChecked(true);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
	}

	/**
	 * Opens the personal center only when AppUtils.current and its id are both set; otherwise it
	 * shows a login prompt.
	 */
	public void onClickLeftOpt(View v) {
        // 若未登录
        if (AppUtils.current == null || AppUtils.current.id == null) {
            ContactDisplay.showLoginPrompt(this);
        } else {
            startActivity(new Intent(this, PersonalCenterActivity.class));
        }
	}
	
	public void onClickRightOpt(View v) {
	}
	
	public void onClickSearchContacts(View v) {
		startActivity(new Intent(this, ContactSearchActivity.class));
	}

	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		// Null intents and empty actions are dropped before dispatch; any action not matched below
		// falls through and is ignored.
		if (intent == null) {
			return;
		}
		
		String action = intent.getAction();
        if(TextUtils.isEmpty(action)) {
            return;
        }

        if("com.ambuf.witcuredoctor.UpdateConnect".equals(intent.getAction())
                || ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) { // 更新链接
            String errorMsg = intent.getStringExtra("ErrorMsg");
            // The optional ErrorMsg extra is shown as a toast only when it is non-empty.
            if(!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg);
            }
            if(sessionFragment != null) {
                sessionFragment.updateConnectState();
            }
            // Contacts reload when the SDK reports a successful connection or when the network is
            // available; either condition is enough.
            if (ConnectionManager.getConnectionState() == ECSdk.ConnectState.CONNECT_SUCCESS || AppContext.isNetworkAvailable()) {
                if (contactFragment != null) {
                    contactFragment.loadContacts(false);
                }
            }
        } else if("com.ambuf.witcuredoctor.Logout".equals(intent.getAction())) { // 注销
            //停止轮训服务
            try {
                // Stopping the polling service is wrapped so that a failure there still lets the
                // lists be cleared and the screen finish.
                PollingUtils.stopPolling(this, PollingService.class,
                                         "com.ambuf.angelassistant.plugins.ecchat.core.PollingService");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sessionFragment != null){
                // Each list is emptied and its view refreshed, so no sessions or departments from
                // the previous user stay on screen.
                sessionFragment.sessions.clear();
                sessionFragment.updateSessionList();
            }

            if(contactFragment != null) {
                contactFragment.departments.clear();
                contactFragment.refreshList();
            }
            finish();
        } else if("com.ambuf.witcuredoctor.UpdateContacts".equals(intent.getAction())) {
            if(contactFragment != null) {
                contactFragment.loadContacts(false);
            }
            if (sessionFragment != null) {
                sessionFragment.loadSessions();
            }
        } else if  ("com.ambuf.witcure.ACTION_KICK_OFF".equals(intent.getAction())) {
            // The kickoffText extra becomes the dialog body; if it is null, the content text is
            // left empty.
            showKickOffDialog(intent.getStringExtra("kickoffText"));
        }
	}

	public void showKickOffDialog(String kickoffText) {
		//判断是否在对话框显示前已调用finish方法销毁了此Activity
		if(isFinishing()) return;
		final RelativeLayout loginAlert = (RelativeLayout) LayoutInflater
				.from(this)
				.inflate(
						R.layout.layout_dialog_login_alert,
						null);
		final Dialog dialog = new AlertDialog.Builder(ChatHomeActivity.this)
				.create();
		// The dialog is shown before its window content is replaced, because AlertDialog builds
		// its default layout on first show and would otherwise overwrite the custom view.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		Window mWindow = dialog.getWindow();
		mWindow.setContentView(loginAlert);
		Button ok = (Button) loginAlert
				.findViewById(R.id.dialog_login);
		Button cancel = (Button) loginAlert
				.findViewById(R.id.dialog_cancel);
		TextView title = (TextView) loginAlert
				.findViewById(R.id.dialog_title);
		TextView content = (TextView) loginAlert
				.findViewById(R.id.dialog_content);
		title.setText("异地登陆");
		content.setText(kickoffText);
		ok.setText("确定");
		cancel.setText("退出");
		// Both buttons dismiss the dialog and log out; the labels differ, but neither path keeps
		// the current session.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//清空用户信息，重启轮询服务，返回首页（登录界面），
				logoutToLogin();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//清空用户信息，重启轮询服务，返回首页（登录界面），
				logoutToLogin();
			}
		});
	}

	/**
	 * 异地登陆，跳转到登陆页面
	 */
	public void logoutToLogin(){
		// 清空用户信息
		clearUser();
		restartPollingService();
		//清除sp
        SharedPreferences sp = getSharedPreferences("setting", 0);
        SharedPreferences.Editor edit = sp.edit();
        // Clears every key in the setting preferences file, not just login data; commit writes
        // synchronously, so the file is already empty when the login screen starts.
        edit.clear();
        edit.commit();

		Intent i = new Intent(getBaseContext(),
				LoginBaseActivity.class);
		// CLEAR_TOP removes any activities that sit above an existing login activity in the task,
		// and finish() below also closes this one.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
