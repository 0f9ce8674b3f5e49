/*
 * Web view client for a mini-app render page that decides which navigations go ahead, serves
 * requests from offline packages and reports load milestones. shouldOverrideUrlLoading hands
 * non-web schemes to other apps and passes web URLs through an authentication check.
 * shouldInterceptRequest tries three sources in order: a component-script merge, the page's
 * resource load extension, then a local file lookup, before it falls back to the base client.
 * onPageFinished records performance stages, injects the bridge on the system core, marks the back
 * handler finished and schedules a blank-screen check. Load errors are counted through monitor
 * proxies, and every callback shares the page and render given to the constructor.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.ui.loading.SplashUtils;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverCountDispatcherProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.triver_render.R;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class WVWebViewClient extends WVUCWebViewClient {

    private static final String TAG = "WVWebViewClient";
    /**
     * Flow-log event name used once onPageFinished has run.
     */
    public static final String MONITOR_PAGE_FINISH = "PAGE_FINISH";
    /**
     * Flow-log event name used whenever shouldInterceptRequest returns a response.
     */
    public static final String MONITOR_REQUEST_FINISH = "REQUEST_FINISH";
    private Page mPage;
    private Render mRender;

    public WVWebViewClient(Context context, Page page, Render render) {
        super(context);
        mPage = page;
        mRender = render;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        final Uri uri = Uri.parse(url);
        if (uri == null) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        final String scheme = uri.getScheme();
        // Any scheme other than http or https is parsed as an intent URI and started as an
        // activity. Returning true then stops the web view from loading it. Parse or launch
        // failures are only logged, and the URL falls through to the permission check.
        if (!"https".equals(scheme) && !"http".equals(scheme)) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Adding the browsable category and clearing the component and selector limits the
                // intent to activities that accept browsable links. It can then no longer target
                // an explicit component named inside the URL.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (webView.getContext() != null) {
                    webView.getContext().startActivity(intent);
                    return true;
                }
            } catch (Throwable throwable) {
                RVLogger.w(Log.getStackTraceString(throwable));
            }
        }
        // Without an authentication proxy or an app, the result is DENY, so the URL is blocked.
        ApiPermissionCheckResult checkResult = null;
        if (RVProxy.get(AuthenticationProxy.class) != null && mPage.getApp() != null) {
            checkResult = RVProxy.get(AuthenticationProxy.class)
                .interceptUrlForTiny(url, mPage.getApp() != null ? mPage.getApp().getAppId() : "", mPage, false);
        } else {
            checkResult = ApiPermissionCheckResult.DENY;
        }

        // Returning true consumes the navigation. Only a successful check lets the base client
        // decide.
        if (checkResult != null && checkResult.isSuccess()) {
            return super.shouldOverrideUrlLoading(webView, url);
        } else {
            return true;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Each intercepted request on a page with an app counts as a resource event of subtype 1.
        // onReceivedError dispatches subtype 2.
        if (mPage != null && mPage.getApp() != null) {
            ITriverCountDispatcherProxy.ResourceEvent rce = new ITriverCountDispatcherProxy.ResourceEvent();
            rce.subtype = 1;
            RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(rce);
        }
        String url = "";
        if (request.getUrl() != null) {
            url = request.getUrl().toString();
        }
        Resource offlineResource = null;
        // For shop apps that request the framework script, component script text is appended to
        // the pooled package resource. Cached text is used when present. Otherwise it is
        // downloaded from the pre-release URL, which is never saved, or from the online URL, which
        // is saved to file. A bundled raw resource is the fallback when the download returns null.
        if (mPage != null && mPage.getApp() != null && TRiverUrlUtils.isShop(mPage.getApp()) && url.startsWith("https://appx/af-appx.min.js")) {
            String componentJs = ComponentJsCache.getComponentJs();
            if (TextUtils.isEmpty(componentJs)) {
                if (TROrangeController.isComponentJsPreRelease()) {
                    //if prerelease mode, disable component.js file cache
                    componentJs = HttpDownloader.download(ComponentJsCache.getPreReleaseComponentJsUrl());
                } else {
                    //online mode
                    componentJs = HttpDownloader.download(ComponentJsCache.getComponentJsUrl());
                }
                if (componentJs == null) {
                    RVLogger.e(TAG, "componentJs download failed!");
                    componentJs = IOUtils.read(mContext.get().getResources().openRawResource(R.raw.component));
                } else {
                    if (!TROrangeController.isComponentJsPreRelease()) {
                        ComponentJsCache.saveJsToFile(componentJs);
                    }
                }
            }


            final ResourceQuery resourceQuery = ResourceQuery.asUrl("https://appx/af-appx.min.js");
            Resource resource = GlobalPackagePool.getInstance().get(resourceQuery);
            // The componentJS header marks a resource that already has the text appended. setBytes
            // and addHeader act on the resource taken from the global pool, so this check stops
            // later requests from appending the text again.
            if (resource != null && resource.getBytes().length > 0 &&
                    (resource.getHeaders() == null || !resource.getHeaders().containsKey("componentJS"))) {
                byte[] origin = resource.getBytes();
                byte[] append = mergeByteArray(origin, componentJs.getBytes());
                if (append != null && append.length > 0) {
                    resource.setBytes(append);
                    resource.addHeader("componentJS", "true");
                    offlineResource = resource;
                }
            }
        }

        // If the merge path produced nothing, the page's resource load extension resolves the URL
        // from the app's packages.
        if (offlineResource == null) {
            ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class).node(mPage).create();
            offlineResource = resourceLoadPoint.load(ResourceLoadContext.newBuilder().originUrl(url).build());
        }
        //监控页面关键资源没有加载成功
        if (!TextUtils.isEmpty(url) && (offlineResource == null || offlineResource.getBytes().length < 1)) {
            if (url.indexOf("https://appx/af-appx.min.js") >= 0 || url.indexOf("hybrid.miniapp.taobao.com/index" +
                    ".html") >= 0 || url.indexOf("hybrid.miniapp.taobao.com/index.js") >= 0) {
                Map<String, Object> param = new HashMap<>();
                param.put("resourceUrl", url);
                RVProxy.get(RVMonitor.class).error(mPage, "RV_PAGE_ABNORMAL",
                        "-600003", "页面资源丢失，页面白屏", new HashMap<String, String>(), param);
            }
        }
        if (offlineResource == null) {
            if (request != null && request.getUrl() != null &&
                    !TextUtils.isEmpty(request.getUrl().toString()) && request.getUrl().toString().startsWith("https://resource/")) {
                try {
                    String localUrl = FileUtils.apUrlToFilePath(request.getUrl().toString());
                    File localFile = new File(localUrl);
                    if (localFile.exists()) {
                        FileInputStream fis = new FileInputStream(localFile);
                        byte[] dataRaw = IOUtils.readToByte(fis);
                        if (dataRaw != null) {
                            offlineResource = new OfflineResource(url, dataRaw, "image/jpeg");
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        if (offlineResource != null) {
            RVLogger.d(TAG, "shouldInterceptRequest got resource: " + offlineResource);
            WebResourceResponse resourceResponse = new WebResourceResponse(
                offlineResource.getMimeType(), offlineResource.getEncoding(), offlineResource.getStream());

            // Offline responses allow any origin and are sent with no-cache.
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("Cache-Control", "no-cache");
            resourceResponse.setResponseHeaders(headers);

            try {
                HashMap<String, String> params = new HashMap<>();
                // The flow log gets from=intercept for offline hits. Responses from the base
                // client pass null params, which tells the two apart.
                params.put("from", "intercept");

                RVProxy.get(RVMonitor.class).flowLog(MONITOR_REQUEST_FINISH, "request finish: " + url,
                    "Render", (mPage != null && mPage.getApp() != null) ? mPage.getApp().getAppId() : "",
                    mPage != null ? mPage.getPageURI() : "", params);
            } catch (Throwable tr) {
                //ignore
            }
            return resourceResponse;
        } else {
            // With no offline resource, the base client decides. A null from it lets the web view
            // load the request itself.
            WebResourceResponse res = super.shouldInterceptRequest(view, request);
            if (res != null) {
                try {
                    RVProxy.get(RVMonitor.class).flowLog(MONITOR_REQUEST_FINISH, "request finish: " + url,
                        "Render", (mPage != null && mPage.getApp() != null) ? mPage.getApp().getAppId() : "",
                        mPage != null ? mPage.getPageURI() : "", null);
                } catch (Throwable tr) {
                    //ignore
                }
                return res;
            } else {
                return null;
            }
        }
    }

    @Override
    public void onPageFinished(final WebView webView, String url) {
        super.onPageFinished(webView, url);
        // Reads domLoading and domComplete from the page's performance timing. The returned string
        // has its outer quotes and backslashes stripped and is then parsed as JSON. Parse failures
        // are ignored.
        webView.evaluateJavascript("(function(e){if (!e.performance || !e.performance.timing) return {};var time = e.performance.timing;return {dl:time.domLoading,dc:time.domComplete}})(this);", new ValueCallback<String >(){

                    @Override
                    public void onReceiveValue(String s) {
                        try {
                            if (!TextUtils.isEmpty(s)) {
                                String value = s;
                                if (value.startsWith("\"") && value.endsWith("\"")) {
                                    value = value.substring(1, value.length() - 1);
                                }
                                new JSONObject(value.replace("\\", ""));
                            }
                         } catch (Exception e) {
                         }

            }
        });
        // When the app was launched from a snapshot or a template snapshot, page finish is
        // recorded as the first-screen, paint and appx-page-loaded stages.
        if (mPage != null && mPage.getApp() != null && (mPage.getApp().getBooleanValue("snapshotHit") || mPage.getApp().getBooleanValue("templateSnapshotHit"))) {
            {
                RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(mPage.getApp(), "firstScreenPaint");
                RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(mPage.getApp(), "firstScreen");
                RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(mPage.getApp(), "appxPageLoaded");
                RVProxy.get(ITriverMonitorProxy.class).addStagePerformance(mPage.getApp(), "screenPaint_");
                RVLogger.printPerformanceLog("[Snapshot]firstScreen", "firstScreen");
                RVLogger.printPerformanceLog("[Snapshot]firstScreenPaint", "firstScreenPaint");
                RemoteLogUtils.remoteEventLog("Triver/Render", null, "[Snapshot]firstScreenPaint", null, mPage);
                // Launch pointers are committed only for the home page. A snapshotHit stage is
                // always committed, plus a templateSnapshotHit stage when that flag is set.
                if (RVSnapshotUtils.isHomePage(mPage.getApp(), mPage.getPageURI())) {
                    try {
                        //snapshot hit amr commit
                        TriverLaunchPointer pointer = TriverLaunchPointer.build()
                                .setApp(mPage.getApp())
                                .setStage("snapshotHit")
                                .setStatus(1.0f)
                                .create();
                        RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

                        //app model snapshot hit amr commit
                        if (mPage.getApp().getBooleanValue("templateSnapshotHit")) {
                            pointer = TriverLaunchPointer.build()
                                    .setApp(mPage.getApp())
                                    .setStage("templateSnapshotHit")
                                    .setStatus(1.0f)
                                    .create();
                            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, "snapshot hit monitor error!");
                    }

                }

                //exit super splash when first screen paint
                if (SplashUtils.useSuperSplash(mPage.getApp().getStartParams())) {
                    SplashView splashView = mPage.getApp().getAppContext() == null ? null : mPage.getApp().getAppContext().getSplashView();
                    if (splashView != null && splashView.getStatus() == SplashView.Status.LOADING) {
                        splashView.exit(null);
                    }
                }
            }
        }

        // renderFrameworkFinish is committed on every page finish, whether or not a snapshot was
        // hit. A failure only logs a warning.
        try{
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setPage(mPage)
                    .setStage("renderFrameworkFinish")
                    .setStatus(1.0f)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
        }catch(Exception e){
            RVLogger.w(TAG, e.getMessage());
        }

        // core type 2: system core, the bridge has to be injected by hand
        if (webView.getCurrentViewCoreType() == 2) {
            RVLogger.e(TAG, "Using system core, inject");
            Map<String, String> params = new HashMap<>();
            // The page's start params are serialized to JSON and used as the startupParams value
            // in the bridge template. The page's own render id fills the view id placeholder.
            params.put("startupParams", BundleUtils.toJSONObject(mPage.getStartParams()).toString());
            webView.loadUrl("javascript:" + WVRenderUtils.loadJsBridge(params,
                    mPage, mPage.getRender().getRenderId()));
        }

        // Only a BaseRenderImpl exposes the back-handling helper, which is told here that the page
        // has finished loading.
        if (mRender != null && mRender instanceof BaseRenderImpl) {
            CommonBackPerform backPerform = ((BaseRenderImpl) mRender).getBackPerform();
            if (backPerform != null) {
                backPerform.updatePageStatus(CommonBackPerform.FINISHED);
            }
        }
        try {
            RVProxy.get(RVMonitor.class).flowLog(MONITOR_PAGE_FINISH, "Render create finish",
                "Render", (mPage != null && mPage.getApp() != null) ? mPage.getApp().getAppId() : "",
                mPage != null ? mPage.getPageURI() : "", null);
        } catch (Exception e) {
            RVLogger.e(TAG, "first screen monitor error!");
        }
        RVLogger.printPerformanceLog("Render", "End render load url");
        RemoteLogUtils.remoteEventLog("Triver/Render", null, "EndLoadUrl", url, mPage);
        if (webView != null) {
            // After 8000 ms, a WVUCWebView checks for a blank page. A result of "1" is reported as
            // a page-abnormal error with code -600002.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (webView != null && webView instanceof WVUCWebView) {
                        ((WVUCWebView) webView).isPageEmpty(new WVUCWebView.whiteScreenCallback() {
                            @Override
                            public void isPageEmpty(String res) {
                                if (TextUtils.equals("1", res)) {
                                    RVProxy.get(RVMonitor.class).error(mPage, "RV_PAGE_ABNORMAL",
                                            "-600002", "页面白屏", new HashMap<String, String>(), new HashMap<String, Object>());
                                }
                            }
                        });
                    }
                }
            }, 8000);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // certificate errors cancel the load
        sslErrorHandler.cancel();
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        // Each load error on a page with an app commits a renderResourceFailedCount launch stage
        // and a subtype-2 resource event. The error code and descriptions are not used.
        if (mPage != null && mPage.getApp() != null) {
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setPage(mPage)
                    .setStage("renderResourceFailedCount")
                    .setStatus(1.0f)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

            ITriverCountDispatcherProxy.ResourceEvent rce = new ITriverCountDispatcherProxy.ResourceEvent();
            rce.subtype = 2;
            RVProxy.get(ITriverCountDispatcherProxy.class).dispatch(rce);
        }
    }

    /**
     * Concatenates byte1 and then byte2. If only one side is null, the other array itself is
     * returned, and if both are null an empty array is returned. Lengths 3 and 2 give a 5-byte
     * array with byte2 starting at index 3.
     */
    private static byte[] mergeByteArray(byte[] byte1, byte[] byte2) {
        if (byte1 == null && byte2 != null) {
            return  byte2;
        }
        if (byte2 == null && byte1 != null) {
            return  byte1;
        }
        if (byte1 == null && byte2 == null) {
            return new byte[0];
        }
        byte[] byte3 = new byte[byte1.length + byte2.length];
        System.arraycopy(byte1, 0, byte3, 0, byte1.length);
        System.arraycopy(byte2, 0, byte3, byte1.length, byte2.length);
        return byte3;
    }

}
