/*
 * Lists the people in a department's rotation for the monthly assessment, with a name search, and
 * opens the assessment form when a person is tapped. loadList posts request 1 with the paging
 * fields and with userName, which tracks the search box. onRequestSuccess replaces rotateUsers
 * with the parsed list, and showList binds it to one adapter created on first use. Paging works by
 * widening pageSize rather than moving curPage.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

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
import com.welvivo.angelassistant.plugins.advanceapply.adapter.ExamPersonAdapter;
import com.welvivo.angelassistant.plugins.rotate.bean.TeacherRotateEntity;
import com.welvivo.anhuiapp.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:ExamPersonActivity
 * <p>
 * Description:月度考核 人员列表
 */
public class ExamPersonActivity extends BaseNetActivity  {

	private TextView titleText = null;
	private PullLoadListView listView = null;
	private View loadingView = null;
	private View loadedView = null;
	private EditText searchEdit = null;
	private Button searchButton = null;

	/**
	 * Stays 1, because paging is done through pageSize. Every request starts from the first row.
	 */
	private int curPage = 1;							//起始页码
	/**
	 * Grows by 10 on each load-more and returns to 10 on refresh. After two load-mores, one
	 * request asks for 30 rows.
	 */
	private int pageSize = 10;						//页面大小
	private String firstFilter = "";
	private String secondFilter = "";
	private String sortBy = "startTime";
	private String sortOrder = "ASC";
	/**
	 * Updated on every keystroke, but a request is sent only by the search button, the empty
	 * placeholder or a pull.
	 */
	private String userName = "";

	private List<TeacherRotateEntity> rotateUsers = null;//轮转老师列表
	private ExamPersonAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_exam_person_list);

		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		titleText = (TextView) this.findViewById(R.id.common_titlebar_title);
		titleText.setText("月度考核");
		searchEdit = (EditText) this.findViewById(R.id.public_name_search_edit);
		searchButton = (Button) this.findViewById(R.id.public_dep_search_btn);
		listView = (PullLoadListView) this.findViewById(R.id.base_listview);
		// Load-more starts disabled, and nothing in this class enables it.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setPressed(true);
		listView.setDividerHeight(0);
		loadingView = this.findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		loadedView = this.findViewById(R.id.loaded);
		loadedView.setVisibility(View.GONE);

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimmed, so surrounding spaces are not sent as part of the name filter.
				userName = s.toString().trim();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		loadedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadedView.setVisibility(View.GONE);
				loadList();
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadedView.setVisibility(View.GONE);
				loadList();
			}
		});

		listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {

			@Override
			public void onRefresh() {
				pageSize = 10;
				loadList(); //刷新
			}

			@Override
			public void onLoadMore() {
				pageSize += 10;
				loadList();
			}
		});


		//点击人员, 填写月度考核
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped person is not passed on, and the form opens with no extras.
				Intent intent = new Intent(ExamPersonActivity.this, CreateMonthExamActivity.class);
				startActivity(intent);
			}
		});

		loadList();
	}

	/**
	 * 加载人员列表
	 */
	private void loadList() {
		String reqUrl = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary/dep/getRotaryUsers" + "?curPage=" + curPage + "&pageSize=" + pageSize +
				"&sortby=" + sortBy + "&order=" + sortOrder +
				"&userName=" + encodeParam(userName);
		requestPost(1, reqUrl);
	}

	private static String encodeParam(String value) {
		if (value == null) return null;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 显示轮转老师列表
	 */
	private void showList() {
		if(loadingView != null) loadingView.setVisibility(View.GONE);
		listView.stopRefresh();
		// A null or empty list shows the tap-to-reload view and gives the adapter an empty list,
		// so old rows are cleared.
		if(rotateUsers== null || rotateUsers.size() == 0){
			if(loadedView != null) loadedView.setVisibility(View.VISIBLE);
			if(adapter != null) adapter.setItems(new ArrayList<TeacherRotateEntity>());
		}else {
			if(adapter == null){
				adapter = new ExamPersonAdapter(this);
				adapter.setItems(rotateUsers);
				listView.setAdapter(adapter);
			}else{
				adapter.setItems(rotateUsers);
			}
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, String resultMsg) {
		try{
			JSONObject jsStr = new JSONObject(resultMsg);
			// data is read before the status code is checked. A response without data throws
			// JSONException and goes to the catch, whatever its status.
			String data = jsStr.getString("data"); //获取数据
			String status = jsStr.getString("status");
			JSONObject statusObj = new JSONObject(status);
			String code = statusObj.getString("code");
			// A non-zero code keeps the previous rotateUsers, which showList then binds again.
			if(code.equals("0")){
				Gson mGson = new Gson();
				Type type = new TypeToken<List<TeacherRotateEntity>>() {}.getType();

				//设置显示数据
				rotateUsers = mGson.fromJson(data, type);
			}
			showList();
		}catch(JSONException e){
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int requestCode, String failureInfo) {
		// pageSize is not rolled back here, so after a failed load-more the next one adds another
		// 10 rows to the request.
		listView.stopRefresh();
		showToast("请求失败, 请重试!");
	}
}
