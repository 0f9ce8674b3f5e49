/*
 * Contract for the login module's host configuration: context, app key, TTID, environment, site,
 * app and device identifiers, store, CSS URL, UI and verification flags, query string, extra
 * headers and web view class. The instance returned by DataProviderFactory is queried for app key,
 * TTID, headers and web view class when requests are built and pages are opened.
 */
package com.ali.user.enterprise.base.provider;

import android.content.Context;

import java.util.Map;

public interface IDataProvider {
    Context getContext();

    void setContext(Context context);

    String getAppkey();

    void setAppkey(String mAppkey);

    String getTTID();

    void setTTID(String mTTID);

    int getEnvType();

    void setEnvType(int envType);

    void setSite(int site);

    int getSite();

    void setAppId(String mAppId);

    String getAppId();

    void setSerialNum(String mSerialNum);

    String getSerialNum();

    void setShowToolBar(boolean showToolBar);

    boolean isShowToolBar();

    void setStoreId(String storeId);

    String getStoreId();

    void setCSSUrl(String mCSSUrl);

    String getCSSUrl();

    void setNeedForceCheckFace(boolean needForceCheckFace);

    boolean isNeedForceCheckFace();

    /**
     * 设置是否需要登录确认
     */
    void setNeedLoginConfirm(boolean needLoginConfirm);

    boolean isNeedLoginConfirm();

    void setQueryString(String mQueryString);

    String getQueryString();

    /**
     * 请求附加的header
     */
    public Map<String, String> getAdditionalHeaders();

    /**
     * A null return makes NavigatorManager open its built-in WebViewActivity instead of a custom
     * class.
     */
    public Class getWebViewClass();

    void setWebViewClass(Class mdWebViewClass);
}
