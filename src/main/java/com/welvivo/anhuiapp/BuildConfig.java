package com.welvivo.anhuiapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.welvivo.anhuiapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "anyifuyuan";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "2.3";
}
