// Stand-in for the IM SDK's MeetingServiceStub (the SDK is not served; calls and meetings are not rebuilt).
package com.yuntongxun.ecsdk.core.service;

public class MeetingServiceStub {

    public void destroy() {
    }
}
