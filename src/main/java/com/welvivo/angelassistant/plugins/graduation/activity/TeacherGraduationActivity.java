/*
 * Runs a screen that lists graduation entries in a pull-to-refresh list and offers two filters,
 * each picked in an AlertDialog: a chained province, city and district wheel, and a single
 * submission-status wheel. onResume, pull-to-refresh and taps on the empty view all go through
 * reload, which clears entities and ends in showList. showList swaps between the loading view, the
 * empty view and the list. The region choice is kept in static fields of OptionDataRepository: the
 * wheel updates and the scroll callback write them, and the region submit button reads them.
 * Tapping a row opens GraduationDetailActivity.
 */
package com.welvivo.angelassistant.plugins.graduation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.graduation.adapter.TeacherGraduationAdapter;
import com.welvivo.angelassistant.plugins.graduation.bean.GraduationEntity;
import com.welvivo.angelassistant.selfViews.wheelview.OnWheelScrollListener;
import com.welvivo.angelassistant.selfViews.wheelview.WheelScrollView;
import com.welvivo.angelassistant.selfViews.wheelview.WheelView;
import com.welvivo.angelassistant.selfViews.wheelview.adapter.ArrayWheelAdapter;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherGraduationActivity extends BaseActivity implements
		View.OnClickListener,OnWheelScrollListener {
	 
	private EditText searchInput;
	private Button searchButton;
	private TextView depView,identifyView,resultView;
	private TextView titleView = null;
	private View loadingView = null;
	private View loadedView = null;
	
	private PullLoadListView listView = null;
	private TeacherGraduationAdapter adapter;
	
	/**
	 * One list instance for the screen's lifetime: reload clears it in place, and showList hands
	 * this same object to the adapter with setItems.
	 */
	private List<GraduationEntity> entities = new ArrayList<GraduationEntity>();
	/**
	 * The three region wheels stay null until showDepDialog looks them up, and the bind and update
	 * methods below dereference them, so those methods may only run from that dialog.
	 */
	private WheelScrollView provinceWheel = null;
	private WheelScrollView cityWheel = null;
	private WheelScrollView districtWheel = null;
	private WheelView stateWheel = null;
	/**
	 * Index into OptionDataRepository.getSubmissionStatuses(), starting at 0; the status wheel's
	 * listener writes it and the status dialog's submit button reads it.
	 */
	private int selectedStateIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_graduation);
		initViews();
	}

	private void initViews(){
		
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.examin));
		
		depView = (TextView) findViewById(R.id.public_dep_search_first_dep);
		identifyView = (TextView) findViewById(R.id.selection_search_for_manager_by_identfy);
		resultView = (TextView) findViewById(R.id.identfy_tv);
		searchButton = (Button)findViewById(R.id.public_dep_search_btn);
		
		resultView.setText("结果");
		listView = (PullLoadListView) findViewById(R.id.base_listview);
		listView.setDividerHeight(16);
		// Pull-up load-more is off and pull-down refresh is on; onRefresh below is the handler
		// that does the work.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		
		loadingView = findViewById(R.id.loading);
		// The screen starts on the loading view with the empty/retry view hidden; showList later
		// hides loading and shows either the list or the retry view.
		loadingView.setVisibility(View.VISIBLE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);	
		
		depView.setOnClickListener(this);
		identifyView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		// showList shows this view when nothing came back, so tapping it works as a retry: loading
		// is shown again before reload runs.
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				loadingView.setVisibility(View.VISIBLE);
				loadedView.setVisibility(View.GONE);
				reload();
			}
		});
		

		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			@Override
			public void onRefresh() {
				// The refresh header is stopped before reload runs, so it collapses right away
				// rather than after the data step.
				listView.stopRefresh();
				
				reload();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int position, long paramLong) {

				if(listView == null ){
					return;
				}
				// Positions below the header count belong to header rows such as the refresh
				// header, so taps there are ignored. Any other row opens GraduationDetailActivity
				// with an Intent that carries no extras.
				if (position < listView.getHeaderViewsCount()){
					return;
				}
				Intent intent = new Intent(TeacherGraduationActivity.this,GraduationDetailActivity.class);
				startActivity(intent);
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs after onCreate on first start, so the first load happens here, and
		// each return to the screen rebuilds the list.
		reload();
	}

	private void reload() {
		entities.clear();
		fetchData();
	}

	public void showList(){

		// An empty result shows the loaded view as an empty/retry state and returns before any
		// adapter work, so an existing adapter is not handed the list again.
		if(entities.size() <= 0){
			if(loadingView != null){
				loadingView.setVisibility(View.GONE);
			}
			if(loadedView != null){
				loadedView.setVisibility(View.VISIBLE);
			}
			return;
		}
		// The adapter is created and attached to the list only on the first non-empty result;
		// later results just pass the list to setItems.
		if(adapter == null){
			adapter = new TeacherGraduationAdapter(this);
			adapter.setItems(entities);
			listView.setAdapter(adapter);
		}else{
			adapter.setItems(entities);
		}
		if(loadingView != null){
			loadingView.setVisibility(View.GONE);
		}
		if(loadedView != null){
			loadedView.setVisibility(View.GONE);
		}
	}

	private void fetchData() {
		for(int i = 1;i< 8;i++){
		}
			
		showList();
		
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by id; an id with no case here does nothing.
		switch(v.getId()){
		
			case R.id.public_dep_search_first_dep://部门
				showDepDialog();
				break;
			case R.id.selection_search_for_manager_by_identfy:
				showStateDialog();
				break;
		}
	}
	
	private void showStateDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);  
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_select_year, null); 
				
		//创建对话框
        final AlertDialog dialog = new AlertDialog.Builder(this).create();  
        // show() has to come before window.setContentView: AlertDialog installs its own layout
        // when it is first shown, so content set earlier would be replaced by it.
        dialog.show();  

        Window window = dialog.getWindow();  
        window.setContentView(layout); 
        
        
        final Button cancelButton = (Button) layout.findViewById(R.id.dialog_cancel);
        final Button submitButton = (Button) layout.findViewById(R.id.dialog_submit);
        
        
        
        stateWheel = (WheelView) layout.findViewById(R.id.dialog_select_year);
        // The wheel lists the statuses with five rows in view and starts on index 0. Its listener
        // copies each selection into selectedStateIndex for the submit button.
        stateWheel.setItems(OptionDataRepository.getSubmissionStatuses())
                 .setTextSize(30)
                 .setVisibleCount(5)
                 .setLabel("")
                 .setInitialPosition(0)
                 .setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
		                	
		        			@Override
		        			public void onItemSelected(int selectedIndex) {
		        				selectedStateIndex = selectedIndex;
		        			}
		                })
                 .build();
        
        
        cancelButton.setText("取消");
        submitButton.setText("确定");
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialog.dismiss();
            }
        });
        
        submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The status list is fetched again and indexed with the stored index. Its element
				// is cast to CharSequence, so a non-text element would throw ClassCastException
				// here.
				identifyView.setText((CharSequence) OptionDataRepository.getSubmissionStatuses().get(selectedStateIndex));
			}
		});
	}

	private void showDepDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);  
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.dialog_select_dep, null);
		
		//创建对话框
        final AlertDialog dialog = new AlertDialog.Builder(this).create();  
        dialog.show();  

        Window window = dialog.getWindow();  
        window.setContentView(layout);  
        
        final Button cancelButton = (Button) layout.findViewById(R.id.dialog_cancel);
        final Button submitButton = (Button) layout.findViewById(R.id.dialog_submit);
		
		 provinceWheel =  (WheelScrollView) layout.findViewById(R.id.id_province);
        cityWheel = (WheelScrollView) layout.findViewById(R.id.id_city);
        districtWheel= (WheelScrollView) layout.findViewById(R.id.id_district);
       
        // Fills all three wheels and sets the repository defaults from the wheels' current items
        // before the scroll listeners are bound.
        initWheelAdapters();
        bindWheelListeners();
		
        submitButton.setText("确定");
        cancelButton.setText("取消");
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The text comes from the repository defaults, which scrolling has already
				// updated; for example, province A, city B and district C give "A - B - C".
				depView.setText(OptionDataRepository.defaultProvince + " - " + OptionDataRepository.defaultCity 
                        + " - " + OptionDataRepository.defaultDistrict);
			}
		});
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
	
	/**
	 * The activity is the single listener for all three wheels, and onScrollChanged tells them
	 * apart by reference.
	 */
	private void bindWheelListeners(){
		provinceWheel.addScrollListener(this);
		cityWheel.addScrollListener(this);
		districtWheel.addScrollListener(this);
	}

	private void initWheelAdapters(){
		// Must run first: it fills provinceNames and the city and district lookup maps that the
		// adapters and update methods read.
		OptionDataRepository.loadProvinceData(this);
		
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, OptionDataRepository.provinceNames));
        // 设置可见条目数量
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);
       
		// Cascades from the province wheel's current item: the city wheel and, through it, the
		// district wheel get their lists and defaults.
		updateCityWheel();
		updateDistrictWheel();
	}
	

	private void updateCityWheel() {
        // Example: province index 2 sets defaultProvince to provinceNames[2]. Its city array then
        // fills the city wheel, the city wheel goes back to 0, and the district wheel is rebuilt
        // for that city.
        int pCurrent = provinceWheel.getCurrentItem(); 
        OptionDataRepository.defaultProvince = OptionDataRepository.provinceNames[pCurrent];
        String[] cities = OptionDataRepository.cityNamesByProvince.get(OptionDataRepository.defaultProvince);
        // A province with no entry in the map gets one blank row, so the wheel is not left without
        // items.
        if(cities == null){
       	 cities = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        cityWheel.setCurrentItem(0);
        // Must follow the city reset, because updateDistrictWheel reads defaultProvince and the
        // city wheel's current item.
        updateDistrictWheel();
	}

	private void updateDistrictWheel() {
	    int pCurrent = cityWheel.getCurrentItem(); 
	    // The city name is taken from the map by index, which depends on updateCityWheel having
	    // set defaultProvince first.
	    OptionDataRepository.defaultCity = OptionDataRepository.cityNamesByProvince.get(OptionDataRepository.defaultProvince)[pCurrent];
        
        String[] currentDistricts = OptionDataRepository.districtNamesByCity.get(OptionDataRepository.defaultCity);
        // The default district is the city's first district, or "" when the city has none.
        // defaultDistrictCode is not set here; it is set only when the district wheel scrolls.
        OptionDataRepository.defaultDistrict = currentDistricts == null || currentDistricts.length == 0 ? "" : currentDistricts[0];
        
        String[] districts = OptionDataRepository.districtNamesByCity.get(OptionDataRepository.defaultCity);

        // Same blank-row fallback as for cities when a city has no district entry.
        if(districts == null){
        	districts = new String[]{""};
        }
        
        districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, districts));
        districtWheel.setCurrentItem(0);
         
    }

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}

	@Override
	public void onScrollChanged(WheelScrollView wheel, int paramInt1, int newValue) {
		// Wheels are matched by reference. A province change cascades to city and district, a city
		// change cascades to district, and a district change only updates the district defaults.
		if(wheel == provinceWheel){
			updateCityWheel();
		}else if(wheel == cityWheel){
			updateDistrictWheel();
		}else if(wheel == districtWheel){
			// newValue is used as the new district index, and the district code is looked up by
			// the district name.
			String[] districtNames = OptionDataRepository.districtNamesByCity.get(OptionDataRepository.defaultCity);
			// Example: districts {"A", "B"} with newValue 1 give defaultDistrict "B" and the code
			// mapped to "B"; a city with no district entry gives "" instead.
			OptionDataRepository.defaultDistrict = districtNames == null ? "" : districtNames[newValue];
			OptionDataRepository.defaultDistrictCode = OptionDataRepository.districtCodes.get(OptionDataRepository.defaultDistrict);
		}
		
	}
}
