// Stand-in for the IM SDK's context holder (the SDK is not served).
package com.yuntongxun.ecsdk.core.setup;

import android.content.Context;

public class SdkContext {

    private static Context context;

    public static void setup(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
