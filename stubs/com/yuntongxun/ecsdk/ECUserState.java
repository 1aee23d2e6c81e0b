// Stand-in for the IM SDK's user online state (the SDK is not served).
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.util.NetworkTypes;

public class ECUserState {

    private String userAcc;
    private NetworkTypes network;
    private boolean online;
    private DeviceKind deviceType;
    private String nickName;
    private String timestamp;
    private String userData;
    private ECSubType subType;

    public String getUserAcc() { return userAcc; }
    public void setUserAcc(String userAcc) { this.userAcc = userAcc; }
    public void setNetwork(NetworkTypes network) { this.network = network; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public void setDeviceType(DeviceKind deviceType) { this.deviceType = deviceType; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public void setUserData(String userData) { this.userData = userData; }
    public void setSubType(ECSubType subType) { this.subType = subType; }
}
