/*
 * Syncs the contact directory. It posts a form request built from the current user's ids, takes
 * the result string from the JSON reply and hands it to a background thread. That thread parses
 * the string with Gson into contacts and fills each contact's VoIP fields from a JSON object
 * embedded in couldMessageId. It also tags the current user's own entry, settles a department id
 * and name, and writes the department to the DAO and the contact to ContactCache. Outcomes reach
 * the listener as onFinish for success and onStart for every failure, from the HTTP callback
 * directly or from the save thread through a main-looper handler.
 */
package com.welvivo.ecchat.support;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteDepartment;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.core.SuperAsyncTask;
import com.welvivo.ecchat.database.AccountState;
import com.welvivo.ecchat.database.dao.DepartmentDao;
import com.welvivo.ecchat.listener.OnStateChangeListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;

public class ContactsSyncManager {

	/**
	 * Codes the save thread posts to handler, where MSG_SUCCESS becomes listener.onFinish and
	 * MSG_FAILURE becomes listener.onStart.
	 */
	private static final int MSG_SUCCESS = 1001;
	private static final int MSG_FAILURE = 1002;

	// 帮助方法
	private static ErrorHandler requestHelper = new ErrorHandler() {
		@Override
		public String handleError(Throwable error, String content) {
			return null;
		}
	};
	// 编排数据
	private ParseContactsTask parseTask;
	// 上下文
	private Context context = null;
	// 状态监听器
	private OnStateChangeListener listener = null;
	private Handler handler;

	/**
	 * 通讯录同步控制器
	 * 
	 * @param listener
	 */
	public ContactsSyncManager(Context context, OnStateChangeListener listener) {
		super();
		this.context = context;
		this.listener = listener;

		// Bound to the main looper, so listener callbacks posted from the save thread run on the
		// UI thread. Context must be non-null here. The listener is read only when a message is
		// delivered, so a detach before delivery silently drops the result.
		handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_SUCCESS) {
					if (ContactsSyncManager.this.listener != null) {
						ContactsSyncManager.this.listener.onFinish();
					}
				} else if (msg.what == MSG_FAILURE) {
					if (ContactsSyncManager.this.listener != null) {
						ContactsSyncManager.this.listener.onStart();
					}
				}
			}
		};
	}

	/**
	 * 请求更新通讯录 [同步]
	 */
	public synchronized void requestContacts() {
		final String requestUrl = "http://203.0.113.10:8090/interfaces/doctors/list.action";

		// Hospital and user ids are read from AppUtils.current at call time. doctorType is fixed
		// at 1.
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("hos_id", AppUtils.current.deptId);
		paramMap.put("userId", AppUtils.current.id);
		paramMap.put("doctorType", 1);
		LogUtils.error("tag", "requestUrl: " + requestUrl);
		LogUtils.error("tag", "paramMap: " + paramMap);

		HttpEntity httpEntity = CommonUtils.buildFormEntity(context, paramMap);
		// If no form entity can be built, the method returns without touching the listener, so the
		// caller hears neither success nor failure.
		if (null == httpEntity) {
			return;
		}
		requestHelper.post(context, requestUrl, httpEntity,
				null, new HttpCallback2(context, requestUrl, false) {

					// 请求执行失败
					@Override
					public void onFailure(Throwable error) {
						LogUtils.info("chatting",
								"Update Contacts Failure!");
						LogUtils.info("chatting", "Throwable: "
								+ error.getMessage());
						if (ContactsSyncManager.this.listener != null) {
							ContactsSyncManager.this.listener.onStart();
						}
					}

					// 请求执行成功
					@Override
					public void onSuccess(org.json.JSONObject json) {
						LogUtils.info("chatting",
								"Update Contacts Success!");
						processResult(json);
					}

					// A null body or a reply without a result key counts as failure. Otherwise the
					// raw result string goes to the save thread, which reports the final outcome.
					private void processResult(org.json.JSONObject json) {
						if (null == json) {
							if (ContactsSyncManager.this.listener != null) {
								ContactsSyncManager.this.listener.onStart();
							}

							return;
						}
						try {
							String jsonStr = json.getString("result");
							saveContactsAsync(jsonStr);
						} catch (org.json.JSONException e) {
							LogUtils.error(e.getMessage());
							if (ContactsSyncManager.this.listener != null) {
								ContactsSyncManager.this.listener.onStart();
							}
						}
					}

				});
	}

	/**
	 * 保存通讯录[异步]
	 * 
	 * @param json
	 */
	private synchronized void saveContactsAsync(String json) {
		// Parsing and saving run on a new thread for each call, so the HTTP callback returns at
		// once. The synchronized keyword covers only starting the thread, not its work.
		SaveContactsThread saveThread = new SaveContactsThread(json, context);
		saveThread.start();
	}

	/**
	 * 使用异步任务编排通讯录数据
	 * 
	 * @param json
	 */
	private synchronized void startParseTask(String json) {
		if (null != parseTask
				&& parseTask.getStatus() == AsyncTask.Status.RUNNING) {
			LogUtils.info("chatting",
					"process Contacts Task is running!");
			return;
		}
		parseTask = new ParseContactsTask(context);
		parseTask.execute(new String[] { json });
	}

	/**
	 * Worker that parses the contact array, enriches and stores each entry, and then posts one
	 * result message to the outer handler.
	 */
	class SaveContactsThread extends Thread {
		private DepartmentDao departmentDao = null;
		private Context context;
		private String json;

		public SaveContactsThread(String json, Context context) {
			super();
			this.context = context;
			this.json = json;
			// The DAO is created in the constructor, on the caller's thread, and then used from
			// run.
			this.departmentDao = new DepartmentDao(context);
		}

		@Override
		public void run() {
			super.run();

			// A null or empty result string fails at once, before Gson is called.
			if (TextUtils.isEmpty(json)) {
				handler.sendEmptyMessage(MSG_FAILURE);
				return;
			}

			// 解析
			final Type type = new TypeToken<ArrayList<LiteContacts>>() {
			}.getType();
			// The type token makes Gson build ArrayList<LiteContacts>. A null or empty list is
			// reported as failure further down.
			List<LiteContacts> resultList = new Gson().fromJson(json, type);

			if (null != resultList && resultList.size() > 0) {
				for (LiteContacts item : resultList) {
					if (null != item) {
						// 解析VoIP账号
						try {
							final String couldMessageId = item
									.getCouldMessageId();
							// Entries without the embedded VoIP JSON are skipped completely: they
							// are not cached and they write no department.
							if (TextUtils.isEmpty(couldMessageId)) {
								continue;
							}
							// couldMessageId holds a JSON object string. optString returns an
							// empty string for any absent field instead of throwing.
							org.json.JSONObject elem = new org.json.JSONObject(couldMessageId);
							item.setContactid(elem
									.optString("voipAccount"));
							item.setToken(elem.optString("voipPwd"));
							item.setSubAccount(elem
									.optString("subAccountSid"));
							item.setSubToken(elem
									.optString("subToken"));

							// The entry whose VoIP account equals the current user's is remarked
							// "myself". Every other entry, and every entry when VoIP is not logged
							// in, is remarked "mycontact".
							if (AccountState.isVoipLoggedIn()) {
								String voipAccount = AppUtils.current
										.getVoipAccount();
								if (!TextUtils.isEmpty(voipAccount)
										&& voipAccount.equals(item.getContactid())) {
									item.setRemark("myself");
								} else {
									item.setRemark("mycontact");
								}
							} else {
								item.setRemark("mycontact");
							}

							// 更新科室字典
							String deptId = item.getHospitalDepartmentId();
							String deptName = item.getHospitalDepartmentName();
							// With no department id, the hospital stands in: id H1 with an empty
							// name gives H1/H1. With id D2, no department name and hospital City,
							// the name becomes City_D2.
							if (TextUtils.isEmpty(deptId)) {
								deptId = item.getHospitalId();
								deptName = item.getHospitalName();
								if (TextUtils.isEmpty(deptName)) {
									deptName = deptId;
								}
							} else {
								if (TextUtils.isEmpty(deptName)) {
									String hospitalName = item.getHospitalName();
									if (TextUtils.isEmpty(hospitalName)) {
										deptName = deptId;
									} else {
										deptName = hospitalName + "_" + deptId;
									}
								}
							}
							item.setHospitalDepartmentId(deptId);
							item.setHospitalDepartmentName(deptName);

							LiteDepartment dept = new LiteDepartment(deptId,
									deptName);
							// Each kept contact writes its department, so a department shared by
							// many contacts is written once per contact.
							departmentDao.update(dept);

							// 保存到缓存
							ContactCache.saveContact(item);
						} catch (org.json.JSONException e) {
							LogUtils.error(e.getMessage());
							// One bad embedded JSON ends the whole batch with failure. Contacts
							// handled before it stay saved in the DAO and cache.
							handler.sendEmptyMessage(MSG_FAILURE);
							return;
						}
					}
				}

				// Reached only when every entry was either stored or skipped; skipped entries do
				// not prevent success.
				handler.sendEmptyMessage(MSG_SUCCESS);
			} else {
				handler.sendEmptyMessage(MSG_FAILURE);
			}
		}

	}

	/**
	 * 编排通讯录数据
	 * 
	 */
	public class ParseContactsTask extends SuperAsyncTask {

		private DepartmentDao departmentDao = null;

		public ParseContactsTask(Context ctx) {
			super(ctx);
			this.departmentDao = new DepartmentDao(ctx);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// execute receives a String array, so the untyped params can be cast back before
			// parsing.
			return parseContacts((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// onPostExecute already runs on the main thread, so the outcome goes to the listener
			// directly instead of through handler.
			handleResult((Boolean) result);
		}

		protected Boolean parseContacts(String... params) {
			// A task cancelled before parsing begins reports failure, the same as empty input.
			if (isCancelled()) {
				return false;
			}
			String json = params[0];
			if (TextUtils.isEmpty(json)) {
				return false;
			}
			// 解析
			final Type type = new TypeToken<ArrayList<LiteContacts>>() {
			}.getType();
			List<LiteContacts> resultList = new Gson().fromJson(json, type);

			if (null != resultList && resultList.size() > 0) {
				for (LiteContacts item : resultList) {
					if (null != item) {
						// 解析VoIP账号
						try {
							final String couldMessageId = item
									.getCouldMessageId();
							if (TextUtils.isEmpty(couldMessageId)) {
								continue;
							}
							org.json.JSONObject elem = new org.json.JSONObject(couldMessageId);
							item.setContactid(elem
									.optString("voipAccount"));
							item.setToken(elem.optString("voipPwd"));
							item.setSubAccount(elem
									.optString("subAccountSid"));
							item.setSubToken(elem
									.optString("subToken"));

							if (AccountState.isVoipLoggedIn()) {
								String voipAccount = AppUtils.current
										.getVoipAccount();
								if (!TextUtils.isEmpty(voipAccount)
										&& voipAccount.equals(item.getContactid())) {
									item.setRemark("myself");
								} else {
									item.setRemark("mycontact");
								}
							} else {
								item.setRemark("mycontact");
							}

							// 更新科室字典
							String deptId = item.getHospitalDepartmentId();
							String deptName = item.getHospitalDepartmentName();
							if (TextUtils.isEmpty(deptId)) {
								deptId = item.getHospitalId();
								deptName = item.getHospitalName();
								if (TextUtils.isEmpty(deptName)) {
									deptName = deptId;
								}
							} else {
								if (TextUtils.isEmpty(deptName)) {
									String hospitalName = item.getHospitalName();
									if (TextUtils.isEmpty(hospitalName)) {
										deptName = deptId;
									} else {
										deptName = hospitalName + "_" + deptId;
									}
								}
							}
							item.setHospitalDepartmentId(deptId);
							item.setHospitalDepartmentName(deptName);

							LiteDepartment dept = new LiteDepartment(deptId,
									deptName);
							departmentDao.update(dept);
							// 保存到缓存
							ContactCache.saveContact(item);
						} catch (org.json.JSONException e) {
							LogUtils.error(e.getMessage());
							// As in the save thread, one bad embedded JSON ends the batch as
							// false; earlier entries remain cached.
							return false;
						}
					}
				}

				return true;
			}
			return false;
		}

		protected void handleResult(Boolean result) {
			// A null or false result is treated as failure and reported through onStart.
			if (null != result && result != false) {
				if (ContactsSyncManager.this.listener != null) {
					ContactsSyncManager.this.listener.onFinish();
				}
			} else {
				if (ContactsSyncManager.this.listener != null) {
					ContactsSyncManager.this.listener.onStart();
				}
			}
		}
	}

	/**
	 * 释放当前对象
	 */
	public void detach() {
		// Clears both references. Handler messages and HTTP callbacks that arrive later find a
		// null listener and report nothing.
		this.context = null;
		this.listener = null;
	}

}
