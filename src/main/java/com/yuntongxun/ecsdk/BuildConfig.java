package com.yuntongxun.ecsdk;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String libraryPackageName = "com.yuntongxun.ecsdk";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 520;
  public static final String versionName = "5.2.0";
}
