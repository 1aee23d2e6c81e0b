// Plain stand-in for the Baidu map SDK: there is no map service here, so initialising and choosing the coordinate type do nothing.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
