/*
 * Defines a listener told when a JS bridge call returns its result.
 */
package com.tmall.ighw.wc.monitor;

import com.tmall.ighw.wc.WVMethodContext;

public interface IBridgeCallbackMonitor {

  void onCallback(WVMethodContext methodContext, String result, boolean isSuccess);

}
