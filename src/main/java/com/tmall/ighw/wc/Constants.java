/*
 * Shared string constants: one module name and a set of point names. MODULE_NAME is the first
 * argument of every Logger call in WVUtils and WebViewFactory.
 */
package com.tmall.ighw.wc;

public interface Constants {

    String MODULE_NAME = "WebView";
    String POINT_INIT = "Init";
    String POINT_CONFIG = "Config";
    String POINT_CONSOLE = "Console";
    String POINT_UPGRADE = "Upgrade";
    String POINT_EVENT = "Event";
    String POINT_INTERCEPT = "Intercept";
    String POINT_LOAD = "Load";
    String POINT_HYBRID = "Hybrid";
    String POINT_CMD = "Cmd";
    String POINT_ROLLBACK = "Rollback";
    String POINT_UC_CACHE = "UcCache";
    String POINT_CACHE_DEF = "DefaultWebCacheImp";
}
