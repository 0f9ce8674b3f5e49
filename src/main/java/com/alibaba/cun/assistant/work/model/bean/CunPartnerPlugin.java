/*
 * Plugin model extending PluginModel with three extra settings: whether the plugin is flagged new,
 * whether it appears on the home screen, and its position there.
 */
package com.alibaba.cun.assistant.work.model.bean;

import com.taobao.cun.bundle.plugin.PluginModel;

public class CunPartnerPlugin extends PluginModel {

    private boolean newEnable;

    private boolean homePlugin;

    /**
     * Ordering value for home placement; an int field that stays 0 until set.
     */
    private int homePluginOrder;

    public boolean isNewEnable() {
        return newEnable;
    }

    public void setNewEnable(boolean newEnable) {
        this.newEnable = newEnable;
    }

    public boolean isHomePlugin() {
        return homePlugin;
    }

    public void setHomePlugin(boolean homePlugin) {
        this.homePlugin = homePlugin;
    }

    public int getHomePluginOrder() {
        return homePluginOrder;
    }

    public void setHomePluginOrder(int homePluginOrder) {
        this.homePluginOrder = homePluginOrder;
    }
}
