/*
 * Lists the applicants of one volunteer activity, chosen by the "volunteeringId" extra, in a
 * pull-to-refresh list. loadPersons posts request id 1, onRequestSuccess replaces personList from
 * the reply, and updateList attaches or refreshes the adapter. Tapping a row passes that
 * applicant's entity to the profile screen.
 */
package com.welvivo.angelassistant.plugins.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.volunteer.adapter.VolunteerPersonAdapter;
import com.welvivo.angelassistant.plugins.volunteer.bean.VolunteerPersonEntity;
import com.welvivo.anhuiapp.R;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 志愿者 报名人员页面
 */
public class VolunteerPersonActivity extends BaseNetActivity {
	private TextView titleView = null;
	private PullLoadListView listView = null;
	private View loadingView = null; 
	private View loadedView = null;
	
	/**
	 * Starts as an empty list, so updateList shows the empty-state view only if a reply replaces
	 * it with null.
	 */
	private List<VolunteerPersonEntity> personList = new ArrayList<VolunteerPersonEntity>();
	private VolunteerPersonAdapter adapter = null;

	private String volunteeringId = "";
	private int curPage = 0;
	/**
	 * Items fetched from page 0. Load-more adds 10 each time and refresh keeps the current size,
	 * so after one load-more both refresh and load-more ask for at least 20.
	 */
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volunteer_person);
		
		volunteeringId = this.getIntent().getExtras().getString("volunteeringId");
		initViews();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("人员列表");
		listView = (PullLoadListView) findViewById(R.id.base_listview); 
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(1); 
		
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		
		// The first load is sent before the pull listener is attached. The listener is needed only
		// for user gestures, so this order is harmless.
		this.loadPersons();
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				loadPersons();
			}
			@Override
			public void onLoadMore() {
				pageSize += 10;
				loadPersons();
			} 
		});
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadedView.setVisibility(View.GONE);
				loadPersons();
			}
		});  
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(VolunteerPersonActivity.this, VolunteerInfoActivity.class);
				// The position is reduced by one before indexing. The entity is cast to
				// Serializable because the profile screen reads it back with
				// getSerializableExtra("person").
				intent.putExtra("person", (Serializable) personList.get(position-1));
				startActivity(intent);
			}
		});
	}
	
	private void loadPersons() {
		String url = "http://203.0.113.10:8090/api/app/volunteering/applicant/List?curPage="+curPage +"&pageSize="+pageSize+"&volunteeringId="+volunteeringId;
		this.requestPost(1, url); 
	}
	
	private void updateList() {
		// A null list shows the retry view and leaves the pull indicators running. A non-null
		// list, even an empty one, stops them and goes to the adapter.
		if (personList == null) {
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);
			}
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
			if (adapter == null) {
				adapter = new VolunteerPersonAdapter(this);
				adapter.setItems(personList);
				listView.setAdapter(adapter);
			} else { 
				adapter.setItems(personList);
			}
		} 
	}
	
	/********************************************** OnClick事件 ***************************************************/
	
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	/********************************************** 回调方法 ***************************************************/

	@Override
	public void onRequestSuccess(int what, String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String dataString = jsonObject.getString("data");
			String statusString = jsonObject.getString("status");
			JSONObject meJsonObject = new JSONObject(statusString);
			String code = meJsonObject.getString("code");
			// Only code "0" replaces personList. updateList still runs for other codes and shows
			// the previous list.
			if(code.equals("0")){
				Type jsonList = new TypeToken<List<VolunteerPersonEntity>>() {}.getType();
				personList = new Gson().fromJson(dataString, jsonList);	
			} 
			updateList();	
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		} 
	}

	@Override
	public void onRequestFailure(int what, String data) {
		// Only a toast is shown: the list and the pull indicators stay as they are.
		showToast("请求失败, 请重试!");
	}
}
