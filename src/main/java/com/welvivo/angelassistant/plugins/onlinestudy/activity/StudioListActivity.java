/*
 * Shows a grid of four sample courses built locally, through a StudioCourseAdapter created with 1
 * as its second argument. No request is made, and grid items have no click handling.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.StudioCourseAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示视频列表
 */
public class StudioListActivity extends BaseNetActivity {
	
	private TextView titleView = null;
	private GridView gridView = null;
	private List<StudioCourseEntity> courses = null;
	private StudioCourseAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studio_list);
		initViews();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("视频列表");
		gridView = (GridView) findViewById(R.id.activity_studio_list_gv);
		loadCourses();
	}
	private void loadCourses() {
		courses = new ArrayList<StudioCourseEntity>();
		// Each pass derives the name and view count from i; for example, i = 2 gives the name 课程3
		// and the view count "14", stored as a string.
		for(int i = 0; i < 4; i++) {
			StudioCourseEntity entity = new StudioCourseEntity();
			entity.setName("课程" + (i + 1));
			entity.setViewNum((12 + i) + "");
			courses.add(entity);
		}
		updateAdapter();
	}
	
	/**
	 * Creates and attaches the adapter once; later calls only replace its items.
	 */
	private void updateAdapter() {
		if(adapter == null) {
			adapter = new StudioCourseAdapter(this, 1);
			adapter.setItems(courses);
			gridView.setAdapter(adapter);
		} else {
			adapter.setItems(courses);
		}
		
	}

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
