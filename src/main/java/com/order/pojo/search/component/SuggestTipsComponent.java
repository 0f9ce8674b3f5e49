/*
 * Header text for the related-orders suggestion section, preset to a fixed label.
 */
package com.order.pojo.search.component;

/**
 * “搜索提示’ 组件
 * 
 */
public class SuggestTipsComponent implements Component {

    public String tips = "相关订单";
}
