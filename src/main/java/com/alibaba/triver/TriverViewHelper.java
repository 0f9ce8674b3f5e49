/*
 * Embeds a Triver app in a host FragmentActivity rather than a separate activity. The constructor
 * installs an InitializerPrinter and initializes the ariver runtime with the application context.
 * renderView(Uri) turns an app URL into an app id plus start params and reports an appStart launch
 * point. It then hands everything to the inherited renderView; that override and startApp only
 * pass through to the superclass.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedViewHelper;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.triver.impl.InitializerPrinter;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.triver.resource.LaunchPrepareController;
import com.alibaba.triver.utils.CommonUtils;

import java.util.Set;

public abstract class TriverViewHelper extends EmbedViewHelper {

    private Activity mActivity;
    private TinyApp mApp;

    /**
     * Set by elapsedRealtime at the start of each URL render, even when the URL is later rejected;
     * subclasses can measure elapsed time from it.
     */
    protected long viewCreateElapsed;

    public TriverViewHelper(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
        RVInitializer.setPrinter(new InitializerPrinter());
        RVInitializer.init(activity.getApplicationContext());
    }

    public boolean renderView(final Uri appUrl, Bundle bundle) {
        // The lifecycle extension's onCreate runs on every call, before the URL is validated.
        ExtensionPoint.as(TriverLifecyclePoint.class).create().onCreate();
        viewCreateElapsed = SystemClock.elapsedRealtime();
        if (null != appUrl) {
            final String appId = TRiverUtils.getAppId(appUrl);
            // A URL with no resolvable app id is logged as an error, nothing is rendered and false
            // is returned.
            if (TextUtils.isEmpty(appId)) {
                RVMonitor monitor = RVProxy.get(RVMonitor.class);
                monitor.errorLog("WXAriverComponent", "appid is empty", "WXAriverComponent", mApp != null ? mApp.getAppId() : null, "", null);
                return false;
            }
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId)
                    .setStage("appStart")
                    .setStatus(1.0)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
            // Start params are layered, with later writes winning: defaults, then the caller
            // bundle, then the debug flag, then query parameters. For example,
            // ?enablePolyfillWorker=false replaces the default true, and a query debug value
            // replaces framework.
            Bundle startParams = new Bundle();
            startParams.putString("ori_url", appUrl.toString());
            startParams.putString("enablePolyfillWorker", "true");
            if (bundle != null) {
                startParams.putAll(bundle);
            }
            if (CommonUtils.isApkDebug(mActivity)) {
                startParams.putString("debug", "framework");
            }
            // Empty keys and empty values are skipped and values are trimmed; for a repeated key,
            // getQueryParameter yields only the first value.
            Set<String> keys = appUrl.getQueryParameterNames();
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = appUrl.getQueryParameter(key);
                if (!TextUtils.isEmpty(value)) {
                    startParams.putString(key, value.trim());
                }
            }

            Bundle metaInfo = new Bundle();
            // _debug is removed after merging, so neither the caller bundle nor the URL can pass
            // it on.
            startParams.remove("_debug");
            // The jump timestamp comes only from the caller bundle and is 0 when the bundle or the
            // key is absent.
            metaInfo.putLong("jumpAppStartTimeStamp", bundle != null ? bundle.getLong("jumpAppStartTimeStamp", 0L) : 0L);
            renderView(appId, startParams, metaInfo);
            return true;
        }
        // A null URL renders nothing and returns false.
        return false;
    }

    @Override
    public void renderView(String appId, Bundle startParams, @Nullable Bundle metaInfo) {
        super.renderView(appId, startParams, metaInfo);
    }

    @Override
    public void startApp(PrepareCallbackParam callbackParam) {
        super.startApp(callbackParam);
    }

    /**
     * Uses the same LaunchPrepareController as TriverStartClientProxy.
     */
    @Override
    public PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback innerCallback) {
        return new LaunchPrepareController(prepareContext, innerCallback);
    }
}
