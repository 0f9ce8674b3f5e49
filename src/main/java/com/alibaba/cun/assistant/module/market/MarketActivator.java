/*
 * Plugs the market module into the host app's home tabs. When the bundle starts it records the
 * market fragment's class name as the only route it accepts, listens for TabPlugin messages and
 * installs a dynamic-component item handler; stopping it removes the listener. For each accepted
 * plugin, the receiver adds a home tab whose fragment class is loaded by name from the plugin's
 * route. If that class cannot be loaded, the failure is traced and the tab falls back to
 * MarketFragment.
 */
package com.alibaba.cun.assistant.module.market;

import com.alibaba.cun.assistant.module.market.dynamic.handler.MarketMessageHandler;
import com.alibaba.cun.assistant.module.market.fragment.MarketFragment;
import com.alibaba.cun.assistant.work.tools.BaseTraceUtil;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.home.HomeTabData;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.bundle.plugin.plugintab.TabPlugin;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BundleActivator
public class MarketActivator extends IniBundleActivator {
    /**
     * Filled in selfStart, so until then the receiver below drops every plugin, because no route
     * can match an empty list.
     */
    private List<String> tabFragments = new ArrayList<>();
    private MessageReceiver<TabPlugin> tabPluginMessageReceiver = new MessageReceiver<TabPlugin>() {
        @Override
        public void onMessage(TabPlugin tabPlugin) {
            // Null plugins and blank routes are ignored before any lookup.
            if (tabPlugin != null && !StringUtil.isBlank(tabPlugin.routeUrl)) {
                String url = tabPlugin.routeUrl;
                if (!tabFragments.contains(url)) { //只处理市场tab的插件，其他的插件不处理
                    return;
                }
                try {
                    HomeTabService homeTabService = BundlePlatform.getService(HomeTabService.class);
                    // The route string is used twice: as the tab key, and as the fully qualified
                    // class name loaded reflectively for the tab's content.
                    homeTabService.addTab(new HomeTabData(tabPlugin.order, url, tabPlugin.tabName, tabPlugin.iconUrl, Class.forName(tabPlugin.routeUrl),
                            true, null));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    HashMap<String, String> args = new HashMap<String, String>();
                    args.put("failureMsg", e.getMessage());
                    // Reports the load failure and its message to tracing before the fallback tab
                    // is added, so the failure is still recorded even though the user sees a
                    // working tab.
                    BaseTraceUtil.widgetUsed("CUN_PARTNER_HOME", "addTabFailure", args);
                    HomeTabService homeTabService = BundlePlatform.getService(HomeTabService.class);
                    // Same tab data as the normal path, except that the content class is fixed to
                    // MarketFragment.
                    homeTabService.addTab(new HomeTabData(tabPlugin.order, url, tabPlugin.tabName, tabPlugin.iconUrl, MarketFragment.class,
                            true, null));
                }
            }
        }
    };

    @Override
    public void selfStart(Map<String, Object> parameters) {
        super.selfStart(parameters);
        // Added before the receiver is registered, so the match check holds from the first
        // delivered message.
        tabFragments.add(MarketFragment.class.getName());
        BundlePlatform.registerMessageReceiver(TabPlugin.class, tabPluginMessageReceiver);
        ComponentEngine.putItemHandler(new MarketMessageHandler());
    }

    @Override
    public void selfStop() {
        super.selfStop();
        // Only the receiver is removed here; the item handler and the tabFragments entry are left
        // in place.
        BundlePlatform.unregisterMessageReceiver(TabPlugin.class, tabPluginMessageReceiver);
    }

    @Override
    public String getConfigFilename() {
        // Name of the module's ini configuration, handed to the base activator.
        return "module_market.ini";
    }
}
