/*
 * Engine-neutral snapshot of a WebView hit test. It holds the type code and extra string copied
 * from either a platform or a UC result. Instances come only from the two static factories. Each
 * factory reads both values once, so later changes to the source object do not show here.
 */
package com.tmall.ighw.wc.webkit;

import android.webkit.WebView;

public class HitTestResultHolder {
    /**
     * Defaults to 0 until setType runs; both factories always overwrite it.
     */
    private int mType = 0;
    private String mExtra;

    //禁止其他地方直接生成HitTestResultHolder
    private HitTestResultHolder() {
    }

    static HitTestResultHolder fromAndroidHitTestResult(WebView.HitTestResult hitTestResult) {
        // A null input gives null, not an empty holder, so callers must null-check the result.
        if (hitTestResult == null) {
            return null;
        } else {
            HitTestResultHolder result = new HitTestResultHolder();
            result.setExtra(hitTestResult.getExtra());
            int type = hitTestResult.getType();
            result.setType(type);
            return result;
        }
    }

    /**
     * Same null rule as the platform factory: a null UC result gives a null holder.
     */
    static HitTestResultHolder fromUcHitTestResult(com.uc.webview.export.WebView.HitTestResult hitTestResult) {
        if (hitTestResult == null) {
            return null;
        } else {
            HitTestResultHolder result = new HitTestResultHolder();
            result.setExtra(hitTestResult.getExtra());
            int type = hitTestResult.getType();
            result.setType(type);
            return result;
        }
    }

    public int getType() {
        return mType;
    }

    void setType(int type) {
        this.mType = type;
    }

    public String getExtra() {
        return mExtra;
    }

    void setExtra(String extra) {
        this.mExtra = extra;
    }
}
