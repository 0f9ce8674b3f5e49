package com.taobao.browser.filter;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

/**
 * Listens to the web views' events before all others; no event of the app asks it to act.
 */
public class SecurityWebViewClientFilter implements WVEventListener {
    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... args) {
        return null;
    }
}
