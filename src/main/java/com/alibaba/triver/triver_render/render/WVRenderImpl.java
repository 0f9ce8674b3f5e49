/*
 * Hosts one mini-app page in a web view and adapts it to the engine's render interface. The
 * constructor picks or builds the web view, optionally wraps it in a pull-to-refresh layout, and
 * registers monitoring and trace hooks. init() must run next: it attaches the bridge and the web
 * clients and, unless the core is downgraded, installs a provider that injects the bridge, plugin,
 * input and snapshot scripts. load() then checks URL permission before rendering. onDestroy()
 * clears the page reference at once but tears the web view down later on the main thread, so later
 * calls must tolerate a null page.
 */
package com.alibaba.triver.triver_render.render;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IAttachBottom;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedPageContext;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.ExitCallback;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.snapshot.RVTemplateSnapshotUtils;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.render.ITRRender;
import com.alibaba.triver.prefetch.mtop.ShopFetchCache;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_render.R;
import com.alibaba.triver.triver_render.extension.PagePulldownPoint;
import com.alibaba.triver.triver_render.performance.TRPageTracker;
import com.alibaba.triver.triver_render.utils.RenderUtils;
import com.alibaba.triver.triver_render.view.refresh.RefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverPullDownHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.extension.UCExtension;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WVRenderImpl extends BaseRenderImpl implements ITRRender {
    private static final String ORI_URL_KEY = "ori_url";
    private static final String TAG = "WVRenderImpl";
    public static final String MONITOR_INJECT_FRAMEWORK_FINISH = "INJECT_FRAMEWORK_FINISH";
    public static final String MONITOR_CREATE_RENDER_FINISH = "CREATE_RENDER_FINISH";
    public static final String MONITOR_LOAD_URL_FINISH = "LOAD_URL_FINISH";
    public static final String MONITOR_RENDER_DESTROY = "RENDER_DESTROY";
    /**
     * Shared across all instances; since each render calls addAndGet(1) before reading, the first
     * render gets id 2, the next 3, and so on.
     */
    private static AtomicInteger renderIdCounter = new AtomicInteger(1);
    /**
     * Built or taken in the constructor; init, load and getUserAgent cast it to WMLTRWebView or
     * WVUCWebView for core-specific calls.
     */
    private WMLWebView mWebView;
    private RenderBridge mRenderBridge;
    private Page mPage;
    private Context mContext;
    private Activity mActivity;
    private CreateParams mCreateParams;
    private RVEngine mRVEngine;
    /**
     * Set in init from the web core type; when true, script injection is skipped and a web view
     * error is reported instead.
     */
    private boolean needDowngrade;
    private Handler mRenderChannelHandler;
    /**
     * Stays null unless embedded pull-down is enabled; getView returns it in place of the web
     * view's root view in that case.
     */
    private ViewGroup refreshLayout;
    private int mRenderId;
    /**
     * True only when the start params carry both embedInWeex and enablePullDown as true.
     */
    private final boolean enableEmbedWeexPullDown;

    public WVRenderImpl(RVEngine engine, Activity activity, DataNode node, CreateParams params, WMLTRWebView webView, @NonNull Handler handler) {
        super(engine, activity, node, params);
        // Installs the embed-view provider globally through the proxy, so each construction
        // replaces whatever provider was set before.
        RVProxy.set(EmbedViewProvider.class, new WVEmbedViewProvider());
        RVLogger.printPerformanceLog("Render", "Start create render");
        this.mPage = (Page) node;
        this.mRenderId = renderIdCounter.addAndGet(1);
        this.mContext = activity.getApplicationContext();
        RemoteLogUtils.remoteEventLog("Triver/Render", null, "CreateRender", null, this.mPage);
        // Reports an abnormal page if it has not finished loading after 8 seconds
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (WVRenderImpl.this.mPage != null && !WVRenderImpl.this.mPage.isPageLoaded()) {
                    RVProxy.get(RVMonitor.class).error(WVRenderImpl.this.mPage, "RV_PAGE_ABNORMAL", "-600001", "\u9875\u9762\u767d\u5c4f", new HashMap(), new HashMap());
                }
            }
        }, 8000L);
        boolean enabled = true;
        // With no start params both flags use the defaults shown; with start params present,
        // Bundle.getBoolean returns false for a missing key, so enablePullDown then defaults to
        // false, not true.
        boolean embedInWeex = this.mPage.getApp().getStartParams() != null ? this.mPage.getApp().getStartParams().getBoolean("embedInWeex") : false;
        boolean enablePullDown = this.mPage.getApp().getStartParams() != null ? this.mPage.getApp().getStartParams().getBoolean("enablePullDown") : true;
        // Example: embedInWeex=true and enablePullDown=true gives true; either one false gives
        // false.
        this.enableEmbedWeexPullDown = (!embedInWeex || !enablePullDown) ? false : enabled;
        this.mRenderChannelHandler = handler;
        this.mCreateParams = params;
        // Unless go-back events are switched off, the back perform reports every back press as not
        // handled by calling afterProcess(false).
        if (!WVRenderUtils.closeGoBackEvent()) {
            setBackPerform(new CommonBackPerform(this) {
                @Override
                public void performBack(GoBackCallback goBackCallback) {
                    goBackCallback.afterProcess(false);
                }
            });
        }
        // Must run before the web view is created because the constructor's last step adds that
        // view into this layout.
        createRefreshLayout(this.enableEmbedWeexPullDown);
        // Three sources for the web view: an embedded page context gets a nested-scrolling view
        // configured here, a caller-supplied view is rebound to this page and activity, otherwise
        // a new one is built.
        if (this.mPage.getPageContext() instanceof EmbedPageContext) {
            Context context = this.mPage.getApp().getAppContext().getContext();
            this.mWebView = new WVNestedScrollingWebView(activity, this.mPage);
            WebSettings settings = ((WVNestedScrollingWebView) this.mWebView).getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            ((WVNestedScrollingWebView) this.mWebView).setVerticalScrollBarEnabled(true);
            ((WVNestedScrollingWebView) this.mWebView).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // This client is temporary: init replaces it with a WVWebViewClient bound to the page.
            this.mWebView.setWebViewClient(new WVUCWebViewClient(context));
        } else if (webView != null) {
            webView.setPage(this.mPage);
            webView.setOuterCtx(activity);
            this.mWebView = webView;
        } else {
            this.mWebView = new WMLTRWebView(activity, this.mPage);
        }
        RVLogger.printPerformanceLog("Render", "End create render");
        RemoteLogUtils.remoteEventLog("Triver/Render", null, "CreateRenderEnd", null, this.mPage);
        this.mActivity = activity;
        try {
            // The nested conditionals fall back to empty strings when the page or app is missing;
            // any monitor failure is swallowed so creation still completes.
            RVProxy.get(RVMonitor.class).flowLog("CREATE_RENDER_FINISH", "Render create finish", "Render", this.mPage != null ? this.mPage.getApp() != null ? this.mPage.getApp().getAppId() : "" : "", this.mPage != null ? this.mPage.getPageURI() : "", null);
        } catch (Exception unused) {
        }
        // Gives the root view a fixed resource id so it can be looked up from the view tree.
        this.mWebView._getRootView().setId(R.id.triver_webview_id);
        // The page tracker is attached only when the web view is a WVUCWebView and the page has an
        // app.
        if ((this.mWebView instanceof WVUCWebView) && this.mPage != null && this.mPage.getApp() != null) {
            ((WVUCWebView) this.mWebView).setPerformanceDelegate(new TRPageTracker(this.mPage.getApp()));
        }
        try {
            // Registers the trace-debug extension on the app; any Throwable here is logged and
            // ignored so construction continues.
            ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
            if (!(extensionManager == null || this.mPage == null)) {
                extensionManager.registerExtensionByPoint(this.mPage.getApp(), TraceDebugPoint.class, ExtensionPoint.as(TraceDebugPoint.class).create());
            }
        } catch (Throwable th) {
            RVLogger.d(TAG, th.getMessage());
        }
        if (this.enableEmbedWeexPullDown && this.refreshLayout != null) {
            // The web view fills the refresh layout.
            this.refreshLayout.addView(this.mWebView._getRootView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Builds the pull-to-refresh container only when enablePullDown is true; otherwise
     * refreshLayout is left as it was.
     */
    private void createRefreshLayout(boolean enablePullDown) {
        if (enablePullDown) {
            // The layout uses the application context, so it holds no reference to the activity.
            this.refreshLayout = new TriverSwipeRefreshLayout(this.mContext);
            ((TriverSwipeRefreshLayout) this.refreshLayout).enablePullRefresh(true);
            ((TriverSwipeRefreshLayout) this.refreshLayout).enableLoadMore(false);
            ((TriverSwipeRefreshLayout) this.refreshLayout).enableSecondFloor(false);
            ((TriverSwipeRefreshLayout) this.refreshLayout).setPullRefreshDistance(30);
            ((TriverSwipeRefreshLayout) this.refreshLayout).setDistanceToRefresh(350);
            ((TriverSwipeRefreshLayout) this.refreshLayout).setHeaderView(new TriverPullDownHeader(this.mContext));
            ((TriverSwipeRefreshLayout) this.refreshLayout).setOnPullRefreshListener(new TriverSwipeRefreshLayout.OnPullRefreshListener() {
                // Forwards each reported pull distance to the PagePulldownPoint extension of the
                // app, skipping it once the page or app is gone.
                @Override
                public void onPullDistance(int i) {
                    RVLogger.d(WVRenderImpl.TAG, "onPullDistance: " + i);
                    if (!(WVRenderImpl.this.mPage == null || WVRenderImpl.this.mPage.getApp() == null)) {
                        ExtensionPoint.as(PagePulldownPoint.class).node(WVRenderImpl.this.mPage.getApp()).create().onReachPullRefreshDistance(WVRenderImpl.this.mPage.getApp(), i);
                    }
                }

                // Refresh and state changes are accepted but ignored, so releasing the pull runs
                // no reload here.
                @Override
                public void onRefresh() {
                }

                @Override
                public void onRefreshStateChanged(RefreshHeader.RefreshState refreshState, RefreshHeader.RefreshState refreshState2) {
                }
            });
        }
    }

    /**
     * Must be called after the constructor and before load: it creates the render bridge that the
     * chrome client and getRenderBridge depend on.
     */
    @Override
    public void init() {
        RVLogger.printPerformanceLog("Render", "Start init render");
        RemoteLogUtils.remoteEventLog("Triver/Render", null, "InitRender", null, this.mPage);
        this.mRenderBridge = new WVRenderBridge(this.mPage, this);
        this.mWebView.setWebChromeClient(new WVChromeClientImpl(this.mPage, getEngine().getBridge(), this.mRenderBridge, this.mRenderChannelHandler));
        this.mWebView.setWebViewClient(new WVWebViewClient(this.mContext, this.mPage, this));
        ((WMLTRWebView) this.mWebView).setAttachBottomListener(new IAttachBottom() {
            @Override
            public void onAttachBottom() {
                JSONObject message = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("tbViewScrollToLower", true);
                message.put("data", data);
                EngineUtils.sendToRender(WVRenderImpl.this, "tbViewScrollToLower", message, null);
            }
        });
        Map<String, String> startupMap = new HashMap<>();
        // The page start params are converted to JSON and passed under startupParams to build the
        // bridge script.
        startupMap.put("startupParams", BundleUtils.toJSONObject(this.mPage.getStartParams()).toString());
        Page page = this.mPage;
        // The render id is read back through the page's render, which is expected to be this
        // instance.
        final String loadJsBridge = WVRenderUtils.loadJsBridge(startupMap, page, page.getRender().getRenderId());
        RVLogger.d(TAG, "onPageFinished, inject bridge: " + loadJsBridge);
        this.needDowngrade = ((WVUCWebView) this.mWebView).getCurrentViewCoreType() == 2;
        if (!this.needDowngrade) {
            RVLogger.e(TAG, "Using uc core, inject");
            AppModel appModel = this.mPage.getApp().getData(AppModel.class);
            boolean hasPlugins = false;
            String pluginsJs;
            // Any missing level (app model, app info, plugin list) or an empty list takes this
            // branch, and hasPlugins stays false.
            if (appModel == null || appModel.getAppInfoModel() == null || appModel.getAppInfoModel().getPlugins() == null || appModel.getAppInfoModel().getPlugins().size() <= 0) {
                pluginsJs = "window.__appxPlugins = [";
            } else {
                List<PluginModel> plugins = appModel.getAppInfoModel().getPlugins();
                String pluginPaths = "";
                // Example: plugins with ids a and b give "window.__appxPlugins =
                // ['__plugins__/a/index.js','__plugins__/b/index.js',]" including the trailing
                // comma.
                for (int i = 0; i < plugins.size(); i++) {
                    pluginPaths = pluginPaths + "'__plugins__/" + plugins.get(i).getAppId() + "/index.js',";
                }
                pluginsJs = "window.__appxPlugins = [" + pluginPaths + "]";
                RVLogger.d(TAG, "plugin inject code in webview: " + pluginsJs);
                hasPlugins = true;
            }
            // Without plugins the placeholder text set above is discarded, so nothing about
            // plugins is injected.
            if (!hasPlugins) {
                pluginsJs = "";
            }
            final String injectPlugins = pluginsJs;
            final StringBuilder sb = new StringBuilder();
            // Adds a global flag to the injected script when native input is enabled for this app.
            if (TROrangeController.useNativeInput(this.mPage.getApp())) {
                sb.append(";window.ENABLEINPAGEINPUT = true ;");
            }
            ((WMLTRWebView) this.mWebView).getUCExtension().setInjectJSProvider(new UCExtension.InjectJSProvider() {
                @Override
                public String getJS(int i2) {
                    try {
                        RVProxy.get(RVMonitor.class).flowLog(WVRenderImpl.MONITOR_INJECT_FRAMEWORK_FINISH, "Render inject framework finish", "Render", WVRenderImpl.this.mPage != null ? WVRenderImpl.this.mPage.getApp() != null ? WVRenderImpl.this.mPage.getApp().getAppId() : "" : "", WVRenderImpl.this.mPage != null ? WVRenderImpl.this.mPage.getPageURI() : "", null);
                    } catch (Exception unused) {
                    }
                    String snapshotJs = "";
                    try {
                        // Prefetched data is looked up by the app's original URL from the start
                        // params; a null page yields a null key.
                        String mtopData = ShopFetchCache.getInstance().getMtopData(WVRenderImpl.this.mPage != null ? WVRenderImpl.this.mPage.getApp().getStartParams().getString("ori_url") : null);
                        // Snapshot data is added only when template snapshots are enabled for the
                        // app and data was found; it is URL-encoded and placed in a JavaScript
                        // template string.
                        if (RVTemplateSnapshotUtils.isTemplateSnapshotEnabled(WVRenderImpl.this.mPage.getApp()) && !TextUtils.isEmpty(mtopData)) {
                            snapshotJs = ";window.templateSnapshot={}; window.templateSnapshot.data=`" + URLEncoder.encode(mtopData) + "`;";
                        }
                    } catch (Throwable th) {
                        RVLogger.w(Log.getStackTraceString(th));
                    }
                    // Order of the result is bridge, then plugins, then input flag, then snapshot.
                    return loadJsBridge + injectPlugins + sb.toString() + snapshotJs;
                }
            }, 1);
        } else {
            RVProxy.get(RVMonitor.class).error(this.mPage, "RV_WEBVIEW_ERROR", "H5UCFailUseSysWebview", "webview\u9519\u8bef", new HashMap(), new HashMap());
        }
        // Records an elapsed-realtime timestamp for the render init stage.
        RVLogger.d("RVPerformanceTracker", String.format("Track[Stage] %s, [timeStamp] %d", "renderInitFinish", Long.valueOf(SystemClock.elapsedRealtime())));
        RVLogger.printPerformanceLog("Render", "End init render");
        RemoteLogUtils.remoteEventLog("Triver/Render", null, "InitRenderEnd", null, this.mPage);
    }

    @Override
    public View getView() {
        // Must match the constructor: when pull-down is enabled the web view lives inside
        // refreshLayout, so the layout is the view to attach.
        return this.enableEmbedWeexPullDown ? this.refreshLayout : this.mWebView._getRootView();
    }

    @Override
    public String getAppId() {
        // After onDestroy clears the page, the null access throws and is caught, so an empty
        // string is returned.
        try {
            return this.mPage.getApp().getAppId();
        } catch (Exception unused) {
            return "";
        }
    }

    @Override
    public Activity getActivity() {
        return this.mActivity;
    }

    /**
     * Tries to go back inside an embedded web view before falling back to the base behavior.
     */
    @Override
    public void goBack(GoBackCallback goBackCallback) {
        Page page = this.mPage;
        if (page != null && page.getPageContext() != null) {
            // An empty app id or the remote switch reading "false" returns without calling the
            // callback or the base implementation.
            if (TextUtils.isEmpty(this.mPage.getApp().getAppId())) {
                return;
            }
            try {
                // A missing config value defaults to "true", which keeps back navigation enabled;
                // config errors are logged and ignored.
                if ("false".equals(OrangeConfig.getInstance().getConfig("triver_common_config", "triver_webview_back_open", "true"))) {
                    return;
                }
            } catch (Throwable th) {
                RVLogger.d(TAG, th.getMessage());
            }
            PageContext pageContext = this.mPage.getPageContext();
            if (pageContext.getEmbedViewManager() != null) {
                List<IEmbedView> embedViews = pageContext.getEmbedViewManager().findAllEmbedView();
                if (embedViews != null) {
                    for (IEmbedView embedView : embedViews) {
                        if ("webview".equals(embedView.getType())) {
                            // The sizes and ids passed are placeholders used only to obtain the
                            // existing view.
                            Object view = embedView.getView(0, 0, "", null, null);
                            // Only the first embedded web view that can go back is used; it goes
                            // back and the press is reported as handled.
                            if ((view instanceof WMLTRWebView) && ((WMLTRWebView) view).canGoBack()) {
                                ((WMLTRWebView) view).goBack();
                                goBackCallback.afterProcess(true);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached when the page or its context is null, or when no embedded web view could go
        // back.
        super.goBack(goBackCallback);
    }

    @Override
    public void runExit(ExitCallback exitCallback) {
        super.runExit(exitCallback);
    }

    /**
     * Checks whether the URL is permitted for this app before rendering it; a denied or unchecked
     * URL shows a fixed error page instead.
     */
    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        RVLogger.printPerformanceLog("Render", "Start render load url");
        String url = loadParams.url;
        Page page = this.mPage;
        String pageUri = null;
        RemoteLogUtils.remoteEventLog("Triver/Render", null, "StartLoadUrl", url, page);
        // With no authentication proxy registered the result is DENY, so the URL is not loaded.
        ApiPermissionCheckResult apiPermissionCheckResult = RVProxy.get(AuthenticationProxy.class) != null ? RVProxy.get(AuthenticationProxy.class).interceptUrlForTiny(loadParams.url, getAppId(), this.mPage, false) : ApiPermissionCheckResult.DENY;
        // A null result counts as a denial as well.
        if (apiPermissionCheckResult == null || !apiPermissionCheckResult.isSuccess()) {
            RVMonitor rVMonitor = RVProxy.get(RVMonitor.class);
            String stage = "FirstScreen";
            String denyMessage = "page permission deny:" + loadParams.url;
            String appId = getAppId();
            Page currentPage = this.mPage;
            if (currentPage != null) {
                pageUri = currentPage.getPageURI();
            }
            rVMonitor.flowLog("PermissionFailed", denyMessage, stage, appId, pageUri, null);
            // Permission failures are logged under the FirstScreen stage before the error page is
            // rendered.
            this.mWebView.render("https://error-page.example/app/xaas/miniapp-webview-error/pages/index");
        } else {
            this.mWebView.render(loadParams.url);
        }
        CreateParams createParams = this.mCreateParams;
        // backgroundColor must be a decimal integer string; OR-ing with -16777216 (0xFF000000)
        // forces full opacity, so "16777215" becomes opaque white 0xFFFFFFFF.
        if (createParams != null && createParams.startParams != null && this.mCreateParams.startParams.containsKey("backgroundColor")) {
            ((WMLTRWebView) this.mWebView).getCoreView().setBackgroundColor(-16777216 | Integer.valueOf((String) this.mCreateParams.startParams.get("backgroundColor")).intValue());
        }
        try {
            // The log records whether the downgraded core is in use; monitor failures are logged
            // and do not affect loading.
            RVProxy.get(RVMonitor.class).flowLog("LOAD_URL_FINISH", "Render load url finish. is Downgrade to SystemWebview " + this.needDowngrade, "Render", this.mPage != null ? this.mPage.getApp() != null ? this.mPage.getApp().getAppId() : "" : "", this.mPage != null ? this.mPage.getPageURI() : "", null);
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public synchronized String getUserAgent() {
        // Only a WMLTRWebView has its own agent string extended with the engine suffix, joined by
        // a space; other views use the base implementation.
        if (this.mWebView != null && (this.mWebView instanceof WMLTRWebView)) {
            return this.mWebView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
        }
        return super.getUserAgent();
    }

    @Override
    public String getRenderId() {
        // String form of the same id that getPageId returns as an int.
        return "" + this.mRenderId;
    }

    @Override
    public void onDestroy() {
        // The page is captured before mPage is cleared so the delayed task can still reach its
        // embedded views and ids.
        final Page destroyedPage = this.mPage;
        // Teardown waits 500 ms on the main thread; embedded views are destroyed first, then the
        // web view is blanked and destroyed, and any exception is swallowed.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!(destroyedPage == null || destroyedPage.getPageContext() == null)) {
                        PageContext pageContext = destroyedPage.getPageContext();
                        if (pageContext.getEmbedViewManager() != null) {
                            List<IEmbedView> embedViews = pageContext.getEmbedViewManager().findAllEmbedView();
                            if (embedViews != null) {
                                for (IEmbedView iEmbedView : embedViews) {
                                    iEmbedView.onDestroy();
                                }
                            }
                        }
                    }
                    WVRenderImpl.this.mWebView.loadUrl("about:blank");
                    WVRenderImpl.this.mWebView.destroyWebView();
                    RVProxy.get(RVMonitor.class).flowLog(WVRenderImpl.MONITOR_RENDER_DESTROY, "Render destroy finish", "Render", destroyedPage != null ? destroyedPage.getApp() != null ? destroyedPage.getApp().getAppId() : "" : "", destroyedPage != null ? destroyedPage.getPageURI() : "", null);
                } catch (Exception unused) {
                }
            }
        }, 500L);
        // Cleared immediately, so after this call getStartParams returns null, getAppId returns an
        // empty string and the delayed blank-page check skips the report.
        this.mPage = null;
    }

    @Override
    public void onResume() {
        // The web view resumes before its embedded views are told; errors are logged, not thrown.
        if (this.mWebView != null) {
            try {
                this.mWebView._onResume();
                if (!(this.mPage == null || this.mPage.getPageContext() == null)) {
                    PageContext pageContext = this.mPage.getPageContext();
                    if (pageContext.getEmbedViewManager() != null) {
                        List<IEmbedView> embedViews = pageContext.getEmbedViewManager().findAllEmbedView();
                        if (embedViews != null) {
                            for (IEmbedView iEmbedView : embedViews) {
                                iEmbedView.onWebViewResume();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onResume exception:", e);
            }
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume: the web view pauses first, then every embedded view is notified;
        // errors are logged.
        if (this.mWebView != null) {
            try {
                this.mWebView._onPause();
                if (!(this.mPage == null || this.mPage.getPageContext() == null)) {
                    PageContext pageContext = this.mPage.getPageContext();
                    if (pageContext.getEmbedViewManager() != null) {
                        List<IEmbedView> embedViews = pageContext.getEmbedViewManager().findAllEmbedView();
                        if (embedViews != null) {
                            for (IEmbedView iEmbedView : embedViews) {
                                iEmbedView.onWebViewPause();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onPause exception:", e);
            }
        }
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback scrollChangedCallback) {
        // A WMLWebView root receives the callback directly; any other root gets a platform scroll
        // listener only above SDK 23, so at 23 or below no callback is registered.
        if (this.mWebView._getRootView() == null || !(this.mWebView._getRootView() instanceof WMLWebView)) {
            if (Build.VERSION.SDK_INT > 23) {
                this.mWebView._getRootView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Reports deltas, not positions: scrolling from y=100 to y=140 reports
                        // dy=40.
                        scrollChangedCallback.onScroll(scrollX - oldScrollX, scrollY - oldScrollY);
                    }
                });
            }
        } else {
            ((WMLWebView) this.mWebView._getRootView()).setScrollListener(scrollChangedCallback);
        }
    }

    @Override
    public int getScrollY() {
        return this.mWebView._getRootView().getScrollY();
    }

    @Override
    public Bundle getStartParams() {
        // Returns null once onDestroy has cleared the page.
        Page page = this.mPage;
        if (page != null) {
            return page.getStartParams();
        }
        return null;
    }

    @Override
    @Nullable
    public Bitmap getCapture(int type) {
        try {
            // Type 2 captures the whole activity of the page, type 0 only the web view's root
            // view; any other type, or any exception, yields null.
            if (type == 2) {
                return RenderUtils.captureBitmapByActivity(this.mPage.getPageContext().getActivity());
            } else if (type == 0) {
                return RenderUtils.captureBitmapByView(this.mWebView._getRootView());
            } else {
                RVLogger.e(TAG, "unknown type");
                return null;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getCapture exception:", e);
            return null;
        }
    }

    @Override
    public RenderBridge getRenderBridge() {
        // Null until init has run.
        return this.mRenderBridge;
    }

    @Override
    public int getPageId() {
        // Same counter value as getRenderId.
        return this.mRenderId;
    }

    @Override
    public void evaluateJavascript(String str) {
        // Scripts are dropped silently when there is no web view.
        if (this.mWebView != null) {
            this.mWebView.evaluateJavascript(str);
        }
    }

    /**
     * Error views are ignored; nothing is shown.
     */
    @Override
    public void showErrorView(View view) {
    }
}
