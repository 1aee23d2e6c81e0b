/*
 * Lists the evaluated objects of one evaluation activity, whose id arrives in the launching
 * intent's "evalutationId" extra, with name search, pull-to-refresh and paged loading. Resume,
 * pull-down and search each reset curPage to 1, clear evaluationObjects and call loadData.
 * onRequestSuccess appends the page, turns load-more on only when the page came back full, and
 * calls refreshList to bind the adapter. On a failed request, curPage is rolled back so that the
 * next load-more asks for the same page again. Tapping a row opens EvaluationDetailActivity with
 * the activity id and the object's id.
 */
package com.welvivo.angelassistant.plugins.evaluate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.evaluate.adapter.EvaluationObjectAdapter;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationObjectEntity;
import com.welvivo.anhuiapp.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationObjectActivity extends BaseNetActivity  
{  
	
	private TextView titleView = null;
	private PullLoadListView listView = null;
	private View loadingView = null;
	private View loadedView = null;
	private EvaluationObjectAdapter adapter = null;
	private Button searchButton = null;
	private EditText searchEdit = null;

	private List<EvaluationObjectEntity> evaluationObjects = new ArrayList<EvaluationObjectEntity>();
	
	/**
	 * Zero until onCreate reads the extra; it is sent as evalutationActivitiesId in every request.
	 */
	private long activityId = 0;
	
	private String objectName = "";
	
	private int curPage = 1;
	private int pageSize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_object);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras, since getExtras returns null when it has none.
		// Bundle.getLong returns 0 if the key is absent or was not stored as a long.
		activityId=bundle.getLong("evalutationId");
		initViews();
	}  
	
	/**
	 * Reloads from page 1 each time the screen returns to the front, so pages are not appended
	 * twice.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(evaluationObjects != null)
		{
			evaluationObjects.clear();
		}
		curPage = 1;
		loadData();
	}

	private void initViews() {
		
		titleView = (TextView)findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.evaluationObject));
		
		searchButton = (Button)findViewById(R.id.public_dep_search_btn);
		
		searchEdit = (EditText)findViewById(R.id.public_name_search_edit);
		searchEdit.setHint("根据评价对象名称搜索");
		
		listView = (PullLoadListView)findViewById(R.id.base_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		
		loadingView = findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		loadedView = findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Restarts from page 1 using the keyword the text watcher has stored.
				curPage = 1;
				evaluationObjects.clear();
				loadData();
			}
		});
		

		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				objectName = s.toString().trim();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		loadedView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads using the current curPage without resetting it; the list is already
				// empty whenever this view is visible.
				loadedView.setVisibility(View.GONE);
				loadData();
			}
		});
		
		listView.setXListViewListener(new PullLoadListView.OnXListViewListener(){

			//下拉刷新
			@Override
			public void onRefresh() {
				curPage = 1;
				if(evaluationObjects != null)
					evaluationObjects.clear();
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
				
				// Subtracts the list view's header rows so that the position indexes
				// evaluationObjects; with one header, position 1 maps to index 0.
				int headerCount = listView.getHeaderViewsCount();
				if(position < headerCount)
				{
					return;
				}
				position = position - headerCount;
				if(position >= evaluationObjects.size())
				{
					return;
				}
				
				EvaluationObjectEntity entity = evaluationObjects.get(position);
				if(entity == null)
				{
					return;
				}
				
					
				Intent intent = new Intent(EvaluationObjectActivity.this,EvaluationDetailActivity.class);
				// The keys "activityId" and "evaluatedId" must match what EvaluationDetailActivity
				// reads.
				intent.putExtra("activityId", activityId);
				intent.putExtra("evaluatedId", evaluationObjects.get(position).getEvaObjId());
				startActivity(intent);
				
			}
			
		});
		
	}

	/**
	 * Example: activity 5, an empty name and page 1 give
	 * "?evalutationActivitiesId=5&evalutationObjectName=&curPage=1&pageSize=10".
	 */
	private void loadData() {
		
		
		String url =  "http://203.0.113.10:8090/api/app/evaluationForm/GetEvaluationObject?evalutationActivitiesId="+activityId+
		"&evalutationObjectName="+encodeParam(objectName)+
		"&curPage=" + curPage + "&pageSize=" + pageSize ;
		
		requestPost(1, url);    
		
	}

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	

	/**
	 * Shows the tap-to-reload view when nothing has been loaded; otherwise it hides that view,
	 * ends both pull indicators, and creates the adapter once or hands it the list again.
	 */
	public void refreshList() {
		
		if(evaluationObjects == null || evaluationObjects.size() == 0)
		{	
		
			if(loadedView != null)
				loadedView.setVisibility(View.VISIBLE);
			return;
		}
		
		if(loadedView != null)
			loadedView.setVisibility(View.GONE);

		listView.stopRefresh();
		listView.stopLoadMore();
		
		if(adapter == null)
		{
			adapter = new EvaluationObjectAdapter(this);
			adapter.setItems(evaluationObjects);
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.setItems(evaluationObjects);
		}
			
	}

	@Override
	public void onTitlebarBackKey(View view) {
		
		this.finish();
		return;
	
	}

	@Override
	public void onRequestSuccess(int requestType, String result) {
		try {
			JSONObject json = new JSONObject(result);		
			String status = json.getString("status");
			JSONObject statusJson = new JSONObject(status);

			String code = statusJson.getString("code");
			
			if(code.equals("0"))
			{
				// Data is read only after code "0", so an error reply without a "data" key does
				// not throw.
				String data = json.getString("data");
				Type type = new TypeToken<List<EvaluationObjectEntity>>() {}.getType();
				List<EvaluationObjectEntity> evaluationObjectsElements = new Gson().fromJson(data, type);
				// A full page of 10, which matches pageSize, means more may follow; a page of 7,
				// for example, is treated as the last one and disables load-more.
				if(evaluationObjectsElements != null && evaluationObjectsElements.size() >= 10)
				{
					listView.setPullLoadEnable(true);
				}
				else
				{
					listView.setPullLoadEnable(false);
				}
				if(evaluationObjectsElements != null)
				{
					evaluationObjects.addAll(evaluationObjectsElements);
				}
			}
			
			refreshList();
			
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	/**
	 * Rolls curPage back so that a retried load-more asks for the same page: a failed request for
	 * page 3 leaves curPage at 2, and the next load-more requests 3 again. Page 1 is never
	 * decremented.
	 */
	@Override
	public void onRequestFailure(int requestType, String error) {
		showToast("请求失败, 请重试!");
		if(curPage > 1)
			curPage--;
		listView.stopRefresh();
		listView.stopLoadMore();
		if(evaluationObjects.size() == 0 && loadedView != null)
			loadedView.setVisibility(View.VISIBLE);
	}	

}
