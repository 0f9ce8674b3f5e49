/*
 * Title and more-link texts for the frequently bought goods section, preset to fixed labels.
 */
package com.order.pojo.search.component;

/**
 * "我常买的宝贝" 组件
 * 
 */
public class RecommendGoodsTipsComponent implements Component {

    public String recommendTips = "我常买的宝贝";
    public String recommendMore = "更多";
}
