package com.taobao.browser.jsbridge;

/**
 * The browser's name for the app's bridge plugin base, com.taobao.cun.jsbridge.CunAbstractPlugin.
 */
public abstract class CunAbstractPlugin extends com.taobao.cun.jsbridge.CunAbstractPlugin {
}
