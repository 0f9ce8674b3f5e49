/*
 * Contract for the web-view module. It registers and removes JS API plugins by name and maps short
 * aliases to package and class names for JS calls. It also maintains a cookie-domain blacklist and
 * updates config entries by key. The two package-cache methods are deprecated and report through
 * main-thread callbacks.
 */
package com.taobao.cun.bundle.foundation.browser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.cun.bundle.foundation.browser.callback.ClearPackageCallback;
import com.taobao.cun.bundle.foundation.browser.callback.UpdatePackageCallback;

public interface BrowserService {
    String MODULE = "CunWebView";

    boolean isTrustedUrl(String url);

    void registerJsPlugin(String jsApi, Class<?> clazz);

    void registerJsPlugin(String jsApi, Class<?> clazz, boolean isAuthed);

    void unregisterPlugin(String jsApi);

    /**
     * 已废弃
     */
    @Deprecated
    void updatePackageCache(@NonNull final String url, @Nullable final UpdatePackageCallback callback);

    /**
     * 已废弃
     *
     * @param callback
     */
    @Deprecated
    void clearPackageCache(@Nullable final ClearPackageCallback callback);

    //在WebView中调用jsapi可直接使用别名，而不是全路径，eg. test --> com.taobao.cun.CunWebViewManager.callback
    void registerAlias(String aliasGroup, String aliasName, String packageName, String className);

    //反注册别名
    void unregisterAlias(String aliasGroup, String aliasName);

    /**
     * 添加不需要清除的cookie对应的domain的黑名单
     *
     * @param domain
     */
    void updateCookieBlackList(String domain);

    /**
     * 更新配置信息
     * @param configKey  key
     * @param configValue value
     */
    void updateConfigByKey(String configKey, String configValue);
}
