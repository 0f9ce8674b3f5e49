package com.taobao.browser.dynamicview;

import android.support.annotation.Nullable;

/**
 * Finds the dynamic view component that a page URL asks for. No component type is held by this
 * app, so every page opens without one.
 */
public class DyViewComponentManager {
    private static final DyViewComponentManager INSTANCE = new DyViewComponentManager();

    public static DyViewComponentManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    public IDynamicView4WebView getLoadDynamicComponent(@Nullable String url) {
        return null;
    }
}
