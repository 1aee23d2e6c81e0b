/*
 * Shows a grid of medical atlas charts, filtered by a resource type and a title keyword; tapping
 * one opens MedicalCdActivity with that chart's id. Requests use code 1 for the chart query and
 * code 2 for the type tree, and onRequestSuccess dispatches on that code. A "CHILD_POSITION"
 * broadcast sets typeId and reloads the grid. The type popup opens only after the type tree has
 * arrived.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.MedicalChartAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.ResourceTypeAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.MedicalChartEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.stickylistheader.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalChartActivity extends BaseNetActivity{
	private EditText searchEdit=null;//编辑框
	private View loadedView=null;//暂无数据
	private View loadingView=null;//加载dialog
	/**
	 * Bound to the same view id as loadingView.
	 */
	private View progressView=null;
	private ImageView filterIcon = null;//筛选图标
	private GridView gridView =null;
	private MedicalChartAdapter adapter;
	private List<MedicalChartEntity> charts = new ArrayList<MedicalChartEntity>();
	private String typeId = "";//分组id
	private String keyword = "";//搜索关键字
	/**
	 * curPage and pageSize stay empty strings, so the query always carries "curPage=&pageSize=".
	 */
	private String curPage = "";//页码
	private String pageSize = "";//页大小
	private PopupWindow popupWindow=null;
	private ResourceTypeAdapter typeAdapter;
	private View screenAnchor;
	private List<ResourceTypeEntity> resourceTypes =null;

	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		if(intent!=null){
			typeId=intent.getExtras().getString("id");
			loadData();
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.dismiss();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_atlas);
		registerActions(new String[] {"CHILD_POSITION"});
		initViews();
		// Requested after initViews has already sent the first chart query, so either response may
		// arrive first.
		requestPost(2, "http://203.0.113.10:8090/api/app/resourceType/tree?types=ATLAS");
	}
	
	private void initViews(){
		searchEdit = (EditText)findViewById(R.id.common_titlebar_title);
		filterIcon = (ImageView) findViewById(R.id.common_titlebar_record);
		filterIcon.setBackgroundResource(R.drawable.electronic_screen);
		
		gridView = (GridView) findViewById(R.id.base_gridview);
		screenAnchor = findViewById(R.id.screen_view);
		
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		
		progressView = findViewById(R.id.loading);
		progressView.setVisibility(View.GONE);
		
		// The empty-state view also works as a retry button: it shows the spinner and queries
		// again.
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingView.setVisibility(View.VISIBLE);
				loadedView.setVisibility(View.GONE);
				loadData();
			}
		});
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The trimmed text becomes the keyword, so "  heart " is sent as "heart", and
				// every change fires a new query.
				keyword=s.toString().trim();
				loadData();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MedicalChartActivity.this, MedicalCdActivity.class);
				// The grid has no header rows, so position indexes charts directly, and charts
				// always holds the latest response's list.
				intent.putExtra("atlasId", charts.get(position).getId());
				startActivity(intent);
			}
		});
		
		loadData();
	}
	
	private void loadData(){
		// Only the keyword is URL-encoded; with typeId "5" and keyword "a b" the query ends
		// "typeId=5&title=a%20b&curPage=&pageSize=".
		String url = "http://203.0.113.10:8090/api/app/atlas/query?"+"typeId="+typeId+"&title="+Uri.encode(keyword)+"&curPage="+curPage+"&pageSize="+pageSize;
		requestPost(1, url);
	}
	
	/**
	 * A non-empty list creates the adapter on first use or else refreshes its items, and hides
	 * both status views. An empty list clears an existing adapter and shows the empty/retry view.
	 */
	public void showList(){
		if(charts.size()>0){
			if (adapter == null) {
				adapter = new MedicalChartAdapter(MedicalChartActivity.this);
				adapter.setItems(charts);
				gridView.setAdapter(adapter);
			} else {
				adapter.setItems(charts);
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (loadedView != null) {
				loadedView.setVisibility(View.GONE);
			}
		}else{
			if (adapter != null) {
				adapter.setItems(charts);
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);//加载数据失败
			}
		}
	}
		
	
	@Override
	public void onTitlebarBackKey(View v){
		finish();
	}
	
	/** 筛选点击事件 */
	public void onTitlebarRecord(View view){
		// resourceTypes is null until request 2 succeeds, so before then only the toast appears.
		if(resourceTypes!=null&&resourceTypes.size()>0){
			showTypePopup();
		}else{
			showToast("暂无分组");
		}
	}
	
	/**
	 * Builds a new popup each time it is shown, after closing any one still showing, with a fresh
	 * adapter over the current resourceTypes.
	 */
	private void showTypePopup(){
		if(popupWindow!=null&&popupWindow.isShowing()){
			popupWindow.dismiss();
		} 
 
		View content = LayoutInflater.from(this).inflate( R.layout.case_type_popupwindow, null);
		
		StickyListHeadersListView childLv=(StickyListHeadersListView)content.findViewById(R.id.course_type_popupwindow_childlv);
	
		typeAdapter =new ResourceTypeAdapter(this, resourceTypes);
		childLv.setAdapter(typeAdapter);
		
		popupWindow = new PopupWindow(content,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);//两个参数分别是显示窗口宽高
		popupWindow.setContentView(content);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置占位宽度，使点不到其他地方时窗口可以消失
		popupWindow.showAsDropDown(screenAnchor,1,0);
		childLv.setSelection(0);
		childLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap here only closes the popup; typeId changes only through
				// onReceiveBroadcast.
				popupWindow.dismiss();
			}
		});
	
	}
	
	@Override
	public void onRequestSuccess(int requestCode, String response) {
		try {
			// The "status" field is parsed again as a JSON object to get its "code". Responses
			// that lack code "0" or any "data" text are dropped without a message.
			JSONObject jsonObj = new JSONObject(response);
			String statusString = jsonObj.getString("status");
			JSONObject jObject = new JSONObject(statusString);
		    String code = jObject.getString("code");
		    if((code.equals("0"))&&(response.contains("data"))){
		    	String resultString = jsonObj.getString("data");
		    	Gson mGson = new Gson();
		    	if(requestCode==1){
		    		// The whole list is replaced on every response, and a null parse result
		    		// becomes an empty list so that showList shows the empty view.
		    		charts = mGson.fromJson(resultString,new TypeToken<List<MedicalChartEntity>>() {}.getType());
		    		if(charts==null){
		    			charts = new ArrayList<MedicalChartEntity>();
		    		}
		    		showList();
		    	}else if(requestCode==2){
		    		resourceTypes = mGson.fromJson(resultString,new TypeToken<List<ResourceTypeEntity>>() {}.getType());
		    	}
		    }
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int requestCode, String response) {
		// The empty/retry view replaces the spinner only for a failed chart query while the
		// spinner is visible. The toast is shown for every failure.
		if (requestCode == 1 && loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);
			}
		}
		showToast("请求失败, 请重试!");
	}
}
