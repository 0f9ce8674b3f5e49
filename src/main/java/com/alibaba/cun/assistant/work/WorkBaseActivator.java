/*
 * Wires this bundle into the host platform over its lifecycle. selfStart registers a receiver that
 * turns TabPlugin messages into home tabs, a native component parser, three WindVane JS bridge
 * plugins, activity stack tracking and the module permission service. lazyInit later attaches a QR
 * code intercept. selfStop removes the receiver, the PosPrinter and CUNUserPermissionHandler
 * plugins and the intercept. The receiver and intercept are kept in fields so that the instance
 * passed at registration is the same one passed at unregistration.
 */
package com.alibaba.cun.assistant.work;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.cun.assistant.work.config.ConfigPreviewIntercept;
import com.alibaba.cun.assistant.work.dynamic.parser.NativeComponentParser;
import com.alibaba.cun.assistant.work.fragment.CunWebViewFragment;
import com.alibaba.cun.assistant.work.permission.ModulePermissionManager;
import com.alibaba.cun.assistant.work.permission.ModulePermissionService;
import com.alibaba.cun.assistant.work.permission.plugin.CunMaskGuidePlugin;
import com.alibaba.cun.assistant.work.permission.plugin.CunUserPermissionPlugin;
import com.alibaba.cun.assistant.work.printer.ReceiptPrinterPlugin;
import com.alibaba.cun.assistant.work.tools.ActivityStackManager;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.home.HomeTabData;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.bundle.plugin.plugintab.TabPlugin;
import com.taobao.cun.bundle.qrcode.QrcodeService;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.util.StringUtil;

import java.util.Map;

public class WorkBaseActivator extends IniBundleActivator {

    /**
     * Kept as a field so selfStop can unregister the same instance. A tab is added only when
     * routeUrl starts with "http". If it also contains "wh_weex=true" the tab uses the Weex page
     * fragment, loaded by class name; otherwise it uses CunWebViewFragment. Every non-blank
     * routeUrl then switches the home to tab 0.
     */
    private MessageReceiver<TabPlugin> tabPluginMessageReceiver = new MessageReceiver<TabPlugin>() {
        @Override
        public void onMessage(TabPlugin tabPlugin) {
            if (tabPlugin == null || StringUtil.isBlank(tabPlugin.routeUrl)) {
                return;
            }
            try {
                // This prefix also matches https URLs. Other schemes add no tab but still reach
                // the switch below.
                if(tabPlugin.routeUrl.startsWith("http")) {
                    if (tabPlugin.routeUrl.contains("wh_weex=true")) {
                        // Class.forName throws if the Weex fragment class is not present. The
                        // catch below then drops the tab and also skips the switch to tab 0.
                        BundlePlatform.getService(HomeTabService.class).addTab(
                                new HomeTabData(tabPlugin.order, tabPlugin.routeUrl, tabPlugin.tabName, tabPlugin.iconUrl,
                                        Class.forName("com.alibaba.aliweex.bundle.WeexPageFragment"), true, null)
                        );
                    }else{
                        BundlePlatform.getService(HomeTabService.class).addTab(
                                new HomeTabData(tabPlugin.order, tabPlugin.routeUrl, tabPlugin.tabName,tabPlugin.iconUrl, CunWebViewFragment.class, true, null)
                        );
                    }
                }
                // Runs for every non-blank routeUrl, whether or not a tab was added above.
                BundlePlatform.getService(HomeTabService.class).switchTabToIndex(0, null);
            } catch (Exception e) {
                //ignore.
            }
        }
    };

    /**
     * A single instance, so the unRegisterIntercept call in selfStop removes the same object that
     * lazyInit registered.
     */
    private final ConfigPreviewIntercept configPreviewIntercept = new ConfigPreviewIntercept();

    @Override
    public void selfStart(Map<String, Object> props) {
        super.selfStart(props);
        BundlePlatform.registerMessageReceiver(TabPlugin.class, tabPluginMessageReceiver);
        ComponentEngine.registerParser(new NativeComponentParser());
        // Pages call these bridge names. selfStop unregisters by the same strings, so both places
        // must spell them identically.
        WVPluginManager.registerPlugin("PosPrinter", ReceiptPrinterPlugin.class);
        WVPluginManager.registerPlugin("CUNUserPermissionHandler", CunUserPermissionPlugin.class);
        WVPluginManager.registerPlugin("CUNMaskGuideHandler", CunMaskGuidePlugin.class);
        ActivityStackManager.getInstance().registerActivityLifeCycle(CunAppContext.getApplication());
        ActivityStackManager.getInstance().addFilterActivity("com.alibaba.cun.assistant.module.home.qrcode.CunPartnerQRCodeActivity");
        BundlePlatform.registerGlobalService(ModulePermissionService.class, ModulePermissionManager.getInstance());
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // The QR intercept is registered here rather than in selfStart. selfStop unregisters it
        // unconditionally.
        BundlePlatform.getService(QrcodeService.class).registerIntercept(configPreviewIntercept);
    }

    @Override
    public void selfStop() {
        super.selfStop();
        BundlePlatform.unregisterMessageReceiver(TabPlugin.class, tabPluginMessageReceiver);
        WVPluginManager.unregisterPlugin("PosPrinter");
        WVPluginManager.unregisterPlugin("CUNUserPermissionHandler");
        BundlePlatform.getService(QrcodeService.class).unRegisterIntercept(configPreviewIntercept);
    }

    @Override
    public String getConfigFilename() {
        // Returned to the IniBundleActivator base as this bundle's config file name.
        return "module_work_base.ini";
    }
}
