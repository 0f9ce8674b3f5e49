/*
 * Bundle activator for the home module: selfStart wires the module into the platform, and selfStop
 * removes the home tab and unregisters the services, plugins and providers it names. On start it
 * registers a receiver for TabPlugin messages, fills a whitelist of four tab fragment class names,
 * and installs a QR code handler service, five WindVane JS bridge plugins, six dynamic component
 * providers keyed by model type name and two native dynamic views. Weex modules and a component
 * are registered later, once a CunWeexInitCompletedMessage arrives. A TabPlugin message whose
 * routeUrl is on the whitelist becomes a home tab built from that fragment class, with
 * HomeTabFragment as the fallback when building fails.
 */
package com.alibaba.cun.assistant.module.home;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.cun.assistant.module.home.dynamic.provider.AnnNoticeProvider;
import com.alibaba.cun.assistant.module.home.dynamic.provider.DataBoardProvider;
import com.alibaba.cun.assistant.module.home.dynamic.provider.EquityCenterProvider;
import com.alibaba.cun.assistant.module.home.dynamic.provider.MyPluginOrderProvider;
import com.alibaba.cun.assistant.module.home.dynamic.provider.MyPluginOrderProvider2;
import com.alibaba.cun.assistant.module.home.dynamic.provider.ServiceOrderProvider;
import com.alibaba.cun.assistant.module.home.dynamicNative.StoreMessageDynamicNativeViewHolder;
import com.alibaba.cun.assistant.module.home.dynamicNative.StorePluginDynamicNativeViewHolder;
import com.alibaba.cun.assistant.module.home.fragment.HomeTabFragment;
import com.alibaba.cun.assistant.module.home.fragment.StoreHomeTabFragment;
import com.alibaba.cun.assistant.module.home.goodGuide.GoodGuideTabFragment;
import com.alibaba.cun.assistant.module.home.jsbridge.CunMapTabPlugin;
import com.alibaba.cun.assistant.module.home.jsbridge.CunPrinterPlugin;
import com.alibaba.cun.assistant.module.home.jsbridge.CunSelectVideoPlugin;
import com.alibaba.cun.assistant.module.home.jsbridge.CunTakeCropPhotoPlugin;
import com.alibaba.cun.assistant.module.home.jsbridge.PartnerShareImagePlugin;
import com.alibaba.cun.assistant.module.home.map.MapTabFragment;
import com.alibaba.cun.assistant.module.home.qrcode.CunPartnerQrcodeHandlerService;
import com.alibaba.cun.assistant.module.home.weex.component.CunWeexDataBoardView;
import com.alibaba.cun.assistant.module.home.weex.moudle.CunWeexDialogModule;
import com.alibaba.cun.assistant.module.home.weex.moudle.StorageEditModule;
import com.alibaba.cun.assistant.work.dynamic.common.DynamicModelHelper;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicAnnNoticeModel;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicDataBoardModel;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicEquityCenterModel;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicMyPluginModel;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicMyPluginModel2;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicServiceOrderModel;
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
import com.taobao.cun.service.qrcode.internal.QrcodeHandlerService;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.DynamicNativeViewPool;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BundleActivator
public class HomeActivator extends IniBundleActivator {

    /**
     * Whitelist of fully qualified fragment class names; a TabPlugin routeUrl must equal one of
     * them exactly to become a tab. Each selfStart appends to it, so a repeated start adds
     * duplicates, which contains() ignores.
     */
    private List<String> tabFragments = new ArrayList<>();

    @Override
    public void selfStart(Map<String, Object> map) {

        // The receiver field is already set here because instance field initializers run before
        // any method is called on the object.
        BundlePlatform.registerMessageReceiver(TabPlugin.class, tabPluginMessageReceiver);
        tabFragments.add(StoreHomeTabFragment.class.getName());
        tabFragments.add(HomeTabFragment.class.getName());
        tabFragments.add(MapTabFragment.class.getName());
        tabFragments.add(GoodGuideTabFragment.class.getName());
        // Stays registered until selfStop unregisters QrcodeHandlerService.
        BundlePlatform.registerGlobalService(QrcodeHandlerService.class, new CunPartnerQrcodeHandlerService());

        // Each string is the bridge name that JavaScript in a WindVane page uses to reach the
        // plugin class next to it.
        WVPluginManager.registerPlugin("CUNPrinter", CunPrinterPlugin.class);
        WVPluginManager.registerPlugin("CunpartnerShare", PartnerShareImagePlugin.class);
        WVPluginManager.registerPlugin("CUNSelectVideoHandler", CunSelectVideoPlugin.class);
        WVPluginManager.registerPlugin("CUNTakeCropPhotoHandler", CunTakeCropPhotoPlugin.class);
        WVPluginManager.registerPlugin("CPTGISMapHandler", CunMapTabPlugin.class);
        // Weex registration waits until the platform posts CunWeexInitCompletedMessage;
        // HomeWeexRegister does it then.
        BundlePlatform.registerMessageReceiver(CunWeexInitCompletedMessage.class, new HomeWeexRegister());

        // Each provider is keyed by the type name DynamicModelHelper derives from its model class,
        // so ComponentEngine can pick the provider for a model of that type; selfStop removes them
        // by the same keys.
        ComponentEngine.registerComponentProvider(DynamicModelHelper.getTypeName(DynamicServiceOrderModel.class), ServiceOrderProvider.class);
        ComponentEngine.registerComponentProvider(DynamicModelHelper.getTypeName(DynamicMyPluginModel.class), MyPluginOrderProvider.class);
        ComponentEngine.registerComponentProvider(DynamicModelHelper.getTypeName(DynamicMyPluginModel2.class), MyPluginOrderProvider2.class);
        ComponentEngine.registerComponentProvider(DynamicModelHelper.getTypeName(DynamicEquityCenterModel.class), EquityCenterProvider.class);
        ComponentEngine.registerComponentProvider(DynamicModelHelper.getTypeName(DynamicDataBoardModel.class), DataBoardProvider.class);
        ComponentEngine.registerComponentProvider(DynamicModelHelper.getTypeName(DynamicAnnNoticeModel.class), AnnNoticeProvider.class);

        // Native view holders are keyed by plain strings, pluginList and announceList, rather than
        // by model type.
        DynamicNativeViewPool.getInstance().registerNativeDynamicView("pluginList", StorePluginDynamicNativeViewHolder.class);
        DynamicNativeViewPool.getInstance().registerNativeDynamicView("announceList", StoreMessageDynamicNativeViewHolder.class);
    }

    /**
     * Receiver for the one-time Weex setup. Its constructor is private, but the enclosing
     * activator can still call it, as selfStart does.
     */
    static class HomeWeexRegister implements MessageReceiver<CunWeexInitCompletedMessage> {

        private HomeWeexRegister() {
        }

        @Override
        public void onMessage(CunWeexInitCompletedMessage message) {
            // Unregisters itself first so the modules and the component are registered at most
            // once, even if the init message is posted again.
            BundlePlatform.unregisterMessageReceiver(CunWeexInitCompletedMessage.class, this);
            CunWeexService cunWeexService = BundlePlatform.getService(CunWeexService.class);
            // These names are the identifiers Weex pages use for the two modules and the
            // cundataview component.
            cunWeexService.registerModule("storageEditModule", StorageEditModule.class);
            cunWeexService.registerModule("cunWeexDialogModule", CunWeexDialogModule.class);
            cunWeexService.registerComponent("cundataview", CunWeexDataBoardView.class);
        }
    }

    /**
     * Turns TabPlugin messages into home tabs; it reads tabFragments, so it accepts only routes
     * that selfStart has added.
     */
    private MessageReceiver<TabPlugin> tabPluginMessageReceiver = new MessageReceiver<TabPlugin>() {

        @Override
        public void onMessage(TabPlugin message) {
            // Null messages and blank routeUrl values are dropped without any trace.
            if (message == null || StringUtil.isBlank(message.routeUrl)) {
                return;
            }

            // Example: a routeUrl equal to MapTabFragment's full class name passes, while the
            // short name MapTabFragment does not.
            if (!tabFragments.contains(message.routeUrl)) {
                return;
            }

            try {
                // routeUrl serves as both the tab key and the class to load; Class.forName
                // resolves the fragment class, and adding the tab is followed by a switch to index
                // 0.
                BundlePlatform.getService(HomeTabService.class)
                    .addTab(new HomeTabData(message.order, message.routeUrl, message.tabName, message.iconUrl,
                        Class.forName(message.routeUrl), true, null));
                BundlePlatform.getService(HomeTabService.class).switchTabToIndex(0, null);
            } catch (Exception e) {
                // Any exception from loading the class, adding the tab or switching lands here;
                // the failure is traced under CUN_PARTNER_HOME / addTabFailure with the exception
                // message.
                e.printStackTrace();
                HashMap<String, String> extParams = new HashMap<>();
                extParams.put("failureMsg", e.getMessage());
                BaseTraceUtil.widgetUsed("CUN_PARTNER_HOME", "addTabFailure", extParams);
                // The tab is still added under the same order, routeUrl, name and icon, but backed
                // by HomeTabFragment, and no switch to index 0 follows.
                BundlePlatform.getService(HomeTabService.class)
                    .addTab(new HomeTabData(message.order, message.routeUrl, message.tabName, message.iconUrl,
                        HomeTabFragment.class, true, null));
            }
            // 如果加载好物指南tab
            if (GoodGuideTabFragment.class.getName().equals(message.routeUrl)) {
                // 隐藏消息tab
                BundlePlatform.getService(HomeTabService.class).hideTabViewByTag(
                    "com.alibaba.cun.assistant.module.message.fragment.MessageTabFragment");
            }
        }
    };

    @Override
    public void selfStop() {
        // Removes the tab keyed home before the services, receiver and plugins are unregistered.
        BundlePlatform.getService(HomeTabService.class).removeTab("home");
        BundlePlatform.unregisterGlobalService(QrcodeHandlerService.class);

        // Unregisters the same instance that selfStart registered, so the field must not be
        // reassigned in between.
        BundlePlatform.unregisterMessageReceiver(TabPlugin.class, tabPluginMessageReceiver);

        WVPluginManager.unregisterPlugin("WVUI");
        WVPluginManager.unregisterPlugin("CUNPrinter");
        WVPluginManager.unregisterPlugin("CunpartnerShare");
        WVPluginManager.unregisterPlugin("CUNSelectVideoHandler");
        WVPluginManager.unregisterPlugin("CPTGISMapHandler");

        // Same type-name keys as the registrations in selfStart.
        ComponentEngine
            .unregisterComponentProvider(DynamicModelHelper.getTypeName(DynamicServiceOrderModel.class));
        ComponentEngine.unregisterComponentProvider(DynamicModelHelper.getTypeName(DynamicMyPluginModel.class));
        ComponentEngine.unregisterComponentProvider(DynamicModelHelper.getTypeName(DynamicMyPluginModel2.class));
        ComponentEngine.unregisterComponentProvider(DynamicModelHelper.getTypeName(DynamicEquityCenterModel.class));
        ComponentEngine.unregisterComponentProvider(DynamicModelHelper.getTypeName(DynamicDataBoardModel.class));
        ComponentEngine.unregisterComponentProvider(DynamicModelHelper.getTypeName(DynamicAnnNoticeModel.class));
    }

    @Override
    public void lazyInit() {
        // Adds nothing to the base class's lazy initialization.
        super.lazyInit();
    }

    @Override
    public String getConfigFilename() {
        // Fixed configuration file name reported to the base activator.
        return "module_home.ini";
    }
}
