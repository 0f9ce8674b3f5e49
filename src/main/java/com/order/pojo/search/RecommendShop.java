/*
 * One recommended shop: picture url, name, id and collect count, all kept as strings.
 */
package com.order.pojo.search;

public class RecommendShop {

    /**
     * 商品的头图
     */
    public String pictUrl;

    /**
     * 店铺名称
     */
    public String shopName;

    /**
     * 店铺ID
     */
    public String shopId;
    
    /**
     * 收藏数量
     */
    public String shopCollect;

}
