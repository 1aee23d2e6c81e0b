// Stand-in for the IM SDK's CallSetupServiceStub (the SDK is not served; calls are not rebuilt).
package com.yuntongxun.ecsdk.core.service;

public class CallSetupServiceStub {
}
