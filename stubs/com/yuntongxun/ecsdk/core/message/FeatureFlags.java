// Stand-in for the IM SDK's server feature switches (the SDK is not served): none is on.
package com.yuntongxun.ecsdk.core.message;

public class FeatureFlags {

    public static boolean isEnabled(int feature) {
        return false;
    }
}
