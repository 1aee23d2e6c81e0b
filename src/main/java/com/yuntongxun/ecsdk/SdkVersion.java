/*
 * Holds the SDK version constants; revision embeds versionName, giving "android 5.3.1 rev 1".
 */
package com.yuntongxun.ecsdk;

public class SdkVersion {
    /**
     * 版本号.
     */
    public static final String versionName = "5.3.1";

    public static final String revision = "android "+versionName +" rev 1" ;
    /**
     * 版本号
     */
    public static final int versionCode = 100052002;

    public static final int sdkVersionCode = 5003001;
}
