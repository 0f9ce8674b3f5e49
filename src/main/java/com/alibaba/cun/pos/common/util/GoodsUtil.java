/*
 * Lowers a goods item's stock after a sale, never below zero: store stock while any remains,
 * otherwise the online quantity into areaQuantity.
 */
package com.alibaba.cun.pos.common.util;

import com.alibaba.cun.pos.common.data.Goods;

public class GoodsUtil {

    public static void deductGoodsInventory(Goods goods, int count) {
        int storeQuantity = goods.getStoreQuantity();
        if (storeQuantity > 0) {
            // With store stock 3 and count 5, sellableQuantity becomes "0".
            goods.sellableQuantity = String.valueOf(Math.max(0, storeQuantity - count));
        } else {
            int onlineQuantity = goods.getOnlineQuantity();
            goods.areaQuantity = String.valueOf(Math.max(0, onlineQuantity - count));
        }
    }
}
