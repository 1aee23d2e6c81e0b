/*
 * Lists electronic literature materials from the server, filtered by a resource type and a title
 * keyword, and opens a tapped item's PDF. Every request goes through requestPost with a code, and
 * onRequestSuccess dispatches on that code: 1 fills the material list, 2 stores the type tree used
 * by the filter popup, and 3 returns one item's detail, whose PDF is downloaded if needed and
 * opened. The type filter changes only when a "CHILD_POSITION" broadcast arrives, which sets
 * typeId and runs the query again. The fields typeId, keyword, curPage and pageSize hold the query
 * state and are read each time a query URL is built.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.ElectronicMaterialAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.ResourceTypeAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialDetail;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ScreenEntity;
import com.welvivo.angelassistant.utils.FileDownloader;
import com.welvivo.anhuiapp.R;
import com.welvivo.stickylistheader.StickyListHeadersListView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicMaterialActivity extends BaseNetActivity{
	private ImageView filterIcon=null;//筛选图标
	private View loadingView=null;//加载dialog
	private View loadedView=null;
	private PullLoadListView listView=null;
	private ElectronicMaterialAdapter adapter;
	private List<ElectronicMaterialEntity> materials = new ArrayList<ElectronicMaterialEntity>();
	private PopupWindow popupWindow = null ;
	private ResourceTypeAdapter typeAdapter;
	private List<ScreenEntity> screens = new ArrayList<ScreenEntity>();
	private ElectronicMaterialDetail detail = new ElectronicMaterialDetail();
	private EditText searchEdit;//搜索框
	/**
	 * Empty until a broadcast supplies an id; it is placed in the query URL without encoding.
	 */
	private String typeId="";//分类id
	private String keyword="";//输入框内容
	private int curPage=1;//基本分页
	/**
	 * Refresh resets this to 10 and load-more adds 10 while curPage stays 1, so one growing page
	 * is requested: 10, then 20, then 30.
	 */
	private int pageSize=10;//基本分页
	/**
	 * Null until request 2 succeeds, and onTitlebarRecord shows the popup only after that.
	 */
	private List<ResourceTypeEntity> resourceTypes =null;
	private int selection=0;
	private int childPosition=0;
	private int groupPosition=0;//一级列表的position   默认为0
	private View screenAnchor;
	private URL pdfFileUrl = null;
	
	/**
	 * Reads "id", "position" and "childPosition" from the intent extras, runs the list query again
	 * with the new typeId, then closes the type popup if it is open.
	 */
	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		if(intent!=null){
			childPosition=intent.getExtras().getInt("childPosition");
			groupPosition=intent.getExtras().getInt("position");
			typeId=intent.getExtras().getString("id");
			queryMaterials();
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.dismiss();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_file);
		// Subscribes to the action whose intents onReceiveBroadcast handles to change the type
		// filter.
		registerActions(new String[] {"CHILD_POSITION"});
		initViews();
	}
	
	private void initViews(){ 
		
		filterIcon = (ImageView) findViewById(R.id.common_titlebar_record);
		filterIcon.setBackgroundResource(R.drawable.electronic_screen);
		searchEdit = (EditText) findViewById(R.id.common_titlebar_title);//病案标题
		screenAnchor = findViewById(R.id.screen_view);
		listView = (PullLoadListView) findViewById(R.id.base_listview);
		listView.setDividerHeight(0);
		// Load-more starts off and is turned on in onRequestSuccess only when a list response
		// holds at least 10 items.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);  
		listView.setPressed(true);//去掉背景点击变色
		
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		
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
		
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
			
			@Override
			public void onRefresh() {
				// The refresh indicator is stopped at once, before the reload's response arrives.
				listView.stopRefresh();
				pageSize=10;
				loadData();
			}
			@Override
			public void onLoadMore() {
				pageSize=pageSize+10;
				loadData();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(listView==null){
					return;
				}
				// List positions include header rows, so the header count is subtracted to index
				// materials; with one header, position 3 maps to materials.get(2).
				int headerCounts = listView.getHeaderViewsCount();
				if(position<headerCounts){
					return;
				}else{
				    // Requests the detail of the tapped item as request 3; onRequestSuccess opens
				    // its PDF.
				    String url="http://203.0.113.10:8090/api/app/literature/info/"+materials.get(position-headerCounts).getId();
					requestPost(3, url);
				}
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each text change fires a new query, so typing "abc" sends three requests whose
				// responses replace the list in arrival order.
				keyword=searchEdit.getText().toString();
				if(keyword==null||keyword.equals("")){
					keyword="";
				}
				loadData();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			
		});
		// The list query (code 1) and the type-tree request (code 2) are both sent here, and
		// onRequestSuccess handles them in whatever order they return.
		loadData();
		requestPost(2, "http://203.0.113.10:8090/api/app/resourceType/tree?types=LITERATURE");
	}
	
	private void loadData(){
		queryMaterials();
	}
	

	private void queryMaterials(){
		// Only the keyword is URL-encoded, so "a b" is sent as "title=a%20b".
		String url="http://203.0.113.10:8090/api/app/literature/query?"+"typeId="+typeId+"&"+"title="+Uri.encode(keyword)+"&"+"curPage="+curPage+"&"+"pageSize="+pageSize;
		requestPost(1, url);
	}
	/**
	 * An empty result clears an existing adapter and shows the empty/retry view. A non-empty
	 * result creates the adapter on first use or else refreshes its items, then hides both status
	 * views.
	 */
	public void showList(){
		if (materials.size() <= 0) {
			if (adapter != null) {
				adapter.setItems(materials);
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (loadedView != null) {
				loadedView.setVisibility(View.VISIBLE);
			}
			return;
		}else {
			if (adapter == null) {
				adapter = new ElectronicMaterialAdapter(ElectronicMaterialActivity.this);
				adapter.setItems(materials);
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(materials);
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (loadedView != null) {
				loadedView.setVisibility(View.GONE);
			}
		}
	}
	/** 返回上一界面点击事件  */
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	
	/** 筛选点击事件 */
	public void onTitlebarRecord(View view){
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
		// Dropped below screenAnchor with a 1-pixel horizontal offset.
		popupWindow.showAsDropDown(screenAnchor,1,0);
		childLv.setSelection(0);
		childLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    popupWindow.dismiss();
			}
		});
	
	}
	@Override
	public void onRequestSuccess(int requestCode, String response) {
		try {
			// The "status" field is read as a string and parsed again as a JSON object to get its
			// "code". Responses whose code is not "0", or that contain no "data" text, are ignored
			// without any message.
			JSONObject jsonObj = new JSONObject(response);
			String statusString = jsonObj.getString("status");
			JSONObject jObject = new JSONObject(statusString);
		    String code = jObject.getString("code");
		    if((code.equals("0"))&&(response.contains("data"))){
		    	String resultString = jsonObj.getString("data");
		    	Gson mGson = new Gson();
		    	if(requestCode==1){
		    		// Each list response replaces materials completely instead of appending to it,
		    		// and a null parse result becomes an empty list so that showList can run.
		    		materials = mGson.fromJson(resultString,new TypeToken<List<ElectronicMaterialEntity>>() {}.getType());
		    		if(materials==null){
		    			materials = new ArrayList<ElectronicMaterialEntity>();
		    		}
			    	// A full page turns load-more on: 10 items enable it, 7 items disable it.
			    	if(materials!=null&&materials.size()>=10){
			    		listView.setPullLoadEnable(true);	
			    	}else{
			    		listView.setPullLoadEnable(false);
			    	}
			    	showList();
		    	}else if(requestCode==2){
		    		resourceTypes = mGson.fromJson(resultString,new TypeToken<List<ResourceTypeEntity>>() {}.getType());
			    }else if(requestCode == 3){
			    	detail = mGson.fromJson(resultString,ElectronicMaterialDetail.class);
			    	//下载打开pdf
			    	if(detail!=null&&AppUtils.current.imageUrl!=null&&detail.getPdf()!=null){
			    	 String pdfUrl= AppUtils.current.imageUrl+detail.getPdf();//地址
			   	     final String savePath = Environment.getExternalStorageDirectory()+"/PdfFile/";//保存
			   	     final String[] ps = pdfUrl.split("/");
			         final String pdfPath = savePath + ps[ps.length - 1];
			         File pdfFile = new File(pdfPath);
			   	     // A file already on disk is opened directly in the system PDF viewer without
			   	     // a download.
			   	     if(pdfFile.exists()){
			   	    	System.out.println("打开");
							Uri path = Uri.fromFile(pdfFile);
							// 利用系统调用打开pdf文件
							Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
							pdfIntent.setDataAndType(path, "application/pdf");
							pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(pdfIntent);
			   	     }else{
						// The download runs on a new thread because it does network I/O. The
						// thread rebuilds the path from the detail field and launches the viewer
						// after FileDownloader.download returns.
						new Thread() {
							@Override
							public void run() {
								String pdfUrl= AppUtils.current.imageUrl+detail.getPdf();//地址
							   	final String savePath = Environment.getExternalStorageDirectory()+"/PdfFile/";//保存
							   	final String[] ps = pdfUrl.split("/");
							    final String pdfPath = savePath + ps[ps.length - 1];
							    File pdfFile = new File(pdfPath);
							    FileDownloader.download(pdfUrl, pdfPath);
							    Uri path = Uri.fromFile(pdfFile);
								// 利用系统调用打开pdf文件
								Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
								pdfIntent.setDataAndType(path, "application/pdf");
								pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(pdfIntent);
							}
				  }.start(); 
			   	     }
			    	
				}
		    }
		    }
		} catch (JSONException e) {
			// Malformed JSON in any of the three response types ends here with a retry toast.
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}
	@Override
	public void onRequestFailure(int requestCode, String response) {
		// The empty/retry view replaces the spinner only for a failed list request while the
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
