/*
 * Starts and stops the message bundle. On start it registers an unread-message service, a WindVane
 * plugin and a listener for tab plugin messages, and it fetches the unread count when a user is
 * logged in. The listener adds a home tab for each tab plugin whose route is in tabFragments,
 * which holds only the message tab's class name. The exception is that a prior good-guide tab
 * message makes the next message-tab plugin be skipped once. On stop the message tab is removed
 * and the listener is unregistered.
 */
package com.alibaba.cun.assistant.module.message;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.cun.assistant.module.message.fragment.MessageTabFragment;
import com.alibaba.cun.assistant.module.message.util.MessageContext;
import com.alibaba.cun.assistant.module.message.util.MessageHelper;
import com.alibaba.cun.assistant.work.service.UnReadMessageService;
import com.alibaba.cun.assistant.work.tools.BaseTraceUtil;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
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
public class MessageActivator extends IniBundleActivator {

    /**
     * Route URLs that this receiver will turn into home tabs; filled in selfStart.
     */
    private final List<String> tabFragments = new ArrayList<>();
    /**
     * Tracks whether the next message-tab plugin may be added; it starts true.
     */
    private boolean needAddMessageTab = true;

    private final MessageReceiver<TabPlugin> tabPluginMessageReceiver
        = new MessageReceiver<TabPlugin>() {
        @Override
        public void onMessage(TabPlugin tabPlugin) {
            if (tabPlugin == null || StringUtil.isBlank(tabPlugin.routeUrl)) {
                return;
            }

            // The good-guide tab only clears the flag and is never added here.
            if ("com.alibaba.cun.assistant.module.home.goodGuide.GoodGuideTabFragment"
                .equals(tabPlugin.routeUrl)) {
                needAddMessageTab = false;
                return;
            }

            if (!tabFragments.contains(tabPlugin.routeUrl)) {
                return;
            }

            // After a good-guide message, the first message-tab plugin is dropped and the flag
            // resets, so a later one is added again.
            if (MessageTabFragment.class.getName().equals(tabPlugin.routeUrl)) {
                if (!needAddMessageTab) {
                    needAddMessageTab = true;
                    return;
                }
            }

            // Class.forName loads the fragment class named by the route. If the class cannot be
            // found, the failure is traced and the tab is added with MessageTabFragment as its
            // fragment instead.
            try {
                BundlePlatform.getService(HomeTabService.class).addTab(
                    new HomeTabData(tabPlugin.order, tabPlugin.routeUrl, tabPlugin.tabName,
                        tabPlugin.iconUrl, Class.forName(tabPlugin.routeUrl), true, null
                    )
                );
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                HashMap<String, String> param = new HashMap<>();
                param.put("failureMsg", e.getMessage());
                BaseTraceUtil.widgetUsed("CUN_PARTNER_HOME", "addTabFailure", param);

                // add tab
                BundlePlatform.getService(HomeTabService.class).addTab(
                    new HomeTabData(tabPlugin.order, tabPlugin.routeUrl, tabPlugin.tabName,
                        tabPlugin.iconUrl, MessageTabFragment.class, true, null
                    )
                );
            }
        }
    };

    @Override
    public void selfStart(Map<String, Object> map) {
        UnReadMessageService unReadMessageService = new MessageHelper();
        BundlePlatform.registerGlobalService(UnReadMessageService.class, unReadMessageService);

        // 注册信息变化监听器
        BundlePlatform.registerMessageReceiver(TabPlugin.class, tabPluginMessageReceiver);
        tabFragments.add(MessageTabFragment.class.getName());

        MessageContext.init();

        // The unread count is requested only for a logged-in account.
        if (BundlePlatform.getService(CommonAccountService.class).isLogin()) {
            unReadMessageService.getTotalUnreadCnt();
        }
        WVPluginManager.registerPlugin("YouPinMessageHandler", MessageHelper.class);
    }

    @Override
    public void selfStop() {
        BundlePlatform.getService(HomeTabService.class).removeTab(MessageContext.TAB_KEY);
        MessageContext.release();
        //unRegister MessageReceiver
        BundlePlatform.unregisterMessageReceiver(TabPlugin.class, tabPluginMessageReceiver);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
    }

    @Override
    public String getConfigFilename() {
        return "module_message.ini";
    }
}
