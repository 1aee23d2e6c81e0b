// Stand-in for the IM SDK's VideoCaptureStub (the SDK is not served; calls are not rebuilt).
package com.yuntongxun.ecsdk.core.service;

public class VideoCaptureStub {
}
