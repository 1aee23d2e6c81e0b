/*
 * Shows the candidates of one vote in a grid, lets the user tick them and submits the ticked ones.
 * onCreate registers the "ADD", "DELETE" and "Notify" broadcasts. initViews reads voteId and
 * appraisingId from the intent. loadVotePage then fetches the page, stores it in votePage, works
 * out the remaining votes and hands the list to showList. Broadcasts change the checked flags
 * inside votePage, and onClick reads those flags to build the id list that submitVote posts.
 * votePage is shared by the network callback, the broadcast handler and the click handler.
 */
package com.welvivo.angelassistant.plugins.appraising.actitity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.appraising.adapter.VoteObjectAdapter;
import com.welvivo.angelassistant.plugins.appraising.bean.VotePageEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票页面
 *
 */
public class VotePageActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "VotePageActivity";
	private GridView voteGridView;
	private Button submitButton;
	private VoteObjectAdapter adapter;
	private HttpClient2 httpClient = new HttpClient2();
	private TextView titleView = null;
	private VotePageEntity votePage = new VotePageEntity();
	private String voteIds = "";
	long voteId = 0 ;
	String appraisingId = "";
	int remainingVotes = 0;

	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		selectedPosition = intent.getExtras().getInt("position");
		// The extras must carry "position", an index into votePage's list. Only "ADD" sets the
		// flag; any other registered action, including "DELETE" and "Notify", clears it.
		if(intent.getAction().equals("ADD")){
			votePage.getVoteObject().get(selectedPosition).setChecked(true);
		}else{
			votePage.getVoteObject().get(selectedPosition).setChecked(false);
		}
	}
	int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_page);
		
		registerActions(new String[]{ 
				"ADD", "DELETE", "Notify"
		});
	
		initViews();

	}

	// 初始控键
	private void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			voteId = (Long) intent.getSerializableExtra("voteId");
			appraisingId = (String) intent.getSerializableExtra("appraisingId");
		}
		titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.vote_page));
		voteGridView = (GridView) this.findViewById(R.id.vote_gridview);
		submitButton = (Button)this.findViewById(R.id.vote_submit);
		submitButton.setOnClickListener(this);
		loadVotePage();
	}
	
	//加载投票
	private void loadVotePage(){
		// Resets the shared selection counter in AppUtils before the list is rebuilt from the
		// server.
		AppUtils.selectedVotes = 0;
		String url = "http://203.0.113.10:8090/api/app/appraising/vote/project/get/"+voteId;
		RequestParams params = new RequestParams();
		params.put("userId", AppUtils.current.id+"");
		
		httpClient.request(this,url, params,
				new HttpCallback2(this, url, false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseResponse(response);
						} catch (JSONException e) {
							LogUtils.error(TAG, e.getMessage(), e);
						} finally {
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					private void parseResponse(JSONObject response)
							throws JSONException {
						//取得data
						String status = response.getString("status");
						String data = response.getString("data");
						JSONObject jsonObj = new JSONObject(status);
						String code = jsonObj.getString("code");

						if (code.equals("0")) {//请求成功
							Gson gson = new Gson();
							votePage = gson.fromJson(data, VotePageEntity.class);
							if(votePage != null){
								// An empty candidate list returns before remainingVotes is
								// computed and before showList runs, so the submit button keeps
								// its layout visibility.
								if(votePage != null && votePage.getVoteObject().size()<=0){
									return;
								}
								// Null or empty counts are treated as 0. For example, votes "5"
								// and turnout "3" give remainingVotes 2 and a visible button,
								// while turnout "5" gives 0 and hides it.
								int votes = (votePage.getVotes()!=null && !votePage.getVotes().equals(""))?Integer.parseInt(votePage.getVotes()):0;
								int turnout = (votePage.getTurnout()!=null && !votePage.getTurnout().equals(""))?Integer.parseInt(votePage.getTurnout()):0;
								remainingVotes = votes - turnout ;
								if(remainingVotes<=0){
									submitButton.setVisibility(View.GONE);
								}else{
									submitButton.setVisibility(View.VISIBLE);
								}
							}
							// Also reached when Gson returns null; showList guards against that.
							showList();
						}
					}
				});
	}
	
	//投票
	private void submitVote(String voteObjectIds){
		RequestParams params = new RequestParams();
		params.put("userId", AppUtils.current.id+"");
		params.put("voteId", voteId+"");
		params.put("voteObject", voteObjectIds);
		// Posts userId, voteId and the comma-separated candidate ids. Code "0" shows a success
		// toast and closes the page; any other code shows a failure toast and keeps it open.
		httpClient.request(this,"http://203.0.113.10:8090/api/app/appraising/vote/project/vote", params,null,
				new HttpCallback2(this, "http://203.0.113.10:8090/api/app/appraising/vote/project/vote", false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseResponse(response);
						} catch (JSONException e) {
							LogUtils.error(TAG, e.getMessage(), e);
						} finally {
						}
					}

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
					}

					private void parseResponse(JSONObject response)
							throws JSONException {
						//取得status
						String status = response.getString("status");
						Gson gson = new Gson();
						StateEntity state = gson.fromJson(status, StateEntity.class);
						if (state.getCode().equals("0")) {//请求成功
							ToastUtils.show("投票成功");
							finish();
						} else{
							ToastUtils.show("投票失败");
						}
					}
				});
	}

	/**
	 * 加载数据
	 */
	public void showList() {
		if(votePage == null || votePage.getVoteObject().size()<=0){
			return;
		}
		// The adapter is built once, with the appraisingId and remainingVotes current at that
		// moment. Later calls only replace its items, so a changed remainingVotes is not passed
		// on.
		if (adapter == null) {
			adapter = new VoteObjectAdapter(this,appraisingId,remainingVotes);
			adapter.setItems(votePage.getVoteObject());
			voteGridView.setAdapter(adapter);
		} else {
			adapter.setItems(votePage.getVoteObject());
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Collects the user ids of items that are checked and still "未投票". For example, checked
		// items with userIds 7 and 9 give "7,9". With nothing checked, an empty string is
		// submitted.
		String selectedIds ="";
		for(int i=0;i<votePage.getVoteObject().size();i++ ){
			if(votePage.getVoteObject().get(i).getVoteState().equals("未投票")&& votePage.getVoteObject().get(i).isChecked()){
				if(selectedIds.equals("")){
					selectedIds = votePage.getVoteObject().get(i).getUserId()+"";
				}else{
					selectedIds = selectedIds+","+votePage.getVoteObject().get(i).getUserId();
				}
			}
		}
		submitVote(selectedIds);
	}
	
}
