/*
 * Keeps the bottom tab bar in step with a plugin group served by PluginService. One shared
 * instance holds the group key, the cached TabPlugin list, a retry counter and the last sync time.
 * Loading from cache rebuilds the list from PluginService's cached group, clears the home tabs and
 * posts each TabPlugin as a bus message, and an empty cache falls back to network fetches with
 * retries. checkTabPluginChange fetches from the network when forced or when the interval has
 * passed, and re-renders only when the rebuilt list differs from the previous one.
 */
package com.taobao.cun.bundle.plugin.plugintab;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.bundle.plugin.PluginConstants;
import com.taobao.cun.bundle.plugin.PluginModel;
import com.taobao.cun.bundle.plugin.PluginService;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主底部tab插件的加载逻辑
 */

public class CunMainTabHelper {
    private static CunMainTabHelper instance;

    private CunMainTabHelper() {
        tabPluginGroup = PluginConstants.KEY_TAB_PLUGIN_GROUP;
    }

    /**
     * Creates the instance on first call and returns that same object afterwards, so the group
     * key, cache and counters are shared by all callers.
     */
    public static CunMainTabHelper getInstance() {
        if (instance == null) {
            instance = new CunMainTabHelper();
        }
        return instance;
    }

    /**
     * Replaces the key set by the constructor; both load methods return early while the key is
     * blank.
     */
    public void init(String tabPluginGroup) {
        this.tabPluginGroup = tabPluginGroup;
    }


    public static final int DEFAULT_TRY_COUNT = 3;
    private static final String TAG = "tabPlugin";
    private int loadTabFromNetTryCount = 0;

    /**
     * The initializer runs before the constructor body, so this empty value is overwritten by
     * PluginConstants.KEY_TAB_PLUGIN_GROUP at construction.
     */
    private String tabPluginGroup = "";

    private static final long DEFAULT_SYNC_TAB_INTERVAL = 1000 * 60 * 15;

    /**
     * Time of the last successful network sync; starting at 0 means the first checkTabPluginChange
     * call always passes the interval test.
     */
    private long lastSyncTabMillions = 0;




    public interface LoadDynamicTabCallback {
        public void onLoadDynamicTabSuccess();

        public void onLoadDynamicTabFailure();
    }


    /**
     * With a blank group key the callback is never invoked and, in debug mode, only a stack trace
     * is printed; otherwise the fetch's success flag goes straight to the callback.
     */
    public void loadDynamicTabsFromNet(final LoadDynamicTabFromNetCallback callback) {
        if (StringUtil.isBlank(tabPluginGroup)) {
            if (CunAppContext.isDebugMode()) {
                try {
                    throw new Exception("tabPluginGroup==null");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return;
        }

        Logger.i(TAG, "loadDynamicTabsFromNet");
        MainTabPluginModel.getMainTabPluginFromNet(this.tabPluginGroup, new MainTabPluginModel.MainTabLoadCallback() {
            public void onLoadTabComplete(boolean success) {
                if (callback != null) {
                    callback.onLoadComplete(success);
                }
            }
        });
    }

    private List<TabPlugin> cacheTabPlugins = new ArrayList<>();


    /**
     * Optional hook that may filter or reorder the cached tabs before they are posted; the list it
     * returns becomes the new cache.
     */
    public interface CheckTabPluginsAction {
        List<TabPlugin> checkTabPlugins(List<TabPlugin> tabPlugins);
    }

    private CheckTabPluginsAction tabPluginsAction;

    public void setCheckTabPluginsAction(CheckTabPluginsAction tabPluginsAction) {
        this.tabPluginsAction = tabPluginsAction;
    }


    public void loadDynamicTabsFromCache(LoadDynamicTabCallback callback) {
        if (StringUtil.isBlank(tabPluginGroup)) {
            if (CunAppContext.isDebugMode()) {
                try {
                    throw new Exception("tabPluginGroup==null");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return;
        }
        Logger.i(TAG, "loadDynamicTabsFromCache");

        this.loadNewPluginTabToMemory();

        // With nothing cached, a network retry starts only when a callback is given, because the
        // retry reports its outcome through it; checkTabPluginChange passes null and so never
        // triggers one.
        if (cacheTabPlugins == null || cacheTabPlugins.isEmpty()) {
            if (callback != null) {
                this.reTryLoadDynamicTabFromNet(callback);
            }

        } else {
            if (tabPluginsAction != null) {
                cacheTabPlugins = tabPluginsAction.checkTabPlugins(cacheTabPlugins);
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("size", cacheTabPlugins.size() + "");

            PluginTabTraceUtil.widgetUsed("addTabs", params);
            // Existing tabs are removed first so the bar is rebuilt only from the TabPlugin
            // messages posted next.
            BundlePlatform.getService(HomeTabService.class).removeAllTabs();
            for (TabPlugin tabPlugin : cacheTabPlugins) {
                BundlePlatform.postMessage(tabPlugin);
            }
            if (callback != null) {
                callback.onLoadDynamicTabSuccess();
            }
        }
    }

    public void checkTabPluginChange(boolean immediately) {
        //如果手动触发，则不判断间隔，直接添加
        if (immediately || System.currentTimeMillis() - lastSyncTabMillions > getTabPluginCheckInterval()) {
            Logger.w(TAG, "checkTabPluginChange");
            this.loadDynamicTabsFromNet(new LoadDynamicTabFromNetCallback() {
                @Override
                public void onLoadComplete(boolean success) {
                    if (success) {
                        // The sync time is recorded only on success, so a failed fetch lets the
                        // next call try again without waiting.
                        lastSyncTabMillions = System.currentTimeMillis();
                        // loadNewPluginTabToMemory refills and returns the same cacheTabPlugins
                        // list, so a copy is taken first to keep the old tabs for comparison.
                        List<TabPlugin> tabPlugins = new ArrayList<TabPlugin>(cacheTabPlugins);
                        List<TabPlugin> newTabPlugins = loadNewPluginTabToMemory();
                        if (newTabPlugins == null || newTabPlugins.isEmpty()) {
                            Logger.w(TAG, "newTabPlugins is empty");
                            return;
                        }
                        // A size change alone proves a change; otherwise each new tab is looked up
                        // with TabPlugin.equals, and any miss re-renders from cache without a
                        // callback.
                        if (newTabPlugins.size() != tabPlugins.size()) {
                            Logger.w(TAG, "tabPlugin size change");
                            loadDynamicTabsFromCache(null);
                            return;
                        }

                        for (TabPlugin newTabPlugin : newTabPlugins) {
                            if (!tabPlugins.contains(newTabPlugin)) {
                                Logger.w(TAG, "tabPlugin has change ");
                                loadDynamicTabsFromCache(null);
                                return;
                            }
                        }
                        Logger.w(TAG, "tabPlugin no change");
                    }
                }
            });
        }
    }


    public void clear() {
        cacheTabPlugins.clear();
    }

    /**
     * Skips tabs equal to one already cached, so duplicates in the plugin group yield one tab.
     */
    private void addTabPlugin(TabPlugin tabPlugin) {
        if (!cacheTabPlugins.contains(tabPlugin)) {
            cacheTabPlugins.add(tabPlugin);
        }
    }


    /**
     * Reads the group from PluginService's cache, not the network. The cache is cleared and
     * refilled only when the group list is non-empty; an empty list leaves the previous tabs in
     * place and returns them.
     */
    private List<TabPlugin> loadNewPluginTabToMemory() {
        Logger.i(TAG, "loadNewPluginTabToMemory");
        List<PluginModel> pluginModels = BundlePlatform.getService(PluginService.class).getMyPluginGroupListFromCache(tabPluginGroup);
        PluginModel customerModel = null, customerModelV4 = null;

        for (PluginModel pluginModel : pluginModels) {
            if ("cunpartnerTabbarCustomer".equals(pluginModel.getId())) {
                customerModel = pluginModel;
            } else if ("cunpartnerTabbarCustomer_4.0".equals(pluginModel.getId())) {
                customerModelV4 = pluginModel;
            }
        }

        // 两个版本的客户tab同时存在时，只保留4.0版本
        if (pluginModels.contains(customerModel) && pluginModels.contains(customerModelV4)) {
            pluginModels.remove(customerModel);
        }

        if (pluginModels != null && !pluginModels.isEmpty()) {

            this.clear();

            for (PluginModel pluginModel : pluginModels) {
                Logger.w("MainTabPluginModel", "cache tabs: " + pluginModel.getName());
                this.addTabPlugin(new TabPlugin(pluginModel.getName(), pluginModel.getIconUri(), pluginModel.getUri(), pluginModel.getId(), pluginModel.getOrder()));
            }
        }

        return cacheTabPlugins;
    }


    /**
     * The counter is a field shared across calls. The first call counts 1 and fetches, a failed
     * fetch counts 2 and fetches again, and the next failure reaches 3, so at most two fetches run
     * before onLoadDynamicTabFailure. The counter is reset to 0 whenever a final result is
     * reached, including when no account is logged in.
     */
    private void reTryLoadDynamicTabFromNet(final LoadDynamicTabCallback loadDynamicTabCallback) {
        Logger.i(TAG, "reTryLoadDynamicTabFromNet");
        ++this.loadTabFromNetTryCount;
        if (this.loadTabFromNetTryCount >= 3) {
            Logger.i(TAG, "reTryLoadDynamicTabFromNet failure");
            this.loadTabFromNetTryCount = 0;
            loadDynamicTabCallback.onLoadDynamicTabFailure();
        } else {
            CommonAccountService accountService = BundlePlatform.getService(CommonAccountService.class);
            if (accountService != null && accountService.isLogin()) {
                MainTabPluginModel.getMainTabPluginFromNet(this.tabPluginGroup, new MainTabPluginModel.MainTabLoadCallback() {
                    public void onLoadTabComplete(boolean success) {
                        if (success) {
                            Logger.i(TAG, "reTryLoadDynamicTabFromNet success");
                            loadTabFromNetTryCount = 0;
                            BundlePlatform.getService(HomeTabService.class).removeAllTabs();
                            // After a successful fetch the cache is read again, so the same
                            // callback receives the final success, or a further retry round if the
                            // cache is still empty.
                            loadDynamicTabsFromCache(loadDynamicTabCallback);
                        } else {
                            Logger.i(TAG, "retry count " + loadTabFromNetTryCount);
                            reTryLoadDynamicTabFromNet(loadDynamicTabCallback);
                        }

                    }
                });
            } else {
                this.loadTabFromNetTryCount = 0;
                loadDynamicTabCallback.onLoadDynamicTabFailure();
            }
        }
    }


    private long getTabPluginCheckInterval() {
        return CunAppContext.isDebugMode() ? 30 * 1000 : DEFAULT_SYNC_TAB_INTERVAL;
    }


    public interface LoadDynamicTabFromNetCallback {
        public void onLoadComplete(boolean success);
    }


}
