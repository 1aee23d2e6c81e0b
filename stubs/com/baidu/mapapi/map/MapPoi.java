// Plain stand-in for the Baidu map SDK: a place of interest tapped on the map (never reported here, as there is no map service).
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
