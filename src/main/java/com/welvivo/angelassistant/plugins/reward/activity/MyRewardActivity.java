/*
 * Shows the current user's reward and punishment records as a paged, pull-to-refresh list, and
 * lets the user open, edit or delete a record. refresh() resets to page 1 and clears rewardList,
 * then loadRewardList() requests one page. Its callback appends the parsed rows and calls
 * showList(), which switches between the loading view, the empty/retry view and the list.
 * rewardList is shared by the adapter, the click handlers and the dialog, so positions from the
 * list view are mapped back into it. onResume() calls refresh(), so the list reloads on first
 * display and after returning from another screen.
 */
package com.welvivo.angelassistant.plugins.reward.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.reward.activity.swipemenulistview.SwipeMenuListView;
import com.welvivo.angelassistant.plugins.reward.adapter.MyRewardAdapter;
import com.welvivo.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.anhuiapp.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRewardActivity extends BaseActivity  implements AdapterView.OnItemLongClickListener{
	private static final String TAG = "MyRewardActivity"; 
	private TextView titleView = null;
	private View loadingView = null;
	private View loadedView = null;
	private TextView scoreView ;
	private SwipeMenuListView listView = null;
	/**
	 * Backing data for the adapter. refresh() clears it and each successful page load appends to
	 * it, so it holds pages 1 through curPage in order.
	 */
	private List<RewardRecordEntity> rewardList = new ArrayList<RewardRecordEntity>();
	private MyRewardAdapter rewardAdapter;

	//为了实现分页
	int curPage=1;
	/**
	 * Sent as pageSize on every request, and matches the ten-row threshold handleResult uses to
	 * enable loading more. curPage above starts at 1, is reset by refresh() and is incremented by
	 * onLoadMore.
	 */
	int pageSize=10;

	private Button assistantButton;//奖惩制度
	private HttpClient2 httpManager = new HttpClient2();

	/**
	 * Only builds the views; the first request comes from onResume.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreward);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		titleView = findViewById(R.id.common_titlebar_title);
		scoreView = findViewById(R.id.my_reward_score);
		titleView.setText(getResources().getString(R.string.reward_record));

		assistantButton =findViewById(R.id.common_titlebar_assistant);
		assistantButton.setVisibility(View.VISIBLE);
		assistantButton.setText("奖惩制度");

		listView = findViewById(R.id.swipe_listview);
		listView.setDividerHeight(16);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);

		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		// Tapping the empty view acts as a retry: it brings the loading view back and reloads from
		// page 1.
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setVisibility(View.VISIBLE);
				loadedView.setVisibility(View.GONE);
				refresh();
			}
		});
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				// The pull header is closed at once and refresh() restarts from page 1; the
				// callback calls stopRefresh again when the response arrives.
				listView.stopRefresh();
				refresh();
			}

			@Override
			public void onLoadMore() {
				// The page number is advanced before the request, so the new rows are appended.
				// After a first page of 10 rows, curPage becomes 2 and the second page's rows
				// follow them.
				curPage++;
				loadRewardList();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(listView==null){
					return ;
				}
				// Positions include header rows, so the header count is subtracted before indexing
				// rewardList; with one header, position 3 opens entry 2.
				int headViewsCount = listView.getHeaderViewsCount();
				if (position < headViewsCount) {
					return;
				}

				Intent intent=new Intent(MyRewardActivity.this, RewardDetailActivity.class);
				// With userType "1", RewardDetailActivity reads only the record id and keeps its
				// approval controls hidden.
				intent.putExtra("userType","1");
				intent.putExtra("id",rewardList.get(position-headViewsCount).getId());
				startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		curPage=1;
		// The list is cleared and handed to the adapter before the request, so stale rows
		// disappear immediately rather than when the response arrives.
		rewardList.clear();
		if (rewardAdapter != null) {
			rewardAdapter.setItems(rewardList);
		}
		loadRewardList();
	}

	/**
	 * 更新列表显示
	 */
	public void showList() {
		// An empty list shows the tap-to-retry view in place of the loading view. This happens
		// after a failed request, a non-zero status code or no records.
		if (rewardList.size() <= 0) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);
			}
			return;
		}

		// The adapter is created and attached on the first non-empty result. Later calls hand it
		// the same list again so it redraws.
		if (rewardAdapter == null) {
			rewardAdapter = new MyRewardAdapter(MyRewardActivity.this);
			rewardAdapter.setItems(rewardList);
			listView.setAdapter(rewardAdapter);
		} else {
			rewardAdapter.setItems(rewardList);
		}

		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (loadedView != null) {
			loadedView.setVisibility(View.GONE);
		}
	}

	/**
	 * 标题栏返回按钮事件
	 *
	 * @param view
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}

	@Override
	public void onTitlebarAssistantOpt(View view){
		startActivity(new Intent(MyRewardActivity.this,RewardSystemActivity.class));

	}

	/**
	 * 加载用户奖惩记录
	 */
	private void loadRewardList() {
		RequestParams params = new RequestParams();
		params.put("curPage",""+curPage);
		params.put("pageSize",""+pageSize);
		params.put("userId",""+ AppUtils.current.id);
		String url = "http://203.0.113.1:8090/api/app/rewardAndPunishment/list";

		httpManager.get(this, url, params, new HttpCallback2(this, url, false) {
			@Override
			public void onSuccess(JSONObject result) {
				// The finally block closes the pull header and updates the views even when the
				// JSON cannot be parsed.
				try {
					this.handleResult(result);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				}
				finally {
					listView.stopRefresh();
					showList();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// After the base class handles the error, the current rows (possibly none) are
				// shown so the loading view does not stay up.
				super.onFailure(error);
				listView.stopRefresh();
				showList();
			}

			private void handleResult(JSONObject result) throws JSONException {
				Gson gson = new Gson();
				String statusJson = result.getString("status");
				StateEntity state = gson.fromJson(statusJson, StateEntity.class);
				// Rows are parsed and appended only when the status code is "0"; any other code
				// leaves rewardList unchanged.
				if (state.getCode().equals("0")) {
					String data = result.getString("data");
					Type listType = new TypeToken<List<RewardRecordEntity>>(){}.getType();
					List<RewardRecordEntity>  tempList = new ArrayList<>();
					tempList = gson.fromJson(data, listType);
					rewardList.addAll(tempList);

					if(rewardList!=null&&rewardList.size() > 0){
						scoreView.setVisibility(View.VISIBLE);
						// The total score is read from the first record of the combined list; a
						// null or empty score is shown as 0.
						String score = rewardList.get(0).getScore();
						if(score == null || score.equals("")){
							scoreView.setText("总分值:" + "0");
						}else{
							scoreView.setText("总分值:" + score);
						}
					}else{
						scoreView.setVisibility(View.GONE);
					}
					// A full page of ten rows means more may follow, so pull-to-load is enabled. A
					// shorter page, for example 7 rows, disables it and no further page is
					// requested.
					if(tempList.size()>=10){
						listView.setPullLoadEnable(true);
					}else{
						listView.setPullLoadEnable(false);
					}
				}
				showList();
			}
		});
	}

	/**
	 * 删除
	 */
	private void deleteReward(String id) {
		// The record id is appended to the path, and the request is an HTTP DELETE with no
		// parameters.
		String url = "http://203.0.113.1:8090/api/app/rewardAndPunishment/remove/"+id;

		httpManager.delete(url, new HttpCallback2(this, url, false) {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					this.handleResult(result);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void handleResult(JSONObject result) throws JSONException {
				StateEntity state = new Gson().fromJson(result.getString("status"), StateEntity.class);
				// On status code "0" the list reloads from page 1, so the removed row disappears.
				// Any other code shows a failure toast and leaves the list as it is.
				if (state.getCode().equals("0")) {
					ToastUtils.show("删除成功");
					MyRewardActivity.this.refresh();
				} else {
					ToastUtils.show("删除失败");
				}
			}
		});
	}

	/**
	 * dp转像素
	 * @param dip
	 * @return
	 */
	private int dipToPx(int dip) {
		// Converts density-independent pixels using the display density. At density 2.0, 16 dp
		// gives 32 px, truncated by the int cast.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}

	/**
	 * 显示操作弹出框
	 */
	public void showOperationDialog(final int position) {
		// Reuses a two-button alert layout: the dialog_login button becomes edit and dialog_cancel
		// becomes delete.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_dialog_login_alert, null);
		final Dialog dialog = new AlertDialog.Builder(MyRewardActivity.this).create();
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// The custom layout is set on the window after show(), because AlertDialog installs its
		// own content when first shown and would otherwise replace it.
		dialog.getWindow().setContentView(layout);
		Button changeButton = (Button) layout.findViewById(R.id.dialog_login);
		Button deleteButton = (Button) layout.findViewById(R.id.dialog_cancel);
		TextView dialogTitleView = (TextView) layout.findViewById(R.id.dialog_title);
		TextView dialogContentView = (TextView) layout.findViewById(R.id.dialog_content);
		dialogTitleView.setText("提示");
		dialogContentView.setText("删除或修改该条记录");
		changeButton.setText("修改");
		deleteButton.setText("删除");

		changeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String status = rewardList.get(position).getRewardAndPunishmentStatus();
				if(status == null || status.equals("")){
					ToastUtils.show("状态为空不能修改");
				}else{
					// Editing is allowed only for the four listed status codes. The edit screen
					// receives pageType 3 and the whole entity, which is passed as a Serializable.
					if(status.equals("WSB") ||status.equals("JXMSBH") ||status.equals("KSZRBH")||status.equals("BH")){
						Intent intent = new Intent(MyRewardActivity.this, AddRewardActivity.class);
						intent.putExtra("pageType",3);//修改标识
						intent.putExtra("RewardRecordEntity", (Serializable) rewardList.get(position));
						startActivity(intent);
					}else{
						ToastUtils.show("此状态不可修改");
					}
				}

				dialog.dismiss();
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String status = rewardList.get(position).getRewardAndPunishmentStatus();
				if(status == null || status.equals("")){
					ToastUtils.show("状态为空不能删除");
				}else{
					// Deletion accepts the same four status codes as editing, and the dialog
					// closes in every branch.
					if(status.equals("WSB") ||status.equals("JXMSBH") ||status.equals("KSZRBH") ||status.equals("BH")){
						deleteReward(rewardList.get(position).getId());
					}else{
						ToastUtils.show("此状态不可删除");
					}
				}

				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
		// No dialog opens when CommonUtils.isClickAllowed() returns false.
		if (!CommonUtils.isClickAllowed()) {
			return false;
		}
		// The position is reduced by one before it indexes rewardList, so position 1 maps to the
		// first record.
		showOperationDialog(position - 1);
		return false;
	}
}
