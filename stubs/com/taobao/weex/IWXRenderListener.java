/*
 * Stand-in for the Weex renderer SDK (the engine is not rebuilt): it keeps the registered modules
 * and components, "renders" a page by loading its URL into a plain container, and hands module
 * calls through to the registered module classes. Only the members the project calls.
 */
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
