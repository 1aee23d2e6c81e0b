// Stand-in for the IM SDK's video body (the SDK is not served).
package com.yuntongxun.ecsdk.im;

public class ECVideoMessageBody extends ECFileMessageBody {
}
