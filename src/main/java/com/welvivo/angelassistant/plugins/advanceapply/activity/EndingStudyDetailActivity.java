/*
 * Shows one end-of-rotation report and lets the current role fill in its part. Role 3 writes the
 * self-assessment, and role 2 writes the department opinion and the attendance counts. onCreate
 * reads roleGroup and reportId, initViews sets which fields each role may edit or see, and
 * loadReport fetches the report as request 1. onRequestSuccess fills the form from the parsed
 * AdvanceFormEntity kept in detail and unlocks inputs according to what is already filled. The
 * submit button then validates the inputs, and submitReport sends request 2, whose success closes
 * the screen.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.advanceapply.holder.AdvanceFormEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:出科考核-考核明细
 */
public class EndingStudyDetailActivity extends BaseNetActivity implements View.OnClickListener{
	
	private TextView titleText = null;
	private EditText userNameEdit = null;
	private EditText absenteeismEdit = null;
	private EditText illnessEdit = null;
	private EditText matterEdit = null;
	private EditText rewardEdit = null;
	private EditText punishEdit = null;
	private EditText firmEdit = null;
	private EditText depFirmEdit = null;
	private TextView noDataText;
	private Button submitButton = null;
	private LinearLayout firmLayout = null;
	private LinearLayout depFirmLayout = null;
	/**
	 * A role code from the intent. Roles 3 and 2 get their own paths, and every other value locks
	 * both assessment fields.
	 */
	String roleGroup = "";//角色
	/**
	 * Stays empty for role 3, so that role's load request carries an empty reportId.
	 */
	String reportId = "";
	/**
	 * Not assigned in this class, so submissions from here send an empty fileIds parameter.
	 */
	String fileIds = "";
	//实体类
	AdvanceFormEntity detail;
	/**
	 * Wraps the report fields. Role 2 and other roles show it in initViews, while role 3 shows it
	 * only after the report loads.
	 */
	private RelativeLayout detailLayout;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ending_study_detail);
		Intent intent = getIntent();
		if(intent != null){
			// getExtras() must be non-null. If the roleGroup extra is missing, the equals call
			// below throws.
			roleGroup = intent.getExtras().getString("roleGroup");
			if(!roleGroup.equals("3")){
				reportId = intent.getExtras().getString("reportId");
			}
			
		}
		initViews();
		loadReport();
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		titleText = (TextView)this.findViewById(R.id.common_titlebar_title);
		titleText.setText(getResources().getString(R.string.ending_study));
		
		noDataText = (TextView)this.findViewById(R.id.detail_ending_no_data);
		userNameEdit = (EditText)this.findViewById(R.id.detail_ending_user_name);
		absenteeismEdit = (EditText) this.findViewById(R.id.detail_ending_absenteeism_num);
		illnessEdit = (EditText) this.findViewById(R.id.detail_ending_illness_num);
		matterEdit = (EditText) this.findViewById(R.id.detail_ending_matter_num);
		rewardEdit = (EditText) this.findViewById(R.id.detail_ending_reward);
		punishEdit = (EditText) this.findViewById(R.id.detail_ending_punish);
		firmEdit = (EditText) this.findViewById(R.id.ending_study_firm);
		depFirmEdit = (EditText) this.findViewById(R.id.ending_study_dep_firm);
		submitButton = (Button) this.findViewById(R.id.ending_study_btn);
		firmLayout = (LinearLayout) this.findViewById(R.id.ending_study_firm_ll);
		depFirmLayout = (LinearLayout) this.findViewById(R.id.ending_study_dep_firm_ll);
		detailLayout = (RelativeLayout) this.findViewById(R.id.detail_ending_rL);
		

		submitButton.setOnClickListener(this);
		// Role 3 cannot type in the department opinion, and its row starts hidden. Role 2 cannot
		// edit the self-assessment. Other roles can edit neither field.
		if(roleGroup.equals("3")){
			depFirmEdit.setFocusable(false);
			depFirmEdit.setFocusableInTouchMode(false);
			depFirmLayout.setVisibility(View.GONE);
		}else if(roleGroup.equals("2")){
			detailLayout.setVisibility(View.VISIBLE);
			firmEdit.setFocusable(false);
			firmEdit.setFocusableInTouchMode(false);
		}else{
			firmEdit.setFocusable(false);
			firmEdit.setFocusableInTouchMode(false);
			depFirmEdit.setFocusable(false);
			depFirmEdit.setFocusableInTouchMode(false);
			detailLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 加载出科考试申请
	 */
	private void loadReport() {
		// A reportId that is absent or is the literal text null is sent as empty.
		if(reportId == null || "null".equals(reportId)){
			reportId = "";
		}
		String reqUrl = "http://203.0.113.10:8090/api/app/inStudy/endStudy/getReport" + "?reportId=" +encodeParam(reportId);
		requestPost(1, reqUrl); 
	}

	private static String encodeParam(String value) {
		if (value == null) return null;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	/**
	 * 提交数据
	 */
	private void submitReport(String firm,String depFirm,String absenteeism,String illness,String matter,String reward,String punish) {
		String reqUrl = "";
		if(roleGroup.equals("3")){
			// The report id is appended to the path, and detail is set only by a successful load.
			// Submitting therefore depends on request 1 having finished. Role 3 sends its text as
			// selfAssessment.
			reqUrl = "http://203.0.113.10:8090/api/app/inStudy/endStudy/userAddReport-"+detail.getId() 
					+ "?selfAssessment=" + encodeParam(firm) 
					+ "&minerDays=" + encodeParam(absenteeism)
					+ "&sickDays=" + encodeParam(illness)
					+ "&personalDays=" + encodeParam(matter)
					+ "&rewardNum=" + encodeParam(reward)
					+ "&penaltyNum=" + encodeParam(punish)
					+"&fileIds="+encodeParam(fileIds)
					+"&type=SB";
		}else{
			// Every role other than 3 uses the edit endpoint and sends the department opinion in
			// place of the self-assessment. The counts and type=SB are the same as for role 3.
			reqUrl = "http://203.0.113.10:8090/api/app/inStudy/endStudy/userEditReport-"+detail.getId() 
					+ "?eduExpertOpinion=" + encodeParam(depFirm) 
					+ "&minerDays=" + encodeParam(absenteeism)
					+ "&sickDays=" + encodeParam(illness)
					+ "&personalDays=" + encodeParam(matter)
					+ "&rewardNum=" + encodeParam(reward)
					+ "&penaltyNum=" + encodeParam(punish)
					+"&fileIds="+encodeParam(fileIds)
					+"&type=SB";
		}
		
		// The submission goes out as a GET with request code 2, which onRequestSuccess treats as
		// the save result.
		requestGet(2, reqUrl); 
	}

	@Override 
	public void onRequestSuccess(int requestCode, String resultMsg) {
		try{
			JSONObject jsStr = new JSONObject(resultMsg);
			String status = jsStr.getString("status");
			JSONObject staObj = new JSONObject(status);
			String code;
			code = staObj.getString("code");
			if(code.equals("0")){
				// Request 1 is the report load. Any other code here is the submission, which on
				// success shows a toast and closes the screen.
				if(requestCode == 1){
					String data = jsStr.getString("data");//获取数据
					Gson mGson = new Gson();
					detail = mGson.fromJson(data, AdvanceFormEntity.class);
					if(detail != null){
						//初始化数据
						userNameEdit.setText(CommonUtils.isBlank(detail.getUserName())?"":detail.getUserName());
						absenteeismEdit.setText(CommonUtils.isBlank(detail.getMinerDays())?"":detail.getMinerDays());
						illnessEdit.setText(CommonUtils.isBlank(detail.getSickDays())?"":detail.getSickDays());
						matterEdit.setText(CommonUtils.isBlank(detail.getPersonalDays())?"":detail.getPersonalDays());
						rewardEdit.setText(CommonUtils.isBlank(detail.getRewardNum())?"":detail.getRewardNum());
						punishEdit.setText(CommonUtils.isBlank(detail.getPenaltyNum())?"":detail.getPenaltyNum());
						//判断是否已经填写自我鉴定
						if(roleGroup.equals("3")){
							if(detail.getSelfAssessment() == null || detail.getSelfAssessment().equals("")){
								submitButton.setVisibility(View.VISIBLE);
								detailLayout.setVisibility(View.VISIBLE);
							}else{
								depFirmLayout.setVisibility(View.VISIBLE);
								detailLayout.setVisibility(View.VISIBLE);
							}
						}else if(roleGroup.equals("2")){
							// Role 2 may add its opinion only after the self-assessment exists and
							// before an opinion is saved. The counts become editable at the same
							// time. Each requestFocus moves focus on, so punishEdit ends up
							// focused.
							if(detail.getSelfAssessment() == null || detail.getSelfAssessment().equals("")){
								depFirmEdit.setFocusableInTouchMode(false);
								depFirmEdit.setFocusable(false);
							}else{
								if(detail.getEduExpertOpinion() == null || detail.getEduExpertOpinion().equals("")){
									depFirmEdit.setFocusableInTouchMode(true);
									depFirmEdit.setFocusable(true);
									depFirmEdit.requestFocus();
									submitButton.setVisibility(View.VISIBLE);
									absenteeismEdit.setFocusableInTouchMode(true);
									absenteeismEdit.setFocusable(true);
									absenteeismEdit.requestFocus();
									illnessEdit.setFocusableInTouchMode(true);
									illnessEdit.setFocusable(true);
									illnessEdit.requestFocus();
									matterEdit.setFocusableInTouchMode(true);
									matterEdit.setFocusable(true);
									matterEdit.requestFocus();
									rewardEdit.setFocusableInTouchMode(true);
									rewardEdit.setFocusable(true);
									rewardEdit.requestFocus();
									punishEdit.setFocusableInTouchMode(true);
									punishEdit.setFocusable(true);
									punishEdit.requestFocus();
								}else{
									depFirmEdit.setFocusableInTouchMode(false);
									depFirmEdit.setFocusable(false);
								}
							}
						}
						// Both assessment texts are filled after the role branches, so every role
						// sees them even where editing is locked.
						firmEdit.setText(CommonUtils.isBlank(detail.getSelfAssessment())?"":detail.getSelfAssessment());
						depFirmEdit.setText(CommonUtils.isBlank(detail.getEduExpertOpinion())?"":detail.getEduExpertOpinion());
					}
				}else{
					ToastUtils.showToast("保存成功");
					finish();
				}
			}else{
				// For either request, a non-zero status code shows the server's msg text in
				// noDataText.
				noDataText.setText(staObj.getString("msg"));
				noDataText.setVisibility(View.VISIBLE);
			}
		}catch(JSONException e){
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override 
	public void onRequestFailure(int requestCode, String failureInfo) {
		showToast("请求失败, 请重试!");
	}
	
	@Override 
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ending_study_btn){
			if(CommonUtils.isClickAllowed()){
				String firm = firmEdit.getText().toString();
				String depFirm = depFirmEdit.getText().toString();
				String absenteeism = absenteeismEdit.getText().toString();
				String illness = illnessEdit.getText().toString();
				String matter = matterEdit.getText().toString();
				String reward = rewardEdit.getText().toString();
				String punish = punishEdit.getText().toString();
				// Role 3 must supply only the self-assessment. The counts may be empty and are
				// sent as typed.
				if(roleGroup.equals("3")){
					
					if(absenteeism == null){
						absenteeism = "";
					}
					if(illness == null){
						illness = "";
					}
					if(matter == null){
						matter = "";
					}
					if(reward == null){
						reward = "";
					}
					if(punish == null){
						punish = "";
					}
					if(firm == null || firm.equals("")){
						ToastUtils.showToast("请填写自我鉴定");
					}else{
						submitReport(firm,depFirm,absenteeism,illness,matter,reward,punish);
					}
				}else{
					
					// Other roles must fill every count and then the department opinion.
					// Validation stops at the first empty field and shows its toast, checking in
					// the order below.
					if(absenteeism == null || absenteeism.equals("")){
						ToastUtils.showToast("请填写旷工天数");
					}else{
						if(illness == null || illness.equals("")){
							ToastUtils.showToast("请填写病假天数");
						}else{
							if(matter == null || matter.equals("")){
								ToastUtils.showToast("请填写事假天数");
							}else{
								if(reward == null || reward.equals("")){
									ToastUtils.showToast("请填写奖励次数");
								}else{
									if(punish == null || punish.equals("")){
										ToastUtils.showToast("请填写惩罚次数");
									}else{
										if(depFirm == null || depFirm.equals("")){
											ToastUtils.showToast("请填写科室鉴定");
										}else{
											submitReport(firm,depFirm,absenteeism,illness,matter,reward,punish);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	

}
