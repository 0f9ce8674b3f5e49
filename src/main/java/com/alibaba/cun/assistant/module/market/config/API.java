/*
 * Holds the names of remote APIs for page container data and its draft preview, the product list
 * and delivery models, plus a product detail page address.
 */
package com.alibaba.cun.assistant.module.market.config;

public class API {

    public static final String MARKET_DYNAMIC_API = "mtop.cuntao.page.container.data";
    public static final String MARKET_DYNAMIC_PREVIEW_API = "mtop.cuntao.page.container.draftdata";
    public static final String MARKET_PRODUCT_LIST = "mtop.taobao.cun.marketing.oriented.queryLayerItemBundle";

    public static final String RECOMMEND_PRODUCET_API = "mtop.taobao.cun.delivery.deliveryapi.getDeliveryModels";

    public static final String MARKET_PRODUCT_CLICK_JUMP_URL = "https://market.m.taobao.com/app/ctm/cunpatner-product-detail/product-detail?wh_weex=true&_titleBar=false";
}
