/*
 * Shows a paged, pull-to-refresh list of evaluations fetched by POST from a server endpoint, with
 * keyword search and a type filter picked from a wheel dialog. Loads start on resume, on
 * pull-down, on the search button and on a tap on the empty view; each of them sets curPage back
 * to 1, and all but the empty-view tap also clear evaluationList. loadData builds the URL from
 * curPage, pageSize, evaluationType and evaluationName. onRequestSuccess parses the JSON reply and
 * appends that page to evaluationList, and refreshList then either binds the accumulated list to
 * the adapter or shows the empty view. Load-more increments curPage and appends the next page, and
 * tapping a row opens EvaluationObjectActivity for that evaluation.
 */
package com.welvivo.angelassistant.plugins.evaluate.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.plugins.evaluate.adapter.EvaluationAdapter;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationManagementActivity extends BaseNetActivity implements
View.OnClickListener
{  
	
	private TextView titleView = null;
	private PullLoadListView listView = null;
	private View loadingView = null;
	private View loadedView = null;
	
	private EvaluationAdapter adapter = null;
	
	//筛选类型对应的EditText
	private EditText typeEdit = null;
	
	//筛选状态对应的EditText
	private EditText statusEdit = null;
	
	//搜索框对应的EditText
	private EditText searchEdit = null;
	
	//搜索按钮
	private Button searchButton = null;
	
	/**
	 * Index into OptionDataRepository.getEvaluationTypes() of the type chosen in the dialog; the
	 * wheel reports positions that include its offset of 2, so the listener subtracts 2 before
	 * storing them here.
	 */
	private int typeIndex = 0;
	
	//筛选状态索引
	private int statusIndex = 0;
	
	private WheelView typeWheel = null;
	
	private WheelView statusWheel = null;
	
	/**
	 * Holds every page loaded since the last reset, appended in request order; row positions in
	 * the list view index into it after header rows are subtracted.
	 */
	private List<EvaluationEntity> evaluationList = new ArrayList<EvaluationEntity>();
	
	//页码
	private int curPage = 1;
	
	//每页总数
	private int pageSize = 10;
	
	
	//活动类型
	private String evaluationType = "";
	
	//评估名称
	private String evaluationName = "";
	
	//活动状态
	private String statusFilter = "";
	
	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		
		String action = intent.getAction();
		
		if(action.equals("After"))
		{
			
		}
	}

	/**
	 * Registers the "After" action, which is the one onReceiveBroadcast compares against.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		registerActions(new String[]{"After"});
		initViews();

	}  
	
   
    private String queryParams = "&evaluationType="+evaluationType+"&evaluationName="+evaluationName;

	/**
	 * Runs every time the screen comes back to the front, for example after returning from the
	 * object list, so the list is cleared first and page 1 is reloaded rather than appended to the
	 * old pages.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(evaluationList != null)
		{
			evaluationList.clear();
		}
		curPage = 1;
		loadData();
	}

	/**
	 * Must run after setContentView, because every lookup here reads from that layout.
	 */
	private void initViews() {
		
		titleView = (TextView)findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.evaluation_title));	
		searchEdit = (EditText)findViewById(R.id.public_name_search_edit);
		searchEdit.setHint("关键字搜索");
		listView = (PullLoadListView)findViewById(R.id.base_listview);
		listView.setPullLoadEnable(true);	
		listView.setDividerHeight(16);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		
		//类型
		typeEdit = (EditText)findViewById(R.id.evalua_type);
		searchButton = (Button)findViewById(R.id.public_dep_search_btn);
		typeEdit.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only stores the trimmed keyword; nothing is sent until the next loadData, such
				// as the one the search button triggers.
				evaluationName =s.toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}

		});
		
		
		// This view is made visible only when the list is empty, so restarting from page 1 here
		// needs no clear.
		loadedView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadedView.setVisibility(View.GONE);
				curPage = 1;
				loadData();
			}
		});
		
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener(){

			//下拉刷新
			@Override
			public void onRefresh() {
				curPage = 1;
				evaluationList.clear();
				loadData();
			}

			//加载更多
			@Override
			public void onLoadMore() {
				curPage++;
				loadData();
			}
			
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v0, int position, long id) {
				
				long current = System.currentTimeMillis();
				
				if(listView == null)
					return;
				
				// Position counts the list view's header rows too; with one header, a tap at
				// position 1 maps to evaluationList index 0.
				int headerCount = listView.getHeaderViewsCount();
				if(position < headerCount)
				{
					return;
				}
				position = position - headerCount;
				if(position >= evaluationList.size())
				{
					return;
				}
				
				EvaluationEntity entity = evaluationList.get(position);
				if(entity == null)
				{
					return;
				}
				
					
				Intent intent = new Intent(EvaluationManagementActivity.this,EvaluationObjectActivity.class);
				// The key "evalutationId" is spelled exactly as EvaluationObjectActivity reads it,
				// so both sides must change together.
				intent.putExtra("evalutationId",entity.getEvalutationId());
				startActivity(intent);
				
			}
			
		});
		
	}

	/**
	 * Example: curPage 2 with both filters empty yields
	 * "?curPage=2&pageSize=10&evaluationType=&evaluationName=". Values are URL-encoded so that
	 * Chinese type names and spaces survive in the query string.
	 */
	private void loadData() {
		
		String url = "http://203.0.113.10:8090/api/app/evaluationForm/appraiserEvaluatedManage";
		url += "?curPage=" + curPage + "&pageSize=" + pageSize + "&evaluationType=" + encodeParam(evaluationType) + "&evaluationName=" + encodeParam(evaluationName);
		requestPost(1, url); 
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception cannot occur
	 * in practice and is rethrown unchecked.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An empty list shows the tap-to-reload view and returns early, so the adapter is created only
	 * once the first non-empty result has arrived.
	 */
	public void refreshList() {
		
		if(evaluationList == null || evaluationList.size() == 0)
		{	
			if(loadedView != null)
				loadedView.setVisibility(View.VISIBLE);
			return;
		}
		if(loadedView != null){
			loadedView.setVisibility(View.GONE);
		}
	
		listView.stopLoadMore();
		listView.stopRefresh();
		
		// The adapter is created lazily once and reused; later calls hand it the same list again
		// so that it reflects newly appended pages.
		if(adapter == null)
		{
			adapter = new EvaluationAdapter(this);
			adapter.setItems(evaluationList);
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.setItems(evaluationList);
		}			
	}

	@Override
	public void onTitlebarBackKey(View view) {		
		this.finish();
	}

	
	//筛选对话框
	//filterType 1:筛选类型，2:筛选状态
	private void showFilterDialog(final int filterType) {
		
		//自定义布局  
        LinearLayout layout = (LinearLayout) LayoutInflater.from(  
                this).inflate(R.layout.dialog_wheel_view, null);  
          
        //创建dialog对象 
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, because the AlertDialog
        // installs its default content when shown and would otherwise overwrite the custom layout.
        dialog.show();  
              
        //将布局设置给Dialog  
        Window window = dialog.getWindow();
        window.setContentView(layout);          
        TextView title = (TextView)layout.findViewById(R.id.dialog_title);
        Button buttonCancel = (Button)layout.findViewById(R.id.dialog_cancel);

        Button buttonSubmit = (Button)layout.findViewById(R.id.dialog_submit);
    
        WheelView wheelView = (WheelView)layout.findViewById(R.id.wheel_view_wv);
        
        // The wheel uses an offset of 2 and starts at selection 2, and the index is preset to 2
        // until the wheel reports a choice. A reported selectedIndex of 3, for example, then
        // stores index 1.
        if(filterType == 1)
        {
        		title.setText("筛选类型");
        		wheelView.setOffset(2);
        		wheelView.setSeletion(2);
        		wheelView.setItems(OptionDataRepository.getEvaluationTypes());
        		typeIndex = 2;
        		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			 			@Override
			 			public void onSelected(int selectedIndex, String item) {
			 				typeIndex = selectedIndex-2;
			 			}
        		});
        }
        else if(filterType == 2)
        {
        		title.setText("筛选状态");
        		wheelView.setOffset(2);
        		wheelView.setSeletion(2);
        		wheelView.setItems(OptionDataRepository.getProgressStatuses());
        		statusIndex = 2;
        		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			 			@Override
			 			public void onSelected(int selectedIndex, String item) {
			 				statusIndex = selectedIndex-2;
			 			}
        		});
        }
        
        buttonCancel.setText("取消");
        buttonSubmit.setText("确定");  
          
        buttonCancel.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                dialog.dismiss();
            }  
        });
          
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override  
            public void onClick(View v) {  
                // Writes the chosen label into the field and maps it to the query value: "全部"
                // becomes an empty string, the other three known labels are sent as they are, and
                // an unmatched label keeps the previous value. The new filter only takes effect on
                // the next load.
                dialog.dismiss();
                
                if(filterType == 1)
                {	
                		typeEdit.setText(OptionDataRepository.getEvaluationTypes().get(typeIndex));
                		if((OptionDataRepository.getEvaluationTypes().get(typeIndex)).equals("全部")){
                			evaluationType ="";
                		}else if((OptionDataRepository.getEvaluationTypes().get(typeIndex)).equals("教评学")){
                			evaluationType ="教评学";
                		}else if((OptionDataRepository.getEvaluationTypes().get(typeIndex)).equals("学评教")){
                			evaluationType ="学评教";
                		}else if((OptionDataRepository.getEvaluationTypes().get(typeIndex)).equals("第三方评价")){
                			evaluationType ="第三方评价";
                		}

                }
                else if(filterType == 2)
                {
                		statusEdit.setText(OptionDataRepository.getProgressStatuses().get(statusIndex));
                		if((OptionDataRepository.getProgressStatuses().get(statusIndex)).equals("全部")){
                		statusFilter = "";
                		}else if((OptionDataRepository.getProgressStatuses().get(statusIndex)).equals("进行中")){
                		statusFilter = "true";
                		}else if((OptionDataRepository.getProgressStatuses().get(statusIndex)).equals("已结束")){
                		statusFilter = "false";
                		}
                }
                
            }  
        }); 
		
	}

	/**
	 * Only the type field and the search button are registered with this listener. A search
	 * restarts from page 1 using whatever keyword and type are currently stored.
	 */
	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		//监听显示筛选对话框
		if (viewId == R.id.evalua_type) {
			showFilterDialog(1);
			
		}
		//点击搜索后重新获取数据
		else if (viewId == R.id.public_dep_search_btn) {
			curPage = 1;
			evaluationList.clear();
			loadData();	
		}
	}
	
	/**
	 * Expects a reply of the form {"data": array, "status": {"code": ...}}, where status is read
	 * as a string and parsed again. Only code "0" appends items, but refreshList runs for any
	 * code, so a non-zero code with nothing loaded shows the empty view.
	 */
	@Override
	public void onRequestSuccess(int requestType, String result) {
		try {
			JSONObject json = new JSONObject(result);
			String data = json.getString("data");
			String status = json.getString("status");
			JSONObject statusJson = new JSONObject(status);

			String code = statusJson.getString("code");
			
			if(code.equals("0"))
			{
				// The TypeToken keeps the full generic type, which erasure would otherwise lose,
				// so that Gson can build EvaluationEntity elements instead of generic maps.
				Type type = new TypeToken<List<EvaluationEntity>>() {}.getType();
				List<EvaluationEntity> pageList = new Gson().fromJson(data, type);
				if(pageList != null)
				{
					evaluationList.addAll(pageList);
				}
			}
			
			refreshList();
			
		} catch (JSONException e) {
			// A missing key or malformed JSON lands here, and refreshList is skipped, so the list
			// keeps showing its previous state.
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	/**
	 * On failure, rows that are already loaded stay on screen; if none have been loaded,
	 * refreshList shows the tap-to-reload view.
	 */
	@Override
	public void onRequestFailure(int requestType, String error) {
		showToast("请求失败, 请重试!");
		refreshList();
	}
	
	
	private static ErrorHandler errorHandler = new ErrorHandler()
	{
		
		@Override
		public String handleError(Throwable throwable, String info) {

			return null;
		}
	};
	
	
}
