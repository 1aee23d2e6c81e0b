// Stand-in for the IM SDK's network kinds (the SDK is not served): the code is the ordinal.
package com.yuntongxun.ecsdk.core.util;

public enum NetworkTypes {
    UNKNOWN, WIFI, MOBILE;

    public static NetworkTypes fromValue(int value) {
        NetworkTypes[] all = values();
        return value >= 0 && value < all.length ? all[value] : UNKNOWN;
    }
}
