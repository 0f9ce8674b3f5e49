package com.taobao.wireless.trade.mbuy.sdk;

public final class R {
    private R() {
    }
}
