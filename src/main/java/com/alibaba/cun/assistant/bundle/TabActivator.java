/*
 * Starts the tab bundle: it registers the plugin service and a receiver that checks whether each
 * added tab plugin's class can be loaded, builds the list of tabs that must always exist, and
 * hands itself to the shared tab helper as both the checker for dynamic tab lists and the callback
 * for loading them from cache. When the helper passes a tab list, checkTabPlugins appends any
 * required tab whose route is missing and traces the gap. If dynamic loading fails, every tab is
 * removed and a fixed set of four fragment tabs is added instead. EventBus reload messages trigger
 * another cache load until selfStop unregisters the bundle.
 */
package com.alibaba.cun.assistant.bundle;

import android.support.annotation.Keep;

import com.alibaba.cun.assistant.R;
import com.alibaba.cun.assistant.module.customer.fragment.CustomerTabFragment;
import com.alibaba.cun.assistant.module.home.fragment.HomeTabFragment;
import com.alibaba.cun.assistant.module.message.fragment.MessageTabFragment;
import com.alibaba.cun.assistant.module.profile.fragment.ProfileTabFragment;
import com.alibaba.cun.assistant.work.message.ReLoadTabMessage;
import com.alibaba.cun.assistant.work.permission.ModulePermissionService;
import com.alibaba.cun.assistant.work.tools.BaseTraceUtil;
import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.home.HomeTabData;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.bundle.plugin.PluginService;
import com.taobao.cun.bundle.plugin.PluginServiceImpl;
import com.taobao.cun.bundle.plugin.plugintab.CunMainTabHelper;
import com.taobao.cun.bundle.plugin.plugintab.TabPlugin;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BundleActivator
public class TabActivator extends IniBundleActivator implements
    CunMainTabHelper.CheckTabPluginsAction, CunMainTabHelper.LoadDynamicTabCallback {
    /**
     * Required tabs, filled once in selfStart before the helper can call checkTabPlugins; each
     * entry's routeUrl is a fragment class name and serves as the match key.
     */
    private final List<TabPlugin> necessaryFragmentTabs = new ArrayList<>();

    /**
     * Time of the last traced addTab success, used to send at most one success trace per 3000 ms
     * window.
     */
    private long lastTraceSuccessMillions = 0L;

    private final MessageReceiver<TabPlugin> addTabAlarm = new MessageReceiver<TabPlugin>() {
        @Override
        public void onMessage(TabPlugin message) {
            try {
                // Loads the class named by routeUrl only to prove it exists; a missing class jumps
                // to the catch and is traced as a failure with code 500.
                Class.forName(message.routeUrl);
                // Throttle: if the last success was traced at 10000 ms, a success at 12000 ms (gap
                // 2000) is neither logged nor traced, and so is one at exactly 13000 ms, while one
                // at 13001 ms is traced and moves the stamp.
                if ( (System.currentTimeMillis() - lastTraceSuccessMillions) > 3000) {
                    lastTraceSuccessMillions = System.currentTimeMillis();
                    Logger.i("tabPlugin", "addTabSuccess");
                    BaseTraceUtil
                        .traceSuccess("DYNAMIC_TAB_PLUGIN", "addTab");
                }
            } catch (ClassNotFoundException e) {
                Logger.e("tabPlugin","onMessage","addTabFailure",e);
                BaseTraceUtil
                    .traceFail("DYNAMIC_TAB_PLUGIN", "addTab", "error",
                        "500",e.getMessage() );
            }
        }
    };

    @Override
    public void selfStart(Map<String, Object> context) {
        super.selfStart(context);
        BundlePlatform.registerGlobalService(PluginService.class, new PluginServiceImpl());
        BundlePlatform.registerMessageReceiver(TabPlugin.class,addTabAlarm);
        // The required list is filled before the helper gets this checker and starts the cache
        // load, so a check run by that load sees all three required tabs.
        initNecessaryTabs();
        CunMainTabHelper.getInstance().setCheckTabPluginsAction(this);
        CunMainTabHelper.getInstance().loadDynamicTabsFromCache(this);
        // Registers onEventMainThread; the matching unregister is in selfStop.
        EventBus.getDefault().register(this);
    }

    /**
     * bundle lazyInit 阶段执行 一些耗时的操作放这里就可以了
     */
    @Override
    public void lazyInit() {
        super.lazyInit();
        // The permission refresh runs on the shared thread pool, so lazyInit returns without
        // waiting for it.
        ThreadPool.getInstance().getPool().execute(new Runnable() {
            @Override
            public void run() {
                BundlePlatform.getService(ModulePermissionService.class)
                    .updateModulePermissionToLocal();
            }
        });
    }

    @Override
    public void selfStop() {
        super.selfStop();
        EventBus.getDefault().unregister(this);
    }

    private void initNecessaryTabs() {
        necessaryFragmentTabs
            .add(new TabPlugin("首页", "https://gw.alicdn.com/tfs/TB1oaBVgOqAXuNjy1XdXXaYcVXa-60-57.png",
                "com.alibaba.cun.assistant.module.home.fragment.HomeTabFragment",
                "cunpartnerTabbarHome", 1));
        necessaryFragmentTabs.add(new TabPlugin("消息","https://gw.alicdn.com/tfs/TB12pwhi4rI8KJjy0FpXXb5hVXa-57-53.png",
            "com.alibaba.cun.assistant.module.message.fragment.MessageTabFragment",
            "cunpartnerTabbarMessage",10));
        necessaryFragmentTabs.add(new TabPlugin("我的","https://gw.alicdn.com/tfs/TB1mmozi2DH8KJjy1XcXXcpdXXa-57-56.png",
            "com.alibaba.cun.assistant.module.profile.fragment.ProfileTabFragment",
            "cunpartnerTabbarMy",20));
    }

    /**
     * Mutates and returns the list it was given. For each required tab, it scans every entry for a
     * non-blank routeUrl equal to the required one. For example, given a list holding only the
     * home route, home gets a success trace, while the message and profile tabs are appended in
     * that order, each with a failure trace and a widget event naming the missing route.
     */
    @Override public List<TabPlugin> checkTabPlugins(List<TabPlugin> tabPlugins) {
        for (TabPlugin tabPlugin: necessaryFragmentTabs) {
            boolean contains = false;
            for (TabPlugin actualTabPlugin: tabPlugins) {
                // Blank routes never match, so an entry with an empty route does not count as a
                // required tab.
                if (StringUtil.isNotBlank(actualTabPlugin.routeUrl) && actualTabPlugin.routeUrl
                        .equals(tabPlugin.routeUrl)) {
                    contains = true;
                }
            }
            if (contains) {
                BaseTraceUtil.traceSuccess("DYNAMIC_TAB_PLUGIN", "checkTabPlugin");
            } else {
                tabPlugins.add(tabPlugin);
                BaseTraceUtil
                    .traceFail("DYNAMIC_TAB_PLUGIN", "checkTabPlugin", "error", "500",
                        "未包含" + tabPlugin.tabName + " tab");
                Map<String,String> params = new HashMap<>();
                params.put("missingTab",tabPlugin.routeUrl);
                BaseTraceUtil
                    .widgetUsed("CUN_PARTNER_HOME", "checkTabError",params);
            }
        }
        return tabPlugins;
    }

    @Override public void onLoadDynamicTabSuccess() {

    }

    @Override public void onLoadDynamicTabFailure() {
        // Removes all existing tabs first so the fixed defaults replace them rather than being
        // added alongside.
        BundlePlatform.getService(HomeTabService.class).removeAllTabs();
        loadDefaultTabs();
    }

    /**
     * Adds four tabs at indexes 0 to 3: the home, message, customer and profile fragments, each
     * passed with its class name. Unlike the required list, this set includes the customer tab.
     */
    private void loadDefaultTabs() {
        BundlePlatform.getService(HomeTabService.class).addTab(new HomeTabData(0,
                HomeTabFragment.class.getName(), R.string.home_nav_button_label, R.drawable.home_nav_button_icon,
            HomeTabFragment.class, true, null));
        BundlePlatform.getService(HomeTabService.class).addTab(new HomeTabData(1,
                MessageTabFragment.class.getName(), R.string.message_nav_button_label, R.drawable.message_nav_button_icon,
            MessageTabFragment.class, true, null));
        BundlePlatform.getService(HomeTabService.class).addTab(new HomeTabData(2,
                CustomerTabFragment.class.getName(), R.string.customer_nav_button_label, R.drawable.customer_nav_button_icon,
                CustomerTabFragment.class, true, null));
        BundlePlatform.getService(HomeTabService.class).addTab(new HomeTabData(3,
                ProfileTabFragment.class.getName(), R.string.profile_nav_button_label, R.drawable.profile_nav_button_icon,
            ProfileTabFragment.class, true, null));
    }

    @Keep public void onEventMainThread(final ReLoadTabMessage event) {
        CunMainTabHelper.getInstance().loadDynamicTabsFromCache(this);
    }
}
