/*
 * Wraps a Goods object with a purchase quantity that starts at 1, and passes most reads straight
 * through to the goods. Two items count as equal when they share the same goods object or the same
 * product key.
 */
package com.alibaba.cun.pos.common.data;

import java.io.Serializable;

public class GoodsItem implements Serializable {
    private static final long serialVersionUID = -2018040915495086L;

    private Goods goods;
    private int quantity;

    public GoodsItem(Goods goods) {
        this.goods = goods;
        quantity = 1;
    }

    public Goods getGoods() {
        return goods;
    }

    public String getName() {
        return goods.getName();
    }

    public String getItemId() {
        return goods.itemId;
    }

    public String getSkuId() {
        return goods.skuId;
    }

    public String getSkuLabel() {
        return goods.skuPropertyText;
    }

    public String getBarcode() {
        return goods.barcode;
    }

    public String getBarcodeLabel() {
        return goods.getBarcodesLabel();
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public long getTotalPrice() {
        // The int quantity times the long price gives a long result: 3 × 250 = 750.
        return quantity * goods.price;
    }

    public long getPrice() {
        return goods.price;
    }

    public String getImage() {
        return goods.imageUrl;
    }

    public String getProductKey() {
        return Goods.getProductKey(goods);
    }

    /**
     * item must be non-null; two different Goods objects still count as equal when their
     * itemId_skuId keys match.
     */
    public boolean isEqual(GoodsItem item) {
        if (goods == item.goods) {
            return true;
        }
        return getProductKey().equals(item.getProductKey());
    }
}
