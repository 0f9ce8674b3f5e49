package com.tmall.ighw.wc.webkit;

/**
 * The two engines whose types the holders in this package bridge.
 */
public enum WebKitType {
    UC,     //UC内核
    CHROMIUM; //chrome内核
}
