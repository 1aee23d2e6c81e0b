// Stand-in for the IM SDK's SIP client (the SDK is not served; calls are not rebuilt).
package com.yuntongxun.ecsdk.core;

public class SipClient {

    public void release() {
    }
}
