package com.taobao.cun.h5container;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.taobao.cun.h5container";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "independent";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
