package com.welvivo.ecchat.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LocationInfo;

/**
 * 查看位置消息: shows the place of a location message on the map, with its address above the
 * marker.
 */
public class ShowBaiDuMapActivity extends BaseActivity {

	private MapView mapView = null;
	private BaiduMap baiduMap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The map SDK has to be initialised before setContentView inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_show_baidu_map);

		TextView titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("位置");
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();

		LocationInfo info = (LocationInfo) getIntent().getSerializableExtra("LocationInfo");
		if (info == null) {
			showToast(R.string.str_text_http_nodata);
			finish();
			return;
		}
		LatLng point = new LatLng(info.getLat(), info.getLon());
		baiduMap.addOverlay(new MarkerOptions().position(point).title(info.getAddress())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		View popView = LayoutInflater.from(this).inflate(R.layout.pop_layout, null);
		((TextView) popView.findViewById(R.id.location_tips)).setText(info.getAddress());
		// The -90 offset lifts the address popup above the marker, in screen pixels.
		baiduMap.showInfoWindow(new InfoWindow(popView, point, -90));
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
	}
}
