/*
 * Shows a Baidu map for picking a location and returns the chosen coordinates and address to the
 * caller. The location client reports a fix every second; only the first fix sets the stored
 * coordinates and starts a reverse geocode, while later fixes just update the my-location data. A
 * map tap replaces the stored coordinates, clears the address, hides the send button and starts a
 * reverse geocode. onGetReverseGeoCodeResult then fills in the address, shows it in a pop-up and
 * makes the button visible again. The send button packs latitude, longitude and address into a
 * LocationInfo result with RESULT_OK.
 */
package com.welvivo.ecchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LocationInfo;

public class LocationActivity extends BaseActivity implements OnGetGeoCoderResultListener {
    LocationClient locationClient;
    public LocationCallback locationCallback = new LocationCallback();
    private BitmapDescriptor markerIcon = null;
    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    /**
     * Cleared by the first fix that arrives, so that fix alone seeds the coordinates and the
     * reverse geocode.
     */
    boolean firstLocate = true;
    private View popView = null;
    private TextView addressTextView = null;
    private GeoCoder geoCoder = null;
    private TextView titleView = null;
    private ImageView assistantImageView = null;
    /**
     * Hold the point that will be returned: set from the first fix and from each map tap, and 0.0
     * until one of those happens.
     */
    private double latitude;
    private double longitude;
    /**
     * True between onResume and onPause; the send button is only made visible again while this is
     * true.
     */
    private boolean isResumed = false;
    /**
     * Null until a reverse geocode succeeds and reset to null on every map tap, so the returned
     * result can carry a null address.
     */
    private String address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The map SDK is initialized with the application context before setContentView, because
        // that layout inflates the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_location);

        mapView = (MapView) findViewById(R.id.bmapView);
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("位置");
        assistantImageView = (ImageView) findViewById(R.id.common_titlebar_assistant);
        assistantImageView.setImageResource(R.drawable.my_adress_icon);
        firstLocate = true;
        // The pop-up view is inflated once and reused for every info window; only its text view
        // changes with each address.
        popView = LayoutInflater.from(this).inflate(R.layout.pop_layout, null);
        addressTextView = (TextView) popView.findViewById(R.id.location_tips);
        geoCoder = GeoCoder.newInstance();
        // This activity receives the reverse geocode answers for both the first fix and every map
        // tap.
        geoCoder.setOnGetGeoCodeResultListener(this);

        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // 定位初始化
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationCallback);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms; the client keeps running until onDestroy stops it.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(final LatLng latLng) {
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;

                // Removes the earlier markers before the new tap marker is added.
                baiduMap.clear();
                LatLng ll = new LatLng(latitude, longitude);
                // The coordinates are stored at once, but address is only updated when the reverse
                // geocode returns. Until then the address is cleared and the send button hidden.
                LocationActivity.this.latitude = latitude;
                LocationActivity.this.longitude = longitude;
                address = null;
                assistantImageView.setVisibility(View.INVISIBLE);
                MarkerOptions p = new MarkerOptions().position(ll).icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.icon_marka));
                baiduMap.addOverlay(p);

                ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                option.location(latLng);
                // The answer arrives later in onGetReverseGeoCodeResult; until then only the
                // coordinates are set.
                geoCoder.reverseGeoCode(option);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // Setting mapView to null makes LocationCallback drop any fix that arrives after the map
        // is destroyed.
        mapView = null;
        super.onDestroy();
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On a missing or failed result nothing changes, so after a tap the address stays null and
        // the button stays hidden.
        if (null == reverseGeoCodeResult || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        if (baiduMap == null) return;
        // If the result arrives while the activity is paused, the button is not made visible and
        // stays as it was last set.
        if (isResumed) {
            assistantImageView.setVisibility(View.VISIBLE);
        }
        addressTextView.setText(reverseGeoCodeResult.getAddress());
        address = reverseGeoCodeResult.getAddress();

        // The info window is anchored at the geocoded location and shifted by -90 on the y axis.
        InfoWindow infoWindow = new InfoWindow(popView, reverseGeoCodeResult.getLocation(), -90);
        baiduMap.showInfoWindow(infoWindow);
        MapStatusUpdate msUpdate = null;
        msUpdate = MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation());
        baiduMap.animateMapStatus(msUpdate);
        //添加图标覆盖物
        OverlayOptions ooA = new MarkerOptions().position(reverseGeoCodeResult.getLocation()).title(reverseGeoCodeResult.getAddress()).
                icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_marka));
        // A second marker titled with the address is added at the geocoded location; after a tap
        // it sits beside the tap marker.
        baiduMap.addOverlay(ooA);
    }

    @Override
    public void onTitlebarBackKey(View view) {
        super.onTitlebarBackKey(view);
        hideKeyboard();
        finish();
    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // Sends the coordinates stored now; a tap at 31.8, 117.2 returns those values even before
        // its address arrives.
        Intent intent = new Intent();
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setLat(latitude);
        locationInfo.setLon(longitude);
        locationInfo.setAddress(address);
        intent.putExtra("location", locationInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    public class LocationCallback implements BDLocationListener {
        private InfoWindow infoWindow;
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // mapView 销毁后不在处理新接收的位置
            if (null == bdLocation || mapView == null) {
                return;
            }
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius()) // 设置定位数据的精度信息，单位：米
                    .direction(100) // 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            // Every fix, not only the first, updates the my-location data shown on the map.
            baiduMap.setMyLocationData(data);
            LatLng point = null;
            // Only the first fix produces a point, so the fixes that follow each second never
            // overwrite a location the user tapped.
            if (firstLocate) {
                firstLocate = false;
                point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            }
            if (null != point) {
                latitude = point.latitude;
                longitude = point.longitude;
                ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                option.location(point);
                geoCoder.reverseGeoCode(option);
            }
        }

        @Override
        public void onConnectHotSpotMessage(String message, int code){

        }

        public void handleLocation(BDLocation location){
        }
    }
}
