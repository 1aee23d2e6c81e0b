// Stand-in for the IM SDK core's online state (the SDK is not served).
package com.yuntongxun.ecsdk;

public enum OnlineState {
    ONLINE, OFFLINE
}
