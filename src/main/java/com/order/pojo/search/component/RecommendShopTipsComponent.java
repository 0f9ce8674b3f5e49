/*
 * Title and more-link texts for the frequently visited shops section, preset to fixed labels.
 */
package com.order.pojo.search.component;

/**
 * “ 我常光顾的店铺” 组件
 * 
 */
public class RecommendShopTipsComponent implements Component {

    public String recommendTips = "我常光顾的店铺";
    public String recommendMore = "更多";
}
