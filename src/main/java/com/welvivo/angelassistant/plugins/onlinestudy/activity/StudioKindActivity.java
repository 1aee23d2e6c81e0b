/*
 * Shows a list of four placeholder video categories that share one name, and opens
 * StudioListActivity when any row is tapped. loadCourses builds the list locally and hands it to a
 * StudioCourseAdapter created with 2 as its second argument; no request is sent, so the network
 * callbacks have nothing to handle.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.StudioCourseAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示视频分类
 */
public class StudioKindActivity extends BaseNetActivity {
	private TextView titleView = null;
	private List<StudioCourseEntity> courses = null;
	private StudioCourseAdapter adapter = null;
	private ListView listView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studio_kind);
		initViews();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("视频分类");
		listView = (ListView) findViewById(R.id.activity_studio_kind_lv);
		// The rows are filled before the click listener is attached; a tap passes no category data
		// to the next screen.
		loadCourses();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(StudioKindActivity.this, StudioListActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void loadCourses() {
		courses = new ArrayList<StudioCourseEntity>();
		for(int i = 0; i < 4; i++) {
			StudioCourseEntity entity = new StudioCourseEntity();
			entity.setName("儿科-移动精讲班");
			courses.add(entity);
		}
		updateAdapter();
	}
	
	/**
	 * Creates the adapter once and attaches it to the list; later calls only hand over the new
	 * items.
	 */
	private void updateAdapter() {
		if(adapter == null) {
			adapter = new StudioCourseAdapter(this, 2);
			adapter.setItems(courses);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(courses);
		}
	}

	/**
	 * No request is made here, so both network callbacks are empty.
	 */
	@Override
	public void onRequestSuccess(int requestCode, String result) {
		
	}

	@Override
	public void onRequestFailure(int requestCode, String result) {
		
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

}
