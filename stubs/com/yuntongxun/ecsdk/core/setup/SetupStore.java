// Stand-in for the IM SDK's login store (the SDK is not served).
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.SdkCore;

public class SetupStore {

    public static boolean isLoggedIn() {
        return SdkCore.getInstance().isConnected();
    }

    public static String getLoginUsername() {
        return SdkCore.getInstance().getAccount();
    }
}
