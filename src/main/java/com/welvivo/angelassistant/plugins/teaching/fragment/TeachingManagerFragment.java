/*
 * Shows a paged, pull-to-refresh list of teaching activities with filters for department, trainee
 * type, name and a start/end time range. Each reload path (resume, pull-down, search button, retry
 * tap) resets or advances currentPage and then calls loadData. The loadData callback appends the
 * parsed page to the shared activities list and calls updateView, which hands that list to the
 * adapter and switches the loading and empty views. The department popup and type dialog only
 * store depId and resourceType for later loads, while the name and time fields are read only when
 * the search button is pressed.
 */
package com.welvivo.angelassistant.plugins.teaching.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.teaching.adapter.TeachingManagerAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.TeachingActivities;
import com.welvivo.angelassistant.selfViews.wheelview.WheelView;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学> 管理活动
 */
public class TeachingManagerFragment extends Fragment implements OnClickListener{
	private TextView titleView;
	private Button searchButton;//搜索按钮
	private TextView firstDepView;//系
	private TextView typeView;//类型
	private EditText nameSearchEdit;//按名称搜索
	private EditText startTimeEdit;
	private EditText endTimeEdit;
	private DpeAdapter departmentAdapter;
	private PullLoadListView listView;
	private Activity activity;
	private View loadedView = null;//加载失败的View
	private View loadingView = null;//正在加载View
	private List<TeachingActivities> activities = new ArrayList<TeachingActivities>();//所有的列表数据
	private TeachingManagerAdapter activityAdapter;//教学活动适配器
	private HttpClient2 httpClient = new HttpClient2();
	/**
	 * 1-based page index sent as curPage; reset to 1 whenever the list is cleared and raised by
	 * one on each pull-up load.
	 */
	int currentPage = 1;
	int pageSize = 10;
	/**
	 * depId, activityName, startTime, endTime and resourceType stay null until the user sets them
	 * and are put into every request as they stand; the pickers set an empty string for the first
	 * department entry and for unmapped types.
	 */
	private String depId;//系部id 
	private String activityName;//按活动名称搜索
	private String startTime;//按开始时间搜索
	private String endTime;//按截至时间搜索
	private String resourceType;
	private PopupWindow popupWindow = null;
	private WheelView wheelView = null;
	private WheelView identityWheelView = null;
	/**
	 * Index of the last wheel item reported by the type dialog; read when its confirm button is
	 * pressed.
	 */
	private int selectedIdentityIndex = 0;
	private static final String TAG = "TeachingManagerFragment";

	public static TeachingManagerFragment newInstance() {
		return new TeachingManagerFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vi = inflater.inflate(R.layout.fragment_manager_teaching, container, false);
		initViews(vi);
		return vi;
	}
	/**
	 * 重新加载数据--清空数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Returning to the fragment always refetches from page 1: the list is emptied and the
		// loading view shown before the request. loadingView exists here because onCreateView runs
		// before onResume.
		currentPage = 1;
		if (activities != null) {
			loadingView.setVisibility(View.VISIBLE);
			activities.clear();
		}
		loadData();
		
	}
	private void initViews(View vi) {
		titleView = (TextView) vi.findViewById(R.id.common_titlebar_title);
		titleView.setText("教学活动");
		searchButton = (Button) vi.findViewById(R.id.public_dep_search_btn);
		searchButton.setOnClickListener(this);
		nameSearchEdit = (EditText) vi.findViewById(R.id.public_name_search_edit);
		startTimeEdit = (EditText) vi.findViewById(R.id.view_search_by_starttime);
		startTimeEdit.setOnClickListener(this);
		endTimeEdit = (EditText) vi.findViewById(R.id.view_search_by_endtime);
		endTimeEdit.setOnClickListener(this);
		firstDepView = (TextView) vi.findViewById(R.id.public_dep_search_first_dep);
		firstDepView.setOnClickListener(this);
		typeView = (TextView) vi.findViewById(R.id.view_search_by_type);
		typeView.setOnClickListener(this);
		listView = (PullLoadListView) vi.findViewById(R.id.mylistview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		initScrollListener();
		loadedView = vi.findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		loadingView = vi.findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		// The empty/failed view doubles as a retry button, repeating the request for the current
		// page with the current filters.
		loadedView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadedView.setVisibility(View.GONE);
				loadData();
			}
		});//----------------------------------------------------------下来刷新，上拉加载更多
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				// Pull-down starts over at page 1; clearing first keeps the new first page from
				// being appended after stale rows.
				currentPage = 1;
				if (activities != null) {
					activities.clear();
				}
				loadData();
			}
			// 上拉加载更多
			@Override
			public void onLoadMore() {
				// Pull-up asks for the next page, whose rows parseResponse appends, e.g. pages 1
				// and 2 give up to 20 rows.
				currentPage++;
				loadData();
			}
		});
	}
	private void initScrollListener(){
		// Pauses image loading while the list is scrolled or flung, so rows bind faster during
		// fast scrolling.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}
	/**
	 * 加载数据
	 */
	private void loadData() {
		// 发送请求
		RequestParams params = new RequestParams();
		// All values go as strings; activityType and activityState are always sent empty, and the
		// rest come from the stored filters.
		params.put("curPage", currentPage + "");
		params.put("pageSize", pageSize + "");
		params.put("activityType","");//活动类型
		params.put("activityName",activityName);//活动名称
		params.put("activityBeginTime",startTime);//开始时间
		params.put("activityEndTime", endTime);//截至时间
		params.put("activityState","");//活动状态
		params.put("depId", depId);//系部
		params.put("studentsResourceType", resourceType);//学员类型
		httpClient.request(activity, "http://203.0.113.10:8090/api/app/teachctivityManagement/list", params, new HttpCallback2(activity,"http://203.0.113.10:8090/api/app/teachctivityManagement/list",false) {
			@Override
			public void onSuccess(JSONObject resultObject) {
				try {
					// updateView runs in finally so the loading view and pull indicators stop even
					// when the body cannot be parsed.
					parseResponse(resultObject);
					Log.i("info", "response=" + resultObject);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				} finally {
					updateView();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				Log.i("info", "error=" + error.getMessage());
				// On failure the list keeps what it had, and updateView shows the retry view only
				// if nothing has been loaded.
				updateView();
			}
			private void parseResponse(JSONObject result) throws JSONException {
				List<TeachingActivities> tempActivities = TeachingActivities.parseJsonForActivitesList(result.getJSONArray("data"));
				// A page of at least 10 items (the page size) leaves pull-up enabled since more
				// may follow; a shorter page, e.g. 7 items, disables it as the last page.
				if (tempActivities != null && tempActivities.size() >= 10) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				activities.addAll(tempActivities);
			}
		});
	}
	/**
	 * 更新视图
	 */
	private void updateView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
		// Both indicators are stopped whichever gesture started the load.
		listView.stopRefresh();
		listView.stopLoadMore();
		// An empty list shows the empty/failed view.
		if (activities == null || activities.size() == 0) {
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);
			}
			// 搜索无结果时不再列出上次的活动
			if (activityAdapter != null) {
				activityAdapter.setItems(activities);
			}
		} else {
			if (loadedView != null) {
				loadedView.setVisibility(View.GONE);
			}
			// The adapter is created on the first non-empty result and attached once; later loads
			// only pass it the same list again.
			if(activityAdapter == null){
				activityAdapter = new TeachingManagerAdapter(activity,"1");
				listView.setAdapter(activityAdapter);
				activityAdapter.setItems(activities);
			}else{
				activityAdapter.setItems(activities);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.public_dep_search_btn://搜索按钮
				// A search replaces the list: page 1, cleared rows, and the name and time filters
				// read from the fields here, while department and type were already stored by
				// their pickers.
				currentPage = 1;
				if(activities!=null){
					activities.clear();
				}
				activityName = nameSearchEdit.getText().toString().trim();
				startTime = startTimeEdit.getText().toString().trim();
				endTime = endTimeEdit.getText().toString().trim();
				loadData();
			break;
		case R.id.public_dep_search_first_dep://系
			showTypePopup();
			break;
		case R.id.view_search_by_endtime://截至时间
			// The date picker writes the chosen date into the end-time field, which is read only
			// at the next search.
			DayDatePickerDialog dialog2 = new DayDatePickerDialog(activity,"");
			dialog2.show(endTimeEdit, "截止");
			break;
		case R.id.view_search_by_starttime://开始时间
			DayDatePickerDialog dialog = new DayDatePickerDialog(activity,"");
			dialog.show(startTimeEdit, "起始");
			break;
		case R.id.view_search_by_type://搜索界面的：类型按钮
			showIdentityDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示系部选择的弹出框
	 */
	private void showTypePopup() {
		// Closes any earlier popup before building a new one, so only one is shown.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		View view = LayoutInflater.from(activity).inflate(
				R.layout.layout_popupwindow_selectby_type, null);
		ListView listView = (ListView) view
				.findViewById(R.id.chlevel_popwind_lv_level);
		// Builds a fresh adapter over AppUtils.departments each time, so the popup reflects its
		// current contents.
		departmentAdapter = new DpeAdapter(activity);
		departmentAdapter.setItems(AppUtils.departments);
		listView.setAdapter(departmentAdapter);

		popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// Being focusable, outside-touchable and given a background, the popup closes on a tap
		// outside it or on back.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		
		popupWindow.showAsDropDown(firstDepView, 1, 0);
		listView.setSelection(0);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				popupWindow.dismiss();
				firstDepView.setText(AppUtils.departments.get(position).getName());
				// The first department entry clears the filter by storing an empty depId; any
				// other row stores its own id. Picking does not start a search by itself.
				if(position == 0){
					depId = "";
				}else{
					depId = AppUtils.departments.get(position).getId();
				}
			}
		});
	}
	/**
	 * 搜索界面的：类型按钮
	 */
	private void showIdentityDialog() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.dialog_select_year, null);
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		// The custom layout is set after show(), once the dialog window exists, replacing the
		// default alert content.
		dialog.getWindow().setContentView(layout);

		final Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		Button ensure = (Button) layout.findViewById(R.id.dialog_submit);

		identityWheelView = (WheelView) layout.findViewById(R.id.dialog_select_year);
		// The wheel lists the trainee type labels and reports each selected index into
		// selectedIdentityIndex.
		identityWheelView.setItems(OptionDataRepository.getTraineeTypes())
				.setTextSize(30).setVisibleItemCount(5).setLabel("").setSelection(0)
				.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(int index) {
						selectedIdentityIndex = index;

					}
				}).build();
		cancel.setText("取消");
		ensure.setText("确定");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ensure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The confirmed label is looked up again from the repository by the stored index.
				String type = OptionDataRepository.getTraineeTypes().get(selectedIdentityIndex);
				typeView.setText(type);
				// Four known labels map to request codes; any other label sets resourceType to an
				// empty string. Like the department, it takes effect on the next load.
				resourceType = type.equals("住院医") ? "ZYY" : type.equals("实习生") ? "SXS"
						: type.equals("研究生") ? "YJS" : type.equals("进修生") ? "JXS" : "";
			}
		});
	}
}
