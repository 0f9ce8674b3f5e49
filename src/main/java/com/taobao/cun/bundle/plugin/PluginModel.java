/*
 * Serializable bean for one plugin. PluginServiceImpl fills lists of it from the gateway's
 * plugins, saves them through SpCacheUtil and reads them back as this class. Every field is null
 * or 0 until its setter is called.
 */
package com.taobao.cun.bundle.plugin;

import java.io.Serializable;

/**
 * One plugin of a plugin group: its id, name, icon, route and place in the group.
 */
public class PluginModel implements Serializable {

    private String id;

    private String name;

    private String iconUri;

    private String uri;

    /**
     * Position within the group; nothing shown here sorts by it, and it is 0 until set.
     */
    private int order;

    /**
     * The value PluginServiceImpl compares with the requested group when filtering a fetched list,
     * so a plugin with a null group is never kept.
     */
    private String group;

    private String ext;

    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
