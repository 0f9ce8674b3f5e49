package com.taobao.cun.bundle.foundation.gray;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.taobao.cun.bundle.foundation.gray";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "independent";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
