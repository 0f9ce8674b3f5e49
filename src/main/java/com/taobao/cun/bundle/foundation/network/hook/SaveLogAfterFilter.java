/*
 * After-filter that hands every mtop context to DebugService for logging, then returns "CONTINUE"
 * so the filter chain carries on.
 */
package com.taobao.cun.bundle.foundation.network.hook;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.debug.DebugService;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;

public class SaveLogAfterFilter implements IAfterFilter {
  @NonNull
  @Override public String getName() {
    return "saveLog";
  }

  @Override
  public String doAfter(MtopContext mtopContext) {
    DebugService debugService = BundlePlatform.getService(DebugService.class);
    debugService.onApiResponse(mtopContext);
    return "CONTINUE";
  }
}
