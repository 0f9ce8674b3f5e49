/*
 * Starts the customer module. selfStart marks the customer tab fragment as allowed, waits for the
 * Weex init message to register the heat map component, listens for tab plugin messages to add
 * matching home tabs, and registers a JS bridge plugin under a handler name. selfStop removes the
 * "customer" tab and stops the tab plugin listener; the Weex receiver unregisters itself after its
 * first message.
 */
package com.alibaba.cun.assistant.module.customer;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.cun.assistant.module.customer.bridge.SelectCustomersPlugin;
import com.alibaba.cun.assistant.module.customer.component.CUNHeatMapComponent;
import com.alibaba.cun.assistant.module.customer.fragment.CustomerTabFragment;
import com.alibaba.cun.assistant.work.tools.BaseTraceUtil;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.cunweex.CunWeexInitCompletedMessage;
import com.taobao.cun.bundle.foundation.cunweex.CunWeexService;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.home.HomeTabData;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.bundle.plugin.plugintab.TabPlugin;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BundleActivator
public class CustomerActivator extends IniBundleActivator {

    /**
     * Fragment class names this module may add as home tabs; a tab plugin's routeUrl must equal
     * one of them.
     */
    private List<String> tabFragments = new ArrayList<>();

    @Override
    public void selfStart(Map<String, Object> config) {
        // Appended on each selfStart call, so repeated starts leave duplicates, which the contains
        // check tolerates.
        tabFragments.add(CustomerTabFragment.class.getName());
        BundlePlatform.registerMessageReceiver(CunWeexInitCompletedMessage.class, new CustomerWeexRegister());
        BundlePlatform.registerMessageReceiver(TabPlugin.class, tabPluginMessageReceiver);
        WVPluginManager.registerPlugin("CUNCustomerSelectHandler", SelectCustomersPlugin.class);
    }

    @Override
    public void selfStop() {
        BundlePlatform.getService(HomeTabService.class).removeTab("customer");
        BundlePlatform.unregisterMessageReceiver(TabPlugin.class, tabPluginMessageReceiver);

    }

    /**
     * Though declared below selfStart, this field is set during construction, so it is non-null
     * when selfStart registers it.
     */
    private MessageReceiver<TabPlugin> tabPluginMessageReceiver = new MessageReceiver<TabPlugin>() {
        @Override
        public void onMessage(TabPlugin tabPlugin) {

            if (tabPlugin == null || StringUtil.isBlank(tabPlugin.routeUrl)) {
                return;
            }

            // Plugins whose routeUrl is not a class name from this module's list are ignored.
            if (!tabFragments.contains(tabPlugin.routeUrl)) {
                return;
            }

            try {
                // routeUrl holds a fragment class name, which is loaded by reflection as the tab's
                // class.
                BundlePlatform.getService(HomeTabService.class).addTab(new HomeTabData(tabPlugin.order,
                        tabPlugin.routeUrl, tabPlugin.tabName, tabPlugin.iconUrl, Class.forName(tabPlugin.routeUrl), true, null));

            } catch (ClassNotFoundException e) {
                // If loading fails, the failure message is traced and the tab is still added, with
                // CustomerTabFragment as the class.
                e.printStackTrace();
                HashMap<String, String> map = new HashMap<>();
                map.put("failureMsg", e.getMessage());

                BaseTraceUtil.widgetUsed("CUN_PARTNER_HOME",
                        "addTabFailure",
                        map);

                BundlePlatform.getService(HomeTabService.class).addTab(new HomeTabData(tabPlugin.order,
                        tabPlugin.routeUrl, tabPlugin.tabName, tabPlugin.iconUrl, CustomerTabFragment.class, true, null));
            }

        }
    };

    static class CustomerWeexRegister implements MessageReceiver<CunWeexInitCompletedMessage> {

        private CustomerWeexRegister() {}

        @Override
        public void onMessage(CunWeexInitCompletedMessage weexInitCompletedMessage) {
            // Unregistering first means the components are registered only once, even if the init
            // message arrives again.
            BundlePlatform.unregisterMessageReceiver(CunWeexInitCompletedMessage.class, this);

            CunWeexService cunWeexService = BundlePlatform.getService(CunWeexService.class);
            // The same component goes in under two name casings, so templates can use either
            // spelling.
            cunWeexService.registerComponent("CUNHeatMap", CUNHeatMapComponent.class);
            cunWeexService.registerComponent("cunheatmap", CUNHeatMapComponent.class);

        }
    }

    @Override
    public String getConfigFilename() {
        return "module_customer.ini";
    }

}
