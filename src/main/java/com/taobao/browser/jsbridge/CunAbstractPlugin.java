package com.taobao.browser.jsbridge;

/**
 * The bridge plugin base under the browser's package name: the same class as
 * {@link com.taobao.cun.jsbridge.CunAbstractPlugin}, which does the work.
 */
public abstract class CunAbstractPlugin extends com.taobao.cun.jsbridge.CunAbstractPlugin {
}
