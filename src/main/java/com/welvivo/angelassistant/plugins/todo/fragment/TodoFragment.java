/*
 * Shows the user's pending to-do items in a pull-to-refresh list and opens a matching screen when
 * one is tapped. Each resume or pull-down clears the shared entities list, resets page to 0 and
 * requests one page from the to-do endpoint. The callback parses the reply, appends its items to
 * entities and calls showData, which binds the list to the adapter or shows the retry view when it
 * is empty. Taps dispatch on the item's types string to a detail activity or a "go to PC" toast.
 * For some types, resolveRoleGroup first fills the roleGroup and roleIdentify fields from the
 * current user's roles.
 */
package com.welvivo.angelassistant.plugins.todo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.disease.activity.TeacherDiseaseActivity;
import com.welvivo.angelassistant.plugins.graduation.activity.GraduationDetailActivity;
import com.welvivo.angelassistant.plugins.largedep.activity.LargeDepDetailActivity;
import com.welvivo.angelassistant.plugins.leavemg.activity.LeaveDetailActivity;
import com.welvivo.angelassistant.plugins.operation.activity.OperationDetailActivity;
import com.welvivo.angelassistant.plugins.operation.activity.StudentOperationActivity;
import com.welvivo.angelassistant.plugins.outdep.activity.StudentExaminActivity;
import com.welvivo.angelassistant.plugins.outdep.activity.TeacherExaminActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.LogDetailActivity;
import com.welvivo.angelassistant.plugins.reward.activity.RewardDetailActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.welvivo.angelassistant.plugins.testattendance.activity.AttendanceManagementActvitity;
import com.welvivo.angelassistant.plugins.todo.adapter.TodoAdapter;
import com.welvivo.angelassistant.plugins.todo.activity.TodoActivity;
import com.welvivo.angelassistant.plugins.todo.bean.TodoEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TodoFragment extends Fragment implements
		android.widget.AdapterView.OnItemClickListener {

	private final static String TAG = "TodoFragment";
	/**
	 * One client per fragment, created in the constructor and used for every page request.
	 */
	private HttpClient2 httpService;
	/** Activity */
	private TodoActivity activity = null;
	/** 几个主要view */
	private View loadingView = null;
	/**
	 * Shown instead of the list when no items arrived or a request failed; tapping it retries.
	 */
	private View loadedView = null;
	/** ListView */
	private PullLoadListView listView = null;

	/** 适配器 */
	private TodoAdapter adapter = null;

	/** 数据实体 */
	private List<TodoEntity> entities;

	/**
	 * Page index sent as curPage. It is reset to 0 by refresh and raised by one for each
	 * load-more.
	 */
	int page = 0;
	int pageSize = 10;
	/**
	 * Written only by resolveRoleGroup and read by the item-click branches that call it first.
	 */
	String roleGroup = "";
	String roleIdentify = "";

	/**
	 * 初始化实体集
	 */
	public TodoFragment() {
		super();
		this.httpService = new HttpClient2();
		// Created once and never replaced, so refresh's clear and the callback's addAll act on the
		// same instance that showData hands to the adapter.
		this.entities = new ArrayList<TodoEntity>();
	}

	public static TodoFragment newInstance() {
		return new TodoFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (TodoActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_todo_fragment, null);
		Bundle args = getArguments();
		initView(view);
		return view;
	}

	private void initView(View view) {
		listView = (PullLoadListView) view.findViewById(R.id.base_listview);
		// 去掉底部横线
		listView.setDividerHeight(0);
		// 禁用上拉加载选项
		listView.setPullLoadEnable(false);
		// 启用下拉刷新选项
		listView.setPullRefreshEnable(true);
		// 可点击
		listView.setPressed(true);
		// loading view初始化
		loadingView = view.findViewById(R.id.loading);
		// The fragment starts in the loading state until the first response arrives.
		loadingView.setVisibility(View.VISIBLE);
		// 网络断开后显示的view初始化
		loadedView = view.findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		// 网络断开后点击重新加载
		loadedView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches back to the loading state before retrying, so the retry view disappears
				// while the request runs.
				loadingView.setVisibility(View.VISIBLE);
				loadedView.setVisibility(View.GONE);
				refresh();
			}
		});
		// 滚动的监听
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

			@Override
			public void onRefresh() {
				// The refresh header is closed at once instead of when data arrives; loadingView
				// is not shown on this path.
				listView.stopRefresh();
				refresh();
			}

			@Override
			public void onLoadMore() {
				// Moves to the next page; its items are appended to the existing entities rather
				// than replacing them.
				page++;
				loadEntities();
			}
		});
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 0 every time the fragment resumes, including the first display and
		// returns from a detail screen.
		refresh();
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		// Clearing before the request makes the appended reply replace, not extend, the old list.
		page = 0;
		entities.clear();
		loadEntities();
	}

	/**
	 * 显示数据
	 */
	public void showData() {
		// An empty result reuses the network-error view, so the user gets the same tap-to-reload
		// option.
		if (entities.size() <= 0) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);
			}
			return;
		}

		// The adapter is built on the first non-empty result; later calls only pass the list
		// again.
		if (adapter == null) {
			// 适配器的初始化
			adapter = new TodoAdapter(activity, 2);
			adapter.setItems(entities);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(entities);
		}

		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		if (loadedView != null) {
			loadedView.setVisibility(View.GONE);
		}
	}

	private void loadEntities() {

		RequestParams params = new RequestParams();

		// 设置参数
		params.put("curPage", "" + page);
		params.put("pageSize", "" + pageSize);
		// Empty types and busId with state "1" are fixed for every request.
		params.put("types", "");
		params.put("busId", "");
		params.put("state", "1");

		httpService.request(activity,
				"http://203.0.113.10:8090/api/app/toDoList/listPage",
				params, new HttpCallback2(activity,
						"http://203.0.113.10:8090/api/app/toDoList/listPage", false) {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// A JSONException is only logged, so the views keep their current
							// state (for example, still loading).
							parseResponse(response);
						} catch (JSONException e) {
							LogUtils.error(TAG, e.getMessage(), e);
						}
					}

					@Override
					public void onFailure(Throwable t) {
						// The base handling runs first, then the retry view replaces the loading
						// view.
						super.onFailure(t);
						loadingView.setVisibility(View.GONE);
						loadedView.setVisibility(View.VISIBLE);
					}

					/**
					 * 解析
					 *
					 * @param response
					 * @throws JSONException
					 */
					private void parseResponse(JSONObject response)
							throws JSONException {

						// Both fields are read as strings; status holds JSON text that is parsed
						// again below, and data is handed to Gson.
						String status = response.getString("status");
						String data = response.getString("data");

						JSONObject statJSON = new JSONObject(status);
						// 返回码
						String code = statJSON.getString("code");
						// Only code "0" is handled as success; any other code shows the retry view
						// and leaves entities unchanged.
						if (code.equals("0")) {
							Type listType = new TypeToken<List<TodoEntity>>() {
							}.getType();
							Gson gson = new Gson();
							List<TodoEntity> content = new ArrayList<TodoEntity>();
							// Gson returns null when data is null or empty, which the null checks
							// below handle.
							content = gson.fromJson(data, listType);

							// A full page enables load-more: 10 items turn it on, while 7 mean the
							// last page and turn it off. The literal 10 matches pageSize.
							if (content != null && content.size() >= 10) {
								listView.setPullLoadEnable(true);
							} else {
								listView.setPullLoadEnable(false);
							}

							if (content != null) {
								entities.addAll(content);
							}
							// Called even when content is null or empty, so an empty first page
							// shows the retry view.
							showData();
						} else {
							loadingView.setVisibility(View.GONE);
							loadedView.setVisibility(View.VISIBLE);
						}

					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The list position is one ahead of the entities index: a tap on position 1 reads
		// entities[0]. If getTypes() returns null, the equals calls below throw
		// NullPointerException.
		TodoEntity entity = entities.get(position - 1);
		if (entity.getTypes().equals("DEFENSE_APPLICATION")) {
			// Types without a mobile screen, and the final else, only show the same toast telling
			// the user to use the PC.
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("OPEN_TOPI_REPORT")) {
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("OPEN_TOPI_APPLICATION")) {
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("BURSARY")) {
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("APPRAISING_SELLONESELF")) {
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("DEPEXAMINATION_SELF_PUSH_MODEL")) {
			// The self-push and teacher-push examination types open the same activity and differ
			// only in the roleId extra ("0005" vs "0006").
			Intent intent = new Intent(activity, TeacherExaminActivity.class);
			intent.putExtra("roleGroup", "2");
			intent.putExtra("roleId", "0005");
			startActivity(intent);
		} else if (entity.getTypes().equals("DEPEXAMINATION_PUSH_MODEL")) {
			Intent intent = new Intent(activity, StudentExaminActivity.class);
			startActivity(intent);
		} else if (entity.getTypes().equals("DEPEXAMINATION_TEACHCER_PUSH_MODEL")) {
			Intent intent = new Intent(activity, TeacherExaminActivity.class);
			intent.putExtra("roleGroup", "2");
			intent.putExtra("roleId", "0006");
			startActivity(intent);
		} else if (entity.getTypes().equals("RESERVE")) {
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("TRAINING")) {
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("BIG_DEPEXAMINATION_DEP_PUSH_MODEL")) {
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("TEACHACTIVITY_PUSH_MODEL")) {
			Intent intent = new Intent(activity, SummaryActivity.class);
			// The item's busId is forwarded under a different extra key for each target screen.
			intent.putExtra("teachingId", entity.getBusId());
			startActivity(intent);
		} else if (entity.getTypes().equals("LEAVE_PUSH_MODEL")) {
			Intent intent = new Intent(activity, LeaveDetailActivity.class);
			intent.putExtra("leaveId", entity.getBusId());
			startActivity(intent);
		} else if (entity.getTypes().equals("CLOCK_REMIND")) {
			Intent intent = new Intent(activity, AttendanceManagementActvitity.class);
			intent.putExtra("id", entity.getBusId());
			// This branch sends a fixed roleGroup "3" and does not consult resolveRoleGroup.
			intent.putExtra("roleGroup", "3");
			startActivity(intent);
		} else if (entity.getTypes().equals("CONFERENCE_PUSH_MODEL")) {
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("ROTARY_THEMATIC_REVIEW_MODEL")) {
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("ROTARY_BIGDEP_EXAM_MODEL")) {
			Intent intent = new Intent(activity, LargeDepDetailActivity.class);
			intent.putExtra("roleGroup", "1");
			intent.putExtra("examinationId", entity.getBusId());
			intent.putExtra("rtId", "");
			intent.putExtra("groupNo", "");
			intent.putExtra("type", "3");
			startActivity(intent);
		} else if (entity.getTypes().equals("ROTARY_GRADUATION_APPRSISE_MODEL")) {
			Intent intent = new Intent(activity, GraduationDetailActivity.class);
			intent.putExtra("id", entity.getBusId());
			// NEW_TASK with CLEAR_TOP reuses an existing instance of the target, removing
			// activities above it, instead of stacking a new one.
			intent.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (entity.getTypes().equals("ROTARY_SCIENTIFIC_RESEARCH_MODEL")) {
			Intent intent = new Intent(activity, LogDetailActivity.class);
			intent.putExtra("roleGroup", "2");
			intent.putExtra("id", entity.getBusId());
			startActivity(intent);
		} else if (entity.getTypes().equals("ROTARY_SURVEYEMPIRICAL_MODEL")) {
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("ROTARY_CLASSIC_BIGCASES_PUSH_MODEL")) {
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("REWARD")) {
			Intent intent = new Intent(activity, RewardDetailActivity.class);
			intent.putExtra("id", entity.getBusId());
			intent.putExtra("userType", "3");
			intent.putExtra("roleId", "KSZRTG");//角色标识
			startActivity(intent);
		} else if (entity.getTypes().equals("DISEASERECORD_PUSH_MODEL")) {// 疾病记录 2,3
			// Must run before the extras below, which read the roleGroup and roleIdentify fields
			// it sets.
			resolveRoleGroup("DJLS,JYSMS,DS,LS,DBMS,KEZR", "2", "3");
			Intent intent = new Intent(activity, TeacherDiseaseActivity.class);
			intent.putExtra("userId", "0");
			intent.putExtra("functionTitle", "病种审核");
			intent.putExtra("roleGroup", roleGroup);
			// The extra key is spelled "identfy"; it is kept as written here.
			intent.putExtra("identfy", roleIdentify);// 角色标识
			intent.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (entity.getTypes().equals("SKILLRECORD_PUSH_MODEL")) {// 技能操作 2,3
			resolveRoleGroup("DJLS,JYSMS,DS,LS,DBMS,KEZR", "2", "3");
			Intent intent = new Intent(activity, TeacherDiseaseActivity.class);
			intent.putExtra("userId", "0");
			intent.putExtra("functionTitle", "技能操作审核");
			intent.putExtra("roleGroup", roleGroup);
			intent.putExtra("identfy", roleIdentify);// 角色标识
			intent.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (entity.getTypes().equals("SURGERY_OPERATION_PUSH_MODEL")) {// 手术审核 2,3
			// Uses a shorter identify list than the record branches. The roleGroup extra is always
			// "2"; the resolved group only picks roleId.
			resolveRoleGroup("DJLS,DS,LS", "2", "3");
			Intent intent = new Intent(activity, OperationDetailActivity.class);
			intent.putExtra("id", entity.getBusId());//手术申请id
			intent.putExtra("roleGroup", "2");
			if (roleGroup.equals("2")) {
				intent.putExtra("roleId", "0005");
			} else {
				intent.putExtra("roleId", "0011");
			}
			intent.putExtra("type", "123");
			intent.setFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if (entity.getTypes().equals("ROTARY_SSCZ_PUSHTOUSER_MODEL")) {// 手术操作
			Intent intent = new Intent(activity, StudentOperationActivity.class);
			startActivity(intent);
		} else if (entity.getTypes().equals("ROTARYBIGCASES_PUSH_MODEL")) {
			ToastUtils.show("请去PC操作");
		} else if (entity.getTypes().equals("KONE_LECTURE_PUSH_MODEL")) {
			ToastUtils.show("请去PC操作");
		} else {// 其他待办
			ToastUtils.show("请去PC操作");
		}
	}


	/**
	 * 判断角色
	 *
	 * @param identfys
	 * @param roleGroup
	 * @param roleGroupOth
	 */
	public void resolveRoleGroup(String identfys, String roleGroup, String roleGroupOth) {
		// Walks the current user's roles in order. Example: roles [X, DS] with X not in identfys
		// set roleGroup to the second argument, then DS matches, which sets the first argument and
		// identify DS, and the loop stops. Matching uses indexOf, so any identify that appears as
		// a substring of identfys counts. With an empty role list, nothing changes and the fields
		// keep their earlier values.
		for (int i = 0; i < AppUtils.current.getRoleList().size(); i++) {// 老师
			if (identfys.indexOf(AppUtils.current.getRoleList().get(i).getIdentify()) != -1) {// 教师
				// The parameter shadows the field, so this. is needed to write the field.
				this.roleGroup = roleGroup;// 2
				roleIdentify = AppUtils.current.getRoleList().get(i).getIdentify();//角色标识
				break;
			} else {// 学生
				// Each non-matching role sets the fallback group; a later match overwrites it.
				this.roleGroup = roleGroupOth;// 3
			}
		}
	}

}
