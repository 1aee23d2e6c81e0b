// Stand-in for the IM SDK's video renderer (the SDK is not served; calls are not rebuilt).
package com.yuntongxun.ecsdk.core.voip;

public class ViESurfaceRenderer {
}
