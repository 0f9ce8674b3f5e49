/*
 * Plain holder for one profile menu entry, made of a display name, a route to open and an optional
 * icon URL.
 */
package com.alibaba.cun.assistant.module.profile.model;

public class ProfileMenu {
    public String name;
    public String routeUrl;
    public String iconUrl;

    public ProfileMenu(String name, String routeUrl, String iconUrl) {
        this.name = name;
        this.routeUrl = routeUrl;
        this.iconUrl = iconUrl;
    }

    /**
     * Leaves iconUrl null, so callers must allow for menu entries that have no icon.
     */
    public ProfileMenu(String name, String routeUrl) {
        this.name = name;
        this.routeUrl = routeUrl;
    }
}
