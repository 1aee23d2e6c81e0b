// Stand-in for the IM SDK's boot helper (the SDK is not served).
package com.yuntongxun.ecsdk.booter;

import android.content.Context;

public class BooterHelper {

    public static int getSharedPrefMode() {
        return Context.MODE_PRIVATE;
    }
}
