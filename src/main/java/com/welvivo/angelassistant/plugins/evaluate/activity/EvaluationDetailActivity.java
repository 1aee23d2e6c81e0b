/*
 * Shows the evaluation report for one evaluated person in one assessment activity. onCreate reads
 * activityId and evaluatedId from the launching intent. initViews looks up every display view and
 * fires a POST request built from those ids. The base class answers through onRequestSuccess or
 * onRequestFailure. A reply whose status code is "0" is parsed by Gson into detail, and bindDetail
 * then fills the views, scaling scores and turning identity codes into labels.
 */
package com.welvivo.angelassistant.plugins.evaluate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationDetailEntity;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationDetailActivity extends BaseNetActivity  {
	private TextView titleView = null; // 标题
	private CircleImageView userPhotoView = null; //用户头像
	private TextView userNameView = null; //用户姓名
	private TextView depNameView = null; //科室名称
	private TextView identityView = null; //身份
	private TextView specialtyView = null; //专业
	private TextView beginTimeView = null; //开始时间
	private TextView tsView = null;
	private TextView maxScoreView = null; // 最高分
	private TextView minScoreView = null; // 最低分
	private TextView averageScoreView = null; // 平均分
	private TextView evaluatedNumView = null; // 已评数
	private TextView unevaluatedNumView = null; // 未评数
	private TextView activityNameView = null; //考核名称

	/**
	 * Stays null until a successful reply is parsed. bindDetail does nothing while it is null.
	 */
	private EvaluationDetailEntity detail = null;
	private long activityId = 0;
	private long evaluatedId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_detail);

		// Bundle.getLong returns 0 when the key is absent, so a missing id is sent to the server
		// as 0.
		activityId = getIntent().getExtras().getLong("activityId");
		evaluatedId = getIntent().getExtras().getLong("evaluatedId");

		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {

		// 标题
		titleView = (TextView)findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.evaluationStatistics));
		
		userPhotoView = (CircleImageView) findViewById(R.id.activity_evaluation_detail_userphoto);
		userNameView = (TextView) findViewById(R.id.activity_evaluation_detail_username);
		depNameView = (TextView) findViewById(R.id.activity_evaluation_detail_depname);
		identityView = (TextView) findViewById(R.id.activity_evaluation_detail_identity);
		specialtyView = (TextView) findViewById(R.id.activity_evaluation_detail_specialty);
		beginTimeView = (TextView) findViewById(R.id.activity_evaluation_detail_begintime);
		tsView = (TextView)findViewById(R.id.activity_evaluation_detail_ts);

		maxScoreView = (TextView) findViewById(R.id.activity_evaluation_detail_max_score);
		minScoreView = (TextView) findViewById(R.id.activity_evaluation_detail_min_score);
		averageScoreView = (TextView) findViewById(R.id.activity_evaluation_detail_average_score);
		evaluatedNumView = (TextView) findViewById(R.id.activity_evaluation_detail_evaluated_num);
		unevaluatedNumView = (TextView) findViewById(R.id.activity_evaluation_detail_unevaluated_num);
		activityNameView = (TextView) findViewById(R.id.activity_evaluation_detail_activityname);

		userPhotoView.setBorderColor(getResources().getColor(R.color.white)); //白色边框
		userPhotoView.setBorderWidth(0); //宽度为0

		requestReport();
	}

	/**
	 * 请求评价详情
	 *
	 */
	private void requestReport() {
		String httpUrl = "http://203.0.113.10:8090/api/app/evaluationForm/strategy/strategyTableReport?"
				+ "activityId=" + this.activityId + "&evaluatedId=" + this.evaluatedId;
		// The request id 1 comes back as requestId in the callbacks, which here ignore it.
		requestPost(1, httpUrl);
	}

	public void bindDetail() {
		if(this.detail != null) {
			// Null text fields are shown as empty strings.
			userNameView.setText((detail.getName() != null) ? detail.getName() : "");
			depNameView.setText((detail.getDepName() != null) ? detail.getDepName() : "");
			specialtyView.setText((detail.getSpecialty() != null) ? detail.getSpecialty() : "");
			beginTimeView.setText( (detail.getDepBeginTime() != null) ? detail.getDepBeginTime() : "");
			tsView.setText((detail.getTs() != null) ? detail.getTs() : "");

			//最高分，最低分，平均分
			if(detail.getMaxScore() != null && !detail.getMaxScore().equals("") && !detail.getMaxScore().equals("0")) {
				String score = "" + (Double.parseDouble(detail.getMaxScore()) / 100.0);
				maxScoreView.setText(score);
			}else {
				maxScoreView.setText("0");
			}

			if(detail.getMinScore() != null && !detail.getMinScore().equals("") && !detail.getMinScore().equals("0")) {
				String score = "" + (Double.parseDouble(detail.getMinScore()) / 100.0);
				minScoreView.setText(score);
			}else {
				minScoreView.setText("0");
			}
			if(detail.getAverageScore() != null && !detail.getAverageScore().equals("") && !detail.getAverageScore().equals("0")) {
				String score = "" + (Double.parseDouble(detail.getAverageScore()) / 100.0);
				averageScoreView.setText(score);
			}else {
				averageScoreView.setText("0");
			}

			//已评，待评
			evaluatedNumView.setText((detail.getHaveScore() != null) ? detail.getHaveScore() : "");
			unevaluatedNumView.setText((detail.getNotScore() != null) ? detail.getNotScore() : "");

			activityNameView.setText((detail.getActivityName() != null) ? detail.getActivityName() : "");

			//身份
			if(detail.getIdentity() != null) {
				if(detail.getIdentity().equals("PTYH")) {
					identityView.setText("普通用户");
				}else if(detail.getIdentity().equals("SXS")) {
					identityView.setText("实习生");
				}else if(detail.getIdentity().equals("JXS")) {
					identityView.setText("进修生");
				}else if(detail.getIdentity().equals("YJS")) {
					identityView.setText("研究生");
				}else if(detail.getIdentity().equals("ZYY")) {
					identityView.setText("住院医");
				}
			}
		}
	}
		
	/**
	 * 返回按钮事件处理
	 */
	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}
	
	/**
	 * 请求数据成功
	 */
	@Override
	public void onRequestSuccess(int requestId, String data) {
		try {
			JSONObject obj = new JSONObject(data);
			String statusString = obj.getString("status");
			// "status" is read as a string and parsed again. org.json returns a nested object's
			// JSON text from getString, so this works whether status is an object or an embedded
			// JSON string.
			JSONObject statusJson = new JSONObject(statusString);
			String code = statusJson.getString("code");
			// With any other code, detail keeps its previous value. bindDetail still runs and
			// redraws from that value, or does nothing if it is null.
			if (code.equals("0")) {
				String strData = obj.getString("data");
				Gson gson = new Gson();
				detail = gson.fromJson(strData, EvaluationDetailEntity.class);
			}
			bindDetail();
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply ends here, and the views keep their current contents.
			showToast("处理数据发生异常, 请重试!");
		}
	}

	/**
	 * 请求数据失败
	 */
	@Override
	public void onRequestFailure(int requestId, String data) {
		// The views are left as they were. No retry is made automatically.
		showToast("请求失败, 请重试!");
	}

}
