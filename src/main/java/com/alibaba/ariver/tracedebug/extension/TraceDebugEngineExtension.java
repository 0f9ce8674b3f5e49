/*
 * Turns trace debugging on for an App when its start parameters ask for it, and off when the App
 * exits. Once the activity helper finishes onCreate, the start bundle decides whether to install
 * the TraceDebugEngine proxy with a copy of that bundle. On exit, any TraceDebugPoint is asked to
 * clear the WebView cache and the engine is uninstalled. traceDebugFlag links these steps: it
 * allows at most one install until an exit resets it, and onPageEnter only logs while it is set.
 */
package com.alibaba.ariver.tracedebug.extension;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;

public class TraceDebugEngineExtension implements ActivityHelperOnCreateFinishedPoint, AppExitPoint, PageEnterPoint {
    private static final String TAG = "TraceDebugEngineExtension";

    /**
     * Per-instance state shared by all three callbacks.
     */
    private boolean traceDebugFlag = false;

    @Override
    public void onActivityHelperOnCreateFinished(App app, FragmentActivity activity, StartClientBundle startClientBundle) {
        if (traceDebugFlag) {
            return;
        }

        boolean enableTraceDebug;
        // An explicit isTraceDebug flag wins. Otherwise channelId "c1" with isRemoteDebug absent
        // or "false" enables tracing, while isRemoteDebug "TRUE" or an empty channelId does not.
        if (BundleUtils.contains(startClientBundle.startParams, "isTraceDebug")) {
            enableTraceDebug = BundleUtils.getBoolean(startClientBundle.startParams, "isTraceDebug", false);
        } else {
            String channelId = BundleUtils.getString(startClientBundle.startParams, "channelId");
            String isRemoteDebug = BundleUtils.getString(startClientBundle.startParams, "isRemoteDebug");
            RVLogger.d(TAG, "TraceDebugEngineExtension: " + channelId);
            RVLogger.d(TAG, "TraceDebugEngineExtension: " + isRemoteDebug);

            enableTraceDebug = !TextUtils.isEmpty(channelId) &&
                    (TextUtils.isEmpty(isRemoteDebug) || !isRemoteDebug.equalsIgnoreCase("true"));
        }

        // 开启 Trace 调试，接入 TraceDebugEngine
        if (enableTraceDebug) {
            // The engine receives its own StartClientBundle, so edits to its fields or bundle
            // mappings leave the caller's bundle unchanged.
            StartClientBundle copyStartClientBundle = deepCopy(startClientBundle);
            RVProxy.get(TraceDebugEngine.class).install(app, copyStartClientBundle);
            traceDebugFlag = true;
        }
    }

    /**
     * Copies the scalar fields and clones both Bundles; Bundle.clone copies the mappings but
     * shares the values they refer to. Both bundles must be non-null.
     */
    private static StartClientBundle deepCopy(StartClientBundle startClientBundle) {
        StartClientBundle deepCopy = new StartClientBundle();
        deepCopy.appId = startClientBundle.appId;
        deepCopy.appType = startClientBundle.appType;
        deepCopy.startToken = startClientBundle.startToken;
        deepCopy.needWaitIpc = startClientBundle.needWaitIpc;
        deepCopy.startAction = startClientBundle.startAction;

        deepCopy.startParams = (Bundle)startClientBundle.startParams.clone();
        deepCopy.sceneParams = (Bundle)startClientBundle.sceneParams.clone();

        return deepCopy;
    }

    @Override
    public void onPageEnter(Page page) {
        if (traceDebugFlag) {
            RVLogger.d(TAG, "onPageEnter: traceDebugMode Enabled: " + traceDebugFlag);
        }
    }

    @Override
    public void onAppExit(App app) {
        if (traceDebugFlag) {
            // 开启 Trace 调试，从 TraceDebugEngine解绑
            TraceDebugEngine proxy = RVProxy.get(TraceDebugEngine.class);
            // Without the proxy nothing is uninstalled and the flag stays set.
            if (proxy != null) {
                TraceDebugPoint point = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
                if (point != null) {
                    // Runs while the engine is still installed for this app, before uninstall.
                    point.onWebViewClearCache();
                }
                proxy.uninstall(app);
                // Reset so that a later onActivityHelperOnCreateFinished can install again.
                traceDebugFlag = false;
            }
        }
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
