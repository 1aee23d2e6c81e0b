/*
 * Shows a pull-to-refresh list of allowance records fetched from the server, narrowed by trainee
 * type, department and name. The filter widgets (wheel dialogs, the department dialog and the name
 * field) only write the userType, depId and userName fields. Nothing is fetched until loadList
 * reads those fields into a query URL and posts it through requestPost. The reply comes back in
 * onRequestSuccess, which parses it with Gson into allowances and hands it to showList. showList
 * either fills the adapter or shows the empty view, and tapping that empty view asks again.
 * Tapping a row opens AllowanceDetailActivity with that row's id.
 */
package com.welvivo.angelassistant.plugins.allowance.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.allowance.adapter.AllowanceAdapter;
import com.welvivo.angelassistant.plugins.allowance.bean.AllowanceEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.OptionDataRepository;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllowanceActivity extends BaseNetActivity implements OnClickListener{

	private TextView												titleView				= null;
	private EditText												nameSearchEdit			= null;
	private PullLoadListView										listView				= null;
	private View													loadingView				= null;
	private View													loadedView				= null;

	private TextView												yearView				= null;
	private TextView												monthView				= null;
	private TextView												identityView				= null;
	private int														yearIndex				= 0;
	private int														monthIndex				= 0;
	/**
	 * Shared by the wheel's selection listener and the OK button of the same dialog, so it holds
	 * the index of the last wheel that was moved or opened.
	 */
	private int														wheelIndex				= 0;

	private List<AllowanceEntity>									allowances				= null;
	private AllowanceAdapter								adapter					= null;
	private TextView												depView					= null;
	private Button													searchButton			= null;

	/**
	 * Both are sent with every list request, and nothing in this class changes them after they are
	 * set here.
	 */
	private int														curPage					= 0;
	private int														pageSize				= 10;
	/**
	 * Each filter field uses the empty string to mean "no filter", and loadList leaves that
	 * parameter out of the URL.
	 */
	private String													depId					= "";
	private String													searchKeyword			= "";
	private String													lastQuery				= "";

	private String													userName				= "";
	private String													userType				= "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_attendance);
		initViews();
	}

	private void initViews(){
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("津贴");
		listView = (PullLoadListView) findViewById(R.id.base_listview);
		// Only pull-to-refresh is on, so onRefresh is the only list gesture that triggers a
		// request, and onLoadMore stays empty.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(0);
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		yearView = (TextView) findViewById(R.id.selection_search_for_manager_by_year);
		monthView = (TextView) findViewById(R.id.selection_search_for_manager_by_month);
		identityView = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
		depView = (TextView) findViewById(R.id.public_dep_search_first_dep);
		searchButton = (Button) findViewById(R.id.public_dep_search_btn);
		nameSearchEdit = (EditText) findViewById(R.id.public_name_search_edit);

		yearView.setOnClickListener(this);
		monthView.setOnClickListener(this);
		identityView.setOnClickListener(this);
		depView.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// loadedView doubles as the empty or retry view: showList makes it visible when no rows
		// came back, and a tap hides it and requests again.
		loadedView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadedView.setVisibility(View.GONE);
				loadList();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AllowanceActivity.this, AllowanceDetailActivity.class);
				// Row positions are shifted by one against allowances, so position 1 opens
				// allowances.get(0).
				intent.putExtra("allowanceId", allowances.get(position - 1).getId());
				startActivity(intent);
			}
		});

		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				loadList();
			}

			@Override
			public void onLoadMore() {
			}
		});

		// Only records the trimmed text on each change; the new name takes effect at the next
		// search tap or pull-to-refresh.
		nameSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				userName = s.toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// First request, made with all filters empty.
		loadList();
	}

	private void loadList(){
		// curPage and pageSize are always present, and the other filters are appended only when
		// non-empty. For example, with userType "ZYY" and an empty depId and userName, only
		// "&userType=ZYY" is added.
		String url = "http://203.0.113.10:8090/api/app/allowance/list?curPage=" + curPage+ "&pageSize=" + pageSize;
		if(!userType.equals("")){
			url += ("&userType=" + userType);
		}
		if(!depId.equals("")){
			url += ("&depId=" + depId);
		}
		if(!userName.equals("")){
			try {
				// The name is URL-encoded as UTF-8 so non-ASCII text stays a valid query value. If
				// encode throws, the assignment never runs and the URL goes out without userName.
				url += ("&userName=" + URLEncoder.encode(userName, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Request id 1 is passed along, but onRequestSuccess does not branch on it.
		requestPost(1,url);
	}

	private void showList(){
		if(loadingView != null){
			loadingView.setVisibility(View.GONE);
		}
		// Ends the pull-to-refresh animation on every parsed reply, whether or not rows came back.
		listView.stopRefresh();
		if(allowances != null && allowances.size() > 0){
			loadedView.setVisibility(View.GONE);
			// The adapter is created and attached on the first non-empty result, and later results
			// only swap its items.
			if(adapter == null){
				adapter = new AllowanceAdapter(this);
				adapter.setItems(allowances);
				listView.setAdapter(adapter);
			}else{
				adapter.setItems(allowances);
			}
		}else{
			// With no rows, any earlier rows are cleared from the adapter so a stale list does not
			// stay under the retry view.
			if(adapter != null){
				adapter.setItems(new ArrayList<AllowanceEntity>());
			}
			loadedView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.selection_search_for_manager_by_year:
				showWheelDialog(1);
				break;
			case R.id.selection_search_for_manager_by_month:
				showWheelDialog(2);
				break;
			case R.id.selection_search_for_manager_by_identfy:
				showWheelDialog(3);
				break;
			case R.id.public_dep_search_first_dep:
				showDepDialog();
				break;
			case R.id.public_dep_search_btn:
				loadList();//根据条件搜索
				break;
			default:
				break;
		}
	}

	/**
	 * 显示选择科室dialog
	 */
	private void showDepDialog(){
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
		final Dialog dialog = new Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);

		TextView titleView = (TextView) layout.findViewById(R.id.dialog_select_room_title);
		titleView.setText("选择科室");

		ListView listView = (ListView) layout.findViewById(R.id.dialog_select_room_lv);
		DpeAdapter adapter = new DpeAdapter(this);
		adapter.setItems(AppUtils.departments);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sets both the filter id and the visible label. The id "000" is stored as empty
				// so loadList sends no depId, and no request is made until the search button is
				// tapped.
				depId = AppUtils.departments.get(position).getId();
				depView.setText(AppUtils.departments.get(position).getName());
				if(depId.equals("000")){
					depId = "";
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * 显示wheel dialog(type:1-年, 2-月, 3-类型)
	 */
	private void showWheelDialog(final int type){
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);

		Button cancelButton = (Button) layout.findViewById(R.id.dialog_cancel);
		Button okButton = (Button) layout.findViewById(R.id.dialog_submit);
		WheelView wheelView = (WheelView) layout.findViewById(R.id.wheel_view_wv);
		// The initial selection and wheelIndex are both set to 3, so pressing OK without turning
		// the wheel reads index 3 of the chosen list.
		wheelView.setOffset(2);
		wheelView.setSeletion(3);
		wheelIndex = 3;
		if(type == 1){
			wheelView.setItems(OptionDataRepository.getYearList());
		}else if(type == 2){
			wheelView.setItems(OptionDataRepository.getMonths());
		}else if(type == 3){
			wheelView.setItems(OptionDataRepository.getTraineeTypes());
		}

		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Converts the wheel's index back to a list index by subtracting 2, the value
				// given to setOffset; a selectedIndex of 5 becomes list index 3.
				wheelIndex = selectedIndex - 2;
			}
		});

		cancelButton.setText("取消");
		okButton.setText("确定");

		//取消
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		//确定
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Year and month only change their label text. Only the type choice (3) writes
				// userType, the field loadList reads.
				if(type == 1){
					yearView.setText(OptionDataRepository.getYearList().get(wheelIndex) + "年");
				}else if(type == 2){
					monthView.setText(OptionDataRepository.getMonths().get(wheelIndex) + "月");
				}else if(type == 3){
					identityView.setText(OptionDataRepository.getTraineeTypes().get(wheelIndex));
					// Maps the four known trainee-type labels to the codes sent as userType, and
					// any other label clears the filter.
					if(OptionDataRepository.getTraineeTypes().get(wheelIndex).equals("实习生")){
						userType = "SXS";
					}else if(OptionDataRepository.getTraineeTypes().get(wheelIndex).equals("住院医")){
						userType = "ZYY";
					}else if(OptionDataRepository.getTraineeTypes().get(wheelIndex).equals("研究生")){
						userType = "YJS";
					}else if(OptionDataRepository.getTraineeTypes().get(wheelIndex).equals("进修生")){
						userType = "JXS";
					}else{
						userType = "";
					}
				}
			}
		});

	}

	@Override
	public void onRequestSuccess(int type, String requestResult) {
		try {
			JSONObject object = new JSONObject(requestResult);
			String dataValue = object.getString("data");
			String status = object.getString("status");

			// Only status code "0" replaces allowances. Any other code leaves the previous list,
			// which showList then draws again, and missing keys land in the catch with a toast.
			if(new JSONObject(status).getString("code").equals("0")){
				Type listType = new TypeToken<List<AllowanceEntity>>(){}.getType();
				Gson gson = new Gson();
				allowances = gson.fromJson(dataValue, listType);
			}

			showList();

		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}

	}

	@Override
	public void onRequestFailure(int type, String requestResult) {
		// On failure the refresh indicator is stopped and the list stays as it was.
		listView.stopRefresh();
		showToast("请求失败, 请重试!");
	}
}
