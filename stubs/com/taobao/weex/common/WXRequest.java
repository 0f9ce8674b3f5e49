/*
 * Stand-in for the Weex renderer SDK (the engine is not rebuilt): it keeps the registered modules
 * and components, "renders" a page by loading its URL into a plain container, and hands module
 * calls through to the registered module classes. Only the members the project calls.
 */
package com.taobao.weex.common;

import java.util.HashMap;
import java.util.Map;

public class WXRequest {
    public Map<String, String> paramMap = new HashMap<>();
    public String url;
    public String method;
    public String body;
    public int timeoutMs = 3000;
    public String instanceId;
}
