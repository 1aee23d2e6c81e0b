// Plain stand-in for the Baidu map SDK: the map of a MapView takes overlays, info windows, moves and the user's position, and shows none of them (no map service here).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    /** Never told here, as the plain map view has no map to tap. */
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void addOverlay(OverlayOptions options) {
    }

    public void showInfoWindow(InfoWindow window) {
    }

    public void clear() {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }
}
