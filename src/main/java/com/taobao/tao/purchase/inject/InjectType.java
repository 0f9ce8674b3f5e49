package com.taobao.tao.purchase.inject;

/**
 * How an implementation is handed out: STATIC keeps one shared instance, NEW makes one per lookup.
 */
public enum InjectType {
    STATIC,
    NEW
}
