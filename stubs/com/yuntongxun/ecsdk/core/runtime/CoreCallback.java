// Stand-in for the IM SDK core's callback (the SDK is not served).
package com.yuntongxun.ecsdk.core.runtime;

public interface CoreCallback {
}
