/*
 * Static helpers that read store identifiers from the cached shop info in ShopManager. They never
 * trigger a load.
 */
package com.alibaba.cun.pos.goods.util;

import com.alibaba.cun.pos.trade.shop.ShopInfoData;
import com.alibaba.cun.pos.trade.shop.ShopManager;

/**
 * 数据获取类
 */

public class DataUtil {

    /**
     * Returns the empty string when no shop info is cached or it has no store.
     */
    public static String getSharedStoreId() {
        ShopInfoData shopInfoData = ShopManager.getInstance().getShopInfoCache();
        if (shopInfoData != null && shopInfoData.store != null) {
            return shopInfoData.store.shareStoreId;
        } else {
            return "";
        }
    }

    /**
     * Starts from the empty string and overwrites it only when both the cache and its store exist.
     */
    public static String getSellerId() {
        String sellerId = "";
        ShopInfoData shopInfoData = ShopManager.getInstance().getShopInfoCache();
        if (shopInfoData != null && shopInfoData.store != null) {
            sellerId = shopInfoData.store.sellerId;
        }
        return sellerId;
    }
}
