/*
 * Builds the fixed tab set used by TemplateManager: nine tabs, each with a code, a Chinese label
 * and the same event id "queryBoughtList". getTabsList makes the list, and getTabsMap indexes it
 * by code. TemplateManager calls both when its singleton is first built.
 */
package com.taobao.order.template;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateTools {

    /**
     * Returns a new list on each call; every tab starts the same event, so tabs differ only by
     * code and label.
     */
    public static ArrayList<BasicInfo> getTabsList() {
        ArrayList<BasicInfo> tabsList = new ArrayList<>();
        tabsList.add(createTab("all", "全部", "queryBoughtList"));
        tabsList.add(createTab("waitPay", "待付款", "queryBoughtList"));
        tabsList.add(createTab("waitSend", "待发货", "queryBoughtList"));
        tabsList.add(createTab("waitConfirm", "待收货", "queryBoughtList"));
        tabsList.add(createTab("waitPickUp", "待领件", "queryBoughtList"));
        tabsList.add(createTab("waitVillagerPay", "待收款", "queryBoughtList"));
        tabsList.add(createTab("waitRefund", "售后/退款", "queryBoughtList"));
        tabsList.add(createTab("hasPickUp", "已领件", "queryBoughtList"));
        tabsList.add(createTab("waitRate", "待评价", "queryBoughtList"));
        return tabsList;
    }

    private static BasicInfo createTab(String code, String text, String event) {
        BasicInfo basicInfo = new BasicInfo();
        basicInfo.code = code;
        basicInfo.text = text;
        basicInfo.eventId = event;
        return basicInfo;
    }

    /**
     * A null list gives null, and entries without a code are skipped; a repeated code keeps the
     * last. The map holds the same BasicInfo objects as the list, so a change made through one is
     * seen through the other.
     */
    public static Map<String, BasicInfo> getTabsMap(ArrayList<BasicInfo> tabList) {
        if (tabList == null) {
            return null;
        }
        Map<String, BasicInfo> tabMap = new ConcurrentHashMap<>();
        for (BasicInfo basicInfo : tabList) {
            if (basicInfo != null && !TextUtils.isEmpty(basicInfo.code)) {
                tabMap.put(basicInfo.code, basicInfo);
            }
        }
        return tabMap;
    }
}
