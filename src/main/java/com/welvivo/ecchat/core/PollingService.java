/*
 * Runs a started service: each start command spawns a thread that lazily creates one shared
 * ContactsSyncManager and asks it to fetch and store contacts. The manager reports back through
 * the listener field. A successful sync is announced to the app as a broadcast. A failed one is
 * only logged.
 */
package com.welvivo.ecchat.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.ecchat.listener.OnStateChangeListener;
import com.welvivo.ecchat.support.ContactsSyncManager;

public class PollingService extends Service{

	public static final String SERVICE_CLASS_NAME =
            "com.ambuf.angelassistant.plugins.ecchat.core.PollingService";	
	public static final String LOG_TAG = "PollingService";
	
	//更新通讯录控制器
	private ContactsSyncManager contactsManager = null;
	
	/**
	 * Handed to the manager, which calls onStart on every failed sync and onFinish on a successful
	 * one.
	 */
	private OnStateChangeListener listener = new OnStateChangeListener(){

		@Override
		public void onStart() {
			Log.i("chatting", "Update Contacts Failure!");
		}

		@Override
		public void onFinish() {
			AppContext.instance.sendBroadcast(new Intent("com.ambuf.witcuredoctor.UpdateContacts"));
			Log.i("chatting", "Sent Update Contacts Broadcast!");
		}

	};
	
	public PollingService( ) {
		super();
	}
	
	@Override
	public void onCreate() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// 发出请求
		PollingThread pollingThread = new PollingThread();
		// Each start command spawns a new thread, and overlapping threads are serialized by the
		// class lock in run.
		pollingThread.start();
		
		// 启动服务
		Log.i("chatting","Update Contacts Server Has started!");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("chatting", "Update Contacts Server Has Distroyed!");
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is only ever started.
		return null;
	}
	
	
	//通讯录更新
	class PollingThread extends Thread {
		public PollingThread( ) {
			
		}
		
		@Override
		public void run() {
			// Locking on the manager class makes the null check and the creation atomic, so at
			// most one manager is built per service instance even when start commands overlap.
			synchronized(ContactsSyncManager.class){
				if(null == contactsManager){
					contactsManager=new ContactsSyncManager(AppContext.instance,
						listener);
				}
				contactsManager.requestContacts();
			}
		}
		
	}
	
}
