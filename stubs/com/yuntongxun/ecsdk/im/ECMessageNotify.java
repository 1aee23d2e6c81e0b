// Stand-in for the IM SDK's message notification (the SDK is not served); the stand-in server never
// sends one.
package com.yuntongxun.ecsdk.im;

public class ECMessageNotify {
}
