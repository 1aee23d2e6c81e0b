/*
 * Shows the room schedule for a chosen date as a pull-to-refresh list backed by a server query.
 * initViews wires up the search fields, list and status views, sets today's date and starts the
 * first load. reloadData empties houses and sends a request; the parsed result replaces houses and
 * is shown by showHouses. The loaded view also serves as the empty or failed state and reloads
 * when tapped, and pull-to-refresh, the search button and that tap all go through reloadData.
 */
package com.welvivo.angelassistant.plugins.roomsituation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.roomsituation.adapter.RoomExlvAdapter;
import com.welvivo.angelassistant.plugins.roomsituation.bean.HouseEntity;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通视图
 */
public class HouseScheduleFragment extends Fragment implements View.OnClickListener {
	private static final String LOG_TAG = "OrdinaryViewFragment";

	private Activity activity = null;
	private View loadingView = null;
	private View loadedView = null;
	private PullLoadListView listView = null;
	private RoomExlvAdapter adapter;

	/**搜索条件 日期*/
	private EditText dateEdit;
	/**搜索条件 时间*/
	private EditText timeEdit;
	/**搜索 */
	private Button searchButton;

	/**
	 * Replaced, not appended to, by each successful parse. reloadData clears it first, so a
	 * rejected or failed response leaves it empty.
	 */
	private List<HouseEntity> houses=new ArrayList<HouseEntity>();

	/** 网络请求客户端 */
	private HttpClient2 httpClient = new HttpClient2();

	public static HouseScheduleFragment  newInstance() {
		return new  HouseScheduleFragment ();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ordinary_view, null);
		initViews(view);
		return view;
	}

	/**
	 * 初始化界面
	 */
	private void initViews(View view){
		//搜索条件
		dateEdit=(EditText)view.findViewById(R.id.ordinary_view_date);
		timeEdit=(EditText)view.findViewById(R.id.ordinary_view_time);
		searchButton=(Button)view.findViewById(R.id.ordinary_view_search_btn);
		//数据显示区
		listView =(PullLoadListView)view.findViewById(R.id.base_listview);
		listView.setDividerHeight(16);
		//禁止滑动到底部自动加载
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		loadingView = view.findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);
		loadedView = view.findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		// Tapping the empty or failed view puts the screen back into the loading state before
		// reloading, the same state initViews starts in.
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setVisibility(View.VISIBLE);
				loadedView.setVisibility(View.GONE);
				reloadData();
			}
		});
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				// 刷新页面
				listView.stopRefresh();
				reloadData();
			}
			@Override
			public void onLoadMore() {}
		});
		dateEdit.setOnClickListener(this);
		timeEdit.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// The date must be set before reloadData, because requestSchedule reads the query date
		// from this field.
		dateEdit.setText(DateUtils.getCurrentDate());

		reloadData();
	}

	private void reloadData(){
		houses.clear();
		requestSchedule();
	}
	/**
	 * 列表控件，显示房间信息
	 */
	public void showHouses(){

		// Both status views are hidden when there are rows. With none, the loaded view shows as
		// the empty state, even after a successful request.
		if(houses.size()>0){
			if (adapter == null) {// 适配器为空
				adapter = new RoomExlvAdapter(activity);
				adapter.setItems(houses);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(houses);
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (loadedView != null) {
				loadedView.setVisibility(View.GONE);
			}
		}else{
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 请求房间预约信息
	 */
	private void requestSchedule(){
		// Only the date is sent; start and end times go as empty strings, and timeEdit is not
		// read.
		String date=dateEdit.getText().toString();
		RequestParams params = new RequestParams();
		params.put("date", date);
		params.put("startTime", "");
		params.put("endTime", "");
		httpClient.request(activity, "http://203.0.113.10:8090/api/app/centerSchedule/list", params, new HttpCallback2(activity, "http://203.0.113.10:8090/api/app/centerSchedule/list", false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseResponse(response);
				} catch (JSONException e) {
					// A malformed response is logged and then displayed with the list that
					// reloadData emptied, so the empty state appears.
					LogUtils.error(LOG_TAG, e.getMessage(), e);
					showHouses();
				} finally {}

			}
			@Override
			public void onFailure(Throwable e) {
				super.onFailure(e);

				// On request failure the empty or failed view is shown, and tapping it retries.
				loadingView.setVisibility(View.GONE);
				loadedView.setVisibility(View.VISIBLE);
			}

			private void parseResponse(JSONObject response) throws JSONException {

				// status holds a nested object that is parsed again, and only code "0" counts as
				// success. For example, code "1" skips parsing and leads to the empty state.
				String status = response.getString("status");
				String data = response.getString("data");
				JSONObject statusObject = new JSONObject(status);
				String code = statusObject.getString("code");
				if (code.equals("0")) {
					Type type = new TypeToken<List<HouseEntity>>(){}.getType();
					Gson gson = new Gson();
					// Gson returns null for a JSON null, which becomes an empty list, so
					// showHouses can call size() without a null check.
					houses = gson.fromJson(data, type);
					if (houses == null) {
						houses = new ArrayList<HouseEntity>();
					}
				}
				showHouses();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The time field is registered for clicks but has no case here, so a tap on it falls to
		// default and does nothing.
		switch (view.getId()) {
			case R.id.ordinary_view_date:
				DayDatePickerDialog dayDatePickerSchedueDate = new DayDatePickerDialog(activity, "");
				// A newly chosen date takes effect only on the next search or reload, because
				// requestSchedule reads the field at request time.
				dayDatePickerSchedueDate.show(dateEdit, "日期");
				break;
			case R.id.ordinary_view_search_btn:
				reloadData();
			break;
			default:break;
		}
	}



}
