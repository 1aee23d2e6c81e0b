/*
 * Shows one allowance in detail, identified by the "allowanceId" string extra passed in by the
 * list screen. onCreate reads the id, and initViews binds the views, builds the rotation-record
 * rows locally, then posts the detail request. onRequestSuccess parses the reply into detail, and
 * fillDetail writes each text field. fillDetail then calls refreshLists, which binds rotateRecords
 * and rewardRecords to two RotateRecordAdapter lists.
 */
package com.welvivo.angelassistant.plugins.allowance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.allowance.adapter.RotateRecordAdapter;
import com.welvivo.angelassistant.plugins.allowance.bean.AllowanceDetailEntity;
import com.welvivo.angelassistant.plugins.allowance.bean.RotateRecordEntity;
import com.welvivo.angelassistant.selfViews.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllowanceDetailActivity extends BaseNetActivity {
	
	private TextView							titleView					= null;
	private ScrollView							scrollView					= null;
	private MyListView							rotateListView				= null;
	private MyListView							rewardListView				= null;
	private RotateRecordAdapter					rotateAdapter				= null;
	private RotateRecordAdapter					rewardAdapter				= null;
	private List<RotateRecordEntity>			rotateRecords				= null;
	/**
	 * Starts as an empty list rather than null, so refreshLists has something to bind when the
	 * reply carries no rewards or punishments.
	 */
	private List<RotateRecordEntity>			rewardRecords				= new ArrayList<RotateRecordEntity>();
	
	private String								allowanceId					= null;
	private AllowanceDetailEntity				detail						= null;
	
	private TextView							usernameView				= null;
	private TextView							schoolView					= null;
	private TextView							depView						= null;
	private TextView							majorView					= null;
	private TextView							prizeView					= null;
	private TextView							examResultView				= null;
	private TextView							provideMonthView			= null;
	private TextView							provideMoneyView			= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allowance_detail);
		// The id becomes the last path segment of the detail request URL in loadDetail.
		allowanceId = getIntent().getExtras().getString("allowanceId");
		initViews();
	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("津贴详情");
		scrollView = (ScrollView) findViewById(R.id.scollview);
		scrollView.smoothScrollTo(0, 0);
		rotateListView = (MyListView) findViewById(R.id.rotate_record_listview);
		rewardListView = (MyListView) findViewById(R.id.activity_allowance_detail_reward_punishment_listview);
		rotateListView.setDividerHeight(0);
		rewardListView.setDividerHeight(0);
		
		usernameView = (TextView) findViewById(R.id.activity_allowance_detail_username);
		schoolView = (TextView) findViewById(R.id.activity_allowance_detail_school);
		depView = (TextView) findViewById(R.id.activity_allowance_detail_dep);
		majorView = (TextView) findViewById(R.id.activity_allowance_detail_major);
		prizeView = (TextView) findViewById(R.id.activity_allowance_detail_prise);
		examResultView = (TextView) findViewById(R.id.activity_allowance_detail_exam_result);
		provideMonthView = (TextView) findViewById(R.id.activity_allowance_detail_provide_month);
		provideMoneyView = (TextView) findViewById(R.id.activity_allowance_detail_provide_money);

		// rotateRecords must be filled before the request goes out, because refreshLists, reached
		// from the reply, binds it directly.
		loadRotateRecords();
		loadDetail();
	}

	/**
	 * 加载轮转记录列表
	 */
	private void loadRotateRecords(){
		// Builds four identical entries locally, each with an actual count of "10", a needed count
		// of "20" and the same record name.
		rotateRecords = new ArrayList<RotateRecordEntity>();
		for(int i = 0; i < 4; i++){
			RotateRecordEntity entity = new RotateRecordEntity();
			entity.setActualNum("10");
			entity.setNeedNum("20");
			entity.setRecordName("大病历");
			rotateRecords.add(entity);
		}
	}

	private void fillDetail(){
		if(detail != null){
			// Each missing text field falls back to "暂无"; the money field also gets a "元" suffix,
			// but only when an amount is present.
			usernameView.setText(detail.getUserName() != null ? detail.getUserName() : "暂无");
			schoolView.setText(detail.getUserSchool() != null ? detail.getUserSchool() : "暂无");
			depView.setText(detail.getDepName() != null ? detail.getDepName() : "暂无");
			majorView.setText(detail.getUserMajor() != null ? detail.getUserMajor() : "暂无");
			prizeView.setText(detail.getEvaluate() != null ? detail.getEvaluate() : "暂无");
			examResultView.setText( detail.getScore() + "   " +  detail.getExaminationResult());
			provideMonthView.setText(detail.getProvideMonth() != null ? detail.getProvideMonth() : "暂无");
			provideMoneyView.setText(detail.getProvideAmount() != null ? detail.getProvideAmount() + "元" : "暂无");

			// Both branches refresh the lists. The reward list is replaced only when the reply has
			// at least one entry; otherwise the previous rewardRecords is shown again.
			if(detail.getRewardsAndPunishments()!= null && detail.getRewardsAndPunishments().size() > 0){
				rewardRecords = detail.getRewardsAndPunishments();
				refreshLists();
			}else{
				refreshLists();
			}

		}
	}

	private void loadDetail(){
		String url = "http://203.0.113.10:8090/api/app/allowance/get/" + allowanceId;
		// Request id 1 is passed along, but onRequestSuccess ignores it.
		requestPost(1, url);
	}
	
	private void refreshLists(){
		// Each adapter is created and attached on first use, and later calls only reset its items;
		// the second constructor argument differs (1 for rotation, 2 for rewards).
		if(rotateAdapter == null){
			rotateAdapter = new RotateRecordAdapter(this, 1);
			rotateAdapter.setItems(rotateRecords);
			rotateListView.setAdapter(rotateAdapter);
		}else{
			rotateAdapter.setItems(rotateRecords);
		}

		if(rewardAdapter == null){
			rewardAdapter = new RotateRecordAdapter(this, 2);
			rewardAdapter.setItems(rewardRecords);
			rewardListView.setAdapter(rewardAdapter);
		}else{
			rewardAdapter.setItems(rewardRecords);
		}
	}
	
	@Override
	public void onTitlebarBackKey(View v){
		finish();
	}

	@Override
	public void onRequestSuccess(int type, String requestResult) {
		try {
			JSONObject object = new JSONObject(requestResult);
			String dataValue = object.getString("data");
			String status = object.getString("status");

			// Only status code "0" sets detail. Otherwise fillDetail works from the previous
			// value, and while detail is still null it changes nothing.
			if(new JSONObject(status).getString("code").equals("0")){
				Gson gson = new Gson();
				detail = gson.fromJson(dataValue, AllowanceDetailEntity.class);
			}

			fillDetail();

		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int type, String requestResult) {
		// A failed request only shows a toast and leaves every view as it was.
		showToast("请求失败, 请重试!");
	}
}
