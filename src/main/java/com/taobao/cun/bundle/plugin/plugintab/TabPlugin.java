/*
 * Describes one dynamic bottom tab and is posted as a bus message that asks for main-thread
 * delivery.
 */
package com.taobao.cun.bundle.plugin.plugintab;

import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.util.StringUtil;

public class TabPlugin implements Message{
    public String tabName;
    public String iconUrl;
    public String routeUrl;
    public String pluginId;
    public int order;

    public TabPlugin(String tabName, String iconUri, String routeUrl, String pluginId, int order) {
        this.tabName = tabName;
        this.iconUrl = iconUri;
        this.routeUrl = routeUrl;
        this.pluginId = pluginId;
        this.order = order;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when the other tab's route, icon, name and ID are non-blank and match this
        // one and the orders match; otherwise identity decides. Example: two tabs built from the
        // same model with a blank icon are unequal, so the cache keeps both and change checks
        // always see a change.
        if (other != null && other instanceof TabPlugin) {
            TabPlugin plugin = (TabPlugin)other;
            if (StringUtil.isNotBlank(plugin.routeUrl) && plugin.routeUrl.equals(this.routeUrl) &&
                    StringUtil.isNotBlank(plugin.iconUrl) && plugin.iconUrl.equals(this.iconUrl) &&
                    StringUtil.isNotBlank(plugin.tabName) && plugin.tabName.equals(this.tabName) &&
                    StringUtil.isNotBlank(plugin.pluginId) && plugin.pluginId.equals(this.pluginId) &&
                    plugin.order == this.order) {
                return true;
            }
        }
        return super.equals(other);
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }


}
