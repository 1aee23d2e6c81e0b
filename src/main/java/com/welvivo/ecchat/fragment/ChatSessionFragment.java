/*
 * Shows the chat session list. A background task reads every stored session, sorts it with
 * SessionTimeComparator, fills in display names and photos from contact or group records, and
 * drops sessions it cannot resolve. The result goes to the adapter on the UI thread. Reloads come
 * from onResume, pull-to-refresh, the session observer, the LocalChatManager listener and the
 * group sync callbacks, and all of them pass through loadSessions. The static unreadCount is
 * recomputed on each load, reduced when a session is opened or long-pressed, and pushed to the
 * registered OnCountChangedListener objects. A header view shows the SDK connection state.
 */
package com.welvivo.ecchat.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.ChattingActivity;
import com.welvivo.ecchat.activity.group.GroupNoticeActivity;
import com.welvivo.ecchat.adapter.SessionAdapter;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.GroupMemberManager;
import com.welvivo.ecchat.cache.SessionManager;
import com.welvivo.ecchat.support.SessionTimeComparator;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.core.LocalChatManager;
import com.welvivo.ecchat.core.SuperAsyncTask;
import com.welvivo.ecchat.core.observer.EntityListener;
import com.welvivo.ecchat.core.observer.ObservableHub;
import com.welvivo.ecchat.core.observer.SessionObserver;
import com.welvivo.ecchat.listener.OnCountChangedListener;
import com.welvivo.ecchat.view.ConnectMonitorView;
import com.yuntongxun.ecsdk.ECError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Observable;
import java.util.regex.Pattern;

/**
 * 聊天会话fragment
 */
public class ChatSessionFragment extends Fragment implements GroupManager.GroupChangeListener {

	public static String TAG = "ChatMsgListFragment";
	/**
	 * 会话列表
	 */
	public List<LiteSession> sessions = new ArrayList<LiteSession>();
	/**
	 * 未读消息条数
	 */
	public static int unreadCount;
	/**
	 * 会话显示列表
	 */
	private PullLoadListView listView = null;
	/**
	 * 填充数据
	 */
	private SessionAdapter adapter = null;
	/**
	 * 会话连接中
	 */
	private ConnectMonitorView connectMonitor = null;
	/**
	 * 数据加载线程
	 */
	private LoadSessionsTask sessionTask = null;

	/** 数量变化监听 */
	private static List<OnCountChangedListener> listeners;

	/** 添加数量变化监听 */
	public static void addListener(OnCountChangedListener listener){
		// A null listener is ignored. Adding the same listener twice stores it twice, and it is
		// then notified twice per change.
		if(null != listener){
			if(null != listeners){
				listeners.add(listener);
			}else{
				listeners = new ArrayList<>();
				listeners.add(listener);
			}
		}
	}

	/** 移除数量变化监听 */
	public static void removeListener(OnCountChangedListener listener){
		// Removing a listener does nothing if no listener was ever added.
		if(null != listener){
			if(null != listeners){
				listeners.remove(listener);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_chat_session, null);
		this.listView = (PullLoadListView) view.findViewById(R.id.base_listview);
		TextView popupView = (TextView) view.findViewById(R.id.empty);
		// The monitor is added as a list header, so every item position reported to the click
		// handlers is offset by getHeaderViewsCount().
		this.connectMonitor = new ConnectMonitorView(getActivity());
		popupView.setText("还没有会话, 赶紧添加吧~");
		this.listView.setEmptyView(popupView);
		// Only pull-to-refresh is enabled. RefreshListener handles it, and its onLoadMore is never
		// reached.
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(true);
		this.listView.setPressed(true);
		this.listView.addHeaderView(this.connectMonitor);
		this.listView.setXListViewListener(new RefreshListener());
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.listView.setOnItemLongClickListener(this.itemLongClickListener);
		this.connectMonitor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the monitor acts on the current state. With a network, a kicked-off
				// account is logged in again by force; otherwise the displayed state is refreshed.
				// Without a network, the system Wi-Fi picker opens.
				if (AppContext.isNetworkAvailable()) {
					if (ConnectionManager.isKickedOff()) {
						ConnectionManager.initForceLogin(ChatSessionFragment.this.getActivity());
					} else {
						updateConnectState();
					}
				} else {
					Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
					ChatSessionFragment.this.startActivity(intent);
				}
			}
		});
		return view;
	}

	/**
	 * Registered with ObservableHub in onResume and removed in onDestroy. Any session change
	 * triggers a full reload rather than an update of one row.
	 */
	private SessionObserver sessionObserver = new SessionObserver(new EntityListener<LiteSession>() {
		@Override
		public void onEntityChanged(Observable observable, LiteSession liteSession) {
			loadSessions();
		}

	});



	private LocalChatManager.SessionListener connectListener = new LocalChatManager.SessionListener() {
		@Override
		public void onSessionUpdated(String sessionId, LiteSession session, boolean isSaved) {
			// Only updates reported as saved cause a reload; unsaved updates are ignored.
			if (!isSaved) {
			} else {
				loadSessions();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		ObservableHub.getInstance().addObserver(this.sessionObserver);
		GroupManager.startGroupSync(this);
		updateConnectState();
		LocalChatManager.getInstance().setSessionListener(connectListener);
		// Registrations come before the first load, so changes that arrive while the load runs
		// still trigger a later reload.
		loadSessions();
	}

	/**
	 * Creates the adapter lazily the first time it is called with a view present. Later calls hand
	 * the same list back to the existing adapter so it redraws.
	 */
	public void updateSessionList() {
		if (this.listView == null) {
			return;
		} else if (this.adapter == null) {
			this.adapter = new SessionAdapter(getActivity());
			this.adapter.setSessions(this.sessions);
			this.listView.setAdapter(this.adapter);
		} else {
			this.adapter.setSessions(this.sessions);
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
			if (ChatSessionFragment.this.listView == null) {
				return;
			} else {
				int headerCount = ChatSessionFragment.this.listView.getHeaderViewsCount();
				if (pos < headerCount) {
					return;
				} else {
					// With one header view, a tap at position 1 maps to sessions index 0.
					LiteSession session = ChatSessionFragment.this.sessions.get(pos - headerCount);
					if (session == null) {
						return;
					} else {
						//打开聊天界面的时候，减去该会话的未读数量
						ChatSessionFragment.unreadCount -= session.getUnreadCount();
						//会话显示设置未读位0
						session.setUnreadCount(0);
						// The zeroed count is persisted, so the DAO total that the next load reads
						// no longer includes this session.
						SessionManager.getSessionDao().saveOrUpdate(session);
						ChatSessionFragment.this.updateSessionList();

						if (null != listeners && listeners.size() > 0) {
							for (OnCountChangedListener listener : listeners) {
								listener.onCountChanged(unreadCount);
							}
						}


						// Notice sessions open GroupNoticeActivity with no extras. Every other
						// type opens ChattingActivity with the session attached.
						if(session.getSessionType() == LiteSession.SessionOption.typeNotice){
							Intent intent = new Intent(ChatSessionFragment.this.getActivity(), GroupNoticeActivity.class);
							ChatSessionFragment.this.startActivity(intent);
						}else {
							Intent intent = new Intent(ChatSessionFragment.this.getActivity(), ChattingActivity.class);
							intent.putExtra("TypeFlag", LiteSession.SessionOption.typeSession);
							intent.putExtra("LiteSession", session);
							ChatSessionFragment.this.startActivity(intent);
						}
					}
				}
			}
		}
	};

	private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (ChatSessionFragment.this.listView == null) {
				return false;
			} else {
				int headerCount = ChatSessionFragment.this.listView.getHeaderViewsCount();
				if (position < headerCount) {
					// A long press on the header is consumed without opening the dialog.
					return true;
				} else {
					LiteSession session = ChatSessionFragment.this.sessions.get(position - headerCount);
					if (session == null) {
						return false;
					} else {
						//长按时减去该会话的未读数量
						ChatSessionFragment.unreadCount -= session.getUnreadCount();
						showOptionsDialog(session);
						if (null != listeners && listeners.size() > 0) {
							for (OnCountChangedListener listener : listeners) {
								listener.onCountChanged(unreadCount);
							}
						}
						return true;
					}

				}
			}
		}

		/**
		 * Session 操作菜单
		 * @param session
		 */
		private void showOptionsDialog(final LiteSession session) {
			//填充一个xml文件为一个view
			LinearLayout view = (LinearLayout) (LayoutInflater.from(ChatSessionFragment.this.getActivity()).
					inflate(R.layout.layout_dialog_chat_session_opt_menu, null));

			final Dialog dialog = new AlertDialog.Builder(ChatSessionFragment.this.getActivity()).create();
			// The custom layout is set on the dialog window after show() has been called.
			dialog.show();
			dialog.getWindow().setContentView(view);
			dialog.setCanceledOnTouchOutside(true);

			Button deleteBtn = (Button) view.findViewById(R.id.popup_item_delete);
			Button cancelBtn = (Button) view.findViewById(R.id.popup_item_quit);

			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			deleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The session is deleted from the DAO by its _id and removed from the
					// in-memory list. The unread count is not changed here.
					SessionManager.getSessionDao().deleteById(session.get_id());
					sessions.remove(session);
					updateSessionList();
					dialog.dismiss();
				}
			});

		}
	};

	/**
	 * Maps the SDK connection state to the monitor text: connecting, no network, error or success.
	 * Other states leave the text unchanged.
	 */
	public void updateConnectState() {
		if (this.connectMonitor == null) {
			return;
		} else {
			com.yuntongxun.ecsdk.ECSdk.ConnectState state = ConnectionManager.getConnectionState();
			LogUtils.info("chatting", "Update Connect State: " + state.name());
			if (state == com.yuntongxun.ecsdk.ECSdk.ConnectState.CONNECTING) {
				this.connectMonitor.setIndicateText(ConnectMonitorView.IndicateState.CONNECTTING);
			} else if (state == com.yuntongxun.ecsdk.ECSdk.ConnectState.CONNECT_FAILED) {
				// When the account has been kicked off, the method returns early and leaves both
				// the text and the list untouched.
				if (ConnectionManager.isKickedOff()) {
					return;
				}

				if (!AppContext.isNetworkAvailable()) {
					this.connectMonitor.setIndicateText(ConnectMonitorView.IndicateState.NONETWORK);
				} else {
					this.connectMonitor.setIndicateText(ConnectMonitorView.IndicateState.ERROR);
				}
			} else if (state == com.yuntongxun.ecsdk.ECSdk.ConnectState.CONNECT_SUCCESS) {
				this.connectMonitor.setIndicateText(ConnectMonitorView.IndicateState.SUCCESS);
			}

			if (this.listView != null) {
				this.listView.invalidate();
			}

		}
	}

	public void loadSessions() {
		// A request that arrives while a load is running is dropped, not queued. A finished task
		// is replaced because an AsyncTask instance can execute only once.
		if (this.sessionTask != null && this.sessionTask.getStatus() == AsyncTask.Status.RUNNING) {
			LogUtils.info("chatting", "Update Session Task is running!");
		} else {
			this.sessionTask = new ChatSessionFragment.LoadSessionsTask(getActivity());
			this.sessionTask.execute(new String[]{"UpdateSession"});
		}
	}
	/**
	 * 下拉刷新
	 */
	private class RefreshListener implements PullLoadListView.OnXListViewListener {
		//上拉加载
		@Override
		public void onLoadMore() {
		}
		//下拉刷新
		@Override
		public void onRefresh() {
			ChatSessionFragment.this.updateConnectState();
			ChatSessionFragment.this.loadSessions();
			// stopRefresh runs right after the load is started, so the pull indicator closes
			// before the new sessions arrive.
			ChatSessionFragment.this.listView.stopRefresh();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ObservableHub.getInstance().deleteObserver(this.sessionObserver);
		// Passing null detaches this fragment as the group change listener.
		GroupManager.startGroupSync((GroupManager.GroupChangeListener) null);
		if (this.sessions != null) {
			this.sessions.clear();
		}

		if (this.adapter != null) {
			this.adapter = null;
		}

		if (this.connectMonitor != null) {
			this.connectMonitor = null;
		}

	}

	@Override
	public void onError(ECError ecError) {

	}

	@Override
	public void onSyncFinished() {
		this.loadSessions();
	}

	@Override
	public void onGroupRemoved(String groupid) {
		// Only the members of the removed group are resynced; the session list is not reloaded
		// here.
		GroupMemberManager.syncGroupMembers(groupid);
	}

	@Override
	public void onGroupUpdated(String groupid) {
		this.onSyncFinished();
	}

	/**
	 * 加载聊天数据
	 */
	private class LoadSessionsTask extends SuperAsyncTask {
		public LoadSessionsTask(Context context) {
			super(context);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return this.loadSessionsInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.showSessions((List<LiteSession>) result);
		}

		protected List<LiteSession> loadSessionsInBackground(String... params) {
			// Cancellation is checked only once, before the database is read.
			if (this.isCancelled()) {
				return null;
			} else {
				// 获取所有session
				List<LiteSession> session_list = SessionManager.getSessionDao().queryAll();//get the session list
				// The DAO total is taken before filtering. For example, a total of 7 with one
				// dropped session holding 2 unread leaves 5.
				ChatSessionFragment.unreadCount = SessionManager.getSessionDao().getTotalUnreadCount();//get the unread message num
				if (session_list != null && session_list.size() > 0) {
					Collections.sort(session_list, new SessionTimeComparator());
					ListIterator iterator = session_list.listIterator();
					//逐个匹配user，把user的各种信息添加到session
					while (iterator != null && iterator.hasNext()) {
						LiteSession session = (LiteSession) iterator.next();
						if (session == null) {
							continue;
						} else {
							// fillSessionPeer runs first. The lookups below happen only when the
							// session name is still empty after it.
							SessionManager.fillSessionPeer(session);
							String sessionName = session.getSessionUserName();
							Pattern pattern = Pattern.compile("");
							if (TextUtils.isEmpty(sessionName) || pattern.matcher(sessionName).matches() || sessionName.equals("")) {
								int sessionType = session.getSessionType();
								String sessionId = session.getSessionId();
								String name = "";
								// A session with no id is dropped from the list.
								if (TextUtils.isEmpty(sessionId)) {
									session.setSessionUserName("");
									ChatSessionFragment.unreadCount -= session.getUnreadCount();
									iterator.remove();
								} else {
									// Contact and plain session types are looked up as contacts
									// first.
									if ((sessionType == LiteSession.SessionOption.typeContact) || (sessionType == LiteSession.SessionOption.typeSession)) {
										LiteContacts contact = ContactCache.getContactDao().findByContactId(sessionId);
										if (contact == null) {
											// When no contact matches and the id's first character
											// code is 103, the session is switched to the group
											// type and looked up as a group.
											if (sessionId.charAt(0) == 103) {
												session.setSessionType(LiteSession.SessionOption.typeGroup);
												LiteGroup group = GroupManager.getGroupDao().findGroup(sessionId);
												if (group == null) {
													session.setSessionUserName(sessionId);
													// A session whose group cannot be found is removed
													// from the returned list but stays in the database.
													iterator.remove();
													continue;
												} else {
													name = group.getName();

												}
											} else {
												// If the id has neither a contact nor the
												// group-style first character, the session is
												// dropped and its unread count subtracted.
												session.setSessionUserName(sessionId);
												ChatSessionFragment.unreadCount -= session.getUnreadCount();
												iterator.remove();
												continue;
											}
										} else {
											name = contact.getName();
											// A contact also supplies the photo and sex shown in
											// the row.
											session.setSessionUserPhoto(contact.getPhoto());
											session.setSessionUserSex(contact.getSex());
										}
									} else if (sessionType == LiteSession.SessionOption.typeGroup) {
										LiteGroup group = GroupManager.getGroupDao().findGroup(sessionId);
										if (group == null) {
											session.setSessionUserName(sessionId);
											ChatSessionFragment.unreadCount -= session.getUnreadCount();
											iterator.remove();
											continue;
										} else {
											name = group.getName();
										}
									} else if (sessionType == LiteSession.SessionOption.typeNotice) {
										// 名称留空，下面以sessionId补全
									}else {
										// Any session type not handled above is dropped.
										ChatSessionFragment.unreadCount -= session.getUnreadCount();
										iterator.remove();
										continue;
									}

									// When the contact or group has no name, the session id
									// becomes the display name.
									if (TextUtils.isEmpty(name)) {
										name = "" + sessionId;
									}

									session.setSessionUserName(name);
									// The resolved name and, for the group path, the changed type
									// are written back to the DAO.
									SessionManager.getSessionDao().saveOrUpdate(session);
								}
							}
						}
					}
					// The returned list may be shorter than the stored one, because removals
					// affect only this list and not the database.
					return session_list;
				} else {
					return null;
				}
			}
		}

		protected void showSessions(List<LiteSession> sessions) {
			// A null or empty result leaves the displayed list as it is and notifies no listener.
			if (sessions != null && sessions.size() > 0) {
				ChatSessionFragment.this.sessions.clear();
				//添加到展示列表
				ChatSessionFragment.this.sessions.addAll(sessions);
				//更新，展示会话
				ChatSessionFragment.this.updateSessionList();

				if (null != listeners && listeners.size() > 0) {
					for (OnCountChangedListener listener : listeners) {
						listener.onCountChanged(unreadCount);
					}
				}
			}
		}
	}
}
