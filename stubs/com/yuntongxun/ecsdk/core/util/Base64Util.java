// Stand-in for the IM SDK's Base64 helper (the SDK is not served).
package com.yuntongxun.ecsdk.core.util;

import android.util.Base64;

public class Base64Util {

    public static byte[] decode(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }
}
