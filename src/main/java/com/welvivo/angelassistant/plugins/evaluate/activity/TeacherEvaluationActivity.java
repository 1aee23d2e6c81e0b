/*
 * Shows a filterable, pull-to-refresh list of evaluations for the current appraiser and opens the
 * object list of a tapped evaluation. Filters chosen in wheel dialogs and the search box are kept
 * in string fields, and loadEvaluations turns them into a POST query. The base class then calls
 * onRequestSuccess or onRequestFailure, which replace evaluationList and call refreshList to
 * rebind the adapter and toggle the empty view. Paging works by growing pageSize while curPage
 * stays 1, so every response replaces the whole list instead of being appended to it.
 */
package com.welvivo.angelassistant.plugins.evaluate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.plugins.evaluate.adapter.EvaluationAdapter;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家或者老师管理测评页面
 */
public class TeacherEvaluationActivity extends BaseNetActivity implements View.OnClickListener {

	private static final String TAG = "EvaluationManagementActivity";
	private static ErrorHandler EMPTY_CALLBACK = new ErrorHandler() {
		@Override
		public String handleError(Throwable t, String title) {
			return null;
		}
	};

	private TextView titleView = null;
	private PullLoadListView listView = null;
	private View loadingView = null;
	private View emptyView = null;
	private EvaluationAdapter adapter = null;

	private EditText typeEdit=null;
	private EditText stateEdit=null;
	private EditText searchEdit=null;				// 查找
	private Button searchButton=null;	      //查询

	/**
	 * Positions in the option lists from OptionDataRepository, written by the wheel listener and
	 * read when the dialog is confirmed.
	 */
	private int typeIndex = 0;
	private int stateIndex = 0;

	/**
	 * Filled only by onRequestSuccess, which replaces it with each page-1 response. onResume, the
	 * refresh callback and the search button clear it before reloading.
	 */
	private List<EvaluationEntity> evaluationList = new ArrayList<EvaluationEntity>();
	private int curPage = 1;
	/**
	 * Number of rows requested. onLoadMore adds 10, and the refresh and empty-view handlers reset
	 * it to 10, so after two load-more pulls the request asks for 30 rows of page 1.
	 */
	private int pageSize = 10;

	// 查询条件
	private String evaluationType = "";
	/**
	 * An empty string means no filter. The confirm handler in showOptionDialog stores "" for 全部,
	 * "true" or "false" for the state choices, and the chosen label itself for the type choices.
	 * evaluationName follows the search box text, trimmed, on every keystroke.
	 */
	private String evaluationState = "";
	private String evaluationName = "";

	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		String action = intent.getAction();
		if (action.equals("After")) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		registerActions(new String[]{"After"});

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground as well as after onCreate, so the list is
		// reloaded from page 1 with the current filters each time; pageSize keeps its last value.
		curPage = 1;
		if(evaluationList!=null){
			evaluationList.clear();
		}
		loadEvaluations();
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.myEvaluationTitle));

		listView = (PullLoadListView) findViewById(R.id.base_listview);
		// 给listview设置滑动翻页效果
		listView.setPullLoadEnable(true);
		listView.setDividerHeight(16);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);

		typeEdit=(EditText) findViewById(R.id.evalua_type);
		stateEdit=(EditText) findViewById(R.id.evalua_state);
		searchEdit=(EditText) findViewById(R.id.public_name_search_edit);
		searchEdit.setHint("关键字搜索");
		searchButton=(Button) findViewById(R.id.public_dep_search_btn);

		typeEdit.setOnClickListener(this);
		stateEdit.setOnClickListener(this);
		searchButton.setOnClickListener(this);


		// 加载中视图和空数据视图默认隐藏
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		emptyView = findViewById(R.id.loaded);
		emptyView.setVisibility(View.GONE);

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only stores the text; no request is sent until the search button is pressed or
				// another reload runs.
				evaluationName = s.toString().trim();
			}
			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		// 加载信息为空时加载监听事件
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty view retries with the first 10 rows and the current filters.
				pageSize = 10;
				emptyView.setVisibility(View.GONE);
				loadEvaluations();
			}
		});

		// listview上拉刷新事件
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			// 下拉刷新
			@Override
			public void onRefresh() {
				if(evaluationList!=null){
					evaluationList.clear();
				}
				pageSize = 10;
				loadEvaluations();
			}

			// 上拉加载更多
			@Override
			public void onLoadMore() {
				// Page 1 is requested again with 10 more rows, and onRequestSuccess replaces the
				// list with the larger result; e.g. with 10 rows shown, a pull up requests 20.
				pageSize += 10;
				loadEvaluations();

			}
		});

		// listiew 点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				long cTime = System.currentTimeMillis();
				if (listView == null)
					return;
				// Positions include the list's header views, so those are subtracted to index
				// evaluationList; with one header, position 1 is entry 0.
				int headerCount = listView.getHeaderViewsCount();
				if (position < headerCount)
					return;
				if (position - headerCount >= evaluationList.size())
					return;
				final EvaluationEntity entity = evaluationList.get(position - headerCount);
				if (entity == null)
					return;
				Intent intent = new Intent(TeacherEvaluationActivity.this, MyEvaluationObjectActivity.class);
				// The key is spelled evalutationId, and the receiving activity has to read that
				// same spelling.
				intent.putExtra("evalutationId", entity.getEvalutationId());
				startActivity(intent);
			}
		});
	}


	/**
	 * 加载测评列表
	 */
	private void loadEvaluations() {
		// Only evaluationName is passed through Uri.encode; the type and state values are appended
		// as stored. Request code 1 comes back in the result callbacks, where it is not checked.
		String options="&evaluationType="+evaluationType+"&evaluationState="+evaluationState+"&evaluationName="+Uri.encode(evaluationName);
		requestPost(1, "http://203.0.113.10:8090/api/app/evaluationForm/appraiserEvaluated?curPage="+curPage+"&pageSize="+pageSize+options);

	}


	/**
	 * 刷新列表数据
	 */
	public void refreshList() {
		// An empty result shows the empty view.
		if (this.evaluationList == null || this.evaluationList.size() == 0) {
			// Both branches stop the refresh and load-more indicators first, because this method
			// ends each request that reaches it.
			listView.stopRefresh();
			listView.stopLoadMore();
			if (adapter != null) {
				// An existing adapter is handed the empty list so stale rows disappear; no adapter
				// is created for an empty result.
				adapter.setItems(this.evaluationList);
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
			}
			return;
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
			// The adapter is created and attached only on the first non-empty result and is reused
			// after that.
			if (adapter == null) {
				adapter = new EvaluationAdapter(this);
				adapter.setItems(this.evaluationList);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(this.evaluationList);
			}
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.evalua_type:
				showOptionDialog(1);
				break;
			case R.id.evalua_state:
				showOptionDialog(2);
				break;
			case R.id.public_dep_search_btn:
				// 进行查询
             	if (evaluationList != null) {
					// The list is emptied before the reload, and pageSize keeps any increase from
					// earlier load-more pulls.
					evaluationList.clear();
				}
             	loadEvaluations();
				break;
		}
	}

	/**
	 * 弹出下拉选择框
	 */
	private void showOptionDialog(int type) {
		LinearLayout wheelLay = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(wheelLay);
		Button cancelBtn = (Button) wheelLay.findViewById(R.id.dialog_cancel);
		Button confirmBtn = (Button) wheelLay.findViewById(R.id.dialog_submit);
		WheelView wheelView = (WheelView) wheelLay.findViewById(R.id.wheel_view_wv);
		// The wheel uses an offset of 2, and onSelected subtracts the same 2 to get a list
		// index.
		wheelView.setOffset(2);
		wheelView.setSeletion(2);
		if(type==1){
			// The index is reset to 2 each time the dialog opens and is overwritten by onSelected
			// when the wheel reports a choice.
			typeIndex=2;
			wheelView.setItems(OptionDataRepository.getEvaluationTypes());
		}else{
			stateIndex=2;
			wheelView.setItems(OptionDataRepository.getProgressStatuses());
		}

		wheelView.setOnWheelViewListener( new WheelView.OnWheelViewListener()
		{
			@Override
			public void onSelected(int index, String item) {
				if(type==1){
					// Example: wheel index 3 gives list index 1.
					typeIndex=index-2;
				}else{
					stateIndex=index-2;
				}
			}
		});

		cancelBtn.setText("取消");
		confirmBtn.setText("确定");
		cancelBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			// Both the edit text and the query value come from the list entry at the stored index.
			// A label that matches none of the branches leaves the previous filter value in place.
			if(type==1){
					typeEdit.setText(OptionDataRepository.getEvaluationTypes().get(typeIndex));
					if(OptionDataRepository.getEvaluationTypes().get(typeIndex).equals("全部")){
						evaluationType="";
					}else if(OptionDataRepository.getEvaluationTypes().get(typeIndex).equals("教评学")){
						evaluationType="教评学";
					}else if(OptionDataRepository.getEvaluationTypes().get(typeIndex).equals("学评教")){
						evaluationType="学评教";
					}else if(OptionDataRepository.getEvaluationTypes().get(typeIndex).equals("第三方评价")) {
						evaluationType="第三方评价";
					}
				}else if(type==2){
					stateEdit.setText(OptionDataRepository.getProgressStatuses().get(stateIndex));
					if(OptionDataRepository.getProgressStatuses().get(stateIndex).equals("全部")){
						evaluationState="";
					}else if(OptionDataRepository.getProgressStatuses().get(stateIndex).equals("进行中")){
						evaluationState="true";
					}else if(OptionDataRepository.getProgressStatuses().get(stateIndex).equals("已结束")){
						evaluationState="false";
					}
				}
			}
		});
	}




	@Override
	public void onRequestSuccess(int requestCode, String response) {
		try {
			// The response must be an object whose data field holds the row array and whose status
			// field parses as an object with a code. Code "0" is the only success case; any other
			// code leaves the list as it was before refreshList runs.
			JSONObject jsonObj = new JSONObject(response);
			String data = jsonObj.getString("data");
			String result = jsonObj.getString("status");
			JSONObject statusJson = new JSONObject(result);
			if (statusJson.getString("code").equals("0")) {
				Type type = new TypeToken<List<EvaluationEntity>>() {
				}.getType();
				Gson gson = new Gson();
				// If Gson returns null, for example when data is "null", the list is left
				// untouched and load-more is turned off.
				List<EvaluationEntity> currentEvaluationList = gson.fromJson(data, type);
				if (currentEvaluationList != null) {
					evaluationList.clear();
					evaluationList.addAll(currentEvaluationList);
				}
				// A full page of rows in this response keeps load-more on; fewer turn it off.
				if (currentEvaluationList!=null&&currentEvaluationList.size() >= pageSize) {
					listView.setPullLoadEnable(true);
				} else {
					// Example: pageSize 20 and 15 rows returned, so load-more is switched off.
					listView.setPullLoadEnable(false);
				}
			}
			refreshList();
		} catch (JSONException e) {
			// A malformed response or a missing field lands here, and refreshList is not called on
			// this path.
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int requestCode, String response) {
		showToast("请求失败, 请重试!");
		// Rebinding after a failure shows whatever evaluationList holds. After a cleared list
		// (refresh, search, onResume) this shows the empty view.
		refreshList();
	}
}
