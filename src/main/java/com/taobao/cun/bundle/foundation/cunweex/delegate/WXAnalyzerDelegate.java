/*
 * Receives the hosting activity's lifecycle, key, touch and Weex callbacks, and only logs
 * creation, destruction, render time and exceptions. The other hooks do nothing: key-up is never
 * consumed, and the created view is returned unchanged.
 */
package com.taobao.cun.bundle.foundation.cunweex.delegate;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.cun.util.Logger;
import com.taobao.weex.WXSDKInstance;

/**
 * Debug analyzer of a Weex page: logs the page's lifecycle, its render time and its exceptions.
 */
public class WXAnalyzerDelegate {
    private static final String TAG = "WXAnalyzer";

    private final Activity mActivity;
    /**
     * Set by onCreate and subtracted by onWeexRenderSuccess, so onCreate must run first or the
     * time is counted from boot; e.g. a create at 5000 ms and a render at 5350 ms logs 350 ms.
     */
    private long mCreateTime;

    public WXAnalyzerDelegate(Activity activity) {
        mActivity = activity;
    }

    public void onCreate() {
        mCreateTime = SystemClock.elapsedRealtime();
        Logger.d(TAG, "create " + mActivity.getClass().getSimpleName());
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        Logger.d(TAG, "destroy " + mActivity.getClass().getSimpleName());
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onReceiveTouchEvent(MotionEvent event) {
    }

    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return view;
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
        Logger.d(TAG, "rendered " + instance.getBundleUrl() + " in " + (SystemClock.elapsedRealtime() - mCreateTime) + " ms");
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Logger.e(TAG, "exception " + errCode + " " + msg + " in " + instance.getBundleUrl());
    }
}
