/*
 * Displays live courses in a list with sticky date headers, built from fixed sample data rather
 * than from a server reply. onCreate sets the layout, and initViews finds the list and calls
 * loadData, which fills dates and passes it to showList. The network callbacks inherited from
 * BaseNetActivity are empty because this class sends no request.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.DateRecordAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.DateRecordEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.stickylistheader.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class WebcastCourseActivity extends BaseNetActivity {

	private TextView titleText = null;
	private StickyListHeadersListView stickyListView = null;
	private DateRecordAdapter adapter = null;
	
	private List<DateRecordEntity> dates = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webcast_course);
		
		initViews();
	}
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.common_titlebar_title);
		titleText.setText("直播课程");
		
		stickyListView = (StickyListHeadersListView) findViewById(R.id.activity_webcast_course_lv);
		
		loadData();
	}
	
	/**
	 * 构造固定的直播课程示例数据
	 */
	private void loadData() {
		dates = new ArrayList<DateRecordEntity>();
		
		// Builds three date groups, each with its own fixed watch date and three courses named
		// 直播课程1 to 直播课程3 that share the same update time.
		for(int j=0;j<3;j++){
			List<StudioCourseEntity> entities = new ArrayList<StudioCourseEntity>();
			DateRecordEntity entity = new DateRecordEntity();
			if(j==0){
				entity.setWatchDate("2017-06-29");
			}else if(j==1){
				entity.setWatchDate("2017-06-30");
			}else{
				entity.setWatchDate("2017-07-01");
			}
			
			for(int i=0;i<3;i++){
				StudioCourseEntity studioCourseEntity = new StudioCourseEntity();
				studioCourseEntity.setName("直播课程"+(i+1));
				studioCourseEntity.setUpdateTime("15:00");
				entities.add(studioCourseEntity);
			}
			// Each group receives a fresh course list, so no two groups share course objects.
			entity.setRecords(entities);
			dates.add(entity);
		}
		showList();
	}
	
	/**
	 * 显示列表
	 */
	private void showList() {
		// The first call binds a new DateRecordAdapter to dates; any later call only asks the
		// existing adapter to refresh.
		if (adapter == null) {
			adapter = new DateRecordAdapter(this, dates);
			stickyListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}

	@Override
	public void onRequestSuccess(int reqCode, String data) {}

	@Override
	public void onRequestFailure(int reqCode, String error) {}
}
