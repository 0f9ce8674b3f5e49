/*
 * Drives the launch splash for one app by passing loading, update, error and hide calls to a
 * loading proxy bound to one view, and tracks the splash status. showLoading and update build a
 * display entry through getEntryInfo and call the proxy directly on the main thread, or post to
 * the UI executor from any other thread. showError either opens a downgrade page after a delay and
 * then exits the app, or fills an error model and shows it on the UI thread. When the start params
 * ask for it, showError and exit also broadcast the app's final status. Every proxy call receives
 * the view set by bindView.
 */
package com.alibaba.triver.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.R;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TriverLoadingController implements SplashView {

    /**
     * Proxy fetched in the constructor that renders the splash and error views; all display calls
     * go through it.
     */
    private IAppLoadProxy     mAppLoading;
    private View              mView;
    /**
     * When true, showLoading, update and backPressed return at once, so no splash is drawn;
     * showError and exit still run.
     */
    private boolean           mHideAppLoading   = false;
    /**
     * Read from the "needTargetAppStatus" start param; when set, showError and exit broadcast the
     * app id with an "error" or "success" status.
     */
    private boolean           mNeedNotifyAppStatus = false;
    private App               mApp;
    /**
     * Last status this object set; getStatus reports LOADING instead whenever the proxy says the
     * loading view is visible.
     */
    private SplashView.Status mStatus           = Status.WAITING;
    /**
     * Copied into every entry built by getEntryInfo.
     */
    private int mLoadingType;

    /**
     * The app must be non-null because its start params are read here; a null start bundle leaves
     * status notifications off.
     */
    public TriverLoadingController(Context context, App app, boolean hideLoading) {
        if (mAppLoading == null) {
            mAppLoading = RVProxy.get(IAppLoadProxy.class);
        }
        mContext = context;
        mApp = app;
        mHideAppLoading = hideLoading;
        Bundle startParams = app.getStartParams();
        if (startParams != null){
            mNeedNotifyAppStatus = startParams.getBoolean("needTargetAppStatus", false);
        }
    }

    public void setLoadingType(int loadingType){
        this.mLoadingType = loadingType;
    }

    public void bindApp(App app) {
        this.mApp = app;
    }

    public void bindView(View view) {
        this.mView = view;
    }

    @Override
    public void showLoading(final EntryInfo info) {
        if (mHideAppLoading) {
            return;
        }
        // If the loading view is already visible, only its content is refreshed, so a second one
        // is never shown.
        if (mAppLoading.isShowLoading(mView)) {
            update(info);
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mAppLoading.showAppLoading(mView, getEntryInfo(info));
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        mAppLoading.showAppLoading(mView, getEntryInfo(info));
                    }
                });
            }
            // Status becomes LOADING at once, even when the show call was only posted to the UI
            // executor and has not run yet.
            mStatus = Status.LOADING;
        }
    }

    @Override
    public void update(final EntryInfo info) {
        if (mHideAppLoading) {
            return;
        }
        // The entry is built on the calling thread before any posting, so the UI task only pushes
        // the result.
        final com.alibaba.triver.kit.api.model.EntryInfo loadingEntry = getEntryInfo(info);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mAppLoading.updateAppInfo(mView, loadingEntry);
        } else {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    mAppLoading.updateAppInfo(mView, loadingEntry);
                }
            });
        }
    }

    /**
     * Used only to send the status broadcast.
     */
    private Context mContext;

    @Override
    public void showError(String errorCode, String errorMsg, Map<String, String> errorExtras) {
        final ErrorInfo errorInfo = new ErrorInfo();

        // Collects the error code, the message and, later, the downgrade and button URLs for the
        // error log sent near the end.
        final Map<String, Object> performanceMap = new HashMap<>();
        performanceMap.put("errorCode", errorCode);
        performanceMap.put("errorMsg", errorMsg);
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setApp(mApp).setStage("errorPage")
                .setErrorCode(errorCode).setErrorMsg(errorMsg).setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(launchPointer);

        errorInfo.errorCode = errorCode;
        // Keeps at most 16 characters of the message, e.g. the 26-character
        // "abcdefghijklmnopqrstuvwxyz" becomes "abcdefghijklmnop"; null stays null.
        errorInfo.errorMsg = errorMsg != null && errorMsg.length() > 16 ? errorMsg.substring(0, 16) : errorMsg;

        // Shop apps allowed to downgrade skip the error page: after 300 ms the shop page built
        // from the app's URL params opens, and 500 ms later the app exits, about 800 ms in total.
        // The early return also skips the error log and the status broadcast.
        if (TRiverUrlUtils.isShop(mApp) && TROrangeController.shopCanDowngradeToH5(mApp)) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String shopUrl = "https://market.example/apps/market/shop/simpleshop.html?" + TRiverUrlUtils.getUrlParams(mApp);
                    // The "_ariver_appid" parameter name is rewritten to "ariver_appid" in the
                    // built URL before it is opened.
                    ExtensionPoint.as(DowngradePoint.class).node(mApp).create().downgradeTo(shopUrl.replace("_ariver_appid", "ariver_appid"));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mApp != null) {
                                mApp.exit();
                            }
                        }
                    }, 500);
                }
            }, 300);
            return;
        }

        // Extras supply the error page's display fields; a non-empty downgradeUrl takes the same
        // delayed open-then-exit path as shop apps and returns before the page is shown.
        if (errorExtras != null) {
            errorInfo.subTitle = errorExtras.get("errorSubInfo");
            errorInfo.buttonText = errorExtras.get("buttonText");
            errorInfo.buttonUrl = errorExtras.get("buttonUrl");
            errorInfo.errorLogo = errorExtras.get("errorLogo");
            errorInfo.errorTitle = errorExtras.get("errorInfo");
            final String downgradeUrl = errorExtras.get("downgradeUrl");
            performanceMap.put("downgradeUrl", downgradeUrl);
            performanceMap.put("buttonUrl", errorInfo.buttonUrl);
            if (!TextUtils.isEmpty(downgradeUrl)) {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ExtensionPoint.as(DowngradePoint.class).node(mApp).create().downgradeTo(downgradeUrl);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mApp != null) {
                                    mApp.exit();
                                }
                            }
                        }, 500);
                    }
                }, 300);
                return;
            }
        }

        // Falls back to the truncated message when no sub-title was supplied.
        if (TextUtils.isEmpty(errorInfo.subTitle)) {
            errorInfo.subTitle = errorInfo.errorMsg;
        }

        if (TextUtils.isEmpty(errorInfo.buttonUrl)){
            // For error code "2111" with no button URL, the button points to the configured update
            // URL or the built-in default, and if no title was supplied, the title and sub-title
            // are replaced with the low-version text.
            if ("2111".equals(errorCode)) {
                String triverConfig = "";
                Map<String, String> config = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
                if ( config != null && !TextUtils.isEmpty(config.get("updateUrl"))) {
                    triverConfig = config.get("updateUrl");
                } else {
                    //配置缺失时使用默认的升级地址
                    triverConfig = "https://activity.example/act/snipcode.html";
                }
                errorInfo.buttonText = "去升级";
                errorInfo.buttonUrl = triverConfig;
                if (TextUtils.isEmpty(errorInfo.errorTitle)){
                    errorInfo.errorTitle = "版本太低";
                    errorInfo.subTitle = "升级到客户端最新版本才能打开这个页面哦~";
                }
            }
        }

        // The error page is shown on the UI executor, hiding a visible loading view first; status
        // becomes ERROR only when that task runs, so getStatus can briefly report the previous
        // value.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                if (mAppLoading.isShowLoading(mView)) {
                    mAppLoading.hideAppLoading(mView);
                }
                mAppLoading.onAppLoadError(mView, new TriverAppWrapper(mApp), errorInfo);
                mStatus = Status.ERROR;
            }
        });

        if (mApp != null) {
            RVProxy.get(RVMonitor.class).errorLog("APP_LOADING_SHOW_ERROR", null, "AppLoading", mApp.getAppId(), null, performanceMap);
        }

        if (mNeedNotifyAppStatus) {
            Intent intent = new Intent("com.action.NOTIFY_TARGET_APP_STATUS");
            intent.putExtra("appId", mApp.getAppId());
            intent.putExtra("targetAppStatus", "error");
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void exit(ExitListener listener) {
        // Status and the exit log change only if the loading view was still visible; the listener
        // is called in both cases.
        if (mAppLoading.isShowLoading(mView)) {
            mAppLoading.hideAppLoading(mView);
            mStatus = Status.EXIT;
            if (mApp != null) {
                RVProxy.get(RVMonitor.class).flowLog("APP_LOADING_EXIT_SUCCESS", null, "AppLoading", mApp.getAppId(), null, null);
            }
        }
        if (listener != null) {
            listener.onExit();
        }
        if (mNeedNotifyAppStatus) {
            Intent intent = new Intent("com.action.NOTIFY_TARGET_APP_STATUS");
            intent.putExtra("appId", mApp.getAppId());
            intent.putExtra("targetAppStatus", "success");
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public Status getStatus() {
        // The live proxy check takes precedence, so a visible loading view reports LOADING
        // whatever status was stored.
        if (mAppLoading != null && mView != null && mAppLoading.isShowLoading(mView)) {
            return Status.LOADING;
        }
        return mStatus;
    }

    @Override
    public boolean backPressed() {
        // Consumes the back press by exiting the app only while the loading or error view is
        // showing and an app is bound; otherwise returns false so the caller handles it.
        if (mHideAppLoading) {
            return false;
        }
        if (mAppLoading.isShowLoading(mView)) {
            if (mApp != null) {
                mApp.exit();
                return true;
            }
        }
        if (mAppLoading.isShowError(mView)) {
            if (mApp != null) {
                mApp.exit();
                return true;
            }
        }
        return false;
    }

    /**
     * Each display field prefers the non-empty value from the entry info and falls back to the
     * app's own name, logo and description; frame and app types come from the app, the loading
     * type from setLoadingType.
     */
    private com.alibaba.triver.kit.api.model.EntryInfo getEntryInfo(EntryInfo origin) {
        com.alibaba.triver.kit.api.model.EntryInfo entryInfo = new com.alibaba.triver.kit.api.model.EntryInfo();
        TriverAppWrapper appWrapper = new TriverAppWrapper(mApp);
        entryInfo.appName = origin != null && !TextUtils.isEmpty(origin.title) ? origin.title : appWrapper.getAppName();
        entryInfo.appLogo = origin != null && !TextUtils.isEmpty(origin.iconUrl) ? origin.iconUrl : appWrapper.getAppLogo();
        entryInfo.desc = origin != null && !TextUtils.isEmpty(origin.slogan) ? origin.slogan : appWrapper.getAppDesc();

        entryInfo.frameType = appWrapper.getAppFrameType();
        entryInfo.appType = appWrapper.getAppType();
        entryInfo.loadingType = mLoadingType;

        if (origin != null) {
            entryInfo.extraInfo = origin.extraInfo;
        }

        // When extraInfo has "extendInfo", subBizType is always taken from it, while appType and
        // frameType are filled from its "bizType" and "frameTempType" only if the app left them
        // empty.
        if (origin != null && origin.extraInfo != null && origin.extraInfo.containsKey("extendInfo")) {
            entryInfo.subBizType = origin.extraInfo.getJSONObject("extendInfo").getString("subBizType");
            if (TextUtils.isEmpty(entryInfo.appType)) {
                entryInfo.appType = origin.extraInfo.getJSONObject("extendInfo").getString("bizType");
            }
            if (TextUtils.isEmpty(entryInfo.frameType)) {
                entryInfo.frameType = origin.extraInfo.getJSONObject("extendInfo").getString("frameTempType");
            }
        }

        return entryInfo;
    }

    /**
     * Remote extension point through which showError opens a downgrade URL for the app node.
     */
    @Remote
    public interface DowngradePoint extends Extension {
        boolean downgradeTo(String url);
    }

    /**
     * Opens the URL through the router proxy with a left slide animation, using the top activity
     * when one is alive and the application context otherwise; it returns false whether or not the
     * URL was opened.
     */
    public static class DowngradeExtension implements DowngradePoint {
        @Override
        public boolean downgradeTo(String url) {
            final RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            if (environmentService == null) {
                return false;
            }
            WeakReference<Activity> topActivity = environmentService.getTopActivity();
            Context transitionContext = (topActivity != null && topActivity.get() != null) ? topActivity.get() : environmentService.getApplicationContext();
            final ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(transitionContext, R.anim.ariver_fragment_translate_in_left, R.anim.ariver_fragment_translate_out_left);
            RVProxy.get(IRouterProxy.class).openURL(transitionContext, null, url, optionsCompat.toBundle());
            return false;
        }

        @Override
        public void onInitialized() {

        }

        @Override
        public void onFinalized() {

        }
    }


}
