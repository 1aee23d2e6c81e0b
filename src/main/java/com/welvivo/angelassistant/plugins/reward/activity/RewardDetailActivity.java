/*
 * Shows one reward or punishment record fetched by id and lets an approver approve or reject it
 * with a written review. initViews() reads userType, the record id and, for userType "2", roleId
 * from the intent, wires both buttons and calls loadDetail(). The load callback stores the parsed
 * record and calls bindRecord() to fill the form. onClick() requires a review text, picks a status
 * code from userType and roleId, and hands it to submitApproval(), which closes the screen when
 * the server returns code "0".
 */
package com.welvivo.angelassistant.plugins.reward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.reward.adapter.RewardAuditAdapter;
import com.welvivo.angelassistant.plugins.reward.bean.RewardRecordEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.anhuiapp.R;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的奖惩记录详情
 */
public class RewardDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "RewardDetailActivity";
	private TextView titleView = null;
	private TextView nameView = null;
	private TextView depView = null;
	private TextView dateView = null;
	private TextView typeView = null;
	private TextView matterView = null;//事项
	private EditText opinionEdit = null;//处理意见
	private EditText wayEdit = null;//处理方式
	private EditText auditOpinionEdit = null;//审核意见
	private Button disagreeButton;
	private Button agreeButton;
	private LinearLayout approvalLayout;
	private LinearLayout auditOpinionLayout;
	private RewardAuditAdapter auditAdapter;
	private MyListView auditList;
	/**
	 * Starts as an empty entity and is replaced by the parsed server record; bindRecord does
	 * nothing if that result is null.
	 */
	RewardRecordEntity rewardRecord = new RewardRecordEntity();
	String userType = "";
	/**
	 * Stays an empty string unless userType is "2", so the roleId checks in onClick then compare
	 * against "".
	 */
	private String roleId="";//角色id，用于区分审批状态
	String recordId = "";
	private HttpClient2 httpManager = new HttpClient2();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreward_detail);
		initViews();
	}

	/**
	 * 读取参数并初始化视图
	 */
	private void initViews() {
		Intent intent=this.getIntent();
		if (intent!=null){
			// MyRewardActivity passes userType "1", so for that caller only the id is read here.
			userType=intent.getExtras().getString("userType");
			recordId=intent.getExtras().getString("id");
			if(userType.equals("2")){
				roleId = intent.getExtras().getString("roleId");
			}
		}

		titleView = findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.reward_record));

		nameView = findViewById(R.id.mydetail_name);
		depView = findViewById(R.id.mydetail_dep);
		dateView = findViewById(R.id.mydetail_date);
		typeView = findViewById(R.id.mydetail_type);
		matterView = findViewById(R.id.mydetail_matter);
		opinionEdit = findViewById(R.id.mydetail_opinion);
		wayEdit = findViewById(R.id.mydetail_way);
		auditOpinionEdit = findViewById(R.id.mydetail_aduit_opinion);
		disagreeButton = findViewById(R.id.examine_reward_disagree);
		agreeButton = findViewById(R.id.examine_reward_agree);
		approvalLayout = findViewById(R.id.reward_approval_ll);
		auditOpinionLayout = findViewById(R.id.record_aduit_opinion_linear);
		auditList = findViewById(R.id.reward_detail_audit_list);
		disagreeButton.setOnClickListener(this);
		agreeButton.setOnClickListener(this);

		// The detail load is the last step because its callback binds into the views found above.
		loadDetail();
	}

	/**
	 * 加载详情
	 */
	private void loadDetail() {
		// The record id goes into the path, and the request carries an empty parameter set.
		String url = "http://203.0.113.1:8090/api/app/rewardAndPunishment/get/"+recordId;

		RequestParams params = new RequestParams();
		httpManager.get(this, url, params, new HttpCallback2(this, url, false) {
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
				Gson gson = new Gson();
				String statusJson = result.getString("status");
				StateEntity state = gson.fromJson(statusJson, StateEntity.class);
				// Only status code "0" binds data; other codes and failures leave the form as the
				// layout defines it.
				if(state.getCode().equals("0")){
					String data = result.getString("data");
					rewardRecord = gson.fromJson(data, RewardRecordEntity.class);
					bindRecord();
				}
			}
		});
	}

	/**
	 * 绑定奖惩详情
	 */
	private void bindRecord(){
		if(rewardRecord != null){
			// Each text field falls back to an empty string when the record value is null or
			// empty.
			nameView.setText(TextUtils.isEmpty(rewardRecord.getUserName())?"":rewardRecord.getUserName());
			depView.setText(TextUtils.isEmpty(rewardRecord.getDepName())?"":rewardRecord.getDepName());
			dateView.setText(CommonUtils.isBlank(rewardRecord.getOccurrenceTime())?"":rewardRecord.getOccurrenceTime());
			matterView.setText(TextUtils.isEmpty(rewardRecord.getRewardAndPunishmentDescribe())?"":
					rewardRecord.getRewardAndPunishmentDescribe());
			opinionEdit.setText(TextUtils.isEmpty(rewardRecord.getOpinion())?"":rewardRecord.getOpinion());
			wayEdit.setText(TextUtils.isEmpty(rewardRecord.getTreatmentMethod())?"":rewardRecord.getTreatmentMethod());
			if(rewardRecord.getRewardAndPunishmentType()!=null&&!rewardRecord.getRewardAndPunishmentType().equals("")){
				// Type "0" is shown as reward and any other non-empty type as punishment; an empty
				// type leaves typeView untouched.
				if(rewardRecord.getRewardAndPunishmentType().equals("0")){
					typeView.setText("奖励");
				}else{
					typeView.setText("惩罚");
				}
			}
			if(rewardRecord.getUserReviewList()!=null&&rewardRecord.getUserReviewList().size()>0){
				// Reverses the record's review list in place, so the adapter shows entries in the
				// opposite order to the server response.
				Collections.reverse(rewardRecord.getUserReviewList());//数组元素逆序
				auditAdapter = new RewardAuditAdapter(this);
				auditAdapter.setItems(rewardRecord.getUserReviewList());
				auditList.setAdapter(auditAdapter);
			}
			if(rewardRecord.getRewardAndPunishmentStatus()!=null&&!rewardRecord.getRewardAndPunishmentStatus().equals("")){
				// The approval buttons, the review field and touch-editable opinion and treatment
				// fields appear only for userType "3" when the status is "KSZRTG". Every other
				// case keeps the layout defaults.
				if(userType.equals("3")){
					if(rewardRecord.getRewardAndPunishmentStatus().equals("KSZRTG")){
						approvalLayout.setVisibility(View.VISIBLE);
						auditOpinionLayout.setVisibility(View.VISIBLE);
						opinionEdit.setFocusableInTouchMode(true);
						opinionEdit.setFocusable(true);
						wayEdit.setFocusableInTouchMode(true);
						wayEdit.setFocusable(true);
					}
				}
			}
		}
	}

	/**
	 * 提交审批
	 * @param status
	 */
	private void submitApproval(String status){
		String url = "http://203.0.113.1:8090/api/app/rewardAndPunishment/modifyStatus/approval/"+recordId;

		RequestParams params = new RequestParams();
		String opinion = opinionEdit.getText().toString();//处理意见
		String way = wayEdit.getText().toString();//处理方式
		String auditInfo = auditOpinionEdit.getText().toString();//审核意见
		// Opinion and treatment method are sent only when non-empty; the review text and the new
		// status are always sent.
		if((opinion!=null&&!opinion.equals(""))){
			params.put("opinion",opinion);
		}
		if((way!=null&&!way.equals(""))){
			params.put("treatmentMethod",way);
		}
		params.put("reviewMess",auditInfo);
		params.put("rewardAndPunishmentStatus",status);

		httpManager.put(this, url, params, new HttpCallback2(this, url, false) {
			@Override
			public void onSuccess(JSONObject result) {
				try
				{this.handleResult(result);}
				catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
			}

			private void handleResult(JSONObject result) throws JSONException {
				String statusJson = result.getString("status");
				Gson gson = new Gson();
				StateEntity state = gson.fromJson(statusJson, StateEntity.class);
				if(state.getCode().equals("0")){
					// On success the screen closes before the toast, returning to the previous
					// screen.
					finish();//返回上一级
					ToastUtils.show("审批成功");
				}else{
					ToastUtils.show("审批失败");
				}
			}
		});
	}
	/**
	 * 控件的单击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Read once for both buttons. An empty review blocks either action with a toast.
		String auditInfo = auditOpinionEdit.getText().toString();//审核意见
		switch (v.getId()){
			case R.id.examine_reward_agree:
				if (!CommonUtils.isClickAllowed()) {
					return;
				}
				if(auditInfo==null||auditInfo.equals("")){
					ToastUtils.show("审批意见不能为空");
				}else{
					// userType "3" sends "TG"; otherwise roleId "0016" sends "KSZRTG" and any
					// other role sends "JXMSTG". For example, userType "2" with roleId "0016"
					// submits "KSZRTG".
					if(userType.equals("3")){
						submitApproval("TG");
					}else{
						if(roleId.equals("0016")){
							submitApproval("KSZRTG");
						}else{
							submitApproval("JXMSTG");
						}
					}
				}

				break;
			case R.id.examine_reward_disagree:
				if (!CommonUtils.isClickAllowed()) {
					return;
				}
				if(auditInfo==null||auditInfo.equals("")){
					ToastUtils.show("审批意见不能为空");
				}else{
					// Rejection mirrors approval: "BH" for userType "3", "KSZRBH" for roleId
					// "0016", otherwise "JXMSBH".
					if(userType.equals("3")){
						submitApproval("BH");
					}else{
						if(roleId.equals("0016")){
							submitApproval("KSZRBH");
						}else{
							submitApproval("JXMSBH");
						}
					}
				}

				break;
		}
	}
	/**
	 * 标题栏返回按钮事件
	 * @param view
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}
}
