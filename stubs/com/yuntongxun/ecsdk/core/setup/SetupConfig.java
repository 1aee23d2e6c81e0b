// Stand-in for the IM SDK's account configuration (the SDK is not served): the stand-in server's
// logged-in account is the link id; there is no company account.
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.core.SdkCore;

public class SetupConfig {

    public static boolean isInitialized() {
        return SdkCore.getInstance().isRegistered();
    }

    public static String getLinkId() {
        return SdkCore.getInstance().getAccount();
    }

    public static String getCompanyId() {
        return "";
    }

    public static String getCompanyPwd() {
        return "";
    }
}
