// Stand-in for the IM SDK's read receipt entry (the SDK is not served).
package com.yuntongxun.ecsdk;

public class ECReadMessageMember {

    private String userAcc;
    private String time;

    public void setUserAcc(String userAcc) { this.userAcc = userAcc; }
    public void setTime(String time) { this.time = time; }
}
