// Stand-in for the IM SDK's VoIPServiceStub (the SDK is not served; calls and meetings are not rebuilt).
package com.yuntongxun.ecsdk.core.service;

public class VoIPServiceStub {

    public void destroy() {
    }
}
