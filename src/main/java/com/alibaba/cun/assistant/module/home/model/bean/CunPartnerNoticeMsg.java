/*
 * Serializable notice message describing a popup: its key, title, image, content, two buttons with
 * their texts and route URLs, target roles, display interval and count, and a minimum version.
 * Numeric-looking values such as the interval, count and version code are held as strings.
 */
package com.alibaba.cun.assistant.module.home.model.bean;

import java.io.Serializable;
import java.util.List;

public class CunPartnerNoticeMsg implements Serializable {
    /**
     * 通知id
     */
    public String noticeKey;

    /**
     * 通知标题
     */
    public String title;
    /**
     * 图片链接
     */
    public String imageUrl;
    /**
     * 通知时间间隔
     */
    public String showIntervalMinute;
    /**
     * 消息界面要跳转到的tab
     */
    public String routeTab;
    /**
     *  弹窗跳转链接
     */
    public String leftBtnRouteUrl;
    public String rightBtnRouteUrl;
    public String noticeCount;
    public String minimumVersionCode;
    /**
     * 通知角色
     */
    public List<String> noticeRoles;
    /**
     * 通知内容
     */
    public String content;
    /**
     * 左按钮文字
     */
    public String leftBtn;
    /**
     * 右按钮文字
     */
    public String rightBtn;

}
