package com.taobao.tao.purchase.core;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
