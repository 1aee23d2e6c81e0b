/*
 * Shows one volunteer activity, fetched by the id passed in the "id" extra, and lets the user join
 * it or withdraw. Request id 1 fetches the detail, and bindDetail fills the views. Request id 2
 * sends the enroll call, and when it succeeds onRequestSuccess shows a toast and fetches the
 * detail again with id 1, so the screen is refreshed from the server after every toggle. Tapping
 * the joiner row opens the applicant list for the same id.
 */
package com.welvivo.angelassistant.plugins.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.volunteer.bean.VolunteerEntity;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 志愿者 详情页
 */
public class VolunteerDetailActivity extends BaseNetActivity implements View.OnClickListener{
	private TextView titleView = null;
	private Button joinButton = null;
	private TextView joinerView = null;
	private TextView joinCountView = null;
	/**
	 * True while the button offers to join. A click sends the join call (type=1) and a second
	 * click sends the withdraw call (type=0).
	 */
	private boolean isJoined = true;
	
	private TextView subjectView = null;
	private TextView substanceView = null;
	private TextView placeView = null;
	private TextView timeView = null;
	private TextView sloganView = null;
	
	private String volunteerId = "";
	private VolunteerEntity volunteer = null;
	private CircleImageView firstPersonPhoto = null;
	private CircleImageView secondPersonPhoto = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volunteer_detail);
		
		// Reads the "id" extra that the list screen puts in the intent; the detail request cannot
		// be built without it.
		volunteerId = this.getIntent().getExtras().getString("id");
		this.initViews();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("活动详情");
		joinButton = (Button) findViewById(R.id.activity_volunteer_detail_join);
		joinerView = (TextView) findViewById(R.id.activity_volunteer_detail_all_joiner);
		joinCountView = (TextView) findViewById(R.id.activity_volunteer_detail_join_nums);
		subjectView = (TextView) findViewById(R.id.activity_volunteer_detail_activity_subject);
		substanceView  = (TextView) findViewById(R.id.activity_volunteer_detail_activity_substance);
		placeView  = (TextView) findViewById(R.id.activity_volunteer_detail_activity_place);
		timeView =  (TextView) findViewById(R.id.activity_volunteer_detail_activity_time);
		sloganView = (TextView) findViewById(R.id.activity_volunteer_detail_activity_slogan);
		
		firstPersonPhoto  = (CircleImageView) findViewById(R.id.first_person_photo);
		secondPersonPhoto = (CircleImageView) findViewById(R.id.second_person_photo);
		firstPersonPhoto.setBorderColor(getResources().getColor(R.color.item_text_color_gray1));
		secondPersonPhoto.setBorderColor(getResources().getColor(R.color.item_text_color_gray1));
		
		joinButton.setOnClickListener(this);
		joinerView.setOnClickListener(this);
		
		this.loadDetail();
	}
	
	private void bindDetail() {
		if (volunteer != null) {
			// isSignup "0" means not yet signed up, so the button offers to join. Any other
			// non-null value means signed up. A null value leaves both the flag and the button
			// text as they were.
			if (volunteer.getIsSignup() != null) {
				if (volunteer.getIsSignup().equals("0")) {
					isJoined = true;
					joinButton.setText("参加");
				} else {
					isJoined = false; 
					joinButton.setText("取消参加");
				}
			}
			
			// Missing subject, aim, place and slogan fall back to "暂无". The time line joins the
			// begin and end values with a tilde.
			subjectView.setText(volunteer.getVolunteSubject()!=null?volunteer.getVolunteSubject():"暂无");
			substanceView.setText(volunteer.getAim()!=null?volunteer.getAim():"暂无");
			placeView.setText(volunteer.getPlace()!=null?volunteer.getPlace():"暂无");
			timeView.setText(volunteer.getBeginTime()+"  ~  "+volunteer.getEndTime());
			sloganView.setText(volunteer.getSlogan()!=null?volunteer.getSlogan():"暂无");
			// The count is the size of the applicant list, so three applicants show "3人". A null
			// or empty list shows "0人".
			if (volunteer.getApplicantList() != null && volunteer.getApplicantList().size() > 0) {
			    joinCountView.setText(volunteer.getApplicantList().size() + "人");
			} else {
				joinCountView.setText("0人");
			}
		}
	}
	
	private void loadDetail() {
		String url = "http://203.0.113.10:8090/api/app/volunteering/get/"+volunteerId;
		this.requestPost(1, url);
	}
	
	/********************************************** OnClick事件 ***************************************************/
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_volunteer_detail_all_joiner:
				Intent intent = new Intent(VolunteerDetailActivity.this, VolunteerPersonActivity.class);
				intent.putExtra("volunteeringId", volunteerId);
				startActivity(intent);
				break;
			case R.id.activity_volunteer_detail_join:
				// The flag and button text switch at once, before the server replies. The toast
				// after a reply reads the switched flag: joining leaves it false, which gives
				// "已报名成功".
				if (isJoined) {
					isJoined = false;
					joinButton.setText("取消参加");
					String url = "http://203.0.113.10:8090/api/app/volunteering/enroll?volunteeringId="+volunteerId+"&type=1";
					this.requestGet(2, url);
				} else {
					isJoined = true;
					joinButton.setText("参加");
					String url = "http://203.0.113.10:8090/api/app/volunteering/enroll?volunteeringId="+volunteerId+"&type=0";
					this.requestGet(2, url);
				}
				break;
	
			default:
				break;
		}
	}
	/********************************************** 回调方法 ***************************************************/
	@Override
	public void onRequestSuccess(int what, String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String dataString = jsonObject.getString("data");
			String statusString = jsonObject.getString("status");
			JSONObject meJsonObject = new JSONObject(statusString);
			String code = meJsonObject.getString("code");
			if(code.equals("0")){
				// Request id 1 is a detail fetch. Any other id is the enroll call, which is
				// confirmed with a toast and then followed by a fresh detail fetch, and that fetch
				// resets the button from the server's isSignup.
				if (what == 1) {
					Gson gson = new Gson();
					volunteer = gson.fromJson(dataString, VolunteerEntity.class);
					bindDetail();  
				} else {
					if (isJoined) {
						ToastUtils.show("已取消报名");
					} else { 
					     ToastUtils.show("已报名成功");
					}
					String url = "http://203.0.113.10:8090/api/app/volunteering/get/"+volunteerId;
					this.requestPost(1, url);
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int what, String data) {
		// Only a toast is shown. Button text and flag keep the state they were switched to on
		// click.
		showToast("请求失败, 请重试!");
	}
}
