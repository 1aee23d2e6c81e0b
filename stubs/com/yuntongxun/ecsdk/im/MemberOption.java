// Stand-in for the IM SDK's answer to a group invitation or join request (the SDK is not served).
package com.yuntongxun.ecsdk.im;

public enum MemberOption {
    AGREE, REJECT
}
