// Stand-in for the IM SDK's options (the SDK is not served).
package com.yuntongxun.ecsdk;

public class SdkOptions {
}
