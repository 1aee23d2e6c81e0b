/*
 * Shows the images of one medical atlas as swipeable pages. onCreate reads the "atlasId" extra and
 * requests that atlas's info; onRequestSuccess parses it into the static atlas field, and
 * showPages builds one MedicalChartFragment per image in a FragmentListAdapter. Each page
 * selection is broadcast as "CHANGE_PAGE" with the page index, for any registered receiver.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.MedicalChartEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.MedicalChartFragment;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalCdActivity extends BaseNetActivity{
	private TextView titleView = null;
	private ViewPager pager = null;
	private String atlasId = "";
	private MedicalChartFragment imageFragment = null;
	/**
	 * Static, so it is shared by every instance and overwritten by each successful load.
	 */
	public static MedicalChartEntity atlas;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical_chart_picture_detail);
		atlasId = getIntent().getExtras().getString("atlasId");
		initViews();
	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("医学图谱详情");
		pager = (ViewPager) findViewById(R.id.view_pager);
		loadAtlas();
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				broadcastPage(index);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	/**
	 * Sends the selected page index as the "position" extra of a "CHANGE_PAGE" broadcast.
	 */
	protected void broadcastPage(int index) {
		Intent intent = new Intent("CHANGE_PAGE");
		intent.putExtra("position", index);
		sendBroadcast(intent);
	}

	private void loadAtlas(){
		requestPost(1, "http://203.0.113.10:8090/api/app/atlas/info/" + atlasId);
	}
	
	private void showPages(){
		if(atlas != null){
			FragmentManager m = getSupportFragmentManager();
			FragmentListAdapter mPagerAdapter = new FragmentListAdapter(m);
			
			// An atlas with no image list still gets an adapter, but with zero pages.
			if(atlas.getAtlasImgsDtoList() != null && atlas.getAtlasImgsDtoList().size() > 0){
				for (int i = 0; i < atlas.getAtlasImgsDtoList().size(); i++) {
					imageFragment = MedicalChartFragment.newInstance();
					imageFragment.setImageUrl(atlas.getAtlasImgsDtoList().get(i).getImg());
					mPagerAdapter.addFragment(imageFragment);
				}
			}
			
			// 设置页之间的边距
			pager.setPageMargin(getResources().getInteger(
					R.integer.viewpager_margin_width));
			// 设置页之间的边距的背景
			pager.setPageMarginDrawable(R.drawable.viewpager_margin);
			// 设置缓存的页面数量
			pager.setOffscreenPageLimit(mPagerAdapter.getCount());
			
			// The adapter is attached after all fragments are added. Because the offscreen limit
			// set just above equals the page count, every image page is kept in memory.
			pager.setAdapter(mPagerAdapter);
			pager.setCurrentItem(0);
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			String statusString = jsonObj.getString("status");
			JSONObject jObject = new JSONObject(statusString);
		    String code = jObject.getString("code");
		    // Only request 1 is sent here, and a response without code "0" and "data" leaves the
		    // pager empty.
		    if((code.equals("0"))&&(response.contains("data"))){
		    	String resultString = jsonObj.getString("data");
		    	if(requestCode==1){
		    		Gson mGson = new Gson();
		    		Log.i("resultString", resultString);
		    		atlas = mGson.fromJson(resultString,MedicalChartEntity.class);
		    		showPages();
				}
		    }
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}
	}

	@Override
	public void onRequestFailure(int requestCode, String response) {
		
	}
}
