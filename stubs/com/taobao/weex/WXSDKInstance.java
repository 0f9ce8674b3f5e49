/*
 * Stand-in for the Weex renderer's page instance (no registry serves the renderer). The browser
 * only hands an instance on to a method it looks up; no member is called here.
 */
package com.taobao.weex;

public class WXSDKInstance {
}
