/*
 * Shows a filterable list of trainee disease or technique records and opens a teacher view for a
 * tapped record. Three popup pickers (department, trainee type, audit state) and the name box only
 * store filter values in fields. The search button, pull-to-refresh or a tap on the empty view
 * calls loadData, which reads those fields into the request. onRequestSuccess parses the reply
 * into diseaseList and refreshList pushes it to the adapter or shows the empty view.
 */
package com.welvivo.angelassistant.plugins.disease.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.disease.adapter.StudentDiseaseAdapter;
import com.welvivo.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 病种管理界面(带科室,身份 ,审核状态搜索)
 */

public class ManageDiseaseActivity extends BaseNetActivity implements View.OnClickListener{


	private TextView titleView = null;
	private View loadingView = null;
	private View loadedView = null;
	private PullLoadListView listView = null;
	/**
	 * Replaced as a whole by each successful parse, not appended to, so it always holds only the
	 * latest response.
	 */
	private List<DiseaseEntity> diseaseList = new ArrayList<>();
	private StudentDiseaseAdapter adapter = null;

	private EditText searchEdit = null;
	private Button searchButton = null;
	private TextView depSelectView = null;
	private TextView identitySelectView = null;
	private TextView stateSelectView = null;
	/**
	 * Shared by the wheel listener, which writes it on every scroll, and the dialog's confirm
	 * button, which reads it.
	 */
	private int selectedIndex = 0;
	/**
	 * Not used for filtering here; it is only forwarded to the detail screen.
	 */
	private String roleGroup = "";
	/**
	 * Shown as the title and also decides which endpoint loadData calls.
	 */
	private String functionTitle = "";
	private List<DeptEntity> deptList = new ArrayList<>();
	private List<String> identityList = new ArrayList<>();
	private List<String> stateList = new ArrayList<>();
	/**
	 * Defaults to "SXS" so the first request already filters by that trainee type before any
	 * identity is picked.
	 */
	private String studentType = "SXS";
	private String depName = "";
	/**
	 * An empty value is still sent as an empty query parameter rather than being left out.
	 */
	private String depId = "";
	private String userName = "";
	private String state = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_disease);

		// The launching Intent must carry extras, and functionTitle must be present because
		// loadData calls contains on it.
		roleGroup =getIntent().getExtras().getString("roleGroup");
		functionTitle = getIntent().getExtras().getString("functionTitle");
		// Both option lists are filled before initViews so the picker dialogs have items the first
		// time they open.
		identityList=OptionDataRepository.getTraineeTypes();
		stateList=OptionDataRepository.getAuditStatuses();

		initViews();

	}


	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
		titleView.setText(functionTitle);

		searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
		searchButton=(Button)findViewById(R.id.search_btn);
		depSelectView=(TextView)findViewById(R.id.selection_search_for_manager_by_dep);
		identitySelectView = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
		stateSelectView = (TextView) findViewById(R.id.selection_search_for_manager_by_state);

		listView = (PullLoadListView) this.findViewById(R.id.base_listview);
		listView.setDividerHeight(16);
		// Only pull-to-refresh is enabled; there is no paging, so each request returns the whole
		// list.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);

		loadingView = this.findViewById(R.id.loading);
		// Both state views start hidden; refreshList decides which one to show once a response
		// arrives.
		loadingView.setVisibility(View.GONE);

		loadedView = this.findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);

		searchButton.setOnClickListener(this);
		depSelectView.setOnClickListener(this);
		identitySelectView.setOnClickListener(this);
		stateSelectView.setOnClickListener(this);

		//加载失败后重新加载
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Retrying sends a new request with whatever filters are currently stored.
                loadData();
			}
		});

		//下拉刷新
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
                loadData();
			}

			@Override
			public void onLoadMore() {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if (listView == null){
					return;
				}
				// Positions include header rows, so subtract the header count to get the list
				// index, e.g. one header and a tap at position 3 reads diseaseList.get(2).
				int headerViewCount = listView.getHeaderViewsCount();
				if (position < headerViewCount){
					return;
				}
				position = position - headerViewCount;

				Intent intent = new Intent(ManageDiseaseActivity.this, TeacherDiseaseActivity.class);
				intent.putExtra("functionTitle",functionTitle);
				intent.putExtra("roleGroup", roleGroup);
				// Only the record's userId is passed on; the detail screen has to load the rest
				// itself.
				intent.putExtra("userId",diseaseList.get(position).getUserId());
				startActivity(intent);
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Keeping the trimmed text on each keystroke means the next search uses it, but
				// typing alone never sends a request.
				userName=charSequence.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		// The first request goes out at creation with the default filters: studentType "SXS" and
		// all other filters empty.
		loadData();
	}

    private  void loadData(){

		String url;
        // Any title containing "病种" uses the disease endpoint; every other title falls through to
        // the technique endpoint.
        if(functionTitle.contains("病种")){
			//病种
            url="http://203.0.113.10:8090/api/app/disease/educationDisease/diseaseRecordsList?userName="+Uri.encode(userName)+"&studentType=" +Uri.encode(studentType)+"&depId="+Uri.encode(depId)+"&state="+Uri.encode(state);
        }else{
			//技术
            url="http://203.0.113.10:8090/api/app/technique/educationTechnique/techniqueRecordsList?userName="+Uri.encode(userName)+"&studentType=" +Uri.encode(studentType)+"&depId="+Uri.encode(depId)+"&state="+Uri.encode(state);
        }

        // Request type 1 is the only type onRequestSuccess parses into the list.
        requestPost(1,url);
    }



	/**
	 * 刷新列表
	 */
	public void refreshList() {

		if (loadingView != null){
			loadingView.setVisibility(View.GONE);
		}
		if (loadedView != null){
			loadedView.setVisibility(View.GONE);
		}
		// An empty result clears any rows already shown and displays the tappable reload view
		// instead.
		if (diseaseList.size() == 0) {
			if (adapter != null) {
				this.adapter.setItems(this.diseaseList);
			}
			if (loadedView != null){
				loadedView.setVisibility(View.VISIBLE);
			}
			return;
		}

		listView.stopRefresh();

		// The adapter is created on the first non-empty result; later results just replace its
		// items.
		if (adapter == null) {
			this.adapter = new StudentDiseaseAdapter(this);
			this.adapter.setItems(this.diseaseList);
			listView.setAdapter(this.adapter);
		} else {
			this.adapter.setItems(this.diseaseList);
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.search_btn:

				loadData();
				break;

			case R.id.selection_search_for_manager_by_dep:

				// The department picker opens only once the shared department list has entries;
				// otherwise the tap does nothing.
				if(AppUtils.departments.size()>0){
					showDepartmentDialog();
				}
				break;
			case R.id.selection_search_for_manager_by_identfy:

				// 1 selects the trainee-type list and 2 the audit-state list; showOptionDialog
				// checks the same number again on confirm.
				showOptionDialog(1);
				break;
			case R.id.selection_search_for_manager_by_state:

				showOptionDialog(2);
				break;
		}
	}


	private void showOptionDialog(int type) {

		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The custom layout is set after show() so that the AlertDialog's own layout, installed
		// when it is first shown, does not overwrite it.
		dialog.getWindow().setContentView(dialogView);
		Button cancel = (Button)dialogView.findViewById(R.id.dialog_cancel);
		Button submit = (Button)dialogView.findViewById(R.id.dialog_submit);
		WheelView wheelView = (WheelView)dialogView.findViewById(R.id.wheel_view_wv);
		//设置偏移量
		wheelView.setOffset(2);
		//设置默认显示的选项
		wheelView.setSeletion(2);
		//设置初始化选中项
		selectedIndex=2;
		//设置集合项
		if(type==1){//身份
			wheelView.setItems(identityList);
		}else{//状态
			wheelView.setItems(stateList);
		}

		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndexs, String item) {
				// Reported positions are shifted by the offset of 2, so subtracting 2 gives the
				// list index, e.g. a reported 3 selects item 1. If the user confirms without
				// scrolling, the preset value 2 is read.
				selectedIndex = selectedIndexs-2;
			}
		});

		cancel.setText("取消");
		submit.setText("确定");

		//取消
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		//确定
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Picking a value only updates the label and the filter field; the user still has
				// to press search to reload.
				if(type==1){
					identitySelectView.setText(identityList.get(selectedIndex));

					// The displayed label is mapped to the code sent to the server; a label
					// matching none of these leaves studentType unchanged.
					if(identityList.get(selectedIndex).equals("实习生")){
						studentType="SXS";
					}else if(identityList.get(selectedIndex).equals("研究生")){
						studentType="YJS";
					}else if(identityList.get(selectedIndex).equals("进修生")){
						studentType="JXS";
					}else if(identityList.get(selectedIndex).equals("住院医")){
						studentType="ZYY";
					}
				}else{
					stateSelectView.setText(stateList.get(selectedIndex));

					// "全部" clears the state filter to an empty parameter; an unmatched label keeps
					// the previous state.
					if(stateList.get(selectedIndex).equals("全部")){
						state="";
					}else if(stateList.get(selectedIndex).equals("待审核")){
						state="NO_PASS";
					}else if(stateList.get(selectedIndex).equals("已通过")){
						state="PASS";
					}
				}

			}
		});
	}

	private void showDepartmentDialog() {
		RelativeLayout searchLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
		final Dialog departmentDialog = new AlertDialog.Builder(this).create();
		departmentDialog.show();
		departmentDialog.getWindow().setContentView(searchLayout);
		departmentDialog.setCanceledOnTouchOutside(true);

		TextView titleView = (TextView) searchLayout.findViewById(R.id.dialog_select_room_title);
		titleView.setText("选择科室");
		ListView lv = (ListView) searchLayout.findViewById(R.id.dialog_select_room_lv);
		DpeAdapter deptAdapter = new DpeAdapter(this);
		deptAdapter.setItems(AppUtils.departments);
		lv.setAdapter(deptAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

				// The department list is shared through AppUtils, so the tapped position indexes
				// the same list the adapter shows.
				depId =AppUtils.departments.get(position).getId();
				depName = AppUtils.departments.get(position).getName();

				depSelectView.setText(AppUtils.departments.get(position).getName());
				// The entry with id "000" is sent as an empty depId, so no department filter is
				// applied.
				if(depId.equals("000")){
				    depId="";
				}
				departmentDialog.dismiss();
			}
		});
	}



	@Override
	public void onRequestSuccess(int type,String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String status = jsonObject.getString("status");
			// The status value is read as a string and parsed again, so it must itself be JSON
			// holding a code field.
			JSONObject statusJson = new JSONObject(status);

			// Only code "0" replaces the list; any other code keeps the previous diseaseList.
			if(statusJson.getString("code").equals("0")) {
				String userListInfo = jsonObject.getString("data");
				if (type == 1) {
					listView.stopRefresh();
					// The data string must be a JSON array; TypeToken keeps the element type so
					// Gson builds DiseaseEntity objects.
					diseaseList= (List<DiseaseEntity>) new Gson().fromJson(userListInfo,new TypeToken<List<DiseaseEntity>>(){}.getType());

				}
			}
            // Runs whatever the status code was, so the screen always reflects the current
            // diseaseList after a reply.
            refreshList();
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply only shows a toast; the list and view state stay as they were.
			showToast("处理数据发生异常, 请重试!");
        }
	}

	@Override
	public void onRequestFailure(int type,String error) {
		showToast("请求失败, 请重试!");
    }

}
