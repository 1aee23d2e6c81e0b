/*
 * Serves as the base for chat fragments that send HTTP requests through the app's shared client
 * and listen for broadcasts. Each request method prefixes BASE_URL to a relative path, shows the
 * loading dialog and passes a ResultCallback that carries the caller's request code to the
 * onRequestStart, onRequestSuccess and onRequestFailure hooks. registerActions registers a single
 * ActionReceiver on the host activity, which forwards broadcasts to onBroadcast, and onDetach
 * unregisters it. The loading dialog is created in onCreate and cleared in onDestroy, so requests
 * belong between those two calls.
 */
package com.welvivo.ecchat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.dialog.LoadingDialog;
import com.welvivo.angelassistant.http.HttpCallback;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseFragment extends Fragment {
	private static final String BASE_URL = "http://203.0.113.10:8090/";
	private static final String DB_PARAMS_KEY = "dbParams";

	private ActionReceiver receiver;

	public LoadingDialog loadingDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(getActivity());
	}


	/**
	 * Carries the request code so that one fragment can tell its responses apart. The hook runs
	 * before the dialog is hidden, and the null checks cover a response that arrives after
	 * onDestroy has cleared the dialog.
	 */
	class ResultCallback extends HttpCallback {
		private int requestCode;

		public ResultCallback(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onStart() {
			onRequestStart(requestCode);
			if(null != loadingDialog) loadingDialog.show();
		}

		@Override
		public void onSuccess(String result) {
			onRequestSuccess(requestCode, result);
			if(null != loadingDialog) loadingDialog.dismiss();
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			onRequestFailure(requestCode, strMsg);
			if(null != loadingDialog) loadingDialog.dismiss();
		}
	}


	public void get(int requestCode, String url) {

		loadingDialog.show();
		// A URL that already contains BASE_URL anywhere is used as is; otherwise BASE_URL is
		// prepended, so a path such as a/b becomes BASE_URL followed by a/b.
		if(!url.contains(this.BASE_URL)){
			url = BASE_URL+url;
			AppContext.getHttpClient().get(url, new ResultCallback(requestCode));
		}else{
			AppContext.getHttpClient().get(url, new ResultCallback(requestCode));
		}
	}

	public void post(int requestCode, String url) {
		loadingDialog.show();
		if(!url.contains(this.BASE_URL)){
			url = BASE_URL+url;
			AppContext.getHttpClient().post(url, new ResultCallback(requestCode));
		}else{
			AppContext.getHttpClient().post(url, new ResultCallback(requestCode));
		}
	}

	public void postWithParams(int requestCode, String action,
							   HashMap<String, String> parameters) {
		loadingDialog.show();
		if(!action.contains(this.BASE_URL)){
			action = BASE_URL+action;
			AppContext.getHttpClient().post(getActivity(), action, new RequestParams(parameters), new ResultCallback(requestCode));
		}else{
			AppContext.getHttpClient().post(getActivity(), action, new RequestParams(parameters), new ResultCallback(requestCode));
		}

	}

	/**
	 * Builds a JSON-like string with unquoted keys and single-quoted values, escaping backslashes
	 * and single quotes and skipping null values. For example, {k=a'b} gives {k:'a\'b'}, and
	 * substring cuts off the last trailing comma. Returns null for a null or empty map.
	 */
	public static String toJsonString(Map<String, Object> formMap) {
		if (formMap != null && formMap.size() > 0) {
			StringBuffer buffer = new StringBuffer("{");
			Iterator<String> it = formMap.keySet().iterator();
			String key = null;
			Object val = null;
			while (it.hasNext()) {
				key = it.next();
				val = formMap.get(key);
				if (val != null) {
					buffer.append(key).append(":'")
							.append(val.toString().replace("\\", "\\\\").replace("'", "\\'"))
							.append("',");
				}
			}
			return buffer.substring(0, buffer.length() - 1) + "}";
		}
		return null;
	}

	public HashMap<String, String> toDbParams(HashMap<String, Object> hashMap) {
		// Wraps the whole map's string under the single dbParams key; returns null when the map is
		// null or empty.
		String paramStr = (hashMap != null ? toJsonString(hashMap) : null);
		if (paramStr != null) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put(DB_PARAMS_KEY, paramStr);
			return data;
		}
		return null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Fails if no receiver was registered; the exception is caught and logged.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			LogUtils.error(e.getLocalizedMessage());
		}
	}

	/**
	 * Shows a long toast.
	 * @param content content
	 */
	protected void showToast(String content) {
		Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
	}

	/**
	 * Shows a long toast.
	 * @param resId string res
	 */
	protected void showToastRes(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG).show();
	}

	protected final void registerActions(String[] actions) {
		if (actions == null) {
			return;
		}
		final IntentFilter intentFilter = new IntentFilter();
		for (String action : actions) {
			intentFilter.addAction(action);
		}
		// A single receiver is reused across calls, so a later call registers that same receiver
		// again on the activity with the new filter.
		if (receiver == null) {
			receiver = new ActionReceiver();
		}
		getActivity().registerReceiver(receiver, intentFilter);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void onRequestStart(int requestCode) {
	}
	public abstract void onRequestSuccess(int requestCode, String result);
	public abstract void onRequestFailure(int requestCode, String errorString);

	protected void onBroadcast(Context context, Intent intent) {

	}

	private class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without an action are dropped before they reach onBroadcast.
			if (intent == null || intent.getAction() == null) {
				return;
			}
			onBroadcast(context, intent);
		}
	}

	public static final int MODE_SECOND = 2;
}
