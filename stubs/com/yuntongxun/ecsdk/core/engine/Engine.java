// Stand-in for the IM SDK's Engine (the SDK is not served; nothing runs in it).
package com.yuntongxun.ecsdk.core.engine;

public class Engine {

    public void release() {
    }
}
