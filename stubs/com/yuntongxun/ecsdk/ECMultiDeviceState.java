// Stand-in for the IM SDK's state of another device of the same account (the SDK is not served).
package com.yuntongxun.ecsdk;

public class ECMultiDeviceState {

    private DeviceKind deviceType;
    private boolean online;

    public void setDeviceType(DeviceKind deviceType) { this.deviceType = deviceType; }
    public void setOnline(boolean online) { this.online = online; }
}
