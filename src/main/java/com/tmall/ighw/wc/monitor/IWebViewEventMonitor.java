package com.tmall.ighw.wc.monitor;

import android.taobao.windvane.webview.IWVWebView;

/**
 * WVBridgeMonitor passes the page title as the type argument.
 */
public interface IWebViewEventMonitor {

  /**
   * webview 回调方法
   * @param name callback方法名
   * @param url webview当前加载地址
   * */
  void onEvent(IWVWebView wvWebView, String name, String url, String type);
}
