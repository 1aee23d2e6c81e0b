// Stand-in for the IM SDK's CooperServiceStub (the SDK is not served; calls and meetings are not rebuilt).
package com.yuntongxun.ecsdk.core.service;

public class CooperServiceStub {

    public void destroy() {
    }
}
