// Stand-in for the IM SDK's user sub-state (the SDK is not served).
package com.yuntongxun.ecsdk;

public enum ECSubType {
    ONLINE, BUSY, AWAY
}
