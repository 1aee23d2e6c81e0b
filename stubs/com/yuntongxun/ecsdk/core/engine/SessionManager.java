// Stand-in for the IM SDK's SessionManager (the SDK is not served; nothing runs in it).
package com.yuntongxun.ecsdk.core.engine;

public class SessionManager {

    public void release() {
    }
}
