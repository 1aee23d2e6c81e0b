/*
 * Loads one evaluation form from the server, shows its score items, lets the user fill in scores
 * and submits them back. onCreate reads the evaluation type and ids from the launching intent, and
 * loadEvaluationDetail requests the form. onRequestSuccess parses the reply into evaluationDetail,
 * and bindEvaluationDetail picks a flat list or an expandable list for it. Score broadcasts then
 * rewrite the item scores inside evaluationDetail in place and refresh the adapter. The save
 * dialog checks those scores before submitEvaluation turns them into an EvaluationSubmitEntity,
 * and a success reply closes the screen.
 */
package com.welvivo.angelassistant.plugins.evaluate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.evaluate.adapter.GroupScoreAdapter;
import com.welvivo.angelassistant.plugins.evaluate.adapter.ScoreGroupExpandableAdapter;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationDetailEntity;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationSubmitEntity;
import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreContent;
import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.selfViews.NestedExpandaleListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationPageActivity extends BaseNetActivity {

	private TextView titleView = null;
	private TextView targetNameView = null;
	private TextView totalScoreView = null;
	private CircleImageView avatarView = null;
	/**
	 * Created only in bindEvaluationDetail's grouped-without-group-score branch, so the
	 * child-score broadcasts depend on that layout having been bound.
	 */
	private ScoreGroupExpandableAdapter groupAdapter = null;
	private NestedExpandaleListView expandableListView = null;
	private ScrollView scrollView = null;
	private MyListView templateListView = null;
	private Button submitButton = null;
	/**
	 * Created for the flat-list layouts, meaning no grouping or grouping with a group score, and
	 * refreshed by group broadcasts whose type is 2.
	 */
	private GroupScoreAdapter listAdapter = null;

	/**
	 * Stays null until a reply with status code "0" is parsed. Its template items are the single
	 * copy of the scores that the broadcasts edit and that the save path reads.
	 */
	private EvaluationDetailEntity evaluationDetail = null;
	/**
	 * evaluatedId and activityId are read from the intent only when the type is "我的评价"; otherwise
	 * they stay 0.
	 */
	private long evaluatedId = 0L;
	private long activityId = 0L;
	private String appraiserEvaluatedId = "";

	private HttpClient2 requester = new HttpClient2();

	private boolean isGroupScore = false;
	private String evaluationType = "";
	/**
	 * Filled only for types other than "我的评价", and then copied into the submitted entity.
	 */
	private String informationId = "";

	/**
	 * Updates scores from the four actions registered in onCreate: SELECT_TOTALSCORE and
	 * INPUT_TOTALSCORE set one child score, and any other action is treated as a group score. The
	 * "score" extra is read before the action is checked, so every handled intent needs extras.
	 */
	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		if (intent == null) {
			return;
		}
		String scoreStr = intent.getExtras().getString("score");
		if (!intent.getAction().equals("INPUT_TOTALSCORE")) {
			if (intent.getAction().equals("SELECT_TOTALSCORE")) {
				isGroupScore = false;
				int gPostion = intent.getExtras().getInt("gPosition");
				int cPostion = intent.getExtras().getInt("cPosition");
				int score = 0;
				// A selected score is stored times 100 as a whole number: "4.5" becomes 4.5 * 100
				// = 450, "3" becomes 300, and a null or empty value becomes 0.
				if (scoreStr != null && !scoreStr.equals("")) {
					if (scoreStr.contains(".")) {
						score = (int) (Double.parseDouble(scoreStr) * 100);
					} else {
						score = Integer.parseInt(scoreStr) * 100;
					}
				}
				evaluationDetail.getTemplateDto().getTemplateItemList().get(gPostion).getChild().get(cPostion)
						.setChildScore("" + score);

				// Recomputes every group, not only the edited one. An empty child score counts as
				// "0" and is also written back into that child's score field, so no child is left
				// empty.
				for (int i = 0; i < evaluationDetail.getTemplateDto().getTemplateItemList().size(); i++) {
					String sum = "0";
					for (int j = 0; j < evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild()
							.size(); j++) {
						String childScore = "";
						if (TextUtils.isEmpty(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild()
								.get(j).getChildScore())) {
							childScore = "0";
						} else {
							childScore = evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(j)
									.getChildScore();
						}
						// Float string concatenation adds a decimal part: children "450" and ""
						// give 0.0 + 450 + 0 = "450.0". submitEvaluation later parses this with
						// Float and truncates it to 450.
						sum = "" + (Float.parseFloat(sum) + Float.parseFloat(childScore));
						evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(j)
								.setScore(childScore);
					}
					evaluationDetail.getTemplateDto().getTemplateItemList().get(i).setGroupScore(sum);
					evaluationDetail.getTemplateDto().getTemplateItemList().get(i).setScore(sum);
				}
				// The new totals only show after the list is handed back to the expandable
				// adapter.
				groupAdapter.setItems(evaluationDetail.getTemplateDto().getTemplateItemList());

			} else {
				// Handles the group actions. The scaled score is written to both groupScore and
				// score of the item at "position".
				isGroupScore = true;
				int position = intent.getExtras().getInt("position");
				int type = intent.getExtras().getInt("type");
				int score = 0;
				if (scoreStr != null && !scoreStr.equals("")) {
					if (scoreStr.contains(".")) {
						score = (int) (Double.parseDouble(scoreStr) * 100);
					} else {
						score = Integer.parseInt(scoreStr) * 100;
					}
				}
				evaluationDetail.getTemplateDto().getTemplateItemList().get(position).setGroupScore("" + score);
				evaluationDetail.getTemplateDto().getTemplateItemList().get(position).setScore("" + score);
				// For type 2, each item's score is reset from its groupScore (empty becomes "0")
				// and the flat list is redrawn. Other types change the data without refreshing the
				// view.
				if (type == 2) {
					for (int i = 0; i < evaluationDetail.getTemplateDto().getTemplateItemList().size(); i++) {
						String sum = "0";
						if (TextUtils.isEmpty(evaluationDetail.getTemplateDto().getTemplateItemList().get(i)
								.getGroupScore())) {
							sum = "0";
						} else {
							sum = evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getGroupScore();
						}
						evaluationDetail.getTemplateDto().getTemplateItemList().get(i).setScore(sum);
					}
					listAdapter.setItems(evaluationDetail.getTemplateDto().getTemplateItemList());
				}
			}

		} else {
			isGroupScore = false;
			int gPostion = intent.getExtras().getInt("gPosition");
			int cPostion = intent.getExtras().getInt("cPosition");
			// The typed string is stored as entered, without the times-100 scaling used for
			// selections. If it is not numeric, Float.parseFloat in the sum loop below throws
			// NumberFormatException.
			evaluationDetail.getTemplateDto().getTemplateItemList().get(gPostion).getChild().get(cPostion)
					.setChildScore(scoreStr);

			for (int i = 0; i < evaluationDetail.getTemplateDto().getTemplateItemList().size(); i++) {
				String sum = "0";
				for (int j = 0; j < evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild()
						.size(); j++) {
					String childScore = "";
					if (TextUtils.isEmpty(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(j)
							.getChildScore())) {
						childScore = "0";
					} else {
						childScore = evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(j)
								.getChildScore();
					}
					sum = "" + (Float.parseFloat(sum) + Float.parseFloat(childScore));
					evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(j)
							.setScore(childScore);
				}
				evaluationDetail.getTemplateDto().getTemplateItemList().get(i).setGroupScore(sum);
				evaluationDetail.getTemplateDto().getTemplateItemList().get(i).setScore(sum);
			}
			groupAdapter.setItems(evaluationDetail.getTemplateDto().getTemplateItemList());

		}

	}

	/**
	 * The "type" extra is required, since equals is called on it. It decides which ids are read
	 * and, later, which endpoints are used.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_page);
		String[] actions = new String[] { "INPUT_TOTALSCORE", "SELECT_TOTALSCORE", "GROUP_INPUT_TOTALSCORE",
				"GROUP_SELECT_TOTALSCORE" };
		this.registerActions(actions);
		evaluationType = getIntent().getExtras().getString("type");
		if (evaluationType.equals("我的评价")) {
			evaluatedId = getIntent().getExtras().getLong("evaluatedId");
			activityId = getIntent().getExtras().getLong("activityId");
		} else {
			informationId = getIntent().getExtras().getString("informationId");
		}

		// Read for both types and sent with both detail requests.
		appraiserEvaluatedId = getIntent().getExtras().getString("appraiserEvaluatedId");

		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("评价对象详情");
		totalScoreView = (TextView) findViewById(R.id.activity_evaluation_page_totalscore);
		totalScoreView.setVisibility(View.GONE);
		targetNameView = (TextView) findViewById(R.id.target_name);
		submitButton = (Button) findViewById(R.id.evaluation_btn);
		avatarView = (CircleImageView) findViewById(R.id.head_iamge);
		avatarView.setBorderWidth(0);
		avatarView.setBorderColor(getResources().getColor(R.color.white));
		templateListView = (MyListView) findViewById(R.id.activity_evaluation_page_templv);
		expandableListView = (NestedExpandaleListView) findViewById(R.id.expandableListView);
		scrollView = (ScrollView) findViewById(R.id.activity_evaluation_page_scrollview);
		// Keeps the view scrolled to the top before the form content is bound.
		scrollView.fullScroll(ScrollView.FOCUS_UP);
		loadEvaluationDetail();
		// groups stay expanded; clicks on a group header are consumed
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSaveConfirmDialog();
			}
		});
	}

	/**
	 * Builds the query for the chosen endpoint: evaluatedId, activityId and appraiserEvaluatedId
	 * for "我的评价", otherwise only appraiserEvaluatedId.
	 */
	public void loadEvaluationDetail() {
		String url = "";
		if (evaluationType.equals("我的评价")) {
			url = "http://203.0.113.10:8090/api/app/evaluationForm/EvaluationStatisticsDetail" + "?evaluatedId="
					+ evaluatedId + "&activityId=" + activityId + "&appraiserEvaluatedId=" + appraiserEvaluatedId;
		} else {
			url = "http://203.0.113.10:8090/api/app/reservationInformation/evaluate/get" + "?appraiserEvaluatedId="
					+ appraiserEvaluatedId;
		}

		// funcId 1 is the id onRequestSuccess checks before parsing the reply into
		// evaluationDetail.
		requestPost(1, url);
	}

	/**
	 * Picks one of three layouts. No grouping shows the flat list. Grouping with a group score
	 * also shows the flat list. Grouping without a group score shows the expandable list, and a
	 * null flag counts as not "Y". No adapter is set when the item list is null or empty.
	 */
	public void bindEvaluationDetail() {
		if (evaluationDetail != null) {
			submitButton.setVisibility(View.VISIBLE);
			targetNameView.setText(evaluationDetail.getEvaluatedName() == null ? "暂无评价项"
					: evaluationDetail.getEvaluatedName());// 设置被评价名称
			if (evaluationDetail.getTemplateDto() != null) {
				if (evaluationDetail.getTemplateDto().getHasGroup() != null
						&& evaluationDetail.getTemplateDto().getHasGroup().equals("Y")) {// 有分组的情况
					if (evaluationDetail.getTemplateDto().getHasGroupScore() != null
							&& evaluationDetail.getTemplateDto().getHasGroupScore().equals("Y")) {// 有分组总分
						templateListView.setVisibility(View.VISIBLE);
						expandableListView.setVisibility(View.GONE);
						if (evaluationDetail.getTemplateDto().getTemplateItemList() != null
								&& evaluationDetail.getTemplateDto().getTemplateItemList().size() > 0) {
							listAdapter = new GroupScoreAdapter(EvaluationPageActivity.this,
									evaluationDetail.getTemplateDto().getTemplateItemList());
							listAdapter.setTotalMode(false);
							templateListView.setAdapter(listAdapter);
						}
					} else {// 无分组总分
						templateListView.setVisibility(View.GONE);
						expandableListView.setVisibility(View.VISIBLE);
						if (evaluationDetail.getTemplateDto().getTemplateItemList() != null
								&& evaluationDetail.getTemplateDto().getTemplateItemList().size() > 0) {
							groupAdapter = new ScoreGroupExpandableAdapter(EvaluationPageActivity.this,
									evaluationDetail.getTemplateDto().getTemplateItemList());
							expandableListView.setAdapter(groupAdapter);
							// Expands each group so its children are visible at once. The
							// group-click listener returning true then stops them from collapsing.
							int count = expandableListView.getCount();
							for (int i = 0; i < count; i++) {
								expandableListView.expandGroup(i);
							}
						}
					}
				} else {// 无分组的情况
					templateListView.setVisibility(View.VISIBLE);
					expandableListView.setVisibility(View.GONE);
					if (evaluationDetail.getTemplateDto().getTemplateItemList() != null
							&& evaluationDetail.getTemplateDto().getTemplateItemList().size() > 0) {
						listAdapter = new GroupScoreAdapter(EvaluationPageActivity.this,
								evaluationDetail.getTemplateDto().getTemplateItemList());
						listAdapter.setTotalMode(false);
						templateListView.setAdapter(listAdapter);
					}
				}
			}
		} else {
			// Reached when no detail was parsed, including replies whose status code was not "0".
			// The submit button is hidden so nothing can be saved.
			targetNameView.setText("暂无评价项");
			submitButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}

	/**
	 * Asks for confirmation, then checks the scores before submitting. The dialog is shown before
	 * its window content is set, so the custom layout replaces the content AlertDialog installs
	 * when it is shown.
	 */
	protected void showSaveConfirmDialog() {
		LayoutInflater inflater = LayoutInflater.from(EvaluationPageActivity.this);
		final RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.layout_dialog_login_alert, null);
		final Dialog dialog = new AlertDialog.Builder(EvaluationPageActivity.this).create();
		if (!dialog.isShowing()) {
			dialog.show();
		}
		dialog.getWindow().setContentView(view);
		Button okBtn = (Button) view.findViewById(R.id.dialog_login);
		Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel);
		TextView title = (TextView) view.findViewById(R.id.dialog_title);
		TextView content = (TextView) view.findViewById(R.id.dialog_content);

		title.setText("提示");
		content.setText("是否保存评价信息？");
		okBtn.setText("确定");
		cancelBtn.setText("取消");
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (evaluationDetail != null && evaluationDetail.getTemplateDto() != null
						&& evaluationDetail.getTemplateDto().getTemplateItemList() != null
						&& evaluationDetail.getTemplateDto().getTemplateItemList().size() > 0) {
					// Every item must have a non-empty groupScore. The check stops at the first
					// failure with a toast, and nothing is submitted.
					for (int i = 0; i < evaluationDetail.getTemplateDto().getTemplateItemList().size(); i++) {
						if (evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getGroupScore() == null
								|| evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getGroupScore()
										.equals("")) {
							showToast("请把评价信息填写完整后再提交");
							return;
						} else if (evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getScore() != null
								&& !evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getScore()
										.equals("")) {
							// Items without a score skip the range check. Otherwise maxScore is
							// parsed as a double, so it must be numeric: with maxScore 10 and
							// score 12, 10 < 12 blocks the save.
							if (Double.parseDouble(evaluationDetail.getTemplateDto().getTemplateItemList().get(i)
									.getMaxScore()) < Double.parseDouble(
											evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getScore())) {
								showToast("评价项中有评分超出最大分值，请修改后再提交！");
								return;
							}
						}
					}
					// Runs only after every item passed both checks.
					submitEvaluation();

				} else {
					showToast("无评价信息，暂不予保存");
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 提交
	 */
	protected void submitEvaluation() {
		// Copies the form-level ids and name, then builds one ScoreContent list whose shape
		// follows the same hasGroup and hasGroupScore flags that bindEvaluationDetail uses.
		RequestParams params = new RequestParams();
		EvaluationSubmitEntity entity = new EvaluationSubmitEntity();
		entity.setId(evaluationDetail.getId());// 父级id
		entity.setTempId(evaluationDetail.getTempId());// 模板id
		entity.setActivityId(evaluationDetail.getActivityId()); // 活动id
		entity.setEvaluatedId(evaluationDetail.getEvaluatedId());// 被评价人id
		entity.setEvaluatedName(evaluationDetail.getEvaluatedName()); // 被评姓名
		// The information id is sent only for the second endpoint's type.
		if(!evaluationType.equals("我的评价")){
			entity.setInformationId(informationId);
		}

		List<ScoreContent> list = new ArrayList<>();
		String totalScoreStr = "0";
		for (int i = 0; i < evaluationDetail.getTemplateDto().getTemplateItemList().size(); i++) {// 循环遍历分组，分组之下，有多级的情况
			if (evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getGroupScore() == null
					|| evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getGroupScore().equals("")) {
				showToast("请把评价信息填写完整后再提交");
				return;
			} else {
				// Each groupScore is truncated to an int before it is added, so "450.0" and
				// "300.0" give a totalScoreStr of "750". A group score of "4.9" would add only 4.
				Integer groupScore = (int) Float
						.parseFloat(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getGroupScore());
				totalScoreStr = "" + (Integer.parseInt(totalScoreStr) + groupScore);
			}
			// A null hasGroup or hasGroupScore is read as "not Y", as in bindEvaluationDetail.
			if ("Y".equals(evaluationDetail.getTemplateDto().getHasGroup())) {
				if ("Y".equals(evaluationDetail.getTemplateDto().getHasGroupScore())) {
					ScoreContent content = new ScoreContent();
					content.setTempId(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getId() != null
							? evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getId() : "");
					content.setScore(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getScore() != null
							? evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getScore() : "");
					content.setRemark(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getRemark() != null
							? evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getRemark() : "");
					list.add(content);
				} else {
					// Without a group score, each child becomes its own entry, carrying the
					// child's id and score.
					for (int j = 0; j < evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild()
							.size(); j++) {
						ScoreContent content = new ScoreContent();
						content.setTempId(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(j)
								.getId() != null ? evaluationDetail.getTemplateDto().getTemplateItemList().get(i)
										.getChild().get(j).getId() : "");
						content.setScore(
								evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(j)
										.getScore() != null
												? evaluationDetail.getTemplateDto().getTemplateItemList().get(i)
														.getChild().get(j).getScore()
												: "");
						// Each child entry takes the remark of its parent group, not a remark of
						// its own.
						content.setRemark(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getRemark() != null
								? evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getRemark() : "");
						list.add(content);
					}
				}
			} else {
				ScoreContent content = new ScoreContent();
				content.setTempId(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getId() != null
						? evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getId() : "");
				content.setScore(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getScore() != null
						? evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getScore() : "");
				content.setRemark(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getRemark() != null
						? evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getRemark() : "");
				list.add(content);
			}
		}
		entity.setEvaluateResultDtoList(list);
		entity.setTotalScore(totalScoreStr);
		// The whole entity is sent as one JSON string under the "data" parameter.
		params.put("data", new Gson().toJson(entity));

		String url = "";
		if(evaluationType.equals("我的评价")){
			url = "http://203.0.113.10:8090/api/app/evaluationForm/appraiser/submit";
		}else{
			url = "http://203.0.113.10:8090/api/app/reservationInformation/evaluate/submit";
		}
		// Posted to the submit endpoint that matches the type used for loading. Failures go only
		// to the base callback.
		requester.post(this, url, params, null, new HttpCallback2(this, url, false) {

			@Override
			public void onFailure(Throwable cause) {
				super.onFailure(cause);
			}

			@Override
			public void onSuccess(JSONObject resultJson) {
				try{
					handleResult(resultJson);
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
			private void handleResult(JSONObject jsonObject) throws JSONException {
				String status = jsonObject.getString("status");
				JSONObject statusObj = new JSONObject(status);
				String code = statusObj.getString("code");
				// The screen closes only when the nested status code is "0". Any other code leaves
				// the user on the form with no message.
				if (code.equals("0")) {
					EvaluationPageActivity.this.showToast("提交成功");
					EvaluationPageActivity.this.finish();
				}
			}
		});

	}

	/**
	 * The "status" value is itself parsed as a JSON object to read its "code".
	 */
	@Override
	public void onRequestSuccess(int funcId, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String status = jsonObject.getString("status");
			JSONObject statusObj = new JSONObject(status);
			String code = statusObj.getString("code");

			// evaluationDetail is replaced only for funcId 1 with code "0".
			if (code.equals("0")) {
				String data = jsonObject.getString("data");
				if (funcId == 1) {
					Gson gson = new Gson();
					evaluationDetail = gson.fromJson(data, EvaluationDetailEntity.class);
				}
			}
			// Runs whatever the status code is, so a failed lookup still reaches the placeholder
			// branch of bindEvaluationDetail.
			bindEvaluationDetail();

		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	/**
	 * Only shows a retry toast. The view keeps whatever state it had before the request.
	 */
	@Override
	public void onRequestFailure(int functionId, String responseMsg) {
		showToast("请求失败, 请重试!");
	}

}
