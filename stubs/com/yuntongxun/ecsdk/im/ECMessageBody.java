// Stand-in for the IM SDK's message body base class (the SDK is not served).
package com.yuntongxun.ecsdk.im;

public abstract class ECMessageBody implements java.io.Serializable {
}
