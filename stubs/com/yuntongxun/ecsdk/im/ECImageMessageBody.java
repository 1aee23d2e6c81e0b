// Stand-in for the IM SDK's image body (the SDK is not served).
package com.yuntongxun.ecsdk.im;

public class ECImageMessageBody extends ECFileMessageBody {
}
