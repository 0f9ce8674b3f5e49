/*
 * Mtop filter manager that extends the SDK's inner manager with app after-filters: a tracing
 * filter always, and a response-logging filter only in debug mode.
 */
package com.taobao.cun.bundle.foundation.network.hook;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;

import mtopsdk.framework.manager.impl.InnerFilterManagerImpl;

/**
 * 自定义filter管理器
 */
public class CunFilterManager extends InnerFilterManagerImpl {

  /**
   * Reads config key config_mtop_filter_enable with default "true"; parseBoolean is true only for
   * "true" in any letter case, so any other value disables hooking.
   */
  public static boolean canHook() {
    return Boolean.parseBoolean(BundlePlatform.getService(ConfigCenterService.class).getConfig(
        "config_mtop_filter_enable", "true"));
  }

  public CunFilterManager() {
      super();
      addAfter(new TraceAfterFilter());
      if (CunAppContext.isDebugMode()) {
        addAfter(new SaveLogAfterFilter());
      }
  }
}
