// Stand-in for the IM SDK's server environment (the SDK is not served).
package com.yuntongxun.ecsdk.core;

public class ServerEnv {

    public enum Mode {
        SANDBOX, PRODUCTION
    }
}
