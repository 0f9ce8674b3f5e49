package com.taobao.taobao.scancode.gateway.object;

/** How the viewfinder is drawn: the plain scan, or the friend scan. */
public enum ScanViewType {
    DEFAULT, FRIEND
}
