/*
 * Builds request parameters for the fixed shop fetch api: the version comes from
 * TROrangeController and the body fields come from a string map of page parameters.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.orange.TROrangeController;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description Mtop请求的参数，包括api、版本等和对应参数
 */
public class ShopMtopRequestParam extends RequestParams {

    private Map<String, String> paramData;

    /**
     * paramData is kept as passed and read only in toMap, so it must be non-null by then.
     */
    public ShopMtopRequestParam(Map<String, String> paramData) {
        this.paramData = paramData;
        this.api = "mtop.taobao.wireless.shop.fetch";
        this.needEncode = true;
        this.needLogin = false;
        this.version = TROrangeController.getShopFetchVersion();
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> dataMap = new HashMap<>();
        String shopId = paramData.get("shopId");
        String flagShip = paramData.get("flagShip");
        String sellerId = paramData.get("sellerId");
        String shopNavi = paramData.get("shop_navi");
        String originUrl = paramData.get("shop_origin");
        String features = paramData.get("features");

        if ("false".equals(flagShip)) {
            dataMap.put("flagShip", false);
        } else {
            dataMap.put("flagShip", true);
        }

        dataMap.put("shopId", shopId == null ? "" : shopId);
        dataMap.put("sellerId", sellerId == null ? "" : sellerId);
        dataMap.put("shopNavi", shopNavi == null ? "" : shopNavi);
        dataMap.put("originUrl", originUrl == null ? "" : originUrl);
        dataMap.put("features", features == null ? "" : features);


        return dataMap;
    }

}
