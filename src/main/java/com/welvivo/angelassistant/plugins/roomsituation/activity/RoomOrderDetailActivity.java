/*
 * Shows a booking-detail list. On creation it inflates the layout, sets the title, configures the
 * pull list and fills it with six locally built entries through one adapter. No request is sent
 * here, so both request callbacks are empty, and the back key only finishes the activity.
 */
package com.welvivo.angelassistant.plugins.roomsituation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.allowance.bean.AllowanceEntity;
import com.welvivo.angelassistant.plugins.roomsituation.adapter.RoomOrderAdapter;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约详情界面
 * 
 */
public class RoomOrderDetailActivity extends BaseNetActivity {

	/**
	 * 顶部标题栏
	 */
	private TextView titleText = null;

	/**
	 * 预约列表
	 */
	private PullLoadListView listView = null;
	private View loadingView = null;
	private View loadedView = null;
	private RoomOrderAdapter adapter = null;

	/**
	 * Rebuilt on every loadOrders call, and handed to the adapter, so the list shows whatever
	 * loadOrders last produced.
	 */
	private List<AllowanceEntity> orders = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_order_detail);
		initViews();
	}
	private void initViews() {
		titleText = (TextView) findViewById(R.id.common_titlebar_title);
		titleText.setText("预约详情");

		listView = (PullLoadListView) findViewById(R.id.base_listview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(0);

		loadingView = findViewById(R.id.loading);
		// The loading view stays visible until refreshList hides it; the loaded view stays hidden
		// throughout.
		loadingView.setVisibility(View.VISIBLE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		loadOrders();
	}

	/**
	 * 加载预约信息
	 */
	private void loadOrders() {
		orders = new ArrayList<AllowanceEntity>();
		// i runs from 0 to 5, so six entries are added, each with the same time, department and
		// user values.
		for (int i = 0; i < 6; ++i) {
			AllowanceEntity order = new AllowanceEntity();

			order.setApplicationTime("2017-03-22  15:00");
			order.setDepName("神经内科");
			order.setUserName("张三");
			orders.add(order);
		}
		refreshList();
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
			// The adapter is created and attached only once; later calls just give it the current
			// list.
			if (adapter == null) {
				adapter = new RoomOrderAdapter(this);
				adapter.setItems(orders);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(orders);
			}
	}

	@Override
	public void onRequestSuccess(int what, String response) {

	}
	@Override
	public void onRequestFailure(int what, String response) {

	}
	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}
}
