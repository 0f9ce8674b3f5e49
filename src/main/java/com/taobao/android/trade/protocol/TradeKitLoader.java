package com.taobao.android.trade.protocol;

import java.util.Map;

/**
 * Sets a trade kit up with the host's parameters, and takes it down.
 */
public interface TradeKitLoader {

    void load(Map<String, Object> params);

    void unload();
}
