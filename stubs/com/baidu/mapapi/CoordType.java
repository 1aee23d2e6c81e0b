// Plain stand-in for the Baidu map SDK: the coordinate system of the map's latitudes and longitudes.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
