package com.taobao.browser.listener;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

/**
 * The bridge's listener of web view events, removed again at deinit; no event of the app asks it to act.
 */
public class JsEventListener implements WVEventListener {
    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... args) {
        return null;
    }
}
