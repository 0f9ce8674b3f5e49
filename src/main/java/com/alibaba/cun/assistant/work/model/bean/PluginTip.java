/*
 * Draggable plugin tip that adds URLs, an id, added, new and editing flags, and an order used for
 * sorting. Its constructors fill the inherited tip and id fields from SimpleTitleTip together with
 * different subsets of its own fields.
 */
package com.alibaba.cun.assistant.work.model.bean;

import android.support.annotation.NonNull;

import com.taobao.cun.ui.dragview.bean.SimpleTitleTip;

public class PluginTip extends SimpleTitleTip implements Comparable<PluginTip>{

    private String pluginUrl;

    private String pluginId;

    private String routeUrl;

    /**
     * Sort key read by compareTo; stays 0 until setAddedOrder is called.
     */
    private int addedOrder;

    public int getAddedOrder() {
        return addedOrder;
    }

    public void setAddedOrder(int addedOrder) {
        this.addedOrder = addedOrder;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public boolean isHasAdd() {
        return hasAdd;
    }

    public void setHasAdd(boolean hasAdd) {
        this.hasAdd = hasAdd;
    }

    /**
     * Whether the plugin is already added; set by every constructor.
     */
    private boolean hasAdd;

    private boolean isNew;

    public boolean isEditing() {
        return isEditing;
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    private boolean isEditing;

    /**
     * Leaves pluginId, routeUrl and isNew at their defaults, so toString on such a tip yields
     * "null，".
     */
    public PluginTip(String tip, int id, String pluginUrl, boolean hasAdd) {
        this.tip = tip;
        this.id = id;
        this.pluginUrl = pluginUrl;
        this.hasAdd = hasAdd;
    }

    public PluginTip(String tip, int id, String pluginUrl, boolean hasAdd, boolean isNew) {
        this.tip = tip;
        this.id = id;
        this.pluginUrl = pluginUrl;
        this.hasAdd = hasAdd;
        this.isNew=isNew;
    }

    /**
     * The only constructor that sets pluginId and routeUrl.
     */
    public PluginTip(String tip, int id, String pluginUrl, String routeUrl, String pluginId, boolean hasAdd, boolean isNew) {
        this.tip = tip;
        this.id = id;
        this.pluginUrl = pluginUrl;
        this.pluginId = pluginId;
        this.hasAdd = hasAdd;
        this.isNew = isNew;
        this.routeUrl = routeUrl;

    }

    public String getPluginUrl() {
        return pluginUrl;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    @Override
    public String toString() {
        // Appends a full-width comma so a printed list of tips reads as comma-separated plugin
        // ids.
        return pluginId+"，";
    }

    /**
     * Returns 1 when this addedOrder is larger, -1 when smaller, and 0 when equal.
     */
    @Override
    public int compareTo(@NonNull PluginTip o) {
        // Compares instead of subtracting, so extreme addedOrder values cannot overflow; sorting a
        // list of tips therefore gives ascending addedOrder.
        if(addedOrder>o.getAddedOrder()){
            return 1;
        }
        if(addedOrder<o.getAddedOrder()){
            return -1;
        }
        return 0;
    }
}
