/*
 * Holds the init-parameter keys and the mutable values that TraceActivator fills from them.
 */
package com.taobao.cun.bundle.foundation.trace;

public class TraceConstant {

  public static final String KEY_SPLASH_ACTIVITY = "splash_activity";
  public static final String KEY_RAS_PUBLISH = "ras_publish_key";

  /**
   * Stays empty unless the matching key is present in the init parameters.
   */
  public static String SPLASH_ACTIVITY = "";
  public static String RAS_PUBLISH = "";

}
