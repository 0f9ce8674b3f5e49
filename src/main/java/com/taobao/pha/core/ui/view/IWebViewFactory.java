/*
 * Builds an IWebView from an Android Context, with a page type that may be null.
 */
package com.taobao.pha.core.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * WebView 的工厂类，支持扩展。返回IWebView的子类
 */
public interface IWebViewFactory {
    IWebView createWebView(@NonNull Context context, @Nullable String pageType);
}
