// Stand-in for the IM SDK's LiveStreamServiceStub (the SDK is not served; live streams are not rebuilt).
package com.yuntongxun.ecsdk.core.service;

public class LiveStreamServiceStub {

    public void destory() {
    }
}
