// Stand-in for the IM SDK's VoIP call info (the SDK is not served; calls are not rebuilt).
package com.yuntongxun.ecsdk;

public class CallInfo {
}
