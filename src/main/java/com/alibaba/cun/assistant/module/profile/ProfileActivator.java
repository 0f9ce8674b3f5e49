/*
 * Starts and stops the profile bundle. On start it records which fragment classes may become the
 * profile home tab and subscribes to TabPlugin messages. It also registers the personal proxy
 * service, the user-profile component provider and a native dynamic view. When a TabPlugin message
 * names one of the recorded classes, the receiver loads that class by name and adds it as a home
 * tab. If loading fails, it logs a trace event and falls back to ProfileTabFragment. Stopping
 * removes the tab keyed "profile" and reverses the receiver, service and provider registrations.
 */
package com.alibaba.cun.assistant.module.profile;

import com.alibaba.cun.assistant.module.profile.dynamic.provider.ProfileInfoProvider;
import com.alibaba.cun.assistant.module.profile.fragment.NewProfileTabFragment;
import com.alibaba.cun.assistant.module.profile.fragment.ProfileTabFragment;
import com.alibaba.cun.assistant.module.profile.fragment.StoreProfileTabFragment;
import com.alibaba.cun.assistant.module.profile.newdynamic.StoreUserDynamicNativeViewHolder;
import com.alibaba.cun.assistant.work.dynamic.common.DynamicModelHelper;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicUserProfileModel;
import com.alibaba.cun.assistant.work.tools.BaseTraceUtil;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.profile.PersonalProxy;
import com.taobao.cun.bundle.profile.PersonalProxyImpl;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.home.HomeTabData;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.bundle.plugin.plugintab.TabPlugin;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.DynamicNativeViewPool;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BundleActivator
public class ProfileActivator extends IniBundleActivator {
    /**
     * List of allowed fully qualified fragment class names. A TabPlugin routeUrl must equal one of
     * these to be added as a tab.
     */
    private final List<String> tabFragments = new ArrayList<>();

    @Override
    public void selfStart(Map<String, Object> map) {
        tabFragments.add(ProfileTabFragment.class.getName());
        tabFragments.add(NewProfileTabFragment.class.getName());
        tabFragments.add(StoreProfileTabFragment.class.getName());
        // The receiver field is initialised when the instance is constructed, whatever its textual
        // position, so it is non-null by the time it is registered here.
        BundlePlatform.registerMessageReceiver(TabPlugin.class, tabPluginMessageReceiver);
        BundlePlatform.registerGlobalService(PersonalProxy.class, new PersonalProxyImpl());
        ComponentEngine.registerComponentProvider(DynamicModelHelper.getTypeName(DynamicUserProfileModel.class), ProfileInfoProvider.class);
        //添加动态化组件
        DynamicNativeViewPool.getInstance().registerNativeDynamicView("myInfoTopView", StoreUserDynamicNativeViewHolder.class);
    }




    @Override
    public void selfStop() {
        BundlePlatform.getService(HomeTabService.class).removeTab("profile");
        BundlePlatform.unregisterMessageReceiver(TabPlugin.class, tabPluginMessageReceiver);
        BundlePlatform.unregisterGlobalService(PersonalProxy.class);
        ComponentEngine.unregisterComponentProvider(DynamicModelHelper.getTypeName(DynamicUserProfileModel.class));
    }




    private final MessageReceiver<TabPlugin> tabPluginMessageReceiver = new MessageReceiver<TabPlugin>() {
        @Override
        public void onMessage(TabPlugin message) {
            if (message == null || StringUtil.isBlank(message.routeUrl)) {
                return;
            }
            // Rejects any route not in the list filled by selfStart. Before selfStart runs the
            // list is empty, so every message is ignored.
            if (!tabFragments.contains(message.routeUrl)) {
                return;
            }
            try {
                //动态加载tabfragment
                Class<?> aClass = Class.forName(message.routeUrl);
                BundlePlatform.getService(HomeTabService.class).addTab(new HomeTabData(message.order,
                        message.routeUrl, message.tabName, message.iconUrl,
                        aClass, true, null));
            } catch (ClassNotFoundException e) {
                // The fallback keeps the requested order, route, name and icon but uses
                // ProfileTabFragment as the fragment class, so a tab still appears.
                e.printStackTrace();
                // 注册失败注册默认我的page
                HashMap<String, String> extParams = new HashMap<>();
                extParams.put("failureMsg", e.getMessage());
                BaseTraceUtil.widgetUsed("CUN_PARTNER_HOME", "addTabFailure", extParams);
                BundlePlatform.getService(HomeTabService.class).addTab(new HomeTabData(message.order,
                        message.routeUrl, message.tabName, message.iconUrl,
                        ProfileTabFragment.class, true, null));
            }
        }
    };


    @Override
    public String getConfigFilename() {
        return "module_profile.ini";
    }
}
