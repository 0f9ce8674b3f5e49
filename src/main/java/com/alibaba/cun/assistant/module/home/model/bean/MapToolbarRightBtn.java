/*
 * Icon URL and route URL for the map toolbar's right button.
 */
package com.alibaba.cun.assistant.module.home.model.bean;

public class MapToolbarRightBtn {
    public String iconUrl;
    public String routeUrl;
}
