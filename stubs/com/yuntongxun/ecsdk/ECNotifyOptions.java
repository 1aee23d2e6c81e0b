// Stand-in for the IM SDK's notification bar options (the SDK is not served).
package com.yuntongxun.ecsdk;

public class ECNotifyOptions {
}
