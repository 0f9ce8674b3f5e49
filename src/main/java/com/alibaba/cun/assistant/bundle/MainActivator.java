/*
 * Registers the trading module's hooks on bundle start: a build-order route interceptor, two
 * browser URL filters and a receiver for app event messages. In the lazy phase it adds a JS bridge
 * plugin. The interceptor and filter instances are created once and reused if start runs again.
 * Module settings are read from module_main_app.ini.
 */
package com.alibaba.cun.assistant.bundle;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.cun.assistant.trade.BuildOrderRouteInterceptor;
import com.alibaba.cun.assistant.trade.Buy4OtherUrlFilter;
import com.alibaba.cun.assistant.trade.PosCommodityTask;
import com.alibaba.cun.assistant.trade.TMYPPosDataHandler;
import com.alibaba.cun.assistant.trade.WeexUrlFilter;
import com.taobao.browser.BrowserFacade;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.appeventcenter.AppEventMessage;
import com.taobao.cun.bundle.framework.router.RouteInterceptor;

import java.util.Map;

@BundleActivator
public class MainActivator extends IniBundleActivator {
    private RouteInterceptor builderOrderInterceptor = null;
    private BrowserFacade.UrlFilter urlFilter = null;
    private BrowserFacade.UrlFilter weexUrlFilter = null;

    @Override
    public void selfStop() {
        // Removes only the filter kept in urlFilter.
        if (urlFilter != null) {
            BrowserFacade.removeUrlFilter(urlFilter);
        }
    }

    @Override
    public void selfStart(Map<String, Object> parameters) {
        // Lazy creation keeps one instance per activator, so a repeated start registers the same
        // object again instead of a new one.
        if (builderOrderInterceptor == null) {
            builderOrderInterceptor = new BuildOrderRouteInterceptor();
        }
        BundlePlatform.registerRouteInterceptor(builderOrderInterceptor);

        if (urlFilter == null) {
            urlFilter = new Buy4OtherUrlFilter();
        }

        if (weexUrlFilter == null) {
            weexUrlFilter = new WeexUrlFilter();
        }
        BrowserFacade.addUrlFilter(urlFilter);
        BrowserFacade.addUrlFilter(weexUrlFilter);

        // A new receiver instance is created on each start.
        BundlePlatform.registerMessageReceiver(AppEventMessage.class, new PosCommodityTask());
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // Registered under the name TMYPPosDataHandler, which pages use to reach this handler
        // through the JS bridge.
        WVPluginManager.registerPlugin("TMYPPosDataHandler", TMYPPosDataHandler.class);
    }

    @Override
    public String getConfigFilename() {
        return "module_main_app.ini";
    }
}
