// Plain stand-in for the Baidu location SDK: told the position fixes of a LocationClient (none come here, as there is no location service).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String message, int code);
}
