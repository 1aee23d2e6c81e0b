/*
 * Entry screen for group search with two bars. Tapping either bar shows a hint toast and opens
 * GroupQueryListActivity with QUERY_TYPE set to TYPE_ID or TYPE_NAME.
 */
package com.welvivo.ecchat.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.view.ItemTextBar;

/**
 * 群查询页面
 */
public class GroupQueryActivity extends BaseActivity implements ItemTextBar.OnTitleClickListener {

	/**
	 * Intent extra key under which onTitleClick puts TYPE_ID or TYPE_NAME.
	 */
	public static final String QUERY_TYPE = "QueryType";
	/**
	 * 根据 id 查询
	 */
	public static final int TYPE_ID = 1;

	/**
	 * 根据 名称 查询
	 */
	public static final int TYPE_NAME = 2;

	private TextView titleView = null;
	/**
	 * 群 id 查询
	 */
	private ItemTextBar idBar = null;

	/**
	 * 群名称 查询
	 */
	private ItemTextBar nameBar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_query);
		
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		idBar = (ItemTextBar) findViewById(R.id.groupQueryId);
		nameBar = (ItemTextBar) findViewById(R.id.groupQueryName);
		
		idBar.setOnTitleClickListener(this);
		nameBar.setOnTitleClickListener(this);
		
		// Uses the activity's title when it is non-empty, otherwise the fixed fallback string.
		String title = (String) getTitle();
		titleView.setText( TextUtils.isEmpty(title) ? "2131755313" : title);
	}
	
	@Override
	public void onTitleClick(View view) {
		Intent intent = new Intent(GroupQueryActivity.this, GroupQueryListActivity.class);
		// Views are compared by identity, so a click from any view other than the two bars starts
		// nothing.
		if (view == idBar) {
			showToast(R.string.str_text_group_query_id);
			intent.putExtra(QUERY_TYPE, TYPE_ID);
			startActivity(intent);
		}
		else if (view == nameBar) {
			showToast(R.string.str_text_group_query_name);
			intent.putExtra(QUERY_TYPE, TYPE_NAME);
			startActivity(intent);
		}
	}
}
