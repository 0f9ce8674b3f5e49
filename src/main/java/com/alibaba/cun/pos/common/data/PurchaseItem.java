/*
 * Pairs a GoodsItem with its price, which is created lazily. It also builds the buy parameter and
 * merges quantities of the same product.
 */
package com.alibaba.cun.pos.common.data;

import android.support.annotation.Keep;

import com.taobao.cun.util.StringUtil;

@Keep
public class PurchaseItem {
    public GoodsItem goodsItem;
    private GoodsPrice goodsPrice;

    public PurchaseItem(GoodsItem goodsItem) {
        this.goodsItem = goodsItem;
    }

    /**
     * Until a price is set, this returns a GoodsPrice with zero amounts, keyed from the current
     * goods.
     */
    public GoodsPrice getPriceInfo() {
        if (goodsPrice == null) {
            goodsPrice = new GoodsPrice(goodsItem.getGoods());
        }
        return goodsPrice;
    }

    public String getBuyParam() {
        // The format is itemId_quantity_skuId, for example "123_2_0" when there is no sku.
        return StringUtil.defaultIfBlank(goodsItem.getItemId()) + "_" + goodsItem.getQuantity() + "_" + StringUtil.defaultIfBlank(goodsItem.getSkuId(), "0");
    }

    public void addMore(GoodsItem item) {
        // Adds the other item's quantity to this one; the goods of the two items are not compared
        // here.
        goodsItem.setQuantity(goodsItem.getQuantity() + item.getQuantity());
    }

    public boolean isEqual(PurchaseItem item) {
        if (goodsItem == item.goodsItem) {
            return true;
        }
        return goodsItem.isEqual(item.goodsItem);
    }
}
