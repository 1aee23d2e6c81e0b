/*
 * Shows the profile of one applicant, passed as a serializable "person" extra, with no request for
 * the text fields. Name and phone fall back to "暂无", and the sex code is mapped to a Chinese
 * label. An avatar containing "http" is loaded directly. Any other avatar value is treated as a
 * relative path: loadPhoto first asks the environment endpoint for the image server's base
 * address, then loads base plus path. Any load failure shows the default avatar.
 */
package com.welvivo.angelassistant.plugins.volunteer.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.volunteer.bean.VolunteerPersonEntity;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员资料
 */
public class VolunteerInfoActivity extends BaseActivity {
	private TextView titleView = null;
	private Button assistantButton = null;
	private ImageView headImage = null;
	
	private VolunteerPersonEntity person = null;
	private TextView nameView = null;
	private TextView sexView = null;
	private TextView telView = null;
	
	private HttpClient2 requester = new HttpClient2();
	/**
	 * Base address of the image server, filled in from the environment reply before the avatar is
	 * loaded.
	 */
	private String networkHttp = "";
	/**
	 * Full avatar address built from networkHttp followed by the relative path, e.g. base "B" and
	 * path "/p.jpg" give "B/p.jpg".
	 */
	private String photoUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volunteer_info);
		
		// Filled by the applicant list screen. If the extra is absent, bindPerson leaves every
		// view empty.
		person = (VolunteerPersonEntity) this.getIntent().getSerializableExtra("person");
		initViews();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("人员信息");
		
		assistantButton = (Button) findViewById(R.id.common_titlebar_assistant);
		assistantButton.setVisibility(View.VISIBLE);
		assistantButton.setText("开始聊天");
		
		headImage = (ImageView) findViewById(R.id.head_iamge);
		nameView = (TextView) findViewById(R.id.activity_volunteer_info_name);
		sexView = (TextView) findViewById(R.id.activity_volunteer_info_sex);
		telView = (TextView) findViewById(R.id.activity_volunteer_info_ctel);
		
		this.bindPerson();
	}
	
	private void bindPerson() {
		if (person != null) {
			nameView.setText(person.getUserName()!=null?person.getUserName():"暂无");
			telView.setText(person.getUserCtel()!=null?person.getUserCtel():"暂无");
			// "BOY" maps to 男 and any other non-null value to 女. A missing value also shows 男.
			if (person.getUserSex() != null) {
				if (person.getUserSex().equals("BOY")) {
					sexView.setText("男");
				} else { 
					sexView.setText("女");
				}
			} else {
				sexView.setText("男");
			}
			if (person.getUserPhotoUrl() != null) {
				// Any value containing "http" counts as an absolute address and skips the
				// base-address lookup.
				if (person.getUserPhotoUrl().contains("http")) {
					String url = person.getUserPhotoUrl();
					AppContext.getImageLoader().loadImage(url, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							
						}
						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							headImage.setImageResource(R.drawable.default_person_photo_logo2x);
						}
						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
							headImage.setImageBitmap(loadedImage);
						}
						@Override
						public void onLoadingCancelled(String arg0, View arg1) { 
						}
					});
				} else {
					loadPhoto(person.getUserPhotoUrl());
				}
			} else {
				headImage.setImageResource(R.drawable.default_person_photo_logo2x);
			}
		}
	}
	
	// 先获取图片服务器地址, 再拼接相对路径加载头像
	private void loadPhoto(String photo) {
		RequestParams params = new RequestParams();
		String url = "http://203.0.113.10:8090/api/envs";
		// The callback writes networkHttp and photoUrl on this activity, then starts the image
		// load.
		requester.request(VolunteerInfoActivity.this, url, params, new HttpCallback2(this, url, false) {
			@Override
			public void onSuccess(JSONObject response)
			{
				try {
					parseResponse(response);
				} catch (JSONException e) {
					// A malformed reply is only logged, so the avatar keeps its current image
					// instead of the default.
					LogUtils.error("", e.getMessage(), e);
				}
			}
			
			@Override
			public void onFailure(Throwable t)
			{
				super.onFailure(t);
				// When the environment request itself fails, the default avatar is shown without
				// trying the relative path.
				headImage.setImageResource(R.drawable.default_person_photo_logo2x);
			}
			
			private void parseResponse(JSONObject response) throws JSONException
			{ 
				String statusString = response.getString("status");
				JSONObject meJsonObject = new JSONObject(statusString);
				String code = meJsonObject.getString("code");
				// The avatar is loaded only when code is "0". Any other code leaves the image
				// untouched.
				if(code.equals("0")){
					String dataString = response.getString("data");
					JSONObject dataJsonObject = new JSONObject(dataString);
					networkHttp = dataJsonObject.getString("networkHttp");
					photoUrl = networkHttp+photo;
					AppContext.getImageLoader().loadImage(photoUrl, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							
						}
						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							headImage.setImageResource(R.drawable.default_person_photo_logo2x);
						}
						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
							headImage.setImageBitmap(loadedImage);
						}
						@Override
						public void onLoadingCancelled(String arg0, View arg1) { 
						}
					}); 
				}
			}
		});
	}
	
	/********************************************** OnClick事件 ***************************************************/
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
}
