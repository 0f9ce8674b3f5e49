/*
 * Holds the recommended shops listed below the frequently visited shops heading.
 */
package com.order.pojo.search.component;

import com.order.pojo.search.RecommendShop;

import java.util.List;

/**
 * 推荐店铺截件下的店铺信息
 * 
 */
public class RecommendShopComponent implements Component {

    public List<RecommendShop> recommendShop;
}
