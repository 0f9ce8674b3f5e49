/*
 * Sets up the PHA SDK once per process by building an adapter that plugs in this app's image
 * loading, downgrade, logging, monitoring, user tracking, network, storage and JS API handlers,
 * plus factories for page views, pre-rendered web views, plain web views and data prefetch
 * handlers. init guards setup with an atomic flag, so repeated or concurrent calls run it at most
 * once. prepareV8Environment reads its wait timeout from the SDK config provider, which init hands
 * to setup. When the web core reports no support, it starts the core and blocks the caller until
 * the core is prepared or the timeout passes.
 */
package com.taobao.cun.pha;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.webview.CoreEventCallback;
import android.text.TextUtils;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.extension.BundleUtil;
import com.taobao.cun.pha.webview.CunWebView;
import com.taobao.cun.pha.webview.PHAWVUCWebView;
import com.taobao.pha.core.IConfigProvider;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.mtop.IDataPrefetchHandler;
import com.taobao.pha.core.phacontainer.IDataPrefetchFactory;
import com.taobao.pha.core.ui.view.IPageView;
import com.taobao.pha.core.ui.view.IPageViewFactory;
import com.taobao.pha.core.ui.view.IPreRenderWebViewHandler;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewFactory;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.prefetch.mtop.MtopPrefetchHandler;
import com.taobao.pha.storage.TBStorageHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PHAInitializer {

    /**
     * Set to true once and never reset, so if setup throws after the flag is set, init will not
     * try again in this process.
     */
    private static final AtomicBoolean sHasInited = new AtomicBoolean(false);

    public static void init(Application application, HashMap<String, Object> params) {
        // Fast path that logs and returns without touching the flag once setup has been claimed.
        if (sHasInited.get()) {
            LogUtils.logd("PHA", BundleUtil.getCurrentProcessName() + " PHA container initialized.");
            return;
        }

        // Only one of several racing callers wins this swap and runs setup; the others skip the
        // block and return without logging.
        if (sHasInited.compareAndSet(false, true)) {
            try {
                // The flag is already true here, so when the SDK was set up by other code this
                // returns and later init calls also stop early.
                if (PHASDK.isInitialized()) {
                    return;
                }

                // Any Throwable from building the adapter or from setup is caught and printed
                // below, so init never throws to its caller.
                PHASDK.setup(application, new PHAAdapter.Builder().setPHAEnvironmentOptions(getEnvironmentOptions())
                        .setImageLoader(new CunImageLoader())
                        .setDowngradeHandler(new CunDowngradeHandler())
                        .setLogHandler(new CunLogHandler())
                        .setMonitorHandler(new CunMonitorHandler())
                        .setUserTrack(new CunUserTrack())
                        .setNetworkHandler(new CunNetworkHandler())
                        .setStorageHandler(new TBStorageHandler())
                        .setJSAPIHandler(new CunJSAPIHandler())
                        .setPageViewFactory(new IPageViewFactory() {
                            @Override
                            public IPageView createPageView(@NonNull AppController controller, @NonNull PageModel model, @Nullable String pageName) {
                                LogUtils.logd("PHA", "createPageView. type = " + pageName);
                                // Returns null for every page name; the factory only logs the
                                // requested type.
                                return null;
                            }
                        })
                        .setPreRenderWebViewHandler(new IPreRenderWebViewHandler() {
                            @Override
                            public IWebView getPrerenderWebView(@NonNull AppController controller, @NonNull PageModel model, @Nullable String pageName, Map<String, String> extraUrlInfo) {
                                // The result stays null when the page URL is empty or the
                                // pre-render manager has no view for it.
                                IWebView iWebView = null;
                                PHAWVUCWebView preRenderWebView = null;

                                String url = model.getUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    preRenderWebView = CunPreRenderManager.getInstance().getPreRender(url, controller.getContext(), extraUrlInfo);
                                }

                                if (preRenderWebView != null) {
                                    // Wraps the pre-rendered view in the app's IWebView type.
                                    iWebView = new CunWebView(preRenderWebView);
                                }

                                return iWebView;
                            }
                        })
                        .setWebViewFactory(new IWebViewFactory() {
                            @Override
                            public IWebView createWebView(@NonNull Context context, @Nullable String pageName) {
                                // Builds a new web view on every call, unlike the pre-render path,
                                // which looks up an existing one.
                                return new CunWebView(context);
                            }
                        }).setDataPrefetchFactory(new IDataPrefetchFactory() {
                            // 保证数据prefetch handler单例模式
                            MtopPrefetchHandler mtopHandler = null;

                            @Override
                            public IDataPrefetchHandler createDataPrefetchHandler(String type) {
                                // An empty or null type and "mtop" both return the same lazily
                                // created handler, kept in this factory's field and reused on
                                // later calls. Any other type gets null.
                                if (TextUtils.isEmpty(type) || "mtop".equals(type)) {
                                    if (mtopHandler == null) {
                                        mtopHandler = new MtopPrefetchHandler();
                                    }
                                    return mtopHandler;
                                }
                                return null;
                            }
                        }).build(), new CunConfigProvider());

                LogUtils.logd("PHA", "Successfully initialized.");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static Map<String, String> getEnvironmentOptions() {
        // Sized for the two entries put below.
        Map<String, String> environmentOptions = new HashMap<>(2);
        environmentOptions.put("appGroup", "AliApp");
        environmentOptions.put("appName", CunAppContext.getAppName());
        return environmentOptions;
    }

    public static void prepareV8Environment(@NonNull Context context) {
        // Read before the try block, so it is fetched even when the core already reports support.
        IConfigProvider configProvider = PHASDK.configProvider();
        try {
            // When the core already supports the engine, the method returns at once without
            // waiting.
            if (!WVCore.getInstance().isUCSupport()) {
                LogUtils.logd("", "WVCore is not initialized.");
                int initCheckTimeout = configProvider.initCheckTimeout();
                // A count of one is released by the prepared callback below.
                final CountDownLatch cdl = new CountDownLatch(1);
                WVCore.getInstance().initUCCore(context.getApplicationContext(), null, null, new CoreEventCallback() {
                    @Override
                    public void onUCCorePrepared() {
                        super.onUCCorePrepared();
                        LogUtils.logd("", "WVCore onUCCorePrepared");
                        cdl.countDown();
                    }
                });

                // The boolean result is not checked, so the caller continues after at most
                // initCheckTimeout milliseconds even if the core is not ready. For example, a
                // timeout of 3000 blocks for up to three seconds.
                cdl.await(initCheckTimeout, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early; the exception is printed and the method returns
            // normally.
            e.printStackTrace();
        }
    }
}
