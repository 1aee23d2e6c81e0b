/*
 * Shows one defense application fetched by id and, when the application is waiting on the current
 * reviewer, lets that reviewer approve or reject it with an opinion. onCreate reads the id and two
 * role values from the intent. initViews wires the listeners and starts the load. The base class
 * then calls onRequestSuccess, which parses the entity and hands it to fillDetail. The pair
 * roleGroup and roleId drives three choices that must stay in step: which status string each radio
 * button sets, which audit endpoint submitAudit posts to, and which entity status makes the audit
 * form visible.
 */
package com.welvivo.angelassistant.plugins.researchwork.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.researchwork.adapter.DefenseMemberAdapter;
import com.welvivo.angelassistant.plugins.researchwork.bean.DefenseApplyEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答辩申请详情页面
 */
public class DefenseApplicationDetailActivity extends BaseNetActivity {
	private TextView titleView = null;
	private TextView defenseSpecialView = null;
	private TextView defenseTimeView = null;
	private TextView defensePlaceView = null;
	private TextView preDefenseView = null;
	private TextView degreeTypeView = null;
	private TextView tutorNameView = null;
	private TextView trainPlanStateView = null;
	private TextView applicationStateView = null;
	private TextView reportStateView = null;
	private MyListView memberListView = null;
	private LinearLayout uncrossLayout = null;
	private EditText suggestionEdit = null;
	private Button submitButton = null;
	private RadioGroup auditGroup = null;

	private DefenseMemberAdapter memberAdapter = null;
	private DefenseApplyEntity defenseEntity = null;

	// 接收的参数
	private String applyId = null;// 本次需要查看详情的申请id
	/**
	 * Compared with "2" in every role branch; it must be non-null because equals is called on it
	 * directly.
	 */
	private String roleGroup = null;
	/**
	 * Compared with "0012" inside each roleGroup "2" branch; it must be non-null for the same
	 * reason as roleGroup.
	 */
	private String roleId = null;
	/**
	 * Stays null until a radio button is checked, and the submit button refuses to send while it
	 * is null or empty.
	 */
	private String auditStatus = null;// 表示此条申请的审核结果
	/**
	 * Holds the latest trimmed text and is rewritten on every keystroke; it stays null if the
	 * field is never edited.
	 */
	private String auditOpinion = null;// 表示此条申请的审核意见

	private HttpClient2 requestSender = new HttpClient2();// 本类中的网络请求控制中心

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defense_application_detail);
		// getExtras() must be non-null here; the id is appended to both the detail URL and the
		// audit URL.
		applyId = getIntent().getExtras().getString("id");
		roleGroup = getIntent().getExtras().getString("roleGroup");
		roleId = getIntent().getExtras().getString("roleId");
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("答辩申请详情");
		defenseSpecialView = (TextView) findViewById(R.id.activity_defense_application_detail_defense_special);
		defenseTimeView = (TextView) findViewById(R.id.activity_defense_application_detail_defense_time);
		defensePlaceView = (TextView) findViewById(R.id.activity_defense_application_detail_defense_place);
		preDefenseView = (TextView) findViewById(R.id.activity_defense_application_detail_ispredefense);
		degreeTypeView = (TextView) findViewById(R.id.activity_defense_application_detail_speciallist);
		tutorNameView = (TextView) findViewById(R.id.activity_defense_application_detail_tutorname);
		trainPlanStateView = (TextView) findViewById(R.id.activity_defense_application_detail_trainplan_fillstate);
		applicationStateView = (TextView) findViewById(R.id.activity_defense_application_detail_application_fillstate);
		reportStateView = (TextView) findViewById(R.id.activity_defense_application_detail_report_fillstate);
		uncrossLayout = (LinearLayout) findViewById(R.id.activity_defense_application_detail_uncross_layout);
		suggestionEdit = (EditText) findViewById(R.id.activity_defense_application_detail_suggestion);
		submitButton = (Button) findViewById(R.id.activity_defense_application_detail_submit);
		memberListView = (MyListView) findViewById(R.id.activity_defense_application_detail_memberlv);
		auditGroup = (RadioGroup) findViewById(R.id.activity_defense_application_detail_group);

		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks submission until an approve or reject choice sets auditStatus; an opinion
				// is not required.
				if (auditStatus != null && !auditStatus.equals("")) {
					submitAudit();
				} else {
					ToastUtils.show("请审核完再提交");
				}
			}
		});

		auditGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Maps the choice to a status string by role. For example, roleGroup "2"
						// with roleId "0012" gives "JYSDSH" for agree and "DSBH" for disagree,
						// while any roleGroup other than "2" gives "TG" or "JYCBH".
						switch (checkedId) {
						case R.id.activity_defense_application_detail_agree:
							if (roleGroup.equals("2")) {
								if (roleId.equals("0012")) {
									// This agree value for roleId "0012" is the same string that
									// fillDetail treats as pending for other roleGroup "2" users.
									auditStatus = "JYSDSH";
								} else {
									auditStatus = "JYCDSH";
								}
							} else {
								auditStatus = "TG";
							}

							break;
						case R.id.activity_defense_application_detail_disagree:
							if (roleGroup.equals("2")) {
								if (roleId.equals("0012")) {
									auditStatus = "DSBH";
								} else {
									auditStatus = "JYSBH";
								}
							} else {
								auditStatus = "JYCBH";
							}
							break;
						default:
							break;
						}
					}
				});
		suggestionEdit.addTextChangedListener(new TextWatcher() {
			/**
			 * 编辑框的内容发生改变之前的回调方法
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			/**
			 * 编辑框的内容正在发生改变时的回调方法 >>>用户重新输入内容后
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trimming here means an opinion made only of spaces is sent as an empty string.
				auditOpinion = s.toString().trim();
			}

			/**
			 * 编辑框的内容改变以后,用户没有继续输入时 的回调方法
			 */
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The fetch starts only after every listener is attached; its result arrives in
		// onRequestSuccess with request id 1.
		this.loadDetail();
	}

	private void loadDetail() {
		String url = "http://203.0.113.10:8090/api/app/defense/application/get/" + applyId;
		// Request id 1 is the only id this page issues, and onRequestSuccess parses data only for
		// that id.
		requestPost(1, url);
	}

	/**
	 * 提交审核
	 */
	protected void submitAudit() {
		String url = "";
		// The endpoint follows the same role branches as the radio mapping, so each status string
		// is posted to the endpoint of the role that produced it.
		if (roleGroup.equals("2")) {
			if (roleId.equals("0012")) {
				url = "http://203.0.113.10:8090/api/app/defense/application/audit/" + applyId;
			} else {
				url = "http://203.0.113.10:8090/api/app/defense/application/jysAudit/" + applyId;
			}
		} else {
			url = "http://203.0.113.10:8090/api/app/defense/application/jycAudit/" + applyId;
		}
		RequestParams params = new RequestParams();
		params.put("id", applyId);
		params.put("status", auditStatus);
		// auditOpinion is still null here if the opinion field was never touched.
		params.put("auditOpinion", auditOpinion);
		requestSender.post(this, url, params,
				new HttpCallback2(DefenseApplicationDetailActivity.this, url,
						false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							parseResponse(response);
						} catch (JSONException e) {
						}
					}

					@Override
					public void onFailure(Throwable t) {
						super.onFailure(t);
						ToastUtils.show("系统异常，提交失败");
					}

					private void parseResponse(JSONObject response)
							throws JSONException {
						// The status field is read as a string and then parsed again as a JSON
						// object to reach its code.
						String status = response.getString("status");
						JSONObject stateJsonObj = new JSONObject(status);
						String code = stateJsonObj.getString("code");
						// Only code "0" confirms and closes the page; any other code leaves the
						// page open with no message.
						if (code.equals("0")) {
							DefenseApplicationDetailActivity.this.showToast("提交成功");
							DefenseApplicationDetailActivity.this.finish();
						}
					}
				});

	}

	private void fillDetail() {
		if (defenseEntity != null) {
			defenseSpecialView.setText(defenseEntity.getDefenseSpecialist());
			defenseTimeView.setText(defenseEntity.getDefenseTime());
			defensePlaceView.setText(defenseEntity.getDefensePlace());
			// A null flag leaves the layout's default text. Any value other than "1" reads as no.
			if (defenseEntity.getIsPreDefense() != null) {
				if (defenseEntity.getIsPreDefense().equals("1")) {
					preDefenseView.setText("是");
				} else {
					preDefenseView.setText("否");
				}
			}
			// Any degree type other than "MASTER" is shown as doctoral, and null leaves the
			// default text.
			if (defenseEntity.getDegreeType() != null) {
				if (defenseEntity.getDegreeType().equals("MASTER")) {
					degreeTypeView.setText("硕士");
				} else {
					degreeTypeView.setText("博士");
				}
			}
			tutorNameView.setText(defenseEntity.getTutorName());
			trainPlanStateView.setText(defenseEntity.getTrainingPlan());
			applicationStateView
					.setText(defenseEntity.getOpenTopicApplication());
			reportStateView.setText(defenseEntity.getOpenTopicReport());
			// The audit area and submit button appear only when the status equals the pending
			// value for this role. That value is "DSDSH" for roleGroup "2" with roleId "0012",
			// "JYSDSH" for other roleGroup "2" users, and "JYCDSH" for everyone else. A null
			// status leaves both as laid out.
			if (defenseEntity.getStatus() != null) {
				if (roleGroup.equals("2")) {
					if (roleId.equals("0012")) {
						if (defenseEntity.getStatus().equals("DSDSH")) {
							uncrossLayout.setVisibility(View.VISIBLE);
							submitButton.setVisibility(View.VISIBLE);
						} else {
							uncrossLayout.setVisibility(View.GONE);
							submitButton.setVisibility(View.GONE);
						}
					} else {
						if (defenseEntity.getStatus().equals("JYSDSH")) {
							uncrossLayout.setVisibility(View.VISIBLE);
							submitButton.setVisibility(View.VISIBLE);
						} else {
							uncrossLayout.setVisibility(View.GONE);
							submitButton.setVisibility(View.GONE);
						}
					}
				} else {
					if (defenseEntity.getStatus().equals("JYCDSH")) {
						uncrossLayout.setVisibility(View.VISIBLE);
						submitButton.setVisibility(View.VISIBLE);
					} else {
						uncrossLayout.setVisibility(View.GONE);
						submitButton.setVisibility(View.GONE);
					}
				}
			}
			// The adapter is set only for a non-empty member list, so an empty or null list leaves
			// the list view unchanged.
			if (defenseEntity.getMemberList() != null
					&& defenseEntity.getMemberList().size() > 0) {
				memberAdapter = new DefenseMemberAdapter(this,
						defenseEntity.getMemberList());
				memberListView.setAdapter(memberAdapter);
			}
		}
	}

	@Override
	public void onRequestSuccess(int requestId, String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			String status = jsonObj.getString("status");
			// The same two-step parse as in submitAudit: status is a string that holds a JSON
			// object with the code.
			JSONObject stateJsonObj = new JSONObject(status);
			String code = stateJsonObj.getString("code");
			if (code.equals("0")) {
				String dataString = jsonObj.getString("data");
				if (requestId == 1) {
					Gson gson = new Gson();
					defenseEntity = gson.fromJson(dataString,
							DefenseApplyEntity.class);
				}
			}
			// This runs even when the code is not "0"; fillDetail then does nothing if no entity
			// has been parsed yet.
			fillDetail();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}

	}

	@Override
	public void onRequestFailure(int requestId, String response) {
		// Any failed request, whatever its id, only shows a retry message.
		showToast("请求失败, 请重试!");
	}
}
