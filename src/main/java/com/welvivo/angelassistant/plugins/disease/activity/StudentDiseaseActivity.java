/*
 * Shows a student's disease list built locally from seven fixed identical entries instead of a
 * server request. reloadData runs on every onResume and on refresh or retry; it clears the list,
 * refills it and calls showList, which binds the adapter or shows the empty view. Tapping a row
 * opens the situation screen without passing any row data.
 */
package com.welvivo.angelassistant.plugins.disease.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.disease.adapter.StudentDiseaseAdapter;
import com.welvivo.angelassistant.plugins.disease.bean.DiseaseEntity;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生查看信息（病种，手术）
 */
public class StudentDiseaseActivity extends BaseActivity {


	private TextView titleView = null;
	private View loadingView = null;
	private View loadedView = null;
	private PullLoadListView listView = null;
	private List<DiseaseEntity> diseaseList = new ArrayList<>();
	private StudentDiseaseAdapter adapter = null;

	int pageIndex = 0;
	int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_disease);

		initViews();
	}


	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.disease));

		listView = (PullLoadListView) this.findViewById(R.id.base_listview);
		listView.setDividerHeight(16);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);

		loadingView = this.findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);

		loadedView = this.findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);


		//加载失败后重新加载
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the loading view first, because showList hides it only after binding data.
				loadingView.setVisibility(View.VISIBLE);
				loadedView.setVisibility(View.GONE);
				reloadData();
			}
		});

		//下拉刷新
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				// The refresh indicator is stopped straight away because the reload completes
				// synchronously.
				listView.stopRefresh();
				reloadData();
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
				int headerViewCount = listView.getHeaderViewsCount();
				if (position < headerViewCount){
					return;
				}
				// No record data is attached; the situation screen is opened the same way for
				// every row.
				Intent intent = new Intent(StudentDiseaseActivity.this, DiseaseSituationActivity.class);
				startActivity(intent);
			}
		});



	}


	@Override
	public void onResume() {
		super.onResume();
		// Reloading here also covers the first display after onCreate and every return from the
		// situation screen.
		reloadData();
	}


	private void reloadData() {
		this.pageIndex = 1;
		// Clearing first keeps entries from piling up, since each reload appends another seven.
		this.diseaseList.clear();

		loadMockData();
	}

	private void loadMockData(){
		// i runs from 1 to 7, giving seven entries with the same name, type, department and
		// counts.
		for (int i=1;i<8;i++){
			DiseaseEntity entity = new DiseaseEntity();

			entity.setUserName("张三");
			entity.setStudentType("实习生");
			entity.setDepName("妇科");
			entity.setRequireCounts("100");
			entity.setPassCounts("80");
			diseaseList.add(entity);
		}

		showList();
	}

	public void showList() {
		// Reached only with an empty list; the reload path always adds entries, so it does not
		// take this branch.
		if (diseaseList.size() <= 0) {
			if (loadingView != null){
				loadingView.setVisibility(View.GONE);
			}
			if (loadedView != null){
				loadedView.setVisibility(View.VISIBLE);
			}
			return;
		}

		if (adapter == null) {
			this.adapter = new StudentDiseaseAdapter(this);
			this.adapter.setItems(this.diseaseList);
			listView.setAdapter(this.adapter);
		} else {
			// The same list object is handed back each time, and the adapter is built only once.
			this.adapter.setItems(this.diseaseList);
		}
		if (loadingView != null){
			loadingView.setVisibility(View.GONE);
		}
		if (loadedView != null){
			loadedView.setVisibility(View.GONE);
		}
	}


	@Override
	public void onTitlebarBackKey(View clickView) {
		// The title bar back action just closes this screen.
		this.finish();
	}


}
