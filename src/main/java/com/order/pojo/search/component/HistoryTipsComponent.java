/*
 * Header and clear-button texts for the search history section, preset to fixed labels.
 */
package com.order.pojo.search.component;

/**
 * “搜索历史” 组件
 * 
 */
public class HistoryTipsComponent implements Component {

    public String historyTips = "搜索历史";
    public String clearHistory = "清除";
}
