/*
 * Supplies an IWebView for prerendering from a controller, page model, optional page type and a
 * string map of web view options.
 */
package com.taobao.pha.core.ui.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;

import java.util.Map;

public interface IPreRenderWebViewHandler {
    IWebView getPrerenderWebView(@NonNull AppController env, @NonNull PageModel pageModel, @Nullable String
        pageType, Map<String, String>
        webViewOptions);
}
