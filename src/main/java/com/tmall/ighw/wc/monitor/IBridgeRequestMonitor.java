/*
 * Defines a listener told when a JS bridge call is received.
 */
package com.tmall.ighw.wc.monitor;

import com.tmall.ighw.wc.WVMethodContext;

public interface IBridgeRequestMonitor {

  void onRequest(WVMethodContext methodContext);

}
