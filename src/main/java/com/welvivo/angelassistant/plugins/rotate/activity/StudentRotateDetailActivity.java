/*
 * Shows the introduction of one hospital department. The department id arrives as a long extra,
 * and one GET request fetches the introduction by that id. The returned HTML is rendered in a
 * WebView under a fixed title, and the views must be bound before the request is sent because the
 * callback writes into the WebView.
 */
package com.welvivo.angelassistant.plugins.rotate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentRotateDetailActivity extends BaseActivity {
	private static final String TAG = "StudentRotateDetailActivity";
	
	/*** 初始化数据***/
	private HttpClient2 httpClient = new HttpClient2();	//http协议客户端
	private TextView titleView = null; //标题
	private WebView detailWebView;
	
	private long depId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_rotate_detail);
		
		//获取传值
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A missing key makes getLong return 0, and 0 is then sent as the id.
		depId = bundle.getLong("depId");
		initViews();
	}

	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		
		titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
		detailWebView = (WebView) findViewById(R.id.rotate_detail_webview);
		
		titleView.setText("科室介绍");
		
	     //加载科室介绍
	     this.loadIntroduce();
	}
	
	/**
	 * 加载科室介绍
	 */
	private void loadIntroduce(){
		// The id is appended after the trailing underscore, so a depId of 12 gives a path ending
		// in queryHospitalDepIntroduce_12.
		String url="http://203.0.113.1:8090/api/hospital/dept/queryHospitalDepIntroduce_"+depId;
		RequestParams requestParams = new RequestParams();	
		
		httpClient.get(this, url,requestParams,  new HttpCallback2(this, url,false) {
			@Override
			public void onSuccess(JSONObject response) {
				try{
					parseIntroduce(response);
				}catch (JSONException e){
					LogUtils.error(TAG, e.getMessage(), e);
				}
			}
		
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				ToastUtils.show("请求失败"); 
			}
			
			private void parseIntroduce(JSONObject respJsonObj) throws JSONException{
				String status = respJsonObj.getString("status");
				// 解析Json串
				JSONObject jsonObj = new JSONObject(status);
				String code = jsonObj.getString("code");
				//0表示正常
				if(code.equals("0")){
					String data = respJsonObj.getString("data");
					if(data!=null){
						// The body arrives as an HTML string, so it is loaded as UTF-8 data rather
						// than fetched by URL.
						detailWebView.loadDataWithBaseURL("about:blank", data, "text/html", "UTF-8", null);
					}					
				}else{
					// Any code other than "0" is shown to the user as it is.
					ToastUtils.show(code); 
				}
			}	
		});	
	}

	@Override
	public void onTitlebarBackKey(View view) {
		this.finish();
	}
}
