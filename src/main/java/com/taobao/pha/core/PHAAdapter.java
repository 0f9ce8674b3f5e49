/*
 * Holds the pluggable handlers and factories that the container reads at run time; the nested
 * Builder fills them in and plain getters read them back. Most getters return the injected object,
 * or null if none was set. The assets, network, pull-refresh, JS API and built-in script getters
 * instead fall back to one default object, kept in a static field and shared by every adapter that
 * lacks its own, created on first demand. Injecting one of these through the Builder, except the
 * network handler, clears that shared default. Page views always go through a wrapper that tries
 * the injected factory first and then the default page view.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.pha.core.concurrent.IThreadHandler;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.devtools.DevToolsHandler;
import com.taobao.pha.core.image.DefaultImageLoader;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.handlers.DefaultAPIHandler;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.model.TabBarModel;
import com.taobao.pha.core.model.TabHeaderModel;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.phacontainer.IDataPrefetchFactory;
import com.taobao.pha.core.phacontainer.pullrefresh.DefaultPullRefreshLayout;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.pha.core.storage.IStorageHandler;
import com.taobao.pha.core.tabcontainer.IDowngradeHandler;
import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;
import com.taobao.pha.core.ui.view.DefaultPageView;
import com.taobao.pha.core.ui.view.IPageView;
import com.taobao.pha.core.ui.view.IPageViewFactory;
import com.taobao.pha.core.ui.view.IPreRenderWebViewHandler;
import com.taobao.pha.core.ui.view.IWebViewFactory;

import java.util.Map;

/**
 * PHA Adapter.
 */
public class PHAAdapter {

    /**
     * Created lazily by getDevToolsHandler and never assigned by the Builder, so each adapter gets
     * its own instance rather than a shared static one.
     */
    private DevToolsHandler mDevToolsHandler;
    /**
     * Wraps the injected page view factory and falls back to the default page view.
     */
    private IPageViewFactory mPageViewFactoryWrapper;
    private IWebViewFactory mWebViewFactory;
    private IDataPrefetchFactory mDataPrefetchFactory;
    private IBridgeAPIHandler mJSAPIHandler;
    private IStorageHandler mStorageHandler;
    private IPullRefreshLayout.IPullRefreshLayoutFactory mPullRefreshLayoutFactory;
    /**
     * Shared fallback for every adapter whose own pull-refresh factory is null; created in
     * getPullRefreshLayoutFactory and reset to null whenever a Builder injects a factory.
     */
    private static IPullRefreshLayout.IPullRefreshLayoutFactory sDefaultPullRefreshLayoutFactory;
    private INetworkHandler mNetworkHandler;
    /**
     * Shared fallback for adapters with no injected network handler; unlike the other static
     * defaults, no Builder setter clears it, so once created it stays in place.
     */
    private static INetworkHandler sDefaultNetworkHandler;
    private IBroadcastHandler mBroadcastHandler;
    /**
     * The injected factory as given; no getter returns it directly, it is only consulted by the
     * wrapper built in getPageViewFactory.
     */
    private IPageViewFactory mPageViewFactory;
    private Map<String, String> mEnvOptions;
    private AssetsHandler mAssetsHandler;
    /**
     * Shared fallback for adapters without their own assets handler; cleared by setAssetsHandler,
     * after which the next getAssetsHandler call on such an adapter creates a new one.
     */
    private static AssetsHandler sDefaultAssetsHandler;
    private ILogHandler mLogHandler;
    private IMonitorHandler mMonitorHandler;
    private IImageLoader mImageLoader;
    private IDowngradeHandler mDowngradeHandler;
    /**
     * Handle the special packageResources for different sub apps
     */
    private IPackageResourceHandler mPackageResourceHandler;
    /**
     * preRender WebView Handler
     */
    private IPreRenderWebViewHandler mPreRenderWebViewHandler;

    /**
     * intercept script load request.
     */
    private IBuiltInLibraryInterceptor mBuiltInScriptInterceptor;
    private static IBuiltInLibraryInterceptor sDefaultBuiltInScriptInterceptor;
    /**
     * Volatile and created under a lock on DefaultAPIHandler.class in getJSAPIHandler, so adapters
     * asking for the default at the same moment construct only one DefaultAPIHandler.
     */
    private static volatile IBridgeAPIHandler sDefaultJSAPIHandler;

    /**
     * thread handler for worker thread.
     */
    private volatile IThreadHandler mThreadHandler;

    /**
     * user track handler.
     */
    private IUserTrack mUserTrack;

    /**
     * Builder to build PHAAdapter.
     */
    public static class Builder {
        /**
         * The single adapter this builder fills; build returns this same object, so setters called
         * after build still change the adapter already handed out.
         */
        private final PHAAdapter mAdapter;

        /**
         * Starts with a DefaultImageLoader so getImageLoader returns a loader even if none is
         * injected, unless setImageLoader is later given null.
         */
        public Builder() {
            mAdapter = new PHAAdapter();
            setImageLoader(new DefaultImageLoader());
        }

        public Builder setMonitorHandler(final IMonitorHandler monitorHandler) {
            mAdapter.mMonitorHandler = monitorHandler;
            return this;
        }

        /**
         * Besides storing the handler it drops the static default shared by other adapters; any
         * adapter without its own handler then gets a freshly created AssetsHandler on its next
         * getAssetsHandler call.
         */
        public Builder setAssetsHandler(final AssetsHandler assetsHandler) {
            mAdapter.mAssetsHandler = assetsHandler;
            sDefaultAssetsHandler = null;
            return this;
        }

        public Builder setPHAEnvironmentOptions(final Map<String, String> envOptions) {
            mAdapter.mEnvOptions = envOptions;
            return this;
        }

        public Builder setLogHandler(final ILogHandler logHandler) {
            mAdapter.mLogHandler = logHandler;
            return this;
        }

        public Builder setImageLoader(final IImageLoader imageLoader) {
            mAdapter.mImageLoader = imageLoader;
            return this;
        }

        /**
         * Also clears the shared default interceptor, with the same effect on other adapters as in
         * setAssetsHandler.
         */
        public Builder setBuiltInScriptInterceptor(final IBuiltInLibraryInterceptor builtInScriptInterceptor) {
            mAdapter.mBuiltInScriptInterceptor = builtInScriptInterceptor;
            sDefaultBuiltInScriptInterceptor = null;
            return this;
        }

        public Builder setWebViewFactory(final IWebViewFactory factory) {
            mAdapter.mWebViewFactory = factory;
            return this;
        }

        public Builder setDataPrefetchFactory(final IDataPrefetchFactory factory) {
            mAdapter.mDataPrefetchFactory = factory;
            return this;
        }

        /**
         * Also clears the shared default pull-refresh factory, so adapters relying on it get a new
         * one on their next request.
         */
        public Builder setPullRefreshLayoutFactory(final IPullRefreshLayout.IPullRefreshLayoutFactory factory) {
            mAdapter.mPullRefreshLayoutFactory = factory;
            sDefaultPullRefreshLayoutFactory = null;
            return this;
        }

        /**
         * if not injected, a default network handler is used.
         */
        public Builder setNetworkHandler(final INetworkHandler networkHandler) {
            // Unlike the setters for assets, pull-refresh, JS API and built-in scripts, this one
            // leaves the shared default network handler untouched.
            mAdapter.mNetworkHandler = networkHandler;
            return this;
        }

        public Builder setStorageHandler(final IStorageHandler storageHandler) {
            mAdapter.mStorageHandler = storageHandler;
            return this;
        }

        public Builder setDowngradeHandler(final IDowngradeHandler downgradeHandler) {
            mAdapter.mDowngradeHandler = downgradeHandler;
            return this;
        }

        public Builder setPackageResourceHandler(final IPackageResourceHandler packageResourceHandler) {
            mAdapter.mPackageResourceHandler = packageResourceHandler;
            return this;
        }

        public Builder setUserTrack(final IUserTrack userTrack) {
            mAdapter.mUserTrack = userTrack;
            return this;
        }

        public Builder setJSAPIHandler(final IBridgeAPIHandler jsapiHandler) {
            mAdapter.mJSAPIHandler = jsapiHandler;
            // Nulls the shared default outside the lock that getJSAPIHandler uses when creating
            // it.
            sDefaultJSAPIHandler = null;
            return this;
        }

        public Builder setBroadcastHandler(final IBroadcastHandler broadcastHandler) {
            mAdapter.mBroadcastHandler = broadcastHandler;
            return this;
        }

        public Builder setPageViewFactory(final IPageViewFactory pageViewFactory) {
            mAdapter.mPageViewFactory = pageViewFactory;
            return this;
        }

        public Builder setPreRenderWebViewHandler(final IPreRenderWebViewHandler preRenderWebViewHandler) {
            mAdapter.mPreRenderWebViewHandler = preRenderWebViewHandler;
            return this;
        }

        /**
         * thread handler for worker
         */
        public Builder setThreadHandler(final IThreadHandler threadHandler) {
            mAdapter.mThreadHandler = threadHandler;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so calling build twice yields the
         * same adapter.
         */
        public PHAAdapter build() {
            return mAdapter;
        }
    }

    public IThreadHandler getThreadHandler() {
        return mThreadHandler;
    }

    public IPreRenderWebViewHandler getPreRenderWebViewHandler() {
        return mPreRenderWebViewHandler;
    }

    /**
     * Creates the wrapper once per adapter and returns it on later calls; because the wrapper
     * reads mPageViewFactory each time it runs, a factory set after this call is still used.
     */
    public IPageViewFactory getPageViewFactory() {
        if (mPageViewFactoryWrapper == null) {
            mPageViewFactoryWrapper = new IPageViewFactory() {
                @Override
                public IPageView createPageView(@NonNull final AppController appController,
                                                @NonNull final PageModel pageConfig,
                                                @Nullable final String pageUrl) {
                    IPageView pageView = null;
                    // An injected factory that returns null for a page is treated as declining it,
                    // and control falls through to the default page view; pageUrl is passed only
                    // to the injected factory.
                    if (mPageViewFactory != null) {
                        pageView = mPageViewFactory.createPageView(appController, pageConfig, pageUrl);
                        if (pageView != null) {
                            return pageView;
                        }
                    }
                    // The page type comes from the config's runtime class: TabHeaderModel gives
                    // header, TabBarModel gives tab, anything else stays main; the header test
                    // runs first.
                    String pageType = PHAConstants.PHA_PAGE_TYPE_MAIN;
                    if (pageConfig instanceof TabHeaderModel) {
                        pageType = PHAConstants.PHA_PAGE_TYPE_HEADER;
                    } else if (pageConfig instanceof TabBarModel) {
                        pageType = PHAConstants.PHA_PAGE_TYPE_TAB;
                    }
                    return DefaultPageView.instantiatePageView(appController, pageConfig, pageType);
                }
            };
        }
        return mPageViewFactoryWrapper;
    }

    public IDataPrefetchFactory getDataPrefetchFactory() {
        return mDataPrefetchFactory;
    }

    public IStorageHandler getStorageHandler() {
        return mStorageHandler;
    }

    public IUserTrack getUserTrack() {
        return mUserTrack;
    }

    /**
     * Returns the injected handler when set; otherwise it creates the shared default on first
     * need, so every adapter without its own handler gets the same AssetsHandler until a Builder
     * clears it.
     */
    public AssetsHandler getAssetsHandler() {
        if (mAssetsHandler == null) {
            if (sDefaultAssetsHandler == null) {
                sDefaultAssetsHandler = new AssetsHandler();
            }
            return sDefaultAssetsHandler;
        }
        return mAssetsHandler;
    }

    /**
     * Same fallback pattern as getAssetsHandler, but the shared DefaultNetworkHandler is never
     * cleared by the Builder.
     */
    public INetworkHandler getNetworkHandler() {
        if (mNetworkHandler == null) {
            if (sDefaultNetworkHandler == null) {
                sDefaultNetworkHandler = new INetworkHandler.DefaultNetworkHandler();
            }
            return sDefaultNetworkHandler;
        }
        return mNetworkHandler;
    }

    public IWebViewFactory getWebViewFactory() {
        return mWebViewFactory;
    }

    @NonNull
    public IPullRefreshLayout.IPullRefreshLayoutFactory getPullRefreshLayoutFactory() {
        // The fallback factory ignores the page config and builds a DefaultPullRefreshLayout from
        // the context alone, which is why the method can be marked NonNull.
        if (mPullRefreshLayoutFactory == null) {
            if (sDefaultPullRefreshLayoutFactory == null) {
                sDefaultPullRefreshLayoutFactory = new IPullRefreshLayout.IPullRefreshLayoutFactory() {
                    @Override
                    public IPullRefreshLayout createPullRefreshLayout(final Context context, final PageModel pageConfig) {
                        return new DefaultPullRefreshLayout(context);
                    }
                };
            }
            return sDefaultPullRefreshLayoutFactory;
        }
        return mPullRefreshLayoutFactory;
    }

    @NonNull
    public IBridgeAPIHandler getJSAPIHandler() {
        // The lock is taken only when this adapter has no injected handler; inside it the null
        // check makes sure concurrent first callers create only one default.
        if (mJSAPIHandler == null) {
            synchronized (DefaultAPIHandler.class) {
                if (sDefaultJSAPIHandler == null) {
                    sDefaultJSAPIHandler = new DefaultAPIHandler();
                }
            }
            return sDefaultJSAPIHandler;
        }
        return mJSAPIHandler;
    }

    public IBroadcastHandler getBroadcastHandler() {
        return mBroadcastHandler;
    }

    public Map<String, String> getEnvOptions() {
        return mEnvOptions;
    }

    public ILogHandler getLogHandler() {
        return mLogHandler;
    }

    public IMonitorHandler getMonitorHandler() {
        return mMonitorHandler;
    }

    public IImageLoader getImageLoader() {
        return mImageLoader;
    }

    public IDowngradeHandler getDowngradeHandler() {
        return mDowngradeHandler;
    }

    public IPackageResourceHandler getPackageResourceHandler() {
        return mPackageResourceHandler;
    }

    /**
     * Along with setPackageResourceHandler, these are the only setters on the adapter itself,
     * letting these two handlers be swapped after build.
     */
    public void setDowngradeHandler(final IDowngradeHandler downgradeHandler) {
        this.mDowngradeHandler = downgradeHandler;
    }

    public void setPackageResourceHandler(final IPackageResourceHandler packageResourceHandler) {
        this.mPackageResourceHandler = packageResourceHandler;
    }

    public IBuiltInLibraryInterceptor getBuiltInScriptInterceptor() {
        // Same fallback pattern as getAssetsHandler, using a DefaultBuiltInLibraryInterceptor as
        // the shared default.
        if (mBuiltInScriptInterceptor == null) {
            if (sDefaultBuiltInScriptInterceptor == null) {
                sDefaultBuiltInScriptInterceptor = new DefaultBuiltInLibraryInterceptor();
            }
            return sDefaultBuiltInScriptInterceptor;
        }
        return mBuiltInScriptInterceptor;
    }

    /**
     * Creates the handler on first call and keeps it in this adapter, so repeated calls return the
     * same object.
     */
    public DevToolsHandler getDevToolsHandler() {
        if (mDevToolsHandler == null) {
            mDevToolsHandler = new DevToolsHandler();
        }
        return mDevToolsHandler;
    }
}
