/*
 * Holds the price figures for one product, keyed by barcode, by itemId and skuId, or by all three
 * when built from a Goods object.
 */
package com.alibaba.cun.pos.common.data;

import android.support.annotation.Keep;

@Keep
public class GoodsPrice {


    public long totalPayPrice; // 最终支付价格， 购物车里的实际总价

    public long originPrice; // 原价格
    public long promotionPrice; // 优惠价格

    public String promotionLabel;

    private String itemId;
    private String skuId;
    private String barcode;

    public GoodsPrice(String barcode) {
        this.barcode = barcode;
    }

    public GoodsPrice(String itemId, String skuId) {
        this.itemId = itemId;
        this.skuId = skuId;
    }

    public GoodsPrice(Goods goods) {
        this.itemId = goods.itemId;
        this.skuId = goods.skuId;
        this.barcode = goods.barcode;
    }

    /**
     * Only the price figures and the promotion label are copied; the identity keys of this object
     * stay as they were.
     */
    public void copy(GoodsPrice goodsPrice) {
        this.originPrice = goodsPrice.originPrice;
        this.promotionPrice = goodsPrice.promotionPrice;
        this.promotionLabel = goodsPrice.promotionLabel;
        this.totalPayPrice = goodsPrice.totalPayPrice;
    }
}
