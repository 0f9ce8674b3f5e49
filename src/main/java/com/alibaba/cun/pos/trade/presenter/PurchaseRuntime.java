/*
 * Process-wide mutable values shared through static fields, each starting as an empty string.
 */
package com.alibaba.cun.pos.trade.presenter;

/**
 * 运行时参数
 */

public class PurchaseRuntime {
  public static String sharedStoreId = "";
  public static String utdid = "";
  public static String deviceId = "";
  public static String serialNumber = "";
}
