/*
 * Describes one home-page plugin entry by id, title, icon URL and route URL, plus a type that says
 * which users may see it. The type defaults to USER_ALL, so only the five-argument constructor
 * sets another visibility. The no-argument constructor leaves the strings null. DEFAULT_PLUGIN_ID
 * collects built-in plugin id strings.
 */
package com.alibaba.cun.assistant.module.home.model;

import java.io.Serializable;

public class CunPluginCell implements Serializable {
    public static final int USER_ALL = 0;// 所有人可见
    public static final int USER_NEED_NOT_TAO_HELPER = 1;// 需要没有安装淘帮手
    public static final int USER_NEED_TAO_HELPER = 2; // 需要安装了淘帮手

    public String pluginId;
    public String title;
    public String iconUrl;
    public String routeUrl;
    /**
     * Meant to hold USER_ALL, USER_NEED_NOT_TAO_HELPER or USER_NEED_TAO_HELPER; nothing here
     * checks the value.
     */
    public int type = USER_ALL;

    public CunPluginCell() {

    }

    public CunPluginCell(String pluginId, String title, String iconUrl, String routeUrl) {
        this.pluginId = pluginId;
        this.title = title;
        this.iconUrl = iconUrl;
        this.routeUrl = routeUrl;
    }

    public CunPluginCell(String pluginId, String title, String iconUrl, String routeUrl, int type) {
        this.pluginId = pluginId;
        this.title = title;
        this.iconUrl = iconUrl;
        this.routeUrl = routeUrl;
        this.type = type;
    }

    public static class DEFAULT_PLUGIN_ID{
        //以下是一些默认的PLUGIN_ID
        //扫一扫
        public static final String SCAN_PLUGIN_ID="cunpartnerhomeToolScanCode";
        public static final String MY_QRCODE_PLUGIN_ID="cunpartnerhomeToolBinduser";
        //新增客户
        public static final String ADD_CUSTOMER_PLUGIN_ID="cunpartnerhomeToolCustomerAdd";
        //包裹助手
        public static final String EXPRESS_PLUGIN_ID="cunpartnerhomeToolExpress";
        //好货推荐
        public static final String GOOD_RECOMMEND_PLUGIN_ID="cunpartnerhomeToolRecommend";
        //任务中心
        public static final String TASK_CENTER_PLUGIN_ID="cunpartnerhomeToolcunpartnerTaskCenter";
    }
}
