/*
 * Holds plain string fields that describe one tab of the product guide page.
 */
package com.alibaba.cun.assistant.module.home.goodGuide.model.bean;

public class GoodGuideTabInfo {

    public String id;

    public String type;

    public String search;

    public String title;

    public String token;

    public String guideScene;
}
