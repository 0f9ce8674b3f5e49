/*
 * Default in-memory data provider: setters store values that getters return unchanged, except the
 * app key. When no key has been set, getAppkey fetches one from StorageService according to the
 * environment type and caches it in the field. Later calls then skip storage until setAppkey
 * replaces the key. The default is environment 3, so the index-0 key is used. The toolbar, forced
 * face check and login confirmation default to on, and no extra headers are given.
 */
package com.ali.user.enterprise.base.provider;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.service.StorageService;

import java.util.Map;

public class DefaultAppProvider implements IDataProvider {
    protected Context context;
    protected String appKey;
    protected String TTID;
    /**
     * Left null unless set, which makes NavigatorManager fall back to WebViewActivity.
     */
    protected Class mWebViewClass;
    protected int envType = 3;
    protected int site = 0;
    protected String mAppId;
    protected String mSerialNum;
    protected boolean isShowToolBar = true;
    protected String mStoreId;
    protected String mCSSUrl;
    protected boolean needForceCheckFace = true;
    protected boolean needLoginConfirm = true;
    protected String mQueryString;

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String getAppkey() {
        // TextUtils.isEmpty treats null and "" alike. If storage returns an empty key, nothing is
        // cached and the lookup runs again on the next call.
        if (TextUtils.isEmpty(appKey)) {
            // 环境0和1取索引2的appKey，其余环境取索引0的appKey
            switch (getEnvType()) {
                case 0:
                case 1:
                    appKey = ServiceFactory.getService(StorageService.class).getAppKey(2);
                    break;
                default:
                    appKey = ServiceFactory.getService(StorageService.class).getAppKey(0);
                    break;
            }
        }
        return appKey;
    }

    @Override
    public void setAppkey(String mAppkey) {
        this.appKey = mAppkey;
    }

    @Override
    public String getTTID() {
        return TTID;
    }

    @Override
    public void setTTID(String mTTID) {
        this.TTID = mTTID;
    }

    @Override
    public int getEnvType() {
        return envType;
    }

    @Override
    public void setEnvType(int envType) {
        this.envType = envType;
    }

    @Override
    public Map<String, String> getAdditionalHeaders() {
        // Null means no extra headers, and BaseDataProvider passes that null on unchanged.
        return null;
    }

    @Override
    public Class getWebViewClass() {
        return mWebViewClass;
    }

    @Override
    public void setSite(int site) {
        this.site = site;
    }

    @Override
    public int getSite() {
        return site;
    }

    @Override
    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public void setSerialNum(String mSerialNum) {
        this.mSerialNum = mSerialNum;
    }

    @Override
    public String getSerialNum() {
        return mSerialNum;
    }

    @Override
    public void setShowToolBar(boolean showToolBar) {
        isShowToolBar = showToolBar;
    }

    @Override
    public boolean isShowToolBar() {
        return isShowToolBar;
    }

    @Override
    public void setStoreId(String mStoreId) {
        this.mStoreId = mStoreId;
    }

    @Override
    public String getStoreId() {
        return mStoreId;
    }

    @Override
    public void setCSSUrl(String mCSSUrl) {
        this.mCSSUrl = mCSSUrl;
    }

    @Override
    public String getCSSUrl() {
        return mCSSUrl;
    }

    @Override
    public void setNeedForceCheckFace(boolean needForceCheckFace) {
        this.needForceCheckFace = needForceCheckFace;
    }

    @Override
    public boolean isNeedForceCheckFace() {
        return needForceCheckFace;
    }

    @Override
    public void setNeedLoginConfirm(boolean needLoginConfirm) {
        this.needLoginConfirm = needLoginConfirm;
    }

    @Override
    public boolean isNeedLoginConfirm() {
        return needLoginConfirm;
    }

    @Override
    public void setQueryString(String mQueryString) {
        this.mQueryString = mQueryString;
    }

    @Override
    public String getQueryString() {
        return mQueryString;
    }

    @Override
    public void setWebViewClass(Class mdWebViewClass) {
        this.mWebViewClass = mdWebViewClass;
    }
}
