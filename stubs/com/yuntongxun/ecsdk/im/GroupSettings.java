// Stand-in for the IM SDK's member speaking setting (the SDK is not served): 1 may speak, 2 muted.
package com.yuntongxun.ecsdk.im;

public class GroupSettings {

    private int speakState = 1;

    public int getSpeakState() { return speakState; }
    public void setSpeakState(int speakState) { this.speakState = speakState; }
}
