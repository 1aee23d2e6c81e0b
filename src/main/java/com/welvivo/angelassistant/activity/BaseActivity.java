/*
 * Common base for the app's screens. onCreate opens the shared preference file, registers the
 * activity with EventBus and AppManager, stores the screen size in static fields and logs in again
 * when the last login is too old; onDestroy undoes the EventBus, receiver and AppManager
 * registrations. The logged-in user and business are kept as Gson JSON under the "UserEntity" and
 * "BusinessEntity" keys and mirrored in the static AppUtils.current and AppUtils.currentBusiness,
 * so the save, clear and reload methods keep both copies in step. Subclasses receive broadcasts
 * through registerActions and onReceiveBroadcast. On four top-level screens, two back presses
 * within two seconds end the app.
 */
package com.welvivo.angelassistant.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.app.AppManager;
import com.welvivo.angelassistant.bean.BusinessEntity;
import com.welvivo.angelassistant.bean.MessageEvent;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.ImageLoader;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.core.PollingService;
import com.welvivo.ecchat.core.PollingUtils;

import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * 基础页面
 *
 */


public class BaseActivity extends FragmentActivity {

	/**
	 * 应用的id
	 */
	public static final String appId = "YOUR_APP_ID";
	public static boolean hasStarted = false;

	/**
	 * Static and overwritten by each activity's onCreate, so they hold the size measured most
	 * recently.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	public DisplayMetrics displayMetrics;
	private ProgressDialog progressDialog;

	/**
	 * Two back presses less than 2000 ms apart exit the app; lastBackPressTime belongs to each
	 * activity instance, so the window starts fresh on each screen.
	 */
	private long exitIntervalMillis = 2000;
	private long lastBackPressTime = 0;

	/**
	 * Its handleError returns null; autoLogin sends the login request through this handler's post
	 * method.
	 */
	private static ErrorHandler defaultErrorHandler = new ErrorHandler() {
		@Override
		public String handleError(Throwable exception, String message) {
			return null;
		}
	};

	/**
	 * Receiver for registered broadcast actions.
	 *
	 * @see #registerActions(String[])
	 */
	protected ActionReceiver actionReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("com.ambuf.gulouapp", MODE_PRIVATE);
		// Same file name and mode as prefs, so this editor writes the data that prefs reads; each
		// put helper below commits on its own and returns the commit result.
		prefsEditor = getSharedPreferences("com.ambuf.gulouapp", MODE_PRIVATE).edit();

		// EventBus rejects registering a class that has no @Subscribe method; onReceiveMessage
		// gives every subclass one.
		EventBus.getDefault().register(this);
		AppManager.getInstance().addActivity(this);

		//屏幕大小
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Values are in pixels, taken from the default display.
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;

		// 1800000 ms is 30 minutes. A lastDate recorded 31 minutes ago gives 1,860,000 > 1,800,000
		// and triggers autoLogin; a null lastDate skips the check.
		if(AppUtils.current.lastDate!=null&&CommonUtils.getCurrentDate().getTime()-AppUtils.current.lastDate.getTime()>1800000){
			autoLogin();
		}

	}

	/**
	 * android SharedPreferences 是 Android 平台上一个轻量级的存储类，  用来保存应用的一些常用配置。每个应用程序都有自己的配置。
	 * android 程序间的数据是相互独立的，每个应用(程序)都有自己独立的数据空间(内存空间)
	 */

	//读取Preferences

	protected String getStringPref(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	protected int getIntPref(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	protected boolean getBooleanPref(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	protected float getFloatPref(String key, float defaultValue) {
		return prefs.getFloat(key, defaultValue);
	}

	//写入Preferences

	protected boolean putStringPref(String key, String value) {
		// commit() writes synchronously and returns false if the write fails.
		prefsEditor.putString(key, value);
		return prefsEditor.commit();
	}

	protected boolean putIntPref(String key, int value) {
		prefsEditor.putInt(key, value);
		return prefsEditor.commit();
	}

	protected boolean putBooleanPref(String key, boolean value) {
		prefsEditor.putBoolean(key, value);
		return prefsEditor.commit();
	}

	protected boolean putFloatPref(String key, float value) {
		prefsEditor.putFloat(key, value);
		return prefsEditor.commit();
	}

	//显示toast

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	protected boolean hasText(EditText editText) {
		// Whitespace-only text counts as empty, and a null EditText gives false.
		if (editText != null && editText.getText().toString().trim().length() > 0) {
			return true;
		}
		return false;
	}

	// 工作人员自动登陆
	private void autoLogin() {
		// Credentials are picked in order: the in-memory user if it has both a username and a
		// password, else the user restored from the stored JSON, else the login screen is opened
		// and no request is sent.
		String url = null;
		if(AppUtils.current.username!=null&&AppUtils.current.password!=null){
			url = "http://203.0.113.10:8090/api/login";
		}
		else if(prefs!=null&&!prefs.getString("UserEntity", "").equals("")){
			// Replaces the global user with the stored copy, so its username and password are the
			// ones used below.
			AppUtils.current = new Gson().fromJson(prefs.getString("UserEntity", ""), UserEntity.class);

			url = "http://203.0.113.10:8090/api/login";
		}
		else{
			Intent intent = new Intent(BaseActivity.this, LoginBaseActivity.class);
			startActivity(intent);
			return;
		}
		final HashMap<String, Object> requestParams = new HashMap<String, Object>();
		// String.valueOf turns each value into text for the form body built by
		// CommonUtils.buildFormEntity.
		requestParams.put("username", String.valueOf(AppUtils.current.username));
		requestParams.put("password", String.valueOf(AppUtils.current.password));
		HttpEntity paramsEntity = CommonUtils.buildFormEntity(BaseActivity.this, requestParams);
		defaultErrorHandler.post(this, url, paramsEntity, null, new HttpCallback2( this, url,false) {
			@Override
			public void onSuccess(JSONObject response) {
				Log.i("", "success===");
				handleResponse(response);
			}

			@Override
			public void onFailure(Throwable error) {
				Log.i("", "onFailure==="+error.getMessage());
				handleFailure();
			}

			private void handleResponse(JSONObject response) {
				try {
					saveLoginResult(response);
				} catch (Exception e) {
					LogUtils.error("", e.getMessage(), e);
				}
			}

			// "data" holds the token, and "status" holds nested JSON text with "code". Only "0"
			// stores the token, stamps lastDate with the current time (restarting the 30-minute
			// window checked in onCreate) and persists the user; any exception is logged by
			// handleResponse.
			private void saveLoginResult(JSONObject response) throws Exception {

				String token =response.getString("data");
				String status = response.getString("status");
				JSONObject object=new JSONObject(status);

				String code=object.getString("code");
				if(code.equals("0")) {
					AppUtils.current.setToken(token);
					AppUtils.current.setLastDate(CommonUtils.getCurrentDate());
					saveUser(AppUtils.current);
				}

			}

			// On failure nothing is changed, so lastDate stays old and the next onCreate tries
			// again.
			private void handleFailure() {
			}
		});
	}

	public void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow needs the focused view's window token; with no focused view
		// nothing happens.
		if (manager != null) {
			View view = getCurrentFocus();
			if (view != null && view.getWindowToken() != null) {
				manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reverses the onCreate registrations so EventBus and AppManager hold no reference to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		unregisterReceivers();
		AppManager.getInstance().removeActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//双击退出程序
		Class<?> cls=AppManager.getInstance().currentActivity().getClass();
		if (cls!=null && (cls.equals(AnyTimeLearnActivity.class)||cls.equals(ApplicationActivity.class)||cls.equals(PersonalCenterActivity.class)||cls.equals(PushNewsActivity.class))) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& KeyEvent.KEYCODE_BACK == keyCode) {
				long currentTime = System.currentTimeMillis();
				// Example: a first press at 10,000 ms shows the toast and is recorded; a second at
				// 11,500 ms is 1,500 < 2,000 and exits, while one at 12,500 ms would show the
				// toast again. Both branches return true, consuming the key.
				if (currentTime - lastBackPressTime >= exitIntervalMillis) {
					showToast("再按一次退出");
					lastBackPressTime = currentTime;
				} else {
					// 结束服务
					restartPollingService();
					ImageLoader.clearDiskCache();
					AppManager.getInstance().finishAllActivities();
					BaseActivity.this.finish();
					System.exit(0);
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts nothing: it logs the chat connection out and stops polling for PollingService with
	 * the given action string.
	 */
	protected void restartPollingService() {
		ConnectionManager.logout();

		PollingUtils.stopPolling(AppContext.instance,
				PollingService.class,
				"com.ambuf.angelassistant.plugins.ecchat.core.PollingService");
	}

	/**
	 * Register broadcast actions which will trigger
	 * {@link #onReceiveBroadcast(Context, Intent)}
	 *
	 * @param actions String[]
	 */
	public void registerActions(String[] actions) {
		// A null or empty array registers nothing.
		if (actions == null || actions.length == 0)
			return;

		IntentFilter intentFilter = new IntentFilter();

		for (String action : actions)
			intentFilter.addAction(action);

		// One receiver is shared; each call registers it again with a new filter, and
		// unregisterReceivers removes it in a single call.
		if (actionReceiver == null) {
			actionReceiver = new ActionReceiver();
		}

		registerReceiver(actionReceiver, intentFilter);
	}

	/**
	 * Unregister all registered receiver.
	 */
	protected void unregisterReceivers() {
		if (actionReceiver != null){
			// unregisterReceiver throws IllegalArgumentException when the receiver was never
			// registered; the exception is caught and logged so onDestroy still reaches
			// AppManager.removeActivity.
			try{
				unregisterReceiver(actionReceiver);
			}catch(Exception e){
				LogUtils.info("exp", e.getMessage());
			}

		}

	}

	/**
	 * Override to handle
	 *
	 * @param context
	 * @param intent
	 */
	public void onReceiveBroadcast(Context context, Intent intent) {
	}

	/**
	 * 更改当前全局个人资料
	 */
	public boolean saveUser(UserEntity user) {
		boolean flag = false;

		// Returns false for a null user or a failed commit; AppUtils.current changes only after
		// the JSON has been written.
		if (user != null) {
			Gson gson = new Gson();
			String str = gson.toJson(user);
			if (prefsEditor != null && prefsEditor.putString("UserEntity", str).commit()) {
				AppUtils.current = user;
				flag = true;
			}
		}

		return flag;
	}

	public boolean saveBusiness(BusinessEntity business) {
		boolean flag = false;

		if (business != null) {
			Gson gson = new Gson();
			String str = gson.toJson(business);
			// Same pattern as saveUser, for the business under "BusinessEntity".
			if (prefsEditor != null && prefsEditor.putString("BusinessEntity", str).commit()) {
				AppUtils.currentBusiness = business;
				flag = true;
			}
		}
		return flag;
	}

	public boolean clearUser() {
		SharedPreferences pf = this.getSharedPreferences("fristrun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pf.edit();

		// Both clear methods reset "HospitalId" to -1 in the separate "fristrun" file before
		// touching the main preferences.
		editor.putLong("HospitalId", -1);
		// 提交
		editor.commit();

		// With a user present, the stored JSON is replaced by an empty string, so reloadUser finds
		// nothing and sets AppUtils.current to a new empty UserEntity rather than null. With no
		// user there is nothing to clear, and true is returned.
		if (AppUtils.current != null) {
			if (prefs!=null && prefs.edit().putString("UserEntity", "").commit()) {
				AppUtils.current =  reloadUser();
				return true;
			}
			return false;
		}
		return true;
	}

	public boolean clearBusiness() {
		SharedPreferences pf = this.getSharedPreferences("fristrun", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pf.edit();

		editor.putLong("HospitalId", -1);
		// 提交
		editor.commit();

		if (AppUtils.currentBusiness != null) {
			if (prefs!=null && prefs.edit().putString("BusinessEntity", "").commit()) {
				AppUtils.currentBusiness =  reloadBusiness();
				return true;
			}
			return false;
		}
		return true;
	}

	public UserEntity reloadUser() {
		// Does nothing when AppUtils.current is null or prefs is not yet set, and returns the
		// current value either way; an empty stored string yields a fresh UserEntity.
		if (AppUtils.current != null && prefs!=null) {
			String strUser = prefs.getString("UserEntity", "");
			if (!strUser.equals("")) {
				//Gson转化为json字符串，同样，通过Gson转化为bean数据
				AppUtils.current = new Gson().fromJson(strUser, UserEntity.class);
			} else {
				AppUtils.current = new UserEntity();
			}
		}
		return AppUtils.current;
	}

	public BusinessEntity reloadBusiness() {
		// Mirrors reloadUser for the business: a null currentBusiness stays null, and an empty
		// stored string yields a new BusinessEntity.
		if (AppUtils.currentBusiness != null && prefs!= null) {
			String strBusiness = prefs.getString("BusinessEntity", "");
			if (!strBusiness.equals("")) {
				AppUtils.currentBusiness = new Gson().fromJson(strBusiness, BusinessEntity.class);
			} else {
				AppUtils.currentBusiness = new BusinessEntity();
			}
		}
		return AppUtils.currentBusiness;
	}

	/**
	 * 等待框
	 */
	public void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 设置ListView高度
	 *
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// Each row is measured with measure(0, 0), meaning unspecified width and height, and the
		// dividers between rows are added. For example, 3 rows of 100 px with a 2 px divider give
		// 300 + 2 × 2 = 304 px.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * 关闭控制
	 * @param view
	 */
	public void onTitlebarBackKey(View view) {
		BaseActivity.this.finish();
	}

	/**
	 * Override to handle the titlebar's assistant action.
	 * @param view
	 */
	public void onTitlebarAssistantOpt(View view) {
	}

	@Subscribe
	public void onReceiveMessage(MessageEvent messageEvent){
	}



	private class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents with no action are dropped before they reach onReceiveBroadcast.
			if(intent==null || intent.getAction()==null)
				return;
			onReceiveBroadcast(context, intent);
		}
	}



}
