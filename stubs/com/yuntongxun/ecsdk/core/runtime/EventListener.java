// Stand-in for the IM SDK core's event listener (the SDK is not served).
package com.yuntongxun.ecsdk.core.runtime;

public interface EventListener {
}
