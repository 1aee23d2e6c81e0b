// Stand-in for the IM SDK's common callback marker (the SDK is not served).
package com.yuntongxun.ecsdk.core;

public interface BaseListener {
}
