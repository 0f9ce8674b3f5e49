/*
 * Serializable entry holding a plugin id, title, icon and route URL.
 */
package com.alibaba.cun.assistant.module.home.model.bean;

import java.io.Serializable;

public class GisApplication implements Serializable {
    public String pluginId;
    public String title;
    public String icon;
    public String routeURL;
    /**
     * Takes icon before title, unlike the field order, so swapped arguments compile without error.
     */
    public GisApplication(String pluginId, String icon, String title, String routeURL){
        this.pluginId = pluginId;
        this.icon = icon;
        this.title = title;
        this.routeURL = routeURL;
    }
}
