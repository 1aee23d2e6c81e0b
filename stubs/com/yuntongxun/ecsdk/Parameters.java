// Stand-in for the IM SDK's server parameters (the SDK is not served).
package com.yuntongxun.ecsdk;

public class Parameters {
}
