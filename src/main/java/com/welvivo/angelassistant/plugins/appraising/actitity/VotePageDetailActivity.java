/*
 * Shows one user's self-recommendation as HTML in a WebView. initViews reads userId, userName and
 * appraisingId from the intent extras and titles the page with the name, then calls loadDetail.
 * loadDetail posts the two ids, and on code "0" it parses "data" into a VoteEntity and renders its
 * reason. Other codes are toasted as-is, and network failures show a failure toast.
 */
package com.welvivo.angelassistant.plugins.appraising.actitity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.appraising.bean.VoteEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自荐详情页面
 *
 */
public class VotePageDetailActivity extends BaseActivity {
	private final static String TAG = "OfficeDetailActivity";
	private WebView webView;
	private HttpClient2 httpClient = new HttpClient2();
	private TextView titleView = null;
	String userId = "";
	String userName = "";
	String appraisingId = "";
	private VoteEntity vote = new VoteEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_vote_page_detail);
		initViews();

	}

	private void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			// When an intent is present, its extras bundle is read directly, so these keys are
			// expected to be supplied by the caller.
			userId = intent.getExtras().getString("userId");
			userName = intent.getExtras().getString("userName");
			appraisingId = intent.getExtras().getString("appraisingId");
		}
		titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
		webView = (WebView) this.findViewById(R.id.vote_webview);
		if (userName != null){
			titleView.setText(userName+"的自荐");
		}
		loadDetail();
	}
	
	private void loadDetail(){
		String path = "http://203.0.113.10:8090/api/app/appraising/sellOneself/getOneself";
		// Both a real null and the literal text "null" are sent as an empty string.
		if(userId == null || userId.equals("null")){
			userId = "";
		}
		if(appraisingId == null || appraisingId.equals("null")){
			appraisingId = "";
		}
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("appraisingId", appraisingId);
		httpClient.request(this, path, params, new HttpCallback2(this,path, false) {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					parseResponse(response);
				} catch (JSONException e) {
					LogUtils.error(TAG, e.getMessage(), e);
				} finally {
				}
			}
			
			@Override
            public void onFailure(final Throwable t) {
               super.onFailure(t);
               ToastUtils.show("请求失败");
            }
			
			//json数据格式取得数据信息
			private void parseResponse(JSONObject response) throws JSONException{
			    String status = response.getString("status");
			    String data = response.getString("data");
			    JSONObject jsonObj = new JSONObject(status);
				String code = jsonObj.getString("code");
				
				if(code.equals("0")){
					Gson gson = new Gson();
					vote = gson.fromJson(data, VoteEntity.class);
					if(vote!=null){
						if(vote.getReason()!=null){
							// The reason is rendered as HTML text; relative references resolve
							// against about:blank, and no history URL is recorded.
							webView.loadDataWithBaseURL("about:blank", vote.getReason(), "text/html", "UTF-8", null);
						}
					}
					
				}else{
					// The raw server code is shown to the user as the message.
					ToastUtils.show(code);
				}

			}
			
		});
	}

	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
}
