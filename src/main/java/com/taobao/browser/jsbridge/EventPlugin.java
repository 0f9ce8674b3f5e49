package com.taobao.browser.jsbridge;

import com.taobao.cun.jsbridge.CunAbstractPlugin;

/**
 * The "action" bridge plugin. Nothing in the app names its methods, so every call is answered
 * with HY_NO_HANDLER.
 */
public class EventPlugin extends CunAbstractPlugin {
}
