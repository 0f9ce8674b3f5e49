/*
 * One recommended product, held as plain string fields for display and navigation; prices and
 * sales count are not parsed or checked.
 */
package com.order.pojo.search;

public class RecommendItem {
    
    /**
     * 商品Id，点击跳转商品详情页
     */
    public String itemId;
    
    /**
     * 原价
     */
    public String price;
    
    /**
     * 促销价
     */
    public String promotionPrice;
    
    /**
     * 跳转Url地址
     */
    public String url;

    /**
     * 头图
     */
    public String pic;

    /**
     * 销量
     */
    public String sellCount;
    
    /**
     * 这个字段用来区分在线和究极推荐
     * “recommend”-在线推荐
     * “hitao”-究极推荐
     */
    public String identify;

    /**
     * Lists every field by name on one line, printing null for any unset field;
     * RecommendGoodsComponent prints these through its list.
     */
    @Override
    public String toString() {
        return "RecommendItem [itemId=" + itemId + ", price=" + price + ", promotionPrice=" + promotionPrice + ", url="
                + url + ", pic=" + pic + ", sellCount=" + sellCount + ", identify=" + identify + "]";
    }
    
    
}
