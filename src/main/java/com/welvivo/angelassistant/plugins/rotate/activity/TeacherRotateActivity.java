/*
 * Lists a teacher's rotation arrangements in an expandable list, narrowed by graduation year,
 * start and end time, rotation state and a search term. Filters live in UI state: the pickers
 * write into edit fields, and loadRotateList reads those fields, the search box and a status
 * string each time it builds a request. The response's result text is parsed with Gson into
 * rotateEntities, and each entity's own list is sorted. onStop2 then pushes the list into the
 * adapter and toggles the loading and empty views. A broadcast with action "After", a tap on the
 * empty view, the search button and a state choice all start a fresh load.
 */
package com.welvivo.angelassistant.plugins.rotate.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.holder.LifecycleCallback;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.plugins.rotate.RotaryDeptComparator;
import com.welvivo.angelassistant.plugins.rotate.adapter.RotateConditionsAdapter;
import com.welvivo.angelassistant.plugins.rotate.adapter.TeacherRotateAdapter;
import com.welvivo.angelassistant.plugins.rotate.bean.StudentInfoEntity;
import com.welvivo.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.YearDatePickerDialog;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * 轮转安排页面
 */
public class TeacherRotateActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,LifecycleCallback{
	private static String TAG = "TeacherRotateActivity";
	/**
	 * Shared by every instance, its handleError returns null for any error, and loadRotateList
	 * posts its request through it.
	 */
	private static ErrorHandler nullResponseHandler = new ErrorHandler() {
		@Override
		public String handleError(Throwable ex, String msg) {
			return null;
		}
	};

	/*接收广播并处理*/
	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context,intent);
		// Of the three registered actions, only "After" causes a reload, with no status filter;
		// the others reach only the base class.
		if(intent.getAction().equals("After")){
			this.loadingView.setVisibility(View.VISIBLE);
			loadRotateList("");
		}

	}

	/*** 初始化数据***/
	private TextView titleView = null; //标题
	private TextView headerTextView = null;
	private ExpandableListView expandListView = null;
	private View emptyView = null;
	private View loadingView = null;
	private Spinner cityFilterSpinner = null;
	private Spinner levelFilterSpinner = null;
	private Spinner stateFilterSpinner = null;
	private TeacherRotateAdapter rotateAdapter = null;
	private List<StudentInfoEntity> studentList = new ArrayList<StudentInfoEntity>();
	private String[] columnLabels = new String[3];
	private String[] levelNames = null;
	private String[] optionNames = null;
	private String[] extraNames = null;
	private RotateConditionsAdapter cityConditionAdapter = null;
	private RotateConditionsAdapter levelConditionAdapter = null;
	private RotateConditionsAdapter stateConditionAdapter = null;
	private boolean refreshing = false;
	private List<TeacherRotateEntity> rotateEntities = new ArrayList<TeacherRotateEntity>();

	/*** 过滤框 */
	private TextView searchButton;// 搜索按钮
	private EditText searchInput;// 搜索框
	private PopupWindow popupWindow = null;// 弹出框
	private LinearLayout cityLayout;// 毕业年份布局框
	private LinearLayout startTimeLayout;// 开始时间布局框
	private LinearLayout endTimeLayout;// 结束时间布局框
	private LinearLayout stateLayout;// 状态布局框
	private String[] cityNames = null;
	private String[] yearNames = null;
	private String[] stateNames = null;// 状态选项列表
	private ArrayAdapter<String> cityArrayAdapter = null;// 适配器
	private ArrayAdapter<String> yearArrayAdapter = null;// 适配器
	private ArrayAdapter<String> stateArrayAdapter = null;// 适配器

	private RadioButton cityRadio = null;// 毕业年份选择框
	private RadioButton startTimeRadio = null;// 开始时间选择框
	private RadioButton endTimeRadio = null;// 结束时间选择框
	private RadioButton stateRadio = null;// 状态选择框
	private ListView optionListView = null;// 列表信息
	private String selectedFilter = "全部城市";// 选中的过滤器值
	long depId;
	private String levelLabel = "级别";// 级别标签
	private String minDate = "2013年9月3日 14:44"; // 最小值时间
	private String maxDate = "2014年8月23日 17:44";// 最大值时间
	private String beginTime;//开始时间
	private String endTime;//结束时间
	private String yearFilter;//年份
	private EditText startTimeEdit;//开始时间
	private EditText endTimeEdit;//结束时间
	private EditText yearEdit;//年份
	private int pickedTimeFlag = 0;// 点击过开始或结束时间选项后为1

	private int lastIndex = -1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//广播接收者注册信息
		registerActions(new String[]{
				"Reported"
				,"UNReported"
				, "After"});
		setContentView(R.layout.activity_rotate_teacher);

		// onStart2 is called directly here, so all view binding and the first load happen during
		// creation.
		onStart2();
	}

	@SuppressLint("NewApi")
	@Override
	public void onStart2() {
		titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
		titleView.setText(this.getResources().getString(R.string.title_activity_teacher_rotate));
		//获取传值
		Intent intent = getIntent();
		// depId is read only when Flag is 2; otherwise it keeps its default of 0, and 0 is sent as
		// depId.
		if(intent!=null && intent.getIntExtra("Flag",-1)==2 ){
			depId = (Long) intent.getSerializableExtra("depId");
		}

		searchInput = (EditText) findViewById(R.id.search_title_content);
		searchButton = (TextView) findViewById(R.id.search_title_content_btn);
		// The three edit fields must be bound before the first loadRotateList call below, because
		// that method reads their text.
		startTimeEdit = (EditText) findViewById(R.id.receiver);
		endTimeEdit = (EditText) findViewById(R.id.receiver1);
		yearEdit = (EditText) findViewById(R.id.receiver_year);

		loadRotateList("");

		expandListView = (ExpandableListView) findViewById(R.id.expandListView);
		// A null indicator hides the default expand arrow on group rows, and the dividers get zero
		// height.
		expandListView.setGroupIndicator(null);
		expandListView.setDividerHeight(0);
		emptyView = findViewById(R.id.defaultView);
		emptyView.setVisibility(View.GONE);
		loadingView = findViewById(R.id.loading);
		// The loading view stays shown until onStop2 or the response parser hides it.
		loadingView.setVisibility(View.VISIBLE);

		// ------过滤框---------
		cityLayout = (LinearLayout) findViewById(R.id.linear_city);// 毕业年份边框
		startTimeLayout = (LinearLayout) findViewById(R.id.linear_start_time);// 开始时间边框
		endTimeLayout = (LinearLayout) findViewById(R.id.linear_end_time);// 结束时间边框
		stateLayout = (LinearLayout) findViewById(R.id.linear_state);// 状态边框
		cityRadio = (RadioButton) findViewById(R.id.hos_lists_city);// 毕业年份选择框
		startTimeRadio = (RadioButton) findViewById(R.id.hos_lists_commind);// 开始时间选择框
		endTimeRadio = (RadioButton) findViewById(R.id.hos_lists_level);// 结束时间选择框
		stateRadio = (RadioButton) findViewById(R.id.hos_lists_state);// 状态选择框
		// The bordered layouts and the radio buttons inside them both go to onClick, so a tap on
		// either opens the same picker or popup.
		cityLayout.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		stateLayout.setOnClickListener(this);
		cityRadio.setOnClickListener(this);
		startTimeRadio.setOnClickListener(this);
		endTimeRadio.setOnClickListener(this);
		stateRadio.setOnClickListener(this);

		// ------提交查询按钮功能---------
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s_title_content = searchInput.getText().toString()
						.trim();
				if (!s_title_content.equals("") && s_title_content != null) {
					loadingView.setVisibility(View.VISIBLE);
					loadRotateList("");
				}
			}
		});


		// Tapping the empty view resets and retries: filters, labels and edit fields return to
		// their defaults before a load with no status.
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				emptyView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				beginTime = null;
				endTime = null;
				yearFilter = null;
				startTimeRadio.setText("开始时间");
				endTimeRadio.setText("结束时间");//结束时间
				cityRadio.setText("毕业年份");
				stateRadio.setText("轮转状态");
				startTimeEdit.setText("");
				endTimeEdit.setText("");
				yearEdit.setText("");
				loadRotateList("");
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linear_city:
				// Choosing a graduation year clears both time fields, so the next load sends years
				// instead of a time range; the picker receives maxDate and writes its result into
				// yearEdit.
				YearDatePickerDialog yearDateDialog = new YearDatePickerDialog(this, maxDate);
				yearDateDialog.show(yearEdit, "毕业年份");
				startTimeRadio.setText("开始时间");
				endTimeRadio.setText("结束时间");//结束时间
				stateRadio.setText("轮转状态");
				startTimeEdit.setText("");
				endTimeEdit.setText("");
				beginTime = "";
				endTime = "";
				break;
			case R.id.linear_start_time:// 点击开始时间选项图标，开始时间跳转到时间控件界面
				DayDatePickerDialog startTimeDialog = new DayDatePickerDialog(this,  maxDate);
				startTimeDialog.show(startTimeEdit,"开始时间");
				pickedTimeFlag = 1;
				break;
			case R.id.linear_end_time:// 点击结束时间选项图标，结束时间跳转到时间控件界面
				DayDatePickerDialog endTimeDialog = new DayDatePickerDialog(this, maxDate);
				endTimeDialog.show(endTimeEdit,"结束时间");
				pickedTimeFlag = 1;
				break;
			case R.id.linear_state:
				onChangeLevel(v);
				break;

			case R.id.hos_lists_city:
				YearDatePickerDialog yearDateDialog5 = new YearDatePickerDialog(this, maxDate);
				yearDateDialog5.show(yearEdit, "毕业年份");
				startTimeRadio.setText("开始时间");
				endTimeRadio.setText("结束时间");//结束时间
				stateRadio.setText("轮转状态");
				startTimeEdit.setText("");
				endTimeEdit.setText("");
				beginTime = "";
				endTime = "";
				break;
			case R.id.hos_lists_commind:// 点击开始时间选项图标，开始时间跳转到时间控件界面
				DayDatePickerDialog startTime3 = new DayDatePickerDialog(this,  maxDate);
				startTime3.show(startTimeEdit,"开始时间");
				break;
			case R.id.hos_lists_level:// 点击结束时间选项图标，结束时间跳转到时间控件界面
				DayDatePickerDialog endTime3 = new DayDatePickerDialog(this, maxDate);
				endTime3.show(endTimeEdit,"结束时间");
				break;
			case R.id.hos_lists_state:
				onChangeLevel(v);
				break;
			default:
				break;
		}
	}


	/**
	 * 状态筛选
	 */
	public void onChangeLevel(View v) {
		// Any popup still open is dismissed first, so only one list shows at a time.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// The options are reloaded from resources on each open, and onItemClick looks up the
		// tapped label by position in this same array.
		stateNames = getResources().getStringArray(R.array.rotate_state);
		View layout = LayoutInflater.from(this).inflate(R.layout.layout_popupwind_change_level, null);
		ListView listView = (ListView) layout.findViewById(R.id.chlevel_popwind_lv_level);
		listView.setOnItemClickListener(this);
		stateArrayAdapter = new ArrayAdapter<String>(this, R.layout.layout_listitem_popwind_chcity, stateNames);
		listView.setAdapter(stateArrayAdapter);
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(layout);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// Outside touch together with a background drawable lets a tap outside the popup close it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The popup is anchored below the year layout with a one-pixel horizontal offset,
		// whichever filter was tapped.
		popupWindow.showAsDropDown(cityLayout, 1, 0);// 设置popwindow显示的开始位置
		listView.setSelection(0);// 默认选中第一项
	}

	/**
	 * 多个弹框选项的值点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The lists are told apart by view id, so each popup list must keep the id matched here.
		switch (parent.getId()) {
			case R.id.chcity_popwind_lv_city:// 毕业年份

				// A pick from the city list resets the time and state labels and reloads with no
				// status.
				selectedFilter = cityNames[position];
				cityRadio.setText(selectedFilter);// 把选择的内容赋值给过滤器的毕业年份
				startTimeRadio.setText("开始时间");
				endTimeRadio.setText("结束时间");//结束时间
				stateRadio.setText("轮转状态");
				beginTime = "";
				endTime = "";
				loadingView.setVisibility(View.VISIBLE);
				if(selectedFilter.equals("不限")){
					loadRotateList("");
				}else{
					loadRotateList("");
				}

				popupWindow.dismiss();// 关闭popwindow
				break;

			case R.id.chlevel_popwind_lv_level:// 状态

				// Picking a state clears the time fields and labels, so no time range goes with
				// the status.
				selectedFilter = stateNames[position];
				stateRadio.setText(selectedFilter);// 把选择的内容赋值给过滤器的状态
				startTimeRadio.setText("开始时间");
				endTimeRadio.setText("结束时间");//结束时间
				cityRadio.setText("毕业年份");
				loadingView.setVisibility(View.VISIBLE);
				startTimeEdit.setText("");
				endTimeEdit.setText("");
				beginTime = "";
				endTime = "";
				yearFilter = "";

				// Each state label maps to a status string sent to the server, so "轮转进行中" sends
				// "99" and "不限" sends none. A label not listed here starts no load, and the
				// loading view stays shown.
				if(selectedFilter.equals("不限")){
					loadRotateList("");
				}else if(selectedFilter.equals("轮转已暂停")){
					loadRotateList("10000");
				}else if(selectedFilter.equals("轮转未安排")){
					loadRotateList("0");
				}else if(selectedFilter.equals("轮转进行中")){
					loadRotateList("99");
				}else if(selectedFilter.equals("轮转已结束")){
					loadRotateList("9999");
				}
				popupWindow.dismiss();// 关闭popwindow


				break;
		}
	}


	/**
	 * The message is handled by messageHandler on the main thread's looper, so code on another
	 * thread can still update the labels.
	 */
	public void sendMessageWhat(int tag){
		   /* 发送消息*/
		Message message=new Message();
		message.what=tag;
		messageHandler.sendMessage(message);
	}

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes 3 and 4 show the chosen start or end time on its radio and reset the other
			// label, 0 and 1 go to applyStatusFilter, and other codes are ignored.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
					case 0:
						applyStatusFilter(0);
						break;
					case 1:
						applyStatusFilter(1);
						break;
					case 3:

						startTimeRadio.setText(beginTime);
						endTimeRadio.setText("结束时间");//结束时间
						break;

					case 4:
						startTimeRadio.setText("开始时间");
						endTimeRadio.setText(endTime);//结束时间
						break;
				}
			}

			super.handleMessage(msg);
		}
	};

	private void applyStatusFilter(int status){
	}


	Dialog loadingDialog = null;

	@Override
	public void onStop2() {
		// Without the list view bound there is nothing to fill, so only the loading view is
		// hidden.
		if (expandListView == null) {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			return;
		}

		// The adapter is created on first use and reused afterwards, and it gets the current
		// rotateEntities list each time.
		if (rotateAdapter == null) {
			rotateAdapter = new TeacherRotateAdapter(TeacherRotateActivity.this);
			rotateAdapter.setTeachers(rotateEntities);
			expandListView.setAdapter(rotateAdapter);
		} else {
			rotateAdapter.setTeachers(rotateEntities);
		}

		if(loadingView!=null){
			loadingView.setVisibility(View.GONE);
		}

		// The empty view shows exactly when the list has no entries.
		if(rotateEntities ==null  || rotateEntities.size()<=0){
			if(emptyView!=null){
				emptyView.setVisibility(View.VISIBLE);
			}
		} else if(emptyView!=null){
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载轮转安排信息
	 */
	private void loadRotateList(String status){
		// Each call rebuilds the request from scratch: user id and type, depId, then whichever of
		// time range, search text, year and status are non-empty.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId",AppUtils.current.id);
		params.put("userType", AppUtils.current.userType);
		// The stored beginTime, endTime and yearFilter are overwritten from the edit fields here,
		// so clearing an edit field drops that filter from the request.
		beginTime = startTimeEdit.getText().toString().trim();
		endTime = endTimeEdit.getText().toString().trim();
		yearFilter = yearEdit.getText().toString().trim();
		params.put("depId", depId);
		// A start or end time wins over the year: when either is set, yearFilter is blanked, so
		// with both a start time and a year entered only beginTime is sent.
		if (!TextUtils.isEmpty(beginTime)){
			params.put("beginTime", beginTime);
			startTimeRadio.setText(beginTime);
			yearFilter = "";
			cityRadio.setText("毕业年份");
			stateRadio.setText("轮转状态");
		}
		if(!TextUtils.isEmpty(endTime)){
			params.put("endTime", endTime);
			endTimeRadio.setText(endTime);//结束时间
			yearFilter = "";
			cityRadio.setText("毕业年份");
			stateRadio.setText("轮转状态");
		}
		if(!searchInput.getText().toString().trim().equals("")){
			params.put("target", searchInput.getText().toString().trim());
		}
		if(!yearFilter.equals("")){
			params.put("years", yearFilter);
			cityRadio.setText(yearFilter);
		}
		// An empty status, which most callers pass, leaves the status parameter out.
		if(!status.equals("")){
			params.put("status", status);
		}
		// The map is turned into the request body by CommonUtils.buildFormEntity and posted
		// through nullResponseHandler, and the reply comes back to the HttpCallback2 below.
		HttpEntity data = CommonUtils.buildFormEntity(this, params);
		nullResponseHandler.post(this, "", data, null,
				new HttpCallback2(this, "", false) {
					@Override
					public void onSuccess(JSONObject content) {
						Log.i(TAG,"success==="+content.toString());
						// A parse error is logged, and any view the parser had not yet updated
						// keeps its state.
						try {
							this.parseTeacherRotateList(content);
						}catch (Exception e) {
							LogUtils.error(TAG, e.getMessage(), e);
						}
					}

					private void onRequestFailed() {
					}

					@Override
					public void onFailure(Throwable t) {
						Log.i(TAG, "onFailure===" + t.getMessage());
						onRequestFailed();
					}

					private void parseTeacherRotateList(JSONObject jsonObj) throws Exception {

						String resultTerm = jsonObj.getString("result");
						// Earlier results are cleared before parsing, so each response replaces
						// the list rather than adding to it.
						rotateEntities.clear();
						// An empty array and the literal "false" both count as no data and show
						// the empty view.
						if(resultTerm.equals("[]")){

							loadingView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
							rotateAdapter.notifyDataSetChanged();
						}else{
							if(resultTerm.equals("false")){
								loadingView.setVisibility(View.GONE);
								emptyView.setVisibility(View.VISIBLE);
								rotateAdapter.notifyDataSetChanged();
							}else{
								Type type = new TypeToken<List<TeacherRotateEntity>>() {}.getType();
								Gson gson = new Gson();
								try{
									// Gson reads the result text as a list of TeacherRotateEntity,
									// and each entity's own list is then sorted with
									// RotaryDeptComparator before onStop2 refreshes the views.
									List<TeacherRotateEntity> teachers = gson.fromJson(resultTerm, type);
									rotateEntities.addAll(teachers);

									// When the parsed list is empty, onStop2 is not called here,
									// so the views keep their previous state.
									if(teachers!=null && teachers.size() >0){
										for(int i = 0 ;i<rotateEntities.size();i++){
											Collections.sort(rotateEntities.get(i).getList(),new RotaryDeptComparator());
										}
										onStop2();
									}
								}catch (Exception e) {
									// A Gson failure is logged here, and the list stays as cleared
									// above.
									Log.e(TAG, e.getMessage());
								}

							}

						}

					}

				});
	}


	@Override
	public void onClear() {

	}

	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}
}
