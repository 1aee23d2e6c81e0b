/*
 * Lists the stored group notifications. onCreate loads every row once from GroupNoticeDao,
 * reverses the DAO's order and hands the list to the adapter; nothing refreshes it afterwards.
 */
package com.welvivo.ecchat.activity.group;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.adapter.GroupNoticeAdapter;
import com.welvivo.ecchat.bean.DemoGroupNotice;
import com.welvivo.ecchat.database.dao.GroupNoticeDao;

import java.util.Collections;
import java.util.List;

/**
 * 群通知
 */
public class GroupNoticeActivity extends BaseActivity {

	private TextView titleView = null;

	private ListView noticeListView = null;

	private List<DemoGroupNotice> notices = null;

	private GroupNoticeAdapter noticeAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_notice);

		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		noticeListView = (ListView) findViewById(R.id.queryListView);

		titleView.setText("系统通知");
		
		GroupNoticeDao noticeDao = new GroupNoticeDao(this);
		notices = noticeDao.queryAll();
		// When queryAll returns null, showList is skipped, so no adapter is attached and the list
		// stays empty.
		if (notices != null) {
			// Reverses in place, so the adapter receives the reversed list object itself.
			Collections.reverse(notices);
			showList();
		}
	}

	/**
	 * The first call creates and attaches the adapter; later calls only push the notices list
	 * again.
	 */
	public void showList() {
		if (noticeListView == null) {
			return ;
		}
		if (noticeAdapter == null) {
			noticeAdapter = new GroupNoticeAdapter(this);
			noticeAdapter.setItems(notices);
			noticeListView.setAdapter(noticeAdapter);
		}
		else {
			noticeAdapter.setItems(notices);
		}
	}
}
