package com.taobao.order.result;

/**
 * Answer of an order operation: a message to show or a page to open, and whether to reload.
 */
public class DoAnyResult {
    public String msg;
    public String url;
    public boolean needReload;
}
